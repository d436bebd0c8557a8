/*
 * Checks the exit fiscal book report service against jMock mocks of its NF, ECF coupon, CF-e and
 * decorator dependencies. setUp injects fresh mocks. Each test scripts the NF lookup to return
 * nothing and the coupon lookups to return fixture items, all with CFOP 5102. The first test runs
 * montaDataSource with a filter for that CFOP and reads the JasperReports data source back as a
 * collection. The second calls listaDadosSaida with a filter for another CFOP and expects no rows.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.impl.RelatorioLivroFiscalSaidaServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RelatorioLivroFiscalSaidaServiceTest extends TestCase{

	/**
	 * Rebuilt in setUp before each test, so no expectation outlives its test.
	 */
	private Mockery mockery = new Mockery();
	private RelatorioLivroFiscalSaidaServiceImpl service;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Cria os mocks para acoplagem com os services
        mockery = new Mockery();
        documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
        cupomFiscalBO = mockery.mock(CupomFiscalBO.class);
        // In the second test the decorator factory has no expectations, so any decora call there
        // fails with an unexpected invocation.
        decoratorFactory = mockery.mock(DecoratorFactory.class);
        cupomFiscalEletronicoBO = mockery.mock(CupomFiscalEletronicoBO.class);
        
        // Instancia o service
        service = new RelatorioLivroFiscalSaidaServiceImpl();
        service.setDocumentoSaidaBO(documentoSaidaBO);
        service.setCupomFiscalBO(cupomFiscalBO);
        service.setDecoratorFactory(decoratorFactory);
        service.setCupomFiscalEletronicoBO(cupomFiscalEletronicoBO);
        
    }
	
	public void testMontaDataSource() {	    	
    	// The filter carries a branch in state MG under the LUCRO_REAL regime, with the whole
    	// address chain filled in down to the state.
    	RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
    	filtro.setFilial(new Filial());
    	filtro.getFilial().setEndereco(new Endereco());
    	filtro.getFilial().getEndereco().setCidade(new Cidade());
    	filtro.getFilial().getEndereco().getCidade().setEstado(new Estado());
    	filtro.getFilial().getEndereco().getCidade().getEstado().setUf("MG");
    	filtro.getFilial().setRegimeTributario(RegimeTributario.LUCRO_REAL);
    	
    	filtro.setPeriodo(PeriodoUtil.mes());      	
        final CFOP cfop = new CFOP();
    	cfop.setCfop("5102");
        
        filtro.setPeriodo(PeriodoUtil.mes()); 
        // Only CFOP 5102 is selected, the code all fixture items carry.
        filtro.setCfops(CollectionUtil.listOf(cfop));

        final List<ItemCupomLivroFiscal> itens = criaCupomFiscal();
        final List<ItemCupomLivroFiscal> itensCfe = criaCFeFiscal();
        
        mockery.checking(new Expectations() {{

                exactly(1).of(documentoSaidaBO).buscaDocumentoSaidaLivros(filtro);
                // An empty NF list leaves the coupon items as the only input.
                will(returnValue(new ArrayList<DocumentoSaida>()));
                
				exactly(1).of(cupomFiscalBO).buscaCupomFiscalLivros(filtro);
                will(returnValue(itens));
                
                // Every decora call returns the same ItemDecorator, built once with the default
                // constructor when the expectations are set up.
                atLeast(1).of(decoratorFactory).decora(with(any(Object.class)));
                will(returnValue(new ItemDecorator()));
                
                // Like the other lookups, matched by equals against this filter and allowed
                // exactly once.
                exactly(1).of(cupomFiscalEletronicoBO).buscaCFeFiscalLivros(filtro);
                will(returnValue(itensCfe));
            }
        });		
		
        DadosRelatorioSimples dados = service.montaDataSource(null, filtro);
        Collection<Object> dadosRel = JRDataSourceUtil.dataSourceToCollection(dados.getDataSource());
        
        // Two rows are expected from three items: two ECF and one CF-e.
        assertEquals(2, dadosRel.size());
        
        assertTrue(dadosRel.iterator().next() instanceof RelatorioLivroFiscalSaida);
        
        RelatorioLivroFiscalSaida registro = (RelatorioLivroFiscalSaida)dadosRel.iterator().next();
        // 15.14 is the sum of the two ECF items, 8.08 + 7.06, which the first row is expected to
        // carry.
        assertEquals(BigDecimalUtil.currency(15.14D), BigDecimalUtil.currency(registro.getValorContabil()));
	}
	
	/**
	 * ECF and CF-e items whose CFOP (5102) is not among the selected ones stay out of the book, as NF
	 * items do.
	 */
	public void testCuponsDeCfopNaoSelecionadoFicamFora() {
		final RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
		final CFOP cfop = new CFOP();
		// The filter selects only 5405, while every fixture item carries 5102.
		cfop.setCfop("5405");
		filtro.setCfops(CollectionUtil.listOf(cfop));
		mockery.checking(new Expectations() {{
			// No period or branch is set on this filter, and allowing leaves the call counts free.
			allowing(documentoSaidaBO).buscaDocumentoSaidaLivros(filtro);
			will(returnValue(new ArrayList<DocumentoSaida>()));
			allowing(cupomFiscalBO).buscaCupomFiscalLivros(filtro);
			// The helpers run while the expectations are built, so this test gets its own lists.
			will(returnValue(criaCupomFiscal()));
			allowing(cupomFiscalEletronicoBO).buscaCFeFiscalLivros(filtro);
			will(returnValue(criaCFeFiscal()));
		}});

		// listaDadosSaida is called directly and must return an empty collection rather than null
		// for isEmpty to pass.
		assertTrue(service.listaDadosSaida(filtro).isEmpty());
	}

	/**
	 * Builds two ECF items from PDV 1 and order 45 with distinct order item and item ids. They are
	 * worth 8.08 and 7.06, not cancelled, taxed, with CFOP 5102 and a null isentoOutrasICMS flag.
	 */
	private List<ItemCupomLivroFiscal> criaCupomFiscal() {
		
		ItemCupomLivroFiscal item1 = new ItemCupomLivroFiscal();
		item1.setDataHoraCupom(DateUtil.getDataAtual());
		item1.setNumPdv(1);
		item1.setCodigoPedido(45);
		item1.setPedidoItemId(10L);
		item1.setItemId(20L);
		item1.setTotalItemRateado(8.08);
		item1.setCancelado(false);
		item1.setIsentoOutrasICMS(null);
		ComplementoECFItem comp = new ComplementoECFItem();
		comp.setCfop(new CFOP());
		comp.getCfop().setCfop("5102");
		comp.setTributacao(SituacaoTributaria.TRIBUTADO);
		item1.setComplemento(comp);
		
		ItemCupomLivroFiscal item2 = new ItemCupomLivroFiscal();
		item2.setDataHoraCupom(DateUtil.getDataAtual());
		item2.setNumPdv(1);
		item2.setCodigoPedido(45);
		item2.setPedidoItemId(11L);
		item2.setItemId(21L);
		item2.setTotalItemRateado(7.06);
		item2.setCancelado(false);
		item2.setIsentoOutrasICMS(null);
		ComplementoECFItem comp2 = new ComplementoECFItem();
		comp2.setCfop(new CFOP());
		comp2.getCfop().setCfop("5102");
		comp2.setTributacao(SituacaoTributaria.TRIBUTADO);
		item2.setComplemento(comp2);
		
		// Arrays.asList gives a fixed-size list, so the service can read these items but not add
		// or remove any.
		return Arrays.asList(item1, item2);
	}

	/**
	 * Builds a single CF-e item that repeats the first ECF item's ids and its 8.08 value, with
	 * CFOP 5102 on a CF-e complement that has no tax situation set.
	 */
	private List<ItemCupomLivroFiscal> criaCFeFiscal() {
		
		ItemCupomLivroFiscal item1 = new ItemCupomLivroFiscal();
		item1.setDataHoraCupom(DateUtil.getDataAtual());
		item1.setNumPdv(1);
		item1.setCodigoPedido(45);
		item1.setPedidoItemId(10L);
		item1.setItemId(20L);
		item1.setTotalItemRateado(8.08);
		item1.setCancelado(false);
		item1.setIsentoOutrasICMS(null);
		ComplementoPedidoItemCFe comp = new ComplementoPedidoItemCFe();
		comp.setCfop(new CFOP());
		comp.getCfop().setCfop("5102");
		item1.setComplemento(comp);
		
		return Arrays.asList(item1);
	}	
}
