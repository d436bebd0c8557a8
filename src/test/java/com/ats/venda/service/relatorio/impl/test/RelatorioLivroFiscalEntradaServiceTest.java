/*
 * Checks the entry fiscal book report service against jMock mocks of its two document BOs. setUp
 * injects fresh mocks into the service. Each test builds a filter for CFOP 1102 and scripts the
 * mocks to return one purchase note and a null list of own entry documents. It then runs
 * montaDataSource and unpacks the JasperReports data source into a collection to inspect the first
 * row. The shared fixture helper builds the note whose two identical items drive both the expected
 * book value and the ICMS rate check.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.RateioItemNota;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.impl.RelatorioLivroFiscalEntradaServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RelatorioLivroFiscalEntradaServiceTest extends TestCase{

	/**
	 * setUp replaces this Mockery before each test, so expectations from one test never carry into
	 * the next.
	 */
	private Mockery mockery = new Mockery();
	private RelatorioLivroFiscalEntradaServiceImpl service;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Cria os mocks para acoplagem com os services
        mockery = new Mockery();
        documentoEntradaBO = mockery.mock(DocumentoEntradaBO.class);
        documentoProprioEntradaBO = mockery.mock(DocumentoProprioEntradaBO.class);

        // Instancia o service
        service = new RelatorioLivroFiscalEntradaServiceImpl();
        // Both setters must run before montaDataSource, since the mocks are the only source of
        // documents the tests give the service.
        service.setDocumentoEntradaBO(documentoEntradaBO);
        service.setDocumentoProprioEntradaBO(documentoProprioEntradaBO);
        
    }
	
	public void testMontaDataSource() {

    	NotaEntradaMercadoria nota = criaNotaEntradaMercadoria();
    	
    	RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
    	final CFOP cfop = new CFOP();
    	// The filter selects CFOP 1102, the same code the fixture gives both items, so neither
    	// item is filtered out by code.
    	cfop.setCfop("1102");        
    	
    	filtro.setPeriodo(PeriodoUtil.mes()); 
    	filtro.setCfops(CollectionUtil.listOf(cfop));

        mockery.checking(new Expectations() {{

                // Matched by equals against this very filter and allowed exactly once; a second
                // lookup or a call with another filter fails the test.
                exactly(1).of(documentoEntradaBO).buscaDocumentosEntrada(filtro);
                will(returnValue(new ArrayList<NotaEntradaMercadoria>(CollectionUtil.listOf(nota))));

                // The own-entry lookup accepts any filter instance, and its null return makes the
                // test depend on the service treating null as no documents.
                exactly(1).of(documentoProprioEntradaBO).buscaDocumentosProprioEntrada(with(any(RelatorioLivroFiscalFilter.class)));
                will(returnValue(null));
            }
        });		
		
        DadosRelatorioSimples dados = service.montaDataSource(null, filtro);
        Collection<Object> dadosRel = JRDataSourceUtil.dataSourceToCollection(dados.getDataSource());
        
        // A single row is expected, as the fixture gives both items the same CFOP and the same
        // ICMS figures.
        assertEquals(1, dadosRel.size());
        
        assertTrue(dadosRel.iterator().next() instanceof RelatorioLivroFiscalEntrada);
        
        RelatorioLivroFiscalEntrada registro = (RelatorioLivroFiscalEntrada)dadosRel.iterator().next();
        // 3180.24 is each item's 1674.14 less its 84.02 discount share, 1590.12, times two; the
        // double-built BigDecimal is inexact, so both sides pass through the same currency helper
        // before comparing.
        assertEquals(BigDecimalUtil.currency(new BigDecimal(3180.24)), BigDecimalUtil.currency(registro.getValorContabil()));
	}
	
	/**
	 * Two items at 18% share one row, which shows their rate, not the sum of the rates.
	 */
	public void testAliquotaDoAgrupamento() {
		// The fixture leaves the ICMS rate unset, so the test sets 18 on every item itself before
		// building the report.
		final NotaEntradaMercadoria nota = criaNotaEntradaMercadoria();
		for (ItemNota item : nota.getItens()) {
			item.getIcm().setAliquota(new BigDecimal(18));
		}
		final RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
		CFOP cfop = new CFOP();
		cfop.setCfop("1102");
		filtro.setCfops(CollectionUtil.listOf(cfop));
		mockery.checking(new Expectations() {{
			// allowing places no count on the calls, unlike the exact expectations of the first
			// test.
			allowing(documentoEntradaBO).buscaDocumentosEntrada(filtro);
			will(returnValue(new ArrayList<NotaEntradaMercadoria>(CollectionUtil.listOf(nota))));
			allowing(documentoProprioEntradaBO).buscaDocumentosProprioEntrada(filtro);
			will(returnValue(null));
		}});
		RelatorioLivroFiscalEntrada registro = (RelatorioLivroFiscalEntrada) JRDataSourceUtil
				.dataSourceToCollection(service.montaDataSource(null, filtro).getDataSource()).iterator().next();
		// compareTo ignores scale, so 18 and 18.00 both pass, while a summed rate of 36 would
		// fail.
		assertEquals(0, new BigDecimal(18).compareTo(registro.getAliquotaIcm()));
	}

	/**
	 * Builds one purchase note with a default operation and supplier, a note total of 3348.28, a
	 * products total of 3516.32 and a 168.04 discount (3516.32 − 168.04 = 3348.28), plus two
	 * identical items.
	 */
	private NotaEntradaMercadoria criaNotaEntradaMercadoria() {

		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
		nota.setOperacao(new OperacaoEntrada());
		nota.setPessoa(new Pessoa());
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setTotalNF(new TotalNF());
		nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal(3348.28));
		nota.getValorNF().getTotalNF().setValorTotalProdutos(new BigDecimal(3516.32));
		nota.getValorNF().setDesconto(new DescontoNF());
		nota.getValorNF().getDesconto().setValor(new BigDecimal(168.04));
		
		Collection<ItemNota> itens = new ArrayList<ItemNota>();
		
		// A single CFOP instance is shared by both items.
		CFOP cfop = new CFOP();
		cfop.setCfop("1102");
		
		ItemNota item1 = new ItemNota(); 
		item1.setRateio(new RateioItemNota());
		// Each item's 1674.14 rateado total, times two, gives the 3348.28 note total.
		item1.setTotalRateado(new BigDecimal(1674.14));
		item1.setDescontoItem(new DescontoItem());
		item1.getDescontoItem().setDescontoRateado(new BigDecimal(84.02));
		item1.setCfop(cfop);
		item1.setIcm(new IcmsItem());
		// All ICMS amounts are zero, and the rate stays unset until a test assigns it.
		item1.getIcm().setValor(BigDecimalUtil.ZERO);
		item1.getIcm().setValorIsento(BigDecimalUtil.ZERO);
		item1.getIcm().setValorOutras(BigDecimalUtil.ZERO);
		item1.setQuantidade(new BigDecimal(1));
		item1.setQuantidadeConvertida(new BigDecimal(1));
		item1.setPreco(new BigDecimal(1674.14));
		item1.setPrecoConvertido(new BigDecimal(1674.14));
		item1.setTotalItem(new BigDecimal(1674.14));
		itens.add(item1);
		
		ItemNota item2 = new ItemNota(); 
		item2.setRateio(new RateioItemNota());
		item2.setTotalRateado(new BigDecimal(1674.14));
		item2.setDescontoItem(new DescontoItem());
		item2.getDescontoItem().setDescontoRateado(new BigDecimal(84.02));
		item2.setCfop(cfop);
		item2.setIcm(new IcmsItem());
		item2.getIcm().setValor(BigDecimalUtil.ZERO);
		item2.getIcm().setValorIsento(BigDecimalUtil.ZERO);
		item2.getIcm().setValorOutras(BigDecimalUtil.ZERO);
		item2.setQuantidade(new BigDecimal(1));
		item2.setQuantidadeConvertida(new BigDecimal(1));
		item2.setPreco(new BigDecimal(1674.14));
		item2.setPrecoConvertido(new BigDecimal(1674.14));
		item2.setTotalItem(new BigDecimal(1674.14));
		itens.add(item2);		
		
		nota.setItens(itens);
		
		return nota;
	}
}
