/*
 * Unit tests for PagamentoBOImpl, run against a jMock DAO that setUp injects and tearDown
 * verifies. testValida drives the full valida method with four pagamentos: empty, condição only,
 * parcelas only, and both together. It registers a DAO expectation only for the two that must
 * pass. The other tests call narrower checks directly (the nota's condição de pagamento, the
 * parcelas' vencimento and their total value), each with a fresh ListaMensagens, and judge the
 * result by whether messages were added. Small factories build the parcelas, nota, operação and
 * pagamento that these tests share.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.financeiro.model.bo.impl.PagamentoBOImpl;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagamentoBOTest extends TestCase {

    private static final Logger logger = LoggerFactory.getLogger(PagamentoBOTest.class);
    private Mockery mockery;
    private PagamentoBOImpl<Pagamento> bo;
    private DAO<Pagamento, Long> dao;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        mockery = new Mockery();

        bo = new PagamentoBOImpl<>();

        dao = mockery.mock(DAO.class);

        bo.setDao(dao);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        // Runs after each test and fails it if any expectation registered through expectDaoValida
        // went unmet, so every case that registers one must actually reach dao.valida.
        mockery.assertIsSatisfied();
    }

    public void testValida() {
        // não foram informadas parcelas nem condição
        Pagamento semNada = new Pagamento();
        // No DAO expectation is registered before this call, so jMock would reject any dao.valida
        // invocation; the BO must reject this pagamento before it consults the DAO.
        try {
            bo.valida(semNada);
            fail("Aceitou um pagamento sem parcelas nem condição");
        } catch (ValidationException e) {
            logger.debug("Rejeitou o pagamento sem parcelas nem condição", e);
            // The message is lowercased before the search, so the expected fragment must be
            // written in lowercase to match whatever case the message itself uses.
            assertTrue(e.getMessage().toLowerCase().contains("não foram informadas parcelas"));
        }

        // Pagamento apenas com condição
        Pagamento comCondicao = new Pagamento();
        comCondicao.setCondicaoPagamento(new CondicaoPagamento());
        // The expectation must be registered before the call: a passing pagamento should consult
        // the DAO exactly once, and here the DAO answers with an empty message list.
        expectDaoValida(comCondicao);
        bo.valida(comCondicao);

        // pagamento com parcelas
        Pagamento comParcelas = new Pagamento();
        comParcelas.setParcelas(CollectionUtil.listOf(new Parcela()));
        expectDaoValida(comParcelas);
        bo.valida(comParcelas);

        // a parcela recebeu um documento em valida(Pagamento)
        assertNotNull(comParcelas.getParcelas().iterator().next().getDocumento());

        // Pagamento com condiçao e parcelas (é invalido !)
        Pagamento comCondicaoEParcelas = new Pagamento();
        comCondicaoEParcelas.setCondicaoPagamento(new CondicaoPagamento());
        comCondicaoEParcelas.setParcelas(CollectionUtil.listOf(new Parcela()));
        // Again no DAO expectation is registered, so the combination of condição and parcelas
        // avulsas must be rejected before the DAO is reached.
        try {
            bo.valida(comCondicaoEParcelas);
            fail("Aceitou um pagamento com condição de pagamento e parcelas avulsas simultaneamente.");
        } catch (ValidationException e) {
            logger.debug("Rejeitou o com condição de pagamento e parcelas avulsas simultaneamente.", e);
            assertTrue(e.getMessage().toLowerCase().contains("se forem informadas parcelas avulsas, não é permitido informar a condição de pagamento."));
        }
    }

    /**
     * Erro, condição de pagamento não foi informada nem parcelas avulsas
     */
    public void testValidaCondicaoPagamentoNotaNaoAceita() {
        NotaEntradaMercadoria notaSemPagamento = criaNota();

        notaSemPagamento.setOperacao(criaOperacaoGeraFinanceiro());

        ListaMensagens msg = criaListaMensagens();

        String msgEsperada = "Informe uma condição de pagamento, ou pelo menos uma parcela avulsa.";

        // The operação has geraFinanceiro TRUE while the nota has no pagamento at all, and this is
        // the case that must add the expected message.
        bo.validaCondicaoPagamento(notaSemPagamento, msg);

        // msgEsperada serves both as the assertion message and as the text searched for, through a
        // substring match on the list's string form.
        assertTrue(msgEsperada, msg.toString().contains(msgEsperada));
    }

    /**
     * Condição de pagamento aceita
     */
    public void testValidaCondicaoPagamentoAceita() {
        NotaEntradaMercadoria notaComCondicao = criaNota();
        notaComCondicao.setOperacao(criaOperacaoGeraFinanceiro());
        // The pagamento holds an empty CondicaoPagamento and null parcelas, and this alone is
        // expected to pass without any message.
        notaComCondicao.setPagamento(montaPagamento(new CondicaoPagamento(), null));

        ListaMensagens msg = criaListaMensagens();

        bo.validaCondicaoPagamento(notaComCondicao, msg);

        assertFalse("Não era para retornar um erro, mas retornou: " + msg, msg.contemMensagens());
    }

    /**
     * Validação do vencimento das parcelas - aceita
     */
    public void testValidaVencimentoParcelasDataVencimentoAceita() {
        ListaMensagens msg = criaListaMensagens();
        Date dataEmissao = DateUtil.getDataAtual();

        // criaParcela sets the vencimento to today, the same day used here as the emissão date,
        // and no message is expected.
        bo.validaVencimentoParcelas(dataEmissao, CollectionUtil.listOf(criaParcela()), msg);

        assertTrue(!msg.contemMensagens());
    }

    /**
     * Validação do vencimento das parcelas - não aceita
     */
    public void testValidaVencimentoParcelasDataVencimentoNaoAceita() {
        ListaMensagens msg = criaListaMensagens();
        Date dataEmissao = DateUtil.getDataAtual();

        Parcela parcela = criaParcela();
        // The vencimento is replaced by DateUtil.setDia applied to today with -5, and this date
        // must make the check add a message.
        parcela.setDataVencimento(DateUtil.setDia(DateUtil.getDataAtual(), -5));

        bo.validaVencimentoParcelas(dataEmissao, CollectionUtil.listOf(parcela), msg);

        assertTrue(msg.contemMensagens());
    }

    /**
     * Teste da validação do valor total das parcelas - aceita
     */
    public void testValidaValorTotalParcelasAceita() {
        Parcela parcela = criaParcela();
        ListaMensagens msg = criaListaMensagens();

        // The first argument comes from the parcela itself, so it equals criaParcela's 10.0, and
        // with 0.0 as the second argument no message is expected.
        bo.validaValorTotalParcelas(BigDecimalUtil.currency(parcela.getValorParcela()), BigDecimalUtil.currency(0.0), CollectionUtil.listOf(parcela), msg);
        assertTrue(!msg.contemMensagens());
    }

    /**
     * Teste da validação do valor total das parcelas - não aceita
     */
    public void testValidaValorTotalParcelasNaoAceita() {
        Parcela parcela = criaParcela();
        ListaMensagens msg = criaListaMensagens();

        // A value of 100.0 against a single parcela of 10.0 must add a message.
        bo.validaValorTotalParcelas(BigDecimalUtil.currency(100.0), BigDecimalUtil.currency(0.0), CollectionUtil.listOf(parcela), msg);
        assertTrue(msg.contemMensagens());
    }

    /**
     * Teste da validação do valor total das parcelas para nota fiscal - aceita
     */
    public void testValidaValorTotalParcelasNoataFiscalAceita() {
        ListaMensagens msg = criaListaMensagens();
        Parcela parcela1 = criaParcela();
        Parcela parcela2 = criaParcela();

        parcela2.setValorParcela(30.0);

        // The parcelas sum to 10.0 + 30.0 = 40.0; with 50.0 and 10.0 as the first two arguments,
        // no message is expected.
        bo.validaValorTotalParcelasNotaFiscal(BigDecimalUtil.currency(50.0), BigDecimalUtil.currency(10.0), BigDecimalUtil.currency(0.0), CollectionUtil.listOf(parcela1, parcela2), msg);
        assertTrue(!msg.contemMensagens());
    }

    /**
     * Teste da validação do valor total das parcelas para nota fiscal - não aceita
     */
    public void testValidaValorTotalParcelasNoataFiscalNaoAceita() {
        ListaMensagens msg = criaListaMensagens();
        Parcela parcela1 = criaParcela();
        Parcela parcela2 = criaParcela();

        parcela2.setValorParcela(30.0);

        // The parcelas still sum to 40.0 and the first argument is still 50.0, but the second
        // argument is now 0.0 instead of 10.0, and a message is expected.
        bo.validaValorTotalParcelasNotaFiscal(BigDecimalUtil.currency(50.0), BigDecimalUtil.currency(0.0), BigDecimalUtil.currency(0.0), CollectionUtil.listOf(parcela1, parcela2), msg);
        assertTrue(msg.contemMensagens());
    }

    /**
     * Método que cria uma parcela
     */
    private Parcela criaParcela() {
        Parcela parcela = new Parcela();

        // Several tests depend on these defaults: a valor of 10.0 and a vencimento on today's
        // date.
        parcela.setValorParcela(10.);
        parcela.setDataVencimento(DateUtil.getDataAtual());

        return parcela;
    }

    /**
     * Método que cria uma nota de entrada
     */
    private NotaEntradaMercadoria criaNota() {
        return new NotaEntradaMercadoria();
    }

    /**
     * Método que cria uma operação de entrada
     */
    private OperacaoEntrada criaOperacao() {
        return new OperacaoEntrada();
    }

    /**
     * Método que altera a operação criada
     */
    private OperacaoEntrada criaOperacaoGeraFinanceiro() {
        OperacaoEntrada op = criaOperacao();

        op.setGeraFinanceiro(Boolean.TRUE);

        return op;
    }

    /**
     * Método que monta o pagamento
     */
    private Pagamento montaPagamento(CondicaoPagamento condicao, Collection<Parcela> parcelas) {
        Pagamento pag = new Pagamento();

        pag.setCondicaoPagamento(condicao);
        pag.setParcelas(parcelas);

        return pag;
    }

    /**
     * Cria a lista de mensagens
     */
    private ListaMensagens criaListaMensagens() {
        return new ListaMensagens();
    }

    public void expectDaoValida(final Pagamento pag) {
        mockery.checking(new Expectations() {

            {
                // oneOf allows exactly one dao.valida call with this pagamento and answers it with
                // an empty ListaMensagens; together with the check in tearDown, that call must
                // happen.
                oneOf(dao).valida(pag);
                will(returnValue(new ListaMensagens()));
            }
        });
    }
}
