/*
 * Unit tests for DocumentoEntradaBOImpl, with its DAO and lot BO replaced by jMock mocks passed in
 * through setters. Each test scripts what the mocks return, and at tear-down the mockery checks
 * that every expected call happened. The tests cover three cases: turning entry notes into
 * master-detail rows of quantities available for return, dropping notes and items without
 * products, and refusing to print a cancelled note. setUp rebuilds the mockery, the mocks and the
 * BO before each test, so no expectations carry over between tests.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.impl.DocumentoEntradaBOImpl;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.model.util.builder.DocumentoEntradaBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class DocumentoEntradaBOTest extends TestCase {

    /**
     * One mockery per test; its expectations are declared inside each test and verified in
     * tearDown.
     */
    private Mockery mockery;
    private DocumentoEntradaBOImpl<DocumentoEntrada> bo;
    private DocumentoEntradaDAO<DocumentoEntrada> documentoEntradaDAO;
    private LoteNotaBO<LoteNota> loteNotaBO;

    /**
     * Supplier filled by the builder and used as the person on every note built in these tests.
     */
    private Fornecedor fornecedor;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        this.mockery = new Mockery();
        this.bo = new DocumentoEntradaBOImpl<>();
        this.documentoEntradaDAO = mockery.mock(DocumentoEntradaDAO.class);
        this.loteNotaBO = mockery.mock(LoteNotaBO.class);
        // The BO under test gets the mocks through setters, so no data source or container is
        // involved.
        this.bo.setDao(this.documentoEntradaDAO);
        this.bo.setLoteNotaBO(loteNotaBO);
        this.fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // Runs after the parent tear-down and fails the test if any oneOf expectation was never
        // invoked.
        this.mockery.assertIsSatisfied();
    }

    /**
     * Traces one note with three items through listaEntradasParaDevolucao, where returned
     * quantities come from listaQuantidadesDevolvidas and the lot number from numeroLote.
     */
    public void testListaEntradasParaDevolucao() {
        final ItemNota itemNotaSemGrade = ItemNotaBuilder.itemNotaSemGrade().constroi();
        final ItemNota itemNotaComGrade = ItemNotaBuilder.itemNotaComGrade().constroi();
        final ItemNota itemNotaComSerie = ItemNotaBuilder.itemNotaComSerie().constroi();

        // Collects the typed serial strings of the serial item in order; index 0 gets a returned
        // quantity below and index 1 does not.
        final String seriaisItemSerie[] = CollectionUtil.pluck(itemNotaComSerie.getSeriaisDigitados(), ItemNotaSerial.class, String.class,
                "serial").toArray(new String[itemNotaComSerie.getSeriaisDigitados().size()]);

        NotaEntradaMercadoria nota = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(fornecedor)
                .comNumero("1234").daSerie("001").comItens(itemNotaSemGrade, itemNotaComGrade, itemNotaComSerie).constroi();
        nota.setId(1l);
        nota.setItens(CollectionUtil.listOf(itemNotaSemGrade, itemNotaComGrade, itemNotaComSerie));

        // The grade item gets a returned quantity of 1 with no serial, so its detail should show 1
        // returned.
        final QuantidadeDevolvidaItemNota quantDevolvidaComGrade = new QuantidadeDevolvidaItemNota(itemNotaComGrade.getId(), null, BigDecimal.ONE);
        final QuantidadeDevolvidaItemNota quantDevolvidaComSerie = new QuantidadeDevolvidaItemNota(itemNotaComSerie.getId(),
                seriaisItemSerie[0], BigDecimal.ONE);

        // Each oneOf must be called exactly once; a second call or a call with another note makes
        // jMock fail the test.
        mockery.checking(new Expectations() {
            {
                // Any filter matches, so the content of the filter passed in does not matter here.
                oneOf(documentoEntradaDAO).listaEntradasParaDevolucao(with(any(NotaDevolucaoCompraFilter.class)));
                will(returnValue(Collections.singletonList(nota)));

                oneOf(documentoEntradaDAO).listaQuantidadesDevolvidas(nota, null);
                will(returnValue(CollectionUtil.listOf(quantDevolvidaComGrade, quantDevolvidaComSerie)));

                oneOf(loteNotaBO).numeroLote(nota);
                will(returnValue(100l));

            }
        });

        // Executa
        List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> lista = bo.listaEntradasParaDevolucao(new NotaDevolucaoCompraFilter());
        assertFalse(lista.isEmpty());

        MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md = lista.iterator().next();

        assertNotNull(md.getMestre().getNumeroNF());
        assertTrue(md.getMestre().getIdNota() > 0);
        assertTrue(BigDecimalUtil.isPositive(md.getMestre().getTotalNota()));

        // Four details are expected: one for each of the two non-serial items and one for each
        // serial of the serial item, as the two serial checks below require.
        assertEquals(4, md.getDetalhes().size());

        // Worked expectations as note quantity and returned quantity: item without grade 1 and 0;
        // grade item 1 and 1; serial[0] 1 and 1 from the scripted quantity; serial[1] 1 and 0.
        assertDetalhe(md, itemNotaSemGrade, null, 1, 0);
        assertDetalhe(md, itemNotaComGrade, null, 1, 1);
        assertDetalhe(md, itemNotaComSerie, seriaisItemSerie[0], 1, 1);
        assertDetalhe(md, itemNotaComSerie, seriaisItemSerie[1], 1, 0);
        // The lot number comes straight from the scripted numeroLote value of 100.
        assertEquals(100l, md.getMestre().getNumeroLote().longValue());

    }

    /**
     * Teste que particularmente valida o tratamento para nao listar notas que nao possuam produtos
     */
    public void testListaEntradasParaDevolucaoSemItens() {
	// Note with one product item and one service item; possuiProdutos is true because it holds a
	// product.
	NotaEntradaMercadoria notaComProdutos = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(fornecedor)
                .comNumero("1234").daSerie("001").comItens(ItemNotaBuilder.itemNotaSemGrade().constroi(), ItemNotaBuilder.itemNotaServico().constroi())
                .constroi();
	assertTrue(bo.possuiProdutos(notaComProdutos));

	// A note with no items at all counts as having no products.
	NotaEntradaMercadoria notaSemItens = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(fornecedor)
                .comNumero("1235").daSerie("001").constroi();
	assertFalse(bo.possuiProdutos(notaSemItens));

	// A note holding only service items also counts as having no products.
	NotaEntradaMercadoria notaComServicos = DocumentoEntradaBuilder.documentoEntradaPreenchido(NotaEntradaMercadoria.class).daPessoa(fornecedor)
                .comNumero("1236").daSerie("001").comItens(ItemNotaBuilder.itemNotaServico().constroi()).constroi();
	assertFalse(bo.possuiProdutos(notaComServicos));

        // Only notaComProdutos has expectations for quantities and lot number, so any such call
        // for the other two notes would be an unexpected invocation and fail the test.
        mockery.checking(new Expectations() {
            {
                oneOf(documentoEntradaDAO).listaEntradasParaDevolucao(with(any(NotaDevolucaoCompraFilter.class)));
		will(returnValue(CollectionUtil.listOf(notaComProdutos, notaSemItens, notaComServicos)));

		oneOf(documentoEntradaDAO).listaQuantidadesDevolvidas(notaComProdutos, null);
		will(returnValue(Collections.emptyList()));

		oneOf(loteNotaBO).numeroLote(notaComProdutos);
		will(returnValue(200l));
            }
        });

	// Executa
	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> lista = bo.listaEntradasParaDevolucao(new NotaDevolucaoCompraFilter());
	assertFalse(lista.isEmpty());
	assertEquals(1, lista.size()); // Deve vir apenas uma, ja que as outras nao possuem produtos

	MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md = lista.iterator().next();
	// The single row left must be the note that has products.
	assertEquals(notaComProdutos.getId().longValue(), md.getMestre().getIdNota());

	// The service item on notaComProdutos yields no detail, which leaves only the product item.
	assertEquals(1, md.getDetalhes().size()); // Servico deve ser descartado
    }

    public void testValidaImpressaoNotaCancelada() {
        // A bare entry document is enough here; only the status of its electronic note is set.
        DocumentoEntrada nota = new DocumentoEntrada();
        nota.setNotaFiscalEletronica(new NotaFiscalEletronica());
        nota.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CANCELADA);
        try {
            bo.validaImpressaoNota(nota);
            fail("Aceitou imprimir uma nota cancelada");
        } catch (ValidationException e) {
            // The actual message is passed as the assertion text, so a different message shows up
            // in the failure.
            assertTrue(e.getMessage(), e.getMessage().contains("Nota fiscal não utilizável."));
        }
    }

    /**
     * Finds the first detail whose item id matches and, when a serial is given, whose grade/serial
     * value equals it. It then compares the note and returned quantities as doubles. A null
     * numeroSerie matches any detail of that item.
     */
    private void assertDetalhe(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md, final ItemNota itemNota, final String numeroSerie,
            double quantidadeEsperada, double quantidadeDevolvidaEsperada) {

        EntradaDevolucaoDetalhe det = CollectionUtil.primeiro(md.getDetalhes(), new Predicate<EntradaDevolucaoDetalhe>() {
            @Override
            public boolean apply(EntradaDevolucaoDetalhe det) {
                if (det.getItemNotaId() == itemNota.getId() && (numeroSerie == null || numeroSerie.equals(det.getGradeSerie()))) {
                    return true;
                }

                return false;
            }
        });
        assertEquals("A quantidade da nota difere do esperado", Double.valueOf(quantidadeEsperada), Double.valueOf(det.getQuantidadeNota()
                .doubleValue()));
        assertEquals("A quantidade devolvida difere do esperado", Double.valueOf(quantidadeDevolvidaEsperada),
                Double.valueOf(det.getQuantidadeDevolvida().doubleValue()));
    }

}
