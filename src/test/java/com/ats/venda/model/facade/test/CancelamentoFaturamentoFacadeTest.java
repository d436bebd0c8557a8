/*
 * Exercises CancelamentoFaturamentoFacadeImpl against mocked DocumentoSaidaBO and
 * DocumentoFiscalBO. setUp builds one fixture per note variant: manual, authorized NFe, missing
 * NFe, rejected without access key, only created, and two entry notes. Each test asserts whether
 * the facade redirects to note cancellation or asks for a reason. preencheNota gives every fixture
 * a unique id, an AUTORIZADA NFe and an entry in documentosSaoDeServico, which feeds the mocked
 * isNotaServico. Expectations added in helpers are verified in tearDown, and
 * verificaExistenciaItemExtrato is reached through the nested ClasseTestada subclass.
 */
package com.ats.venda.model.facade.test;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.facade.impl.CancelamentoFaturamentoFacadeImpl;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoFaturamentoFacadeTest extends TestCase {

    private Mockery mockery;

    private CancelamentoFaturamentoFacadeImpl facade;

    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

    private DocumentoSaida notaSaidaProdutoManual;
    private DocumentoSaida notaSaidaProdutoEletronica;
    private DocumentoSaida notaSaidaProdutoEletronicaNfeNull;
    private DocumentoSaida notaSaidaProdutoEletronicaRejeitadaChaveBranco;
    private DocumentoSaida notaSaidaProdutoEletronicaNaoEnviada;
    private DocumentoEntrada notaEntradaProduto;
    private DocumentoEntrada notaEntradaProdutoNfeNull;

    /**
     * Incremented by preencheNota, so the seven fixtures built in setUp get ids 1 through 7.
     */
    private long proximoId = 1;

    /**
     * Every fixture is put here with false, so no note is registered as a service note.
     */
    private Map<DocumentoFiscal, Boolean> documentosSaoDeServico;
    private DoctoPedidoDevolucao pedido;

    private ClasseTestada classeTestada;

    /**
     * The suppression covers assigning the raw mock(...) results to the generically typed BO
     * fields.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void setUp() throws Exception {
        super.setUp();

        mockery = new Mockery();

        facade = new CancelamentoFaturamentoFacadeImpl();
        documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
        documentoFiscalBO = mockery.mock(DocumentoFiscalBO.class);

        facade.setDocumentoSaidaBO(documentoSaidaBO);
        facade.setDocumentoFiscalBO(documentoFiscalBO);

        documentosSaoDeServico = new HashMap<DocumentoFiscal, Boolean>();

        notaSaidaProdutoManual = criaSaidaProduto(true, false);
        notaSaidaProdutoEletronica = criaSaidaProduto(false, false);

        notaSaidaProdutoEletronicaNfeNull = criaSaidaProduto(false, false);
        // Variants are derived by altering a fresh AUTORIZADA fixture after creation, so each
        // differs from notaSaidaProdutoEletronica in its NFe alone.
        notaSaidaProdutoEletronicaNfeNull.setNotaFiscalEletronica(null);

        notaSaidaProdutoEletronicaRejeitadaChaveBranco = criaSaidaProduto(false, false);
        notaSaidaProdutoEletronicaRejeitadaChaveBranco.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.REJEITADA);
        notaSaidaProdutoEletronicaRejeitadaChaveBranco.getNotaFiscalEletronica().setChaveAcesso(null);

        notaSaidaProdutoEletronicaNaoEnviada = criaSaidaProduto(false, false);
        notaSaidaProdutoEletronicaNaoEnviada.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CRIADA);

        notaEntradaProduto = criaEntradaProduto(false);

        notaEntradaProdutoNfeNull = criaEntradaProduto(false);
        notaEntradaProdutoNfeNull.setNotaFiscalEletronica(null);

        pedido = criaPedido();

        classeTestada = new ClasseTestada();

        // allowing permits any number of calls, including none, so these stubs never make tearDown
        // fail; isNotaServico answers are taken from the documentosSaoDeServico map.
        mockery.checking(new Expectations() {{
            allowing(documentoSaidaBO).isNotaServico(with(any(DocumentoSaida.class)));
                will(MockUtil.lookItUpOn(documentosSaoDeServico));

            allowing(documentoFiscalBO).inicializaParaExibicao(with(any(DocumentoFiscal.class)));
        }});
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        // Runs after super.tearDown and fails the test if any oneOf expectation registered by a
        // helper was not invoked.
        mockery.assertIsSatisfied();
    }

    /* Métodos de teste */

    public void testDeveRedirecionarParaCancelamentoNotaPedido() {
        // Among these variants only the non-manual note with an AUTORIZADA NFe is expected to
        // redirect; a missing NFe, a CRIADA NFe or a REJEITADA NFe without access key all yield
        // false.
        assertDeveRedirecionarParaCancelamentoNotaPedido(false, notaSaidaProdutoManual);
        assertDeveRedirecionarParaCancelamentoNotaPedido(true, notaSaidaProdutoEletronica);
        assertDeveRedirecionarParaCancelamentoNotaPedido(false, notaSaidaProdutoEletronicaNfeNull);
        assertDeveRedirecionarParaCancelamentoNotaPedido(false, notaSaidaProdutoEletronicaNaoEnviada);
        assertDeveRedirecionarParaCancelamentoNotaPedido(false, notaSaidaProdutoEletronicaRejeitadaChaveBranco);
    }

    public void testDeveRedirecionarParaCancelamentoNotaDocumentos() {
        // The collection overload is expected to accept both the exit and the entry note that
        // carry an AUTORIZADA NFe, and to reject the manual, NFe-less and rejected-without-key
        // notes.
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(false, notaSaidaProdutoManual);
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(true, notaSaidaProdutoEletronica);
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(false, notaSaidaProdutoEletronicaNfeNull);
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(true, notaEntradaProduto);
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(false, notaEntradaProdutoNfeNull);
        assertDeveRedirecionarParaCancelamentoNotaDocumentos(false, notaSaidaProdutoEletronicaRejeitadaChaveBranco);
    }

    public void testDeveRequisitarMotivo() {
        // Expects a reason exactly for the two notes the collection overload redirects, and none
        // for a CRIADA NFe.
        assertFalse(facade.deveRequisitarMotivo(colecaoDocumento(notaSaidaProdutoManual)));
        assertFalse(facade.deveRequisitarMotivo(colecaoDocumento(notaSaidaProdutoEletronicaNfeNull)));

        assertTrue(facade.deveRequisitarMotivo(colecaoDocumento(notaSaidaProdutoEletronica)));
        assertFalse(facade.deveRequisitarMotivo(colecaoDocumento(notaSaidaProdutoEletronicaNaoEnviada)));

        assertTrue(facade.deveRequisitarMotivo(colecaoDocumento(notaEntradaProduto)));
        assertFalse(facade.deveRequisitarMotivo(colecaoDocumento(notaEntradaProdutoNfeNull)));

        assertFalse(facade.deveRequisitarMotivo(colecaoDocumento(notaSaidaProdutoEletronicaRejeitadaChaveBranco)));
    }
    
    public void testVerificaExistenciaItemExtrato() {
    	// fail() throws AssertionFailedError, which is not a ValidationException, so reaching it
    	// escapes the catch and fails the test.
    	try {
    		classeTestada.verificaExistenciaItemExtrato(pedido);
    		fail("Não validou a contestação vinculado a ativação de serviço.");
    	} catch (ValidationException e) {
    		// String.matches needs the whole message to match, and . does not cross line breaks,
    		// so the expected text must sit in a single-line message.
    		assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
    				e.getMessage().matches(".*serviço que está vinculado ao extrato de contestação.*"));
    	}
    }

    /* Métodos auxiliares */
    
    private DoctoPedidoDevolucao criaPedido() {
    	// One AtivacoesServicos holding one ItemExtratoComissao is the minimal chain the test
    	// expects verificaExistenciaItemExtrato to reject.
    	DoctoPedidoDevolucao pedido = new Pedido();
    	AtivacoesServicos ativacoesServicos = new AtivacoesServicos();
    	ItemExtratoComissao itemExtrato = new ItemExtratoComissao();
    	List<AtivacoesServicos> listaAtivacoes = new ArrayList<AtivacoesServicos>();
    	List<ItemExtratoComissao> listaItemExtrato = new ArrayList<ItemExtratoComissao>();
    	listaItemExtrato.add(itemExtrato);
    	ativacoesServicos.setItemExtrato(listaItemExtrato);
    	listaAtivacoes.add(ativacoesServicos);
    	pedido.setAtivacoesServicos(listaAtivacoes);
    	return pedido;
    }
    

    private void assertDeveRedirecionarParaCancelamentoNotaPedido(boolean resultadoEsperado, final DocumentoSaida documentoSaida) {
        final Pedido pedido = new Pedido();

        // oneOf requires exactly one notasPedidoCancelamentoFat call with this Pedido, returning a
        // single-note list, and tearDown checks that it was made.
        mockery.checking(new Expectations() {{
            oneOf(documentoSaidaBO).notasPedidoCancelamentoFat(pedido);
                will(returnValue(CollectionUtil.listOf(documentoSaida)));
        }});

        assertEquals(resultadoEsperado, facade.deveRedirecionarParaCancelamentoNota(pedido));
    }

    private void assertDeveRedirecionarParaCancelamentoNotaDocumentos(boolean resultadoEsperado, DocumentoFiscal documentoFiscal) {
        assertEquals(resultadoEsperado,
                facade.deveRedirecionarParaCancelamentoNota(colecaoDocumento(documentoFiscal)));
    }

    /**
     * Turns the varargs documents into the collection form that the facade's collection overloads
     * take.
     */
    private Collection<DocumentoFiscal> colecaoDocumento(DocumentoFiscal... docs) {
        return CollectionUtil.listOf(docs);
    }

    private DocumentoSaida criaSaidaProduto(boolean notaManual, boolean notaServico) {
        DocumentoSaida documentoSaida = new DocumentoSaida();
        preencheNota(documentoSaida, notaServico);

        // Only exit notes carry the manual flag; criaEntradaProduto has no such parameter.
        documentoSaida.setNotaManual(notaManual);

        return documentoSaida;
    }

    private DocumentoEntrada criaEntradaProduto(boolean notaServico) {
        DocumentoEntrada documentoEntrada = new DocumentoEntrada();
        preencheNota(documentoEntrada, notaServico);

        return documentoEntrada;
    }

    private void preencheNota(DocumentoFiscal nota, boolean notaServico) {
        // Ids are assigned in creation order and never reused within a test instance.
        nota.setId(proximoId++);

        NotaFiscalEletronica nfe = new NotaFiscalEletronica();
        // Every fixture starts as AUTORIZADA; setUp then changes or removes the NFe to form the
        // other variants.
        nfe.setStatusInterno(StatusInternoNFe.AUTORIZADA);
        nota.setNotaFiscalEletronica(nfe);

        // This entry is what the mocked isNotaServico is answered from for this note.
        documentosSaoDeServico.put(nota, notaServico);
    }

    /* Classes internas auxiliares */

    private static class ClasseTestada extends CancelamentoFaturamentoFacadeImpl {
		private static final long serialVersionUID = -8816323739506118793L;

		/**
		 * Declared public so the test can call the superclass logic directly; it adds no behavior
		 * of its own.
		 */
		@Override
        public void verificaExistenciaItemExtrato(DoctoPedidoDevolucao pedido) {
			super.verificaExistenciaItemExtrato(pedido); 
		}
    }

}
