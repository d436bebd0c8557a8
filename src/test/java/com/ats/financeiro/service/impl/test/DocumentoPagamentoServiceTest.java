/*
 * Exercises how DocumentoReceberPagamentoServiceImpl turns a Pagamento into receivable documents,
 * either from a payment condition through montaDocumentosCondicao or from loose installments
 * through montaDocumentosParcelasAvulsas. Each test builds a Pagamento with the cria* helpers and
 * lets jMock answer for the condition lookup, the holiday lookup and the default-operation
 * parameter. It then calls the service and checks the number of documents, their values, their
 * installment numbers and their due dates. setUp wires fresh mocks into a fresh service before
 * every test. tearDown then checks that every jMock expectation demanding a call was met.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.impl.DocumentoReceberPagamentoServiceImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentoPagamentoServiceTest extends TestCase {

    private static final Logger logger = LoggerFactory.getLogger(DocumentoPagamentoServiceTest.class);

    /**
     * One Mockery per test; every mock below comes from it, so the single assertIsSatisfied in
     * tearDown covers them all.
     */
    private Mockery mockery;
    private DocumentoReceberPagamentoServiceImpl service;
    private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
    private ParametroContasReceber parametroContasReceber;
    private FeriadoBO<Feriado> feriadoBO;
    private OperacaoDocumentoReceber operacaoDefault;
    /**
     * Next id handed to a condition by criaPagamentoCondicao; it is reset to 1000 in setUp and
     * bumped on each call, so two conditions built in one test never share an id.
     */
    long proximoId;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mockery = new Mockery();
        service = new DocumentoReceberPagamentoServiceImpl();
        condicaoPagamentoBO = mockery.mock(CondicaoPagamentoBO.class);
        parametroContasReceber = mockery.mock(ParametroContasReceber.class);
        feriadoBO = mockery.mock(FeriadoBO.class);
        operacaoDefault = new OperacaoDocumentoReceber();
        operacaoDefault.setId(1L);
        // Injects the mocks so every call the service makes to these collaborators goes through
        // jMock and is checked against the expectations each test declares.
        service.setCondicaoPagamentoBO(condicaoPagamentoBO);
        service.setParametroContasReceber(parametroContasReceber);
        service.setFeriadoBO(feriadoBO);
        mockery.checking(new Expectations() {
            {
                // Allowed any number of times, including never, so a test that does not reach the
                // default operation is not failed by it; when it is asked for, the service gets
                // the operation with id 1.
                allowing(parametroContasReceber).getOperacaoDefault();
                will(returnValue(operacaoDefault));
            }
        });
        proximoId = 1000;
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // Fails the test if a oneOf expectation, such as the single busca in the 102-value test,
        // was never called.
        mockery.assertIsSatisfied();
    }

    /**
     * Splits 102.0 into three equal installments, 102 / 3 = 34.0 each, and expects the condition
     * to be looked up exactly once.
     */
    public void testMontaDocumentosCondicao3ParcelasValor102() {
        final CondicaoPagamento condicaoPagamento = new CondicaoPagamento();
        condicaoPagamento.setNumeroParcelas(3);
        condicaoPagamento.setVencendoDia(1);
        Pagamento pagamento = new Pagamento();
        pagamento.setCondicaoPagamento(condicaoPagamento);
        pagamento.setData(DateUtil.stringParaData("01/12/2012"));

        mockery.checking(new Expectations() {
            {
                // oneOf: a second lookup fails at once, and no lookup at all fails in tearDown.
                oneOf(condicaoPagamentoBO).busca(with(any(CondicaoPagamento.class)));
                will(returnValue(condicaoPagamento));
            }
        });
        mockery.checking(new Expectations() {
            {
                // Every date is reported as no holiday, so the expected dates depend only on the
                // calendar.
                allowing(feriadoBO).existeFeriado(with(any(Date.class)));
                will(returnValue(false));
            }
        });
        // Empty Filial, Pessoa, TipoDocumento and NumDocOrig objects are passed; the assertions
        // look only at the value of each document.
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, new Filial(), new Pessoa(),
                new TipoDocumento(), null, "0001", 102.0, new NumDocOrig(), false);
        for (DocumentoReceber doc : documentos) {
            assertEquals(Double.valueOf(34.0), doc.getValorOriginal());
        }
    }

    /**
     * The count must equal the condition's three installments for a fresh Pagamento, for a second
     * one, and for a repeated call on the same one with the final flag true and false.
     */
    public void testQuantidadeParcelasCondicao() {
        Pagamento pagamento = criaPagamentoCondicao();
        mockery.checking(new Expectations() {
            {
                allowing(feriadoBO).existeFeriado(with(any(Date.class)));
                will(returnValue(false));
            }
        });
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());
        // A new Pagamento gets a new condition id and its own busca allowance from
        // criaPagamentoCondicao.
        pagamento = criaPagamentoCondicao();
        documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste", 100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());
        // Same Pagamento reused with the flag false; the expected count is still three.
        documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste", 100.0, null, false);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());
    }

    /**
     * Payment on 01/01/2007 with due day 1: installments fall on the first of the next three
     * months, and 01/04/2007, a Sunday, is expected as Monday 02/04.
     */
    public void testMontaDocumentosCondicaoVencendoDia() {
        Pagamento pagamento = criaPagamentoCondicao();
        pagamento.setData(DateUtil.stringParaData("01/01/2007"));
        pagamento.getCondicaoPagamento().setVencendoDia(1);
        mockery.checking(new Expectations() {
            {
                allowing(feriadoBO).existeFeriado(with(any(Date.class)));
                will(returnValue(false));
            }
        });
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());

        Date[] datas = { DateUtil.stringParaData("01/02/2007"), DateUtil.stringParaData("01/03/2007"),
                DateUtil.stringParaData("02/04/2007") };
        assertVencimentos(documentos, datas);
    }

    /**
     * Payment on 05/01/2007, already past due day 1, expects the same dates as a payment on 01/01,
     * so the first due date is still in February.
     */
    public void testMontaDocumentosCondicaoVencendoDiaApos() {
        Pagamento pagamento = criaPagamentoCondicao();
        pagamento.setData(DateUtil.stringParaData("05/01/2007"));
        pagamento.getCondicaoPagamento().setVencendoDia(1);
        mockery.checking(new Expectations() {
            {
                allowing(feriadoBO).existeFeriado(with(any(Date.class)));
                will(returnValue(false));
            }
        });
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());
        Date[] datas = { DateUtil.stringParaData("01/02/2007"), DateUtil.stringParaData("01/03/2007"),
                DateUtil.stringParaData("02/04/2007") };
        assertVencimentos(documentos, datas);
    }

    /**
     * Due day 31 falls on the last day of a shorter month: 31/01, 28/02 and 31/03/2007, a
     * Saturday, moved to Monday 02/04.
     */
    public void testMontaDocumentosCondicaoVencendoDia31() {
        Pagamento pagamento = criaPagamentoCondicao();
        pagamento.setData(DateUtil.stringParaData("05/01/2007"));
        pagamento.getCondicaoPagamento().setVencendoDia(31);
        mockery.checking(new Expectations() {
            {
                allowing(feriadoBO).existeFeriado(with(any(Date.class)));
                will(returnValue(false));
            }
        });
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        Date[] datas = { DateUtil.stringParaData("31/01/2007"), DateUtil.stringParaData("28/02/2007"),
                DateUtil.stringParaData("02/04/2007") };
        assertVencimentos(documentos, datas);
    }

    /**
     * The installment at zero days is the à vista one; it is left out when not asked for, even
     * when the payment date carries a time of day.
     */
    public void testMontaDocumentosCondicaoParcelaAVistaComHora() {
        Pagamento pagamento = criaPagamentoCondicao();
        // Adds 10 hours (10 * 60 * 60 * 1000 = 36,000,000 ms) to the parsed date, so the payment
        // carries a time of day that must not carry into the due date.
        pagamento.setData(new Date(DateUtil.stringParaData("01/01/2013").getTime() + 10 * 60 * 60 * 1000L));
        // Condition of 50% at 0 days and 50% at 30 days; with the final flag false only the 30-day
        // installment, 01/01 + 30 = 31/01/2013, is expected.
        pagamento.getCondicaoPagamento().setParcelas(CollectionUtil.<ParcelaCondicao> listOf(
                criaParcelaCondicao(1, 0, 50), criaParcelaCondicao(2, 30, 50)));
        // No existeFeriado expectation is declared in this test, so under jMock any call to
        // feriadoBO on this path would fail it.
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, false);
        assertEquals("Número de parcelas difere do esperado.", 1, documentos.size());
        // assertVencimentos also expects this single document to carry sequencial 1, although it
        // comes from the condition's sequence 2.
        assertVencimentos(documentos, new Date[] { DateUtil.stringParaData("31/01/2013") });
    }

    public void testMontaDocumentosCondicaoParcelasManuais() {
        Pagamento pagamento = criaPagamentoCondicao();
        pagamento.setData(DateUtil.stringParaData("01/01/2013"));
        CondicaoPagamento cond = pagamento.getCondicaoPagamento();
        // Installments are listed out of order (2, 1, 3), and their percentages 33.33 + 33.33 +
        // 33.34 add up to 100.
        cond.setParcelas(CollectionUtil.<ParcelaCondicao> listOf(criaParcelaCondicao(2, 60, 33.33),
                criaParcelaCondicao(1, 30, 33.33), criaParcelaCondicao(3, 90, 33.34)));
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());

        // Dates are 30, 60 and 90 days after 01/01/2013. assertVencimentos reads them as
        // sequencial 1, 2, 3 in set iteration order, so the set must come out ordered by sequence,
        // not by list position.
        Date[] datas = { DateUtil.stringParaData("31/01/2013"), DateUtil.stringParaData("02/03/2013"),
                DateUtil.stringParaData("01/04/2013") };
        assertVencimentos(documentos, datas);
    }

    public void testMontaDocumentosParcelasAvulsas() {
        Pagamento pagamento = criaPagamentoParcelasAvulsas();
        // The installment list on the Pagamento is used as given, so no condition lookup is
        // declared for this test.
        Set<DocumentoReceber> documentos = service.montaDocumentosParcelasAvulsas(pagamento, null, null, null, null,
                "teste", 100.0, null, true, null);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getParcelas().size(), documentos.size());

        Iterator<Parcela> itp = null;
        Iterator<DocumentoReceber> itd = null;
        itp = pagamento.getParcelas().iterator();
        itd = documentos.iterator();
        // Walks both collections side by side; their sizes were just checked equal, so itp.next()
        // cannot run out. With the one installment, due date, 100.0 value and 5.0 discount are
        // each compared once.
        while (itd.hasNext()) {
            Parcela par = itp.next();
            DocumentoReceber doc = itd.next();
            assertEquals("Datas de vencimento diferem", par.getDataVencimento(), doc.getDataVencimento());
            assertEquals("Valores diferem", par.getValorParcela(), doc.getValorOriginal());
            assertEquals("Descontos diferem", par.getDescontoValor(), doc.getValorDescontoDocto());
        }
    }

    /**
     * À vista condition: one installment, no due day and no grace period. The single document must
     * be due today, stay EM_ABERTO and have nothing paid.
     */
    public void testMontaDocumentosCondicaoAvista() {
        Pagamento pagamento = criaPagamentoCondicao();
        pagamento.setData(DateUtil.getDataAtual());
        pagamento.getCondicaoPagamento().setVencendoDia(0);
        pagamento.getCondicaoPagamento().setCarencia(0);
        pagamento.getCondicaoPagamento().setNumeroParcelas(1);
        pagamento.getCondicaoPagamento().setTipoPrazoCondPag(TipoPrazoCondPag.A_VISTA);
        pagamento.getCondicaoPagamento().setTipoCondicao(AmbasReceberPagar.AMBOS);
        Set<DocumentoReceber> documentos = service.montaDocumentosCondicao(pagamento, null, null, null, null, "teste",
                100.0, null, true);
        assertEquals("Número de parcelas difere do esperado.", pagamento.getCondicaoPagamento().getNumeroParcelas()
                .intValue(), documentos.size());

        Date[] datas = { DateUtil.getDataAtual() };
        assertVencimentos(documentos, datas);

        assertEquals(
                "Situação do documento difere do esperado, o mesmo deveria estar em aberto é esta: "
                        + documentos.iterator().next().getSituacaoDocumento().name(),
                TipoSituacaoDocumento.EM_ABERTO, documentos.iterator().next().getSituacaoDocumento());

        assertEquals("Valor pago do documento difere do esperado.", Double.valueOf(0), documentos.iterator().next()
                .getValorPago());
    }

    /**
     * Pairs each expected date with the next document in set iteration order and checks the
     * sequencial number, counting from 1, and the due date. Documents beyond the given dates are
     * not looked at. Fewer documents than dates end with NoSuchElementException from itr.next().
     */
    protected void assertVencimentos(Set<DocumentoReceber> documentos, Date[] datas) {
        logger.info("Entrando em assertVencimentos({}, {})", documentos, datas);
        Iterator<DocumentoReceber> itr = documentos.iterator();
        int nParcela = 1;
        for (Date dat : datas) {
            DocumentoReceber doc = itr.next();
            logger.debug("Olhando o documento {} {}", doc.getCodigoDocumento(), doc.getDataVencimento());
            assertEquals("Número da parcela difere do esperado.", nParcela, doc.getSequencialParcela()
                    .intValue());
            assertEquals("Data de vencimento gerada difere do esperado.", dat, doc.getDataVencimento());
            nParcela++;
        }
    }

    /**
     * Default Pagamento dated today with a three-installment condition and due day 0; tests change
     * these fields on the returned object afterwards.
     */
    protected Pagamento criaPagamentoCondicao() {
        Pagamento pagamento = new Pagamento();
        pagamento.setData(DateUtil.getDataAtual());
        final CondicaoPagamento condicao = new CondicaoPagamento();
        condicao.setId(proximoId++);
        condicao.setNumeroParcelas(3);
        condicao.setVencendoDia(0);
        pagamento.setCondicaoPagamento(condicao);
        // Ties busca to this very condition and returns the same object any number of times, so
        // later changes a test makes to it are what the service sees.
        mockery.checking(new Expectations() {
            {
                allowing(condicaoPagamentoBO).busca(condicao);
                will(returnValue(condicao));
            }
        });
        return pagamento;
    }

    /**
     * Single loose installment due on the payment date itself, worth 100.0 with a 5.0 discount;
     * the Calendar only copies that date.
     */
    protected Pagamento criaPagamentoParcelasAvulsas() {
        Pagamento pagamento = new Pagamento();
        pagamento.setParcelas(new ArrayList<Parcela>());
        pagamento.setData(DateUtil.getDataAtual());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pagamento.getData());
        Parcela parcela = new Parcela();
        parcela.setDataVencimento(calendar.getTime());
        parcela.setValorParcela(100.0);
        parcela.setDescontoValor(5.0);
        pagamento.getParcelas().add(parcela);
        return pagamento;
    }

    /**
     * Condition installment with its sequence, its day offset from the payment date (0 for à
     * vista, 30 for 01/01 to 31/01) and its share of the total in percent.
     */
    private ParcelaCondicao criaParcelaCondicao(int sequencia, int dias, double percentual) {
        ParcelaCondicao parcela = new ParcelaCondicao();
        parcela.setSequencia(sequencia);
        parcela.setDias(dias);
        parcela.setPercentual(percentual);
        return parcela;
    }

}
