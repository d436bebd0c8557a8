/*
 * Tests the facade that gathers a person's financial information: payment methods, fiscal notes
 * and sales. setUp creates six jMock mocks and injects them through setters, and builds a person
 * with id 1 and an empty information holder. Each test registers an allowing expectation on one
 * mocked BO that returns a prepared collection, calls the facade and checks one value of the
 * result. Allowing expectations permit zero or more calls, so assertIsSatisfied in tearDown does
 * not require the facade to make them. A nested subclass widens two protected methods by
 * delegating to super.
 */
package com.ats.venda.model.facade.test;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.impl.FinanceiroPessoaFacadeImpl;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Classe de teste das informações financeiras da pessoa
 *
 */
public class FinanceiroPessoaFacadeTest extends TestCase {

    /**
     * Recreated in every setUp; it owns all the mocks below and is verified in tearDown.
     */
    private Mockery mockery;

    private ClasseTestada facade;

    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

    private DocumentoBO<Documento> documentoBO;

    private FilialBO<Filial> filialBO;

    private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;

    private AcessoService<Permissao> acessoService;

    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

    private Pessoa pessoa;

    private InformacaoFinanceiroPessoaAux pojoAux;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mockery = new Mockery();
        facade = new ClasseTestada();
        // A plain Mockery can only mock interfaces, so these BO types must be interfaces for setUp
        // to succeed.
        doctoPedidoDevolucaoBO = mockery.mock(DoctoPedidoDevolucaoBO.class);
        documentoBO = mockery.mock(DocumentoBO.class);
        chequeRecebidoBO = mockery.mock(ChequeRecebidoBO.class);
        filialBO = mockery.mock(FilialBO.class);
        acessoService = mockery.mock(AcessoService.class);
        documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);

        pessoa = new Pessoa();
        pessoa.setId(1L);

        pojoAux = new InformacaoFinanceiroPessoaAux();

        // Every collaborator is injected as a mock, so any facade call on a BO that matches no
        // expectation makes jMock fail the test.
        facade.setDoctoPedidoDevolucaoBO(doctoPedidoDevolucaoBO);
        facade.setDocumentoBO(documentoBO);
        facade.setAcessoService(acessoService);
        facade.setChequeRecebidoBO(chequeRecebidoBO);
        facade.setFilialBO(filialBO);
        facade.setDocumentoSaidaBO(documentoSaidaBO);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        mockery.assertIsSatisfied();
    }

    /**
     * Teste para formas de pagamento do pedido da pessoa.
     */
    public void testBuscaFormasPagamentoVendaPessoa() {

        // The same id is used in the expectation and in the facade call; the mock answers only for
        // an argument equal to 20.
        Long idEncerramento = 20L;

        Collection<FormaPagamentoPedido> formas = new ArrayList<>();
        // The cash payment of 200.0 is added first, and the assertion reads the first returned
        // item expecting 200.0, so the check depends on the result keeping this order.
        PagamentoPedidoDinheiro forma = new PagamentoPedidoDinheiro();
        forma.setValor(200.0D);
        formas.add(forma);

        PagamentoPedidoCredito credito = new PagamentoPedidoCredito();
        credito.setValor(100.0D);
        // The credit payment of 100.0 has one settlement of 100.0. It is linked to a credit whose
        // branch is "001", "Filial 1", and the nested objects are built so that none of these
        // getters returns null.
        credito.setLiquidacoesCredito(new ArrayList<LiquidacaoCredito>());
        LiquidacaoCredito liquidacaoCredito = new LiquidacaoCredito();
        liquidacaoCredito.setValorLiquidacao(100.00);
        liquidacaoCredito.setCredito(new Credito());
        liquidacaoCredito.getCredito().setFilial(new Filial());
        liquidacaoCredito.getCredito().getFilial().setCodigoFilial("001");
        liquidacaoCredito.getCredito().getFilial().setNome("Filial 1");

        credito.getLiquidacoesCredito().add(liquidacaoCredito);

        formas.add(credito);

        mockery.checking(new Expectations() {
            {
                // With allowing, the facade may call this any number of times, including never,
                // and gets the two-payment list each time.
                allowing(doctoPedidoDevolucaoBO).buscaDadosFormaPagamentoVenda(idEncerramento);
                will(returnValue(formas));
            }
        });

        Collection<DadoVendaFormaPagamentoPessoa> formasPagamento = facade.buscaFormasPagamentoVendaPessoa(idEncerramento);

        // Only the first returned payment is checked.
        assertEquals(Double.valueOf(200.0D), formasPagamento.iterator().next().getValor());
    }

    /**
     * Teste de alimentação das notas da pessoa
     */
    public void testRetornaNotasPessoa() {

        Collection<DadoNotaPessoa> notas = new ArrayList<>();
        DadoNotaPessoa nota = new DadoNotaPessoa();
        nota.setIdNota(Long.valueOf(2));
        nota.setNumero("01020304");
        nota.setSerie("001");
        nota.setStatus("Autorizada pela Sefaz");
        // Fixed sample values for a single note; only collection equality is asserted, not any
        // single field.
        nota.setChaveAcesso("12000000000002655");
        nota.setEmail("teste@teste.com");
        nota.setEmissao(new Date());
        nota.setObservacao("Observacao");

        notas.add(nota);

        // The holder receives the same collection instance the mock returns.
        pojoAux.setNotas(notas);

        mockery.checking(new Expectations() {
            {
                allowing(documentoSaidaBO).buscaNotasPessoa(pessoa);
                will(returnValue(notas));
            }
        });

        // Passes when the facade returns the mocked collection itself or a collection equal to it.
        assertEquals(pojoAux.getNotas(), facade.retornaNotasPessoa(pessoa));

    }

    /**
     * Teste para os dados das vendas da pessoa
     */
    public void testProcessaDadosVendasPessoa() {

        // This is a separate empty holder that the facade fills; pojoAux, built below, is never
        // passed to the facade.
        InformacaoFinanceiroPessoaAux dados = new InformacaoFinanceiroPessoaAux();

        Collection<DadoVendaPessoa> vendas = new ArrayList<>();
        DadoVendaPessoa venda = new DadoVendaPessoa();
        venda.setFilial("001");
        venda.setDataPedido(new Date());
        venda.setNumeroPedido("000001");
        venda.setObservacao("Teste");
        venda.setTipoPedidoDB(55);
        venda.setCancelado(false);
        venda.setDevolvido(false);
        venda.setFaturado(true);
        venda.setValorPedido(2000.0D);
        venda.setIdPedido(10L);
        // An empty item list, so the sale has a master and no details.
        venda.setItens(new ArrayList<DadoItemVendaPessoa>());

        vendas.add(venda);

        // This master-detail pair in pojoAux mirrors the expected shape, but the assertion only
        // reads dados.
        MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> mestre = new MestreDetalhe<>();
        mestre.setMestre(venda);
        mestre.setDetalhes(venda.getItens());

        pojoAux.setVendas(new ArrayList<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>());
        pojoAux.getVendas().add(mestre);

        mockery.checking(new Expectations() {
            {
                allowing(doctoPedidoDevolucaoBO).buscaDadosVendasPorPessoa(pessoa);
                will(returnValue(vendas));
            }
        });

        // The facade fills dados. The assertion below reads dados, which the facade filled from
        // the same sale.
        facade.processaDadosVendasPessoa(pessoa, dados);

        // Compares the first master's order id in the filled holder with the fixture's id 10.
        assertEquals(dados.getVendas().iterator().next().getMestre().getIdPedido(), venda.getIdPedido());

    }

    /**
     * Overrides only delegate to super so the test class can call the two protected methods;
     * buscaFormasPagamentoVendaPessoa is called on the facade directly.
     */
    private static class ClasseTestada extends FinanceiroPessoaFacadeImpl {

        @Override
        protected Collection<DadoNotaPessoa> retornaNotasPessoa(Pessoa pessoa) {
            return super.retornaNotasPessoa(pessoa);
        }

        @Override
        protected void processaDadosVendasPessoa(Pessoa pessoa, InformacaoFinanceiroPessoaAux dados) {
            super.processaDadosVendasPessoa(pessoa, dados);
        }
    }

}
