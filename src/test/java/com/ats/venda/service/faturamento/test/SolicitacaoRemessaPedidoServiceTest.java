/*
 * Tests for SolicitacaoRemessaPedidoServiceImpl. They cover turning a Pedido's per-branch
 * quantities into solicitações de remessa, reserving stock for them, generating stock transfers,
 * undoing reservations and detaching solicitations from the pedido. The service runs against real
 * reservation and solicitation BOs and services, while every DAO and outer dependency is a jMock
 * mock. setUp builds that object graph fresh for each test. Each test then registers stubs through
 * the addExpectation helpers or an inline Expectations block, builds a Pedido or
 * SolicitacaoRemessa with the factory helpers at the bottom, calls the service, and asserts on the
 * in-memory objects it changed.
 */
package com.ats.venda.service.faturamento.test;

import static com.ats.framework.mock.MockUtil.executeFunction;
import static com.ats.framework.mock.MockUtil.stringMatching;
import static com.ats.framework.util.BigDecimalUtil.quantity;
import static com.ats.framework.util.collection.CollectionUtil.listOf;
import static com.ats.framework.util.collection.CollectionUtil.primeiro;
import static com.ats.framework.util.collection.CollectionUtil.setOf;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.bo.impl.ReservaEstoqueBOImpl;
import com.ats.estoque.model.bo.impl.SolicitacaoRemessaBOImpl;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.DespachoMercadoriaService;
import com.ats.estoque.model.service.impl.ReservaEstoqueServiceImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.service.faturamento.impl.ReservaEstoquePedidoServiceImpl;
import com.ats.venda.service.faturamento.impl.SolicitacaoRemessaPedidoServiceImpl;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class SolicitacaoRemessaPedidoServiceTest extends TestCase {
    /**
     * One Mockery owns every mock below. setUp recreates it before each test, so expectations from
     * one test never leak into another.
     */
    private Mockery mockery;
    /**
     * Real service under test; all of its collaborators are set in setUp before any test method
     * runs.
     */
    private SolicitacaoRemessaPedidoServiceImpl solicitacaoPedidoService;
    /**
     * Real BO whose DAO, code generator and transfer BO are mocks, so its own logic runs on
     * in-memory objects while persistence calls are stubbed or ignored.
     */
    private SolicitacaoRemessaBOImpl<SolicitacaoRemessa> solicitacaoBO;
    /**
     * Real reservation BO shared by reservaService and reservaPedidoService, so every reservation
     * path ends at the same reservaDAO and complementoBO mocks.
     */
    private ReservaEstoqueBOImpl<ReservaEstoque> reservaBO;
    private ComplementoProdutoBO<ComplementoProduto> complementoBO;
    private ReservaEstoquePedidoServiceImpl reservaPedidoService;
    private ReservaEstoqueServiceImpl reservaService;
    private ProdutoBO<Produto> produtoBO;
    private AcessoService<Permissao> acessoService;
    private ReservaEstoqueDAO<ReservaEstoque> reservaDAO;
    private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoDAO;
    private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaBO;
    private DespachoMercadoriaService despachoMercadoriaService;
    private GeradorNumerico geradorCodigoSolicitacaoRemessa;
    private MessageService messageService;

    /**
     * Id 3. addExpectation returns it from acessoService.getFilial(), and the tests treat it as
     * the branch creating the pedido and receiving the transfers.
     */
    private Filial filialDefault;
    /**
     * Ids 1 and 2; these are the other branches that criaItensPedido asks to supply stock.
     */
    private Filial filial1;
    private Filial filial2;
    private Usuario usuarioDefault;
    /**
     * Built once per test in setUp and used as the item of every pedido item, solicitation item
     * and reservation, so stubs that echo their arguments keep pointing at this instance.
     */
    private Produto produtoDefault;
    /**
     * The grade attached to produtoDefault and used by criaReserva(). Most other call sites get a
     * fresh grade from getGrade() instead.
     */
    private RelacionamentoGrade gradeDefault;
    private Unidade unidadeDefault;

    /**
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Each mock below is created from an interface class literal and assigned to a generic
        // field; only these collaborators are faked.
        mockery = new Mockery();
        acessoService = mockery.mock(AcessoService.class);
        produtoBO = mockery.mock(ProdutoBO.class);
        complementoBO = mockery.mock(ComplementoProdutoBO.class);
        reservaDAO = mockery.mock(ReservaEstoqueDAO.class);
        solicitacaoDAO = mockery.mock(SolicitacaoRemessaDAO.class);
        transferenciaBO = mockery.mock(TransferenciaEstoqueBO.class);
        despachoMercadoriaService = mockery.mock(DespachoMercadoriaService.class);
        geradorCodigoSolicitacaoRemessa = mockery.mock(GeradorNumerico.class);
        messageService = mockery.mock(MessageService.class);

        // These services and BOs are instantiated directly instead of mocked, so the test
        // exercises how they call each other and only their outermost dependencies are stubbed.
        reservaPedidoService = new ReservaEstoquePedidoServiceImpl();
        reservaService = new ReservaEstoqueServiceImpl();
        solicitacaoPedidoService = new SolicitacaoRemessaPedidoServiceImpl();
        reservaBO = new ReservaEstoqueBOImpl<>();
        solicitacaoBO = new SolicitacaoRemessaBOImpl<>();

        // Wires the service under test to both reservation services, the solicitation BO and the
        // mocked access, product, dispatch and message dependencies.
        solicitacaoPedidoService.setAcessoService(acessoService);
        solicitacaoPedidoService.setProdutoBO(produtoBO);
        solicitacaoPedidoService.setReservaEstoquePedidoService(reservaPedidoService);
        solicitacaoPedidoService.setSolicitacaoRemessaBO(solicitacaoBO);
        solicitacaoPedidoService.setDespachoMercadoriaService(despachoMercadoriaService);
        solicitacaoPedidoService.setReservaEstoqueService(reservaService);
        solicitacaoPedidoService.setMessageService(messageService);

        // The reservation BO reads and writes stock complements through complementoBO and
        // reservations through reservaDAO, both mocks.
        reservaBO.setAcessoService(acessoService);
        reservaBO.setComplementoProdutoBO(complementoBO);
        reservaBO.setDao(reservaDAO);

        // The solicitation BO gets its number from the mocked generator (stubbed to 1 in
        // addExpectation) and delegates transfer persistence to the mocked transferenciaBO.
        solicitacaoBO.setAcessoService(acessoService);
        solicitacaoBO.setDao(solicitacaoDAO);
        solicitacaoBO.setGeradorCodigoSolicitacaoRemessa(geradorCodigoSolicitacaoRemessa);
        solicitacaoBO.setTransferenciaEstoqueBO(transferenciaBO);

        // Both reservation services receive the same BO instance, so a reservation created through
        // one is handled by the same object as one created through the other.
        reservaService.setReservaEstoqueBO(reservaBO);
        reservaPedidoService.setReservaEstoqueBO(reservaBO);

        // filialDefault uses id 3 so it cannot collide with filial1 (1) and filial2 (2).
        // testDesfazReservaSolicitacaoPedido routes complements by comparing these ids.
        filialDefault = criaFilial(3l);
        filial1 = criaFilial(1l);
        filial2 = criaFilial(2l);
        usuarioDefault = new Usuario();
        produtoDefault = getProduto();
        gradeDefault = getGrade();
        unidadeDefault = getUnidade();
        // The product carries exactly one grade, gradeDefault.
        produtoDefault.setRelacionamentosGrade(listOf(gradeDefault));
    }

    /**
     * Baseline stubs for creating solicitations. The current branch is filialDefault, the user is
     * usuarioDefault, stock is 2 for any branch, product and grade, and the next solicitation code
     * is 1. DAO writes and transfer persistence are silently accepted. allowing and ignoring
     * accept any number of calls, including none.
     */
    private void addExpectation() {
        mockery.checking(new Expectations() {
            {
                allowing(acessoService).getFilial();
                will(returnValue(filialDefault));

                allowing(acessoService).getUsuario();
                will(returnValue(usuarioDefault));

                // Any branch reports 2 units, which is why validaSolicitacao expects
                // quantidadeDisponivel 2.00 on every created solicitation item.
                allowing(produtoBO).getEstoque(with(any(Filial.class)), with(any(Produto.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(2d));

                allowing(geradorCodigoSolicitacaoRemessa).proximo();
                will(returnValue(1l));

                // Persistence calls on the solicitation DAO are accepted without checks; the tests
                // verify state on the returned objects instead of what was saved.
                ignoring(solicitacaoDAO).flush();

                ignoring(solicitacaoDAO).inclui(with(any(SolicitacaoRemessa.class)));
                ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

                // Transfers are not persisted here, so testCriaTransferenciaEstoque reads the
                // generated TransferenciaEstoque straight from solicitacao.getTransferencia().
                ignoring(transferenciaBO).gravaTransferenciasDaSolicitacao(with(any(SolicitacaoRemessa.class)));
            }
        });
    }

    /**
     * Minimal stubs that let reservaBO write reservations without a database. Insert, batch
     * update, flush and delete are ignored, and buscaPeloPojo and deproxy hand back their first
     * argument, so the BO keeps working on the very object it passed in.
     */
    private void addExpectationReservaBase() {
        mockery.checking(new Expectations() {
            {
                ignoring(reservaDAO).inclui(with(any(ReservaEstoque.class)));
                ignoring(reservaDAO).atualizaReservas(with(any(ArrayList.class)));
                ignoring(reservaDAO).flush();
                ignoring(reservaDAO).exclui(with(any(ReservaEstoque.class)));
                ignoring(solicitacaoDAO).flush();

                // Echoing parameter 0 means a lookup of a reservation returns the same instance,
                // so later changes made by the BO land on the object the test asserts on.
                allowing(reservaDAO).buscaPeloPojo(with(any(ReservaEstoque.class)));
                will(executeFunction("Retornando a reserva", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        ReservaEstoque s = (ReservaEstoque) inv.getParameter(0);
                        return s;
                    }
                }));

                // The function casts the first argument to ReservaEstoque, so this stub serves
                // deproxy calls made with reservation objects and returns them unchanged.
                allowing(reservaDAO).deproxy(with(any(Object.class)), with(any(Class.class)));
                will(executeFunction("Retornando a reserva", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        ReservaEstoque s = (ReservaEstoque) inv.getParameter(0);
                        return s;
                    }
                }));
            }
        });
    }
    /**
     * Stubs for creating new reservations on top of the base ones. No complement exists (busca
     * returns null), validation yields an empty ListaMensagens, there is no previous reservation,
     * and the latest reservation for any item, branch and grade is a one-unit reservation built by
     * criaReserva().
     */
    private void addExpectationReserva() {
        addExpectationReservaBase();

        mockery.checking(new Expectations() {
            {
                allowing(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(null));

                ignoring(complementoBO).inclui(with(any(ComplementoProduto.class)));
                ignoring(complementoBO).altera(with(any(ComplementoProduto.class)));

                // An empty ListaMensagens is returned for every reservation.
                allowing(reservaDAO).valida(with(any(ReservaEstoque.class)));
                will(returnValue(new ListaMensagens()));

                allowing(reservaDAO).buscaReservaEstoqueAnterior(with(any(ReservaEstoque.class)));
                will(returnValue(null));

                // Parameter index 2 is the position argument. Position 0 yields an empty list and
                // any other position yields null, so a caller paging by position sees one empty
                // page and then null.
                allowing(reservaDAO).listaMovimentosPosterior(with(any(ReservaEstoque.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(executeFunction("retornando lista de movimentos", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Integer posicao = (Integer) inv.getParameter(2);
                        // Example: position 0 gives an empty list; position 50 gives null.
                        return (posicao == 0) ? listOf() : null;
                    }
                }));

                // The returned reservation starts from criaReserva() (quantity 1, reservaAnterior
                // 0, totalReservado 1). Its item, grade and branch are then replaced with the
                // query arguments, so it always matches what was asked for.
                allowing(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(executeFunction("retorna ultima reserva.", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Item it = (Item) inv.getParameter(0);
                        Filial fil = (Filial) inv.getParameter(1);
                        RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);

                        ReservaEstoque reserva = criaReserva();
                        reserva.setItem(it);
                        reserva.setRelacionamentoGrade(grade);
                        reserva.setFilial(fil);

                        return reserva;
                    }
                }));
            }
        });
    }

    /**
     * Only addExpectation is needed; no reservation stubs are registered, so any reservaDAO or
     * complementoBO call here would be unexpected. The pedido asks 1 unit each from filial1,
     * filial2 and filialDefault, and the local-only variant must return a single solicitation
     * whose origin and destination are both filialDefault.
     */
    public void testCriaSolicitacoesApenasComDadosDoEstoqueLocal() {
        addExpectation();
        Pedido pedido = criaPedido();

        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoesApenasComDadosDoEstoqueLocal(pedido);
        SolicitacaoRemessa solicitacao = primeiro(lista);

        assertEquals(1, lista.size());
        validaSolicitacao(lista);
        validaFilialOrigemDestino(solicitacao, filialDefault, filialDefault);
    }

    /**
     * The full variant must return two solicitations from filialDefault: the one for filial1 at
     * index 0 and the one for filial2 at index 1. The entry pointing at filialDefault itself
     * produces no third solicitation in the expected result.
     */
    public void testCriaSolicitacoes() {
        addExpectation();
        Pedido pedido = criaPedido();

        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoes(pedido);
        SolicitacaoRemessa solicitacao1 = lista.get(0);
        SolicitacaoRemessa solicitacao2 = lista.get(1);

        assertEquals(2, lista.size());
        validaSolicitacao(lista);
        validaFilialOrigemDestino(solicitacao1, filialDefault, filial1);
        validaFilialOrigemDestino(solicitacao2, filialDefault, filial2);
    }

    /**
     * Needs both stub sets: the solicitation stubs to create the list and the reservation stubs
     * because criaReservaSolicitacoesEstoqueLocal writes reservations through reservaBO.
     */
    public void testCriaReservaSolicitacoesEstoqueLocal() {
        addExpectation();
        addExpectationReserva();

        //cria o pedido
        Pedido pedido = criaPedido();

        //cria a lista de solicitacoes
        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoesApenasComDadosDoEstoqueLocal(pedido);

        //crias as reservas da solicitacao
        solicitacaoPedidoService.criaReservaSolicitacoesEstoqueLocal(lista, pedido);

        //valida campos
        for (SolicitacaoRemessa solicitacao : lista) {
            // Each item must get a reservation that mirrors it: same item and grade, the desired
            // quantity as a double, the solicitation date, the current user, the solicitation's
            // destination branch and type ENTRADA.
            for (SolicitacaoRemessaItem solicitacaoItem : solicitacao.getItens()) {
                ReservaEstoque reserva = solicitacaoItem.getReserva();
                validaReserva(reserva);

                assertNotNull(solicitacaoItem);
                assertEquals(solicitacaoItem.getItem(), reserva.getItem());
                assertEquals(solicitacaoItem.getGrade(), reserva.getRelacionamentoGrade());
                // BigDecimal is turned into a double before comparison, so a desired quantity of
                // 1.00 must match a reservation quantity of 1.0.
                assertEquals(solicitacaoItem.getQuantidadeDesejada().doubleValue(), reserva.getQuantidade());
                assertEquals(solicitacao.getDataSolicitacao(), reserva.getDataReserva());
                assertEquals(usuarioDefault, reserva.getUsuario());
                assertEquals(solicitacao.getFilialDestino(), reserva.getFilial());
                assertEquals(TipoReserva.ENTRADA, reserva.getTipoReserva());
            }
        }
    }

    /**
     * Same checks as the previous test, but through the overload that takes a single solicitation
     * instead of a list.
     */
    public void testCriaReservaSolicitacao() {
        addExpectation();
        addExpectationReserva();

        Pedido pedido = criaPedido();

        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoesApenasComDadosDoEstoqueLocal(pedido);
        SolicitacaoRemessa solicitacao = primeiro(lista);

        // Reserves stock for one solicitation of the pedido; the loop below expects every item of
        // that solicitation to have received a reservation.
        solicitacaoPedidoService.criaReservaSolicitacoes(solicitacao, pedido);

        for (SolicitacaoRemessaItem solicitacaoItem : solicitacao.getItens()) {
            ReservaEstoque reserva = solicitacaoItem.getReserva();
            validaReserva(reserva);

            assertNotNull(solicitacaoItem);
            assertEquals(solicitacaoItem.getItem(), reserva.getItem());
            assertEquals(solicitacaoItem.getGrade(), reserva.getRelacionamentoGrade());
            assertEquals(solicitacaoItem.getQuantidadeDesejada().doubleValue(), reserva.getQuantidade());
            assertEquals(solicitacao.getDataSolicitacao(), reserva.getDataReserva());
            assertEquals(usuarioDefault, reserva.getUsuario());
            assertEquals(solicitacao.getFilialDestino(), reserva.getFilial());
            assertEquals(TipoReserva.ENTRADA, reserva.getTipoReserva());
        }
    }

    /**
     * Exercises the list overload on the solicitations for filial1 and filial2, so each
     * reservation's branch must equal that solicitation's destination rather than filialDefault.
     */
    public void testCriaReservaListaSolicitacoes() {
        addExpectation();
        addExpectationReserva();
        Pedido pedido = criaPedido();

        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoes(pedido);

        solicitacaoPedidoService.criaReservaSolicitacoes(lista, pedido);

        for (SolicitacaoRemessa solicitacao : lista) {
            for (SolicitacaoRemessaItem solicitacaoItem : solicitacao.getItens()) {
                ReservaEstoque reserva = solicitacaoItem.getReserva();
                validaReserva(reserva);

                assertNotNull(solicitacaoItem);
                assertEquals(solicitacaoItem.getItem(), reserva.getItem());
                assertEquals(solicitacaoItem.getGrade(), reserva.getRelacionamentoGrade());
                assertEquals(solicitacaoItem.getQuantidadeDesejada().doubleValue(), reserva.getQuantidade());
                assertEquals(solicitacao.getDataSolicitacao(), reserva.getDataReserva());
                assertEquals(usuarioDefault, reserva.getUsuario());
                assertEquals(solicitacao.getFilialDestino(), reserva.getFilial());
                assertEquals(TipoReserva.ENTRADA, reserva.getTipoReserva());
            }
        }
    }

    /**
     * Creates solicitations and reservations first, then asks for a transfer per solicitation. The
     * transfer runs the other way: from the solicitation's destination branch back to
     * filialDefault.
     */
    public void testCriaTransferenciaEstoque() {
        addExpectation();
        addExpectationReserva();
        Pedido pedido = criaPedido();

        List<SolicitacaoRemessa> lista = solicitacaoPedidoService.criaSolicitacoes(pedido);
        solicitacaoPedidoService.criaReservaSolicitacoes(lista, pedido);
        for (SolicitacaoRemessa solicitacao : lista) {
            solicitacaoPedidoService.criaTransferencia(solicitacao);

            // The transfer is read back from the solicitation, because
            // gravaTransferenciasDaSolicitacao is ignored and never stores it anywhere else.
            TransferenciaEstoque transferencia = retornaTransferencia(solicitacao);

            validaCamposNotNullTransferencia(transferencia);
            validaCamposNulosTransferencia(transferencia);
            validaCamposEqualsTransferencia(transferencia, solicitacao);

            for (TransferenciaEstoqueItem transferenciaEstoqueItem : transferencia.getItens()) {
                validaCamposNulosTransferenciaItens(transferenciaEstoqueItem);
                validaCamposNaoNulosTransferenciaItens(transferenciaEstoqueItem);
                // Each transfer item is compared with the first solicitation item, which works
                // because validaSolicitacao in the sibling tests pins every created solicitation
                // to exactly one item.
                validaCamposEqualsTransferenciaItens(transferenciaEstoqueItem, primeiro(solicitacao.getItens()));
            }
        }
    }

    /**
     * Undoing the only reservation for a product in filial1. The item has 3 approved, 3 desired
     * and 5 available. Reservation 1 holds 3 units on top of 0 for a total of 3. The complement
     * starts with estoque 5 and estoqueReservado 3. No earlier reservation, later movement or last
     * reservation exists, so the test expects reserved stock back at 0 and physical stock
     * untouched at 5.
     */
    public void testDesfazReservaSemReservaAnterior() {
        final Produto prod = produtoDefault;
        final RelacionamentoGrade grade = getGrade();
        final Unidade unidade = getUnidade();
        // Local finals shadow the fields so the anonymous Expectations and Function blocks below
        // capture these exact instances.
        final Filial filialDefault = this.filialDefault;
        final Filial filialDestino = filial1;
        final Usuario usuario = usuarioDefault;

        final SolicitacaoRemessa solicitacao = criaSolicitacao(1l, 1, DateUtil.getDataAtual(), filialDefault, filialDestino, usuario);
        SolicitacaoRemessaItem solicitacaoItem = criaSolicitacaoItem(1l, solicitacao, DateUtil.getDataAtual(), prod, grade, BigDecimalUtil.quantity(3), BigDecimalUtil.quantity(3), BigDecimalUtil.quantity(5), unidade);
        solicitacao.setItens(setOf(solicitacaoItem));

        // Arguments follow criaReserva's order: id 1, today, the solicitation class name, filial1,
        // origin id 1, product, grade, quantity 3, previous 0, ENTRADA, total 3, user.
        final ReservaEstoque reserva1 = criaReserva(1l, DateUtil.getDataAtual(), SolicitacaoRemessa.class.getCanonicalName(), filialDestino, solicitacao.getId(), prod, grade, 3d, 0d, TipoReserva.ENTRADA, 3d, usuario);

        solicitacaoItem.setReserva(reserva1);

        //cria complemento de produto para conter o estoque/ estoque reservado
        final ComplementoProduto comp = criaComplemento(1l, prod, filialDestino, grade, 5d, 3d);
        // The complement is reachable both from the product and from complementoBO.busca, and both
        // lead to the same instance the assertions read.
        prod.setComplementos(listOf(comp));

        addExpectationReservaBase();

        mockery.checking(new Expectations() {
            {
                // oneOf with the instance itself matches only this solicitation (by equality), and
                // exactly one call is expected; the stubbed result is false.
                oneOf(solicitacaoDAO).contemDespacho(solicitacao);
                will(returnValue(false));

                ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

                ignoring(reservaDAO).exclui(with(any(ReservaEstoque.class)));

                // Two overloads exist. The one taking a reservation may be called freely, while
                // the one taking item, grade, branch and date is expected exactly once, both
                // returning null.
                allowing(reservaDAO).buscaReservaEstoqueAnterior(with(any(ReservaEstoque.class)));
                will(returnValue(null));

                oneOf(reservaDAO).buscaReservaEstoqueAnterior(with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Filial.class)), with(any(Date.class)));
                will(returnValue(null));

                // The six-argument overload returns no later reservations, so nothing after the
                // undone one has to be recalculated.
                allowing(reservaDAO).listaMovimentosPosterior(with(any(Filial.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(returnValue(listOf()));

                // With no last reservation for the item in filial1, nothing remains reserved there
                // after the undo.
                oneOf(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(null));

                oneOf(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(comp));

                ignoring(complementoBO).inclui(comp);
                ignoring(complementoBO).altera(comp);
            }
        });

        // An empty set is passed as the second argument; the test does not inspect it afterwards.
        Set<Long> reservasEstoqueId = new HashSet<>();
        Collection<SolicitacaoRemessa> solicitacoes = listOf(solicitacao);
        solicitacaoPedidoService.desfazReservaSolicitacaoRemessa(solicitacoes, reservasEstoqueId);

        // Identity check: the item must lose its reservation reference entirely.
        assertTrue(solicitacaoItem.getReserva() == null);
        assertEquals(comp.getEstoque(), 5d);
        assertEquals(comp.getEstoqueReservado(), 0d);
    }

    /**
     * Reservation 1 adds 2 units on top of 5 (total 7), and the complement holds estoque 7 with
     * estoqueReservado 7. buscaUltimaReserva supplies another reservation, id 2, whose total is 5.
     * The test expects reserved stock of 5, which equals both 7 minus the undone 2 and the total
     * of that remaining reservation.
     */
    public void testDesfazReservaComMovimentoAnterior() {
        final Produto prod = produtoDefault;
        final RelacionamentoGrade grade = getGrade();
        final Unidade unidade = getUnidade();
        final Filial filialDefault = this.filialDefault;
        final Filial filialDestino = filial1;
        final Usuario usuario = usuarioDefault;

        final SolicitacaoRemessa solicitacao = criaSolicitacao(1l, 1, DateUtil.getDataAtual(), filialDefault, filialDestino, usuario);
        SolicitacaoRemessaItem solicitacaoItem = criaSolicitacaoItem(1l, solicitacao, DateUtil.getDataAtual(), prod, grade, BigDecimalUtil.quantity(2), BigDecimalUtil.quantity(3), BigDecimalUtil.quantity(7), unidade);
        solicitacao.setItens(setOf(solicitacaoItem));

        //cria reserva global da filial de destino
        final ReservaEstoque reserva1 = criaReserva(1l, DateUtil.getDataAtual(), SolicitacaoRemessa.class.getCanonicalName(), filialDestino, solicitacao.getId(), prod, grade, 2d, 5d, TipoReserva.ENTRADA, 7d, usuario);

        solicitacaoItem.setReserva(reserva1);

        //cria complemento de produto para conter o estoque/ estoque reservado
        final ComplementoProduto comp = criaComplemento(1l, prod, filialDestino, grade, 7d, 7d);
        prod.setComplementos(listOf(comp));

        addExpectationReservaBase();

        mockery.checking(new Expectations() {
            {
                oneOf(solicitacaoDAO).contemDespacho(solicitacao);
                will(returnValue(false));

                ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));


                // The dated lookup of a previous reservation returns null here; the remaining
                // reservation is supplied through buscaUltimaReserva instead.
                oneOf(reservaDAO).buscaReservaEstoqueAnterior(with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Filial.class)), with(any(Date.class)));
                will(returnValue(null));

                allowing(reservaDAO).listaMovimentosPosterior(with(any(Filial.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(returnValue(listOf()));

                oneOf(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(executeFunction("Retornando a reserva anterior", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Item it = (Item) inv.getParameter(0);
                        Filial filial = (Filial) inv.getParameter(1);
                        RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);
                        //cria uma reserva para ser retornada, ela tem como ID 2l (não pode ser a reserva que esta sendo desfeita id = 1l)
                        ReservaEstoque reservaAnterior = criaReserva(2l, DateUtil.getDataAtual(), SolicitacaoRemessa.class.getCanonicalName(), filial, 2l, it, grade, 5d, 0d, TipoReserva.ENTRADA, 5d, usuario);
                        // Carries the caller's item, branch and grade with quantity 5, previous 0
                        // and total 5.
                        return reservaAnterior;
                    }
                }));

                // The same complement instance is handed to the BO, so its updated
                // estoqueReservado is visible to the assertions below.
                oneOf(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(comp));

                ignoring(complementoBO).inclui(comp);
                ignoring(complementoBO).altera(comp);
            }
        });

        Set<Long> reservasEstoqueId = new HashSet<>();
        Collection<SolicitacaoRemessa> solicitacoes = listOf(solicitacao);
        solicitacaoPedidoService.desfazReservaSolicitacaoRemessa(solicitacoes, reservasEstoqueId);

        assertTrue(solicitacaoItem.getReserva() == null);
        assertEquals(comp.getEstoque(), 7d);
        assertEquals(comp.getEstoqueReservado(), 5d);
    }

    /**
     * Reservation 1 holds 7 on top of 0 (total 7), and the complement holds estoque 21 with
     * reserved 11. One later reservation (4 units on top of 7, total 11) sits two days ahead, and
     * the last remaining reservation has total 4. The test expects reserved stock of 4, which is
     * 11 minus the undone 7; estoque stays 21.
     */
    public void testDesfazReservaComMovimentoPosterior() {
        final Produto prod = produtoDefault;
        final RelacionamentoGrade grade = getGrade();
        final Unidade unidade = getUnidade();
        final Filial filialDefault = this.filialDefault;
        final Filial filialDestino = filial1;
        final Usuario usuario = usuarioDefault;

        final SolicitacaoRemessa solicitacao = criaSolicitacao(1l, 1, DateUtil.getDataAtual(), filialDefault, filialDestino, usuario);
        SolicitacaoRemessaItem solicitacaoItem = criaSolicitacaoItem(1l, solicitacao, DateUtil.getDataAtual(), prod, grade, BigDecimalUtil.quantity(7), BigDecimalUtil.quantity(9), BigDecimalUtil.quantity(21), unidade);
        solicitacao.setItens(setOf(solicitacaoItem));

        //cria reserva global da filial de destino
        final ReservaEstoque reserva1 = criaReserva(1l, DateUtil.getDataAtual(), SolicitacaoRemessa.class.getCanonicalName(), filialDestino, solicitacao.getId(), prod, grade, 7d, 0d, TipoReserva.ENTRADA, 7d, usuario);

        solicitacaoItem.setReserva(reserva1);

        //cria complemento de produto para conter o estoque/ estoque reservado
        final ComplementoProduto comp = criaComplemento(1l, prod, filialDestino, grade, 21d, 11d);
        prod.setComplementos(listOf(comp));

        addExpectationReservaBase();

        mockery.checking(new Expectations() {
            {
                oneOf(solicitacaoDAO).contemDespacho(solicitacao);
                will(returnValue(false));

                ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

                // The later reservations may be rewritten in a batch; the call is accepted
                // whatever list is passed.
                ignoring(reservaDAO).atualizaReservas(with(any(List.class)));

                oneOf(reservaDAO).buscaReservaEstoqueAnterior(with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Filial.class)), with(any(Date.class)));
                will(returnValue(null));

                // jMock tries expectations in declaration order and retires a oneOf once used. The
                // first six-argument listaMovimentosPosterior call therefore gets the later
                // reservation and the second gets the empty list declared below.
                oneOf(reservaDAO).listaMovimentosPosterior(with(any(Filial.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(executeFunction("Retornando os movimentos posteriores", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Filial filial = (Filial) inv.getParameter(0);
                        Item it = (Item) inv.getParameter(1);
                        RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);
                        Date data = (Date) inv.getParameter(3);
                        data = DateUtil.acrescentaDias(data, 2); // acrescenta 2 dias para ser para depois
                        //cria uma reserva para ser retornada, ela tem como ID 3l (não pode ser a reserva que esta sendo desfeita id = 1l)
                        ReservaEstoque reservaAnterior = criaReserva(3l, data, SolicitacaoRemessa.class.getCanonicalName(), filial, 2l, it, grade, 4d, 7d, TipoReserva.ENTRADA, 11d, usuario);
                        // The later reservation has id 3 so it cannot be confused with reservation
                        // 1 being undone. Its previous value 7 and total 11 assume reservation 1
                        // still exists.
                        return listOf(reservaAnterior);
                    }
                }));

                // Second call: no further movements, which ends the walk over later reservations.
                oneOf(reservaDAO).listaMovimentosPosterior(with(any(Filial.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(returnValue(listOf()));

                oneOf(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(executeFunction("Retornando a ultima reserva", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Item it = (Item) inv.getParameter(0);
                        Filial filial = (Filial) inv.getParameter(1);
                        RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);
                        // Id 2 with quantity 4, previous 0, total 4, matching the expected
                        // reserved stock once reservation 1 is gone.
                        ReservaEstoque reservaAnterior = criaReserva(2l, DateUtil.getDataAtual(), SolicitacaoRemessa.class.getCanonicalName(), filial, 2l, it, grade, 4d, 0d, TipoReserva.ENTRADA, 4d, usuario);
                        return reservaAnterior;
                    }
                }));

                oneOf(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(comp));

                ignoring(complementoBO).inclui(comp);
                ignoring(complementoBO).altera(comp);
            }
        });

        Set<Long> reservasEstoqueId = new HashSet<>();
        Collection<SolicitacaoRemessa> solicitacoes = listOf(solicitacao);
        solicitacaoPedidoService.desfazReservaSolicitacaoRemessa(solicitacoes, reservasEstoqueId);

        assertTrue(solicitacaoItem.getReserva() == null);
        assertEquals(comp.getEstoque(), 21d);
        assertEquals(comp.getEstoqueReservado(), 4d);
    }

    /**
     * Pedido-level undo. The pedido item asks for 3 units, and both PedidoItemOutraFilial entries
     * point at filialDestino (filial1) with 1 and 2 units. The solicitation item holds reservation
     * 1 (2 on top of 9, total 11) on filial1. retornaListaReservaEstoque returns reservaLocal (1
     * unit, total 1) on filialDefault. Complements start at 1/1 locally and 12/11 on filial1.
     */
    public void testDesfazReservaSolicitacaoPedido() {
        final Produto prod = produtoDefault;
        final RelacionamentoGrade grade = getGrade();
        final Unidade unidade = getUnidade();
        final Filial filialDefault = this.filialDefault;
        final Filial filialDestino = filial1;
        final Usuario usuario = usuarioDefault;

        // Two complements: id 1 for filialDefault (estoque 1, reserved 1) and id 2 for filial1
        // (estoque 12, reserved 11). busca routes between them below.
        final ComplementoProduto compEstoqueLocal = criaComplemento(1l, prod, filialDefault, grade, 1d, 1d);
        final ComplementoProduto compEstoqueFilial1 = criaComplemento(2l, prod, filialDestino, grade, 12d, 11d);

        //cria uma pedido
        Pedido pedido = new Pedido();
        pedido.setId(1l);
        pedido.setDataPedido(DateUtil.getDataAtual());
        pedido.setTipoPedido(55);
        pedido.setCodigoPedido(1);
        pedido.setFilial(filialDefault);
        pedido.setFaturado(true);

        //cria o item do pedido
        PedidoItem pedidoItem = new PedidoItem();
        pedidoItem.setPedido(pedido);
        pedidoItem.setItem(prod);
        pedidoItem.setGrade(grade);
        pedidoItem.setPreco(100d);
        pedidoItem.setQuantidade(3d);
        pedidoItem.setUnidade(unidade);
        pedidoItem.setTotalItem(300d);
        pedido.setItens(setOf(pedidoItem));

        PedidoItemOutraFilial estoqueLocal = new PedidoItemOutraFilial();
        estoqueLocal.setFilial(filialDestino);
        estoqueLocal.setPedidoItem(pedidoItem);
        estoqueLocal.setQuantidade(1d);

        PedidoItemOutraFilial estoqueFilial1 = new PedidoItemOutraFilial();
        estoqueFilial1.setFilial(filialDestino);
        estoqueFilial1.setPedidoItem(pedidoItem);
        estoqueFilial1.setQuantidade(2d);

        // Both entries use filialDestino, so the set holds two rows for filial1 with different
        // quantities.
        pedidoItem.setReservasOutrasFiliais(setOf(estoqueLocal, estoqueFilial1));

        //cria a solicitacao do item
        final SolicitacaoRemessa solicitacao = criaSolicitacao(1l, 1, DateUtil.getDataAtual(), filialDefault, filialDestino, usuario);
        final SolicitacaoRemessaItem solicitacaoItem = criaSolicitacaoItem(1l, solicitacao, DateUtil.getDataAtual(), prod, grade, BigDecimalUtil.quantity(2), BigDecimalUtil.quantity(2), BigDecimalUtil.quantity(5), unidade);

        //cria reserva do item
        final Date dataReservaSolicitacaoItem = DateUtil.getDataAtual();
        // Entity name "Solicitacao" is arbitrary here because retornaListaReservaEstoque below is
        // stubbed for any id and string.
        final ReservaEstoque reservaSolicitacaoItem = criaReserva(1l, dataReservaSolicitacaoItem, "Solicitacao", filialDestino, 1l, prod, grade, 2d, 9d, TipoReserva.ENTRADA, 11d, usuario);

        final Date dataReservaLocal = DateUtil.getDataAtual();
        final ReservaEstoque reservaLocal = criaReserva(2l, dataReservaLocal, "Solicitacao", filialDefault, 1l, prod, grade, 1d, 0d, TipoReserva.ENTRADA, 1d, usuario);

        solicitacaoItem.setReserva(reservaSolicitacaoItem);
        solicitacao.setItens(setOf(solicitacaoItem));
        // Linking the solicitation to the pedido is what lets the pedido-level overload find the
        // solicitation and its reservation.
        pedido.setSolicitacoes(listOf(solicitacao));

        addExpectationReservaBase();

        mockery.checking(new Expectations() {
            {
                ignoring(complementoBO).inclui(with(any(ComplementoProduto.class)));
                ignoring(complementoBO).altera(with(any(ComplementoProduto.class)));

                oneOf(solicitacaoDAO).contemDespacho(with(any(SolicitacaoRemessa.class)));
                will(returnValue(false));

                allowing(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

                // Exactly two lookups are expected, one per branch whose reserved stock changes.
                exactly(2).of(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                //retorna o estoque proprio, e outro para a filial de destino
                will(executeFunction("Retornando o complemento do produto", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Produto produto = (Produto) inv.getParameter(0);
                        Filial fil = (Filial) inv.getParameter(1);
                        RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);

                        ComplementoProduto comp = null;
                        double estoque = 0;
                        double estoqueReservado = 0;
                        // Routing is by id: id 3 (filialDefault) gets the local complement, and
                        // any other id, here 1, gets the filial1 complement.
                        if (fil.getId().equals(filialDefault.getId())) {
                            comp = compEstoqueLocal;
                        } else {
                            comp = compEstoqueFilial1;
                        }
                        return comp;
                    }
                }));

                // First dated lookup: a reservation with id 3 and total 9 on the requested branch;
                // the second lookup declared below returns null.
                oneOf(reservaDAO).buscaReservaEstoqueAnterior(with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Filial.class)), with(any(Date.class)));
                will(executeFunction("Retornando a reserva de estoque anterior", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Filial fil = (Filial) inv.getParameter(2);
                        Date data = (Date) inv.getParameter(3);
                        //cria uma reserva para ser retornada, ela tem como ID 3l (não pode ser a reserva que esta sendo desfeita id = 1l)
                        ReservaEstoque anterior = criaReserva(3l, DateUtil.getDataAtual(), "Pedido", fil, 3l, prod, grade, 9d, 0d, TipoReserva.ENTRADA, 9d, usuario);
                        return anterior;
                    }
                }));

                oneOf(reservaDAO).buscaReservaEstoqueAnterior(with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Filial.class)), with(any(Date.class)));
                will(returnValue(null));

                // First call returns the id 3 reservation with total 9 on the requested branch,
                // and the next returns null. Expected end state: 11 - 2 = 9 reserved on filial1,
                // and 1 - 1 = 0 on filialDefault.
                oneOf(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(executeFunction("Retornando a ultima reserva", new Function<Invocation, Object>() {
                    @Override
                    public Object apply(Invocation inv) {
                        Filial fil = (Filial) inv.getParameter(1);
                        //cria uma reserva para ser retornada, ela tem como ID 3l (não pode ser a reserva que esta sendo desfeita id = 1l)
                        ReservaEstoque ultima = criaReserva(3l, DateUtil.getDataAtual(), "Pedido", fil, 3l, prod, grade, 9d, 0d, TipoReserva.ENTRADA, 9d, usuario);
                        return ultima;
                    }
                }));

                oneOf(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
                will(returnValue(null));

                // Exactly two calls, both with no later reservations to recalculate.
                exactly(2).of(reservaDAO).listaMovimentosPosterior(with(any(Filial.class)), with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)), with(any(Integer.class)), with(any(Integer.class)));
                will(returnValue(listOf()));

                // Supplies reservaLocal as a reservation tied to the pedido, for any id and entity
                // name.
                oneOf(reservaDAO).retornaListaReservaEstoque(with(any(Long.class)), with(any(String.class)));
                will(returnValue(listOf(reservaLocal)));

                // Exactly one call is expected on the dispatch service for a solicitation.
                oneOf(despachoMercadoriaService).desfazReservas(with(any(SolicitacaoRemessa.class)));
            }
        });

        solicitacaoPedidoService.desfazReservaSolicitacaoRemessa(pedido);

        assertTrue(solicitacaoItem.getReserva() == null);
        // Physical stock stays at 1 and 12; only the reserved amounts change, to 0 locally and 9
        // on filial1.
        assertEquals(Double.valueOf(1), compEstoqueLocal.getEstoque());
        assertEquals(Double.valueOf(0), compEstoqueLocal.getEstoqueReservado());
        assertEquals(Double.valueOf(12), compEstoqueFilial1.getEstoque());
        assertEquals(Double.valueOf(9), compEstoqueFilial1.getEstoqueReservado());
    }

    /**
     * Detaches the pedido's solicitation. No addExpectation is registered here, so any call to
     * acessoService, produtoBO or the reservation stubs would be an unexpected invocation and fail
     * the test. The transfer's observation, the solicitation's codigoPedidoOrigem and the pedido's
     * solicitation list must all end up null.
     */
    public void testDesamaraSolicitacaoRemessaDoPedido() {
        //cria o pedido
        Pedido pedido = new Pedido();
        pedido.setId(1l);
        pedido.setDataPedido(DateUtil.getDataAtual());
        pedido.setTipoPedido(55);
        pedido.setCodigoPedido(1);
        pedido.setFilial(filialDefault);
        pedido.setFaturado(true);

        SolicitacaoRemessa solicitacao = criaSolicitacao(1l, 1, DateUtil.getDataAtual(), filialDefault, filial1, usuarioDefault);
        // The solicitation starts linked to pedido code 1 and carries a transfer with an
        // observation, which the service must clear.
        solicitacao.setCodigoPedidoOrigem(pedido.getCodigoPedido());
        TransferenciaEstoque transferencia = new TransferenciaEstoque();
        transferencia.setObservacao("transferencia gerada para o pedido");
        solicitacao.setTransferencia(transferencia);

        pedido.setSolicitacoes(listOf(solicitacao));

        mockery.checking(new Expectations() {
            {
                ignoring(transferenciaBO).alteracaoDireta(with(any(TransferenciaEstoque.class)));

                ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

                // A warning is tolerated only when its text matches this pattern; any other warn
                // message is unexpected and fails the test.
                ignoring(messageService).warn(with(stringMatching("A solicitação de remessa \\d+ não está em aberto.*")));

                ignoring(reservaDAO).flush();
                ignoring(solicitacaoDAO).flush();
            }
        });

        solicitacaoPedidoService.desamaraSolicitacaoRemessaDoPedido(pedido);

        assertTrue(transferencia.getObservacao() == null);
        assertTrue(solicitacao.getCodigoPedidoOrigem() == null);
        assertTrue(pedido.getSolicitacoes() == null);
    }


    //-------------------------------- metodos auxiliares -----------------------------------//

    private void validaFilialOrigemDestino(SolicitacaoRemessa solicitacao, Filial origem, Filial destino) {
        // Compares branches with Filial.equals, in (expected, actual) order.
        assertEquals(origem, solicitacao.getFilialOrigem());
        assertEquals(destino, solicitacao.getFilialDestino());
    }

    /**
     * Checks every created solicitation. It must have today's date, usuarioDefault, no transfer
     * yet and exactly one item. That item must have approved and desired 1.00, because each
     * PedidoItemOutraFilial asks 1 unit, and available 2.00, from the produtoBO.getEstoque stub.
     */
    private void validaSolicitacao(List<SolicitacaoRemessa> lista) {
        for (SolicitacaoRemessa solicitacao : lista) {
            assertNotNull(solicitacao);
            assertNotNull(solicitacao.getDataSolicitacao());
            assertNotNull(solicitacao.getFilialDestino());
            assertNotNull(solicitacao.getFilialOrigem());
            assertNotNull(solicitacao.getItens());
            assertNotNull(solicitacao.getUsuario());

            assertEquals(usuarioDefault, solicitacao.getUsuario());
            assertEquals(DateUtil.getDataAtual(), solicitacao.getDataSolicitacao());
            assertNull(solicitacao.getTransferencia());

            assertEquals(solicitacao.getItens().size(), 1);
            SolicitacaoRemessaItem solicitacaoRemessaItem = primeiro(solicitacao.getItens());

            assertNotNull(solicitacaoRemessaItem);
            assertNotNull(solicitacaoRemessaItem.getGrade());
            assertNotNull(solicitacaoRemessaItem.getItem());
            assertNotNull(solicitacaoRemessaItem.getQuantidadeAprovada());
            assertNotNull(solicitacaoRemessaItem.getQuantidadeDesejada());
            assertNotNull(solicitacaoRemessaItem.getQuantidadeDisponivel());
            assertNotNull(solicitacaoRemessaItem.getUnidade());
            assertNotNull(solicitacaoRemessaItem.getSolicitacaoRemessa());

            // A freshly created item has no reservation, serials or transfer item; those appear
            // only after the reservation and transfer steps.
            assertNull(solicitacaoRemessaItem.getReserva());
            assertNull(solicitacaoRemessaItem.getSeriais());
            assertNull(solicitacaoRemessaItem.getTransferenciaEstoqueItem());

            assertEquals(solicitacao, solicitacaoRemessaItem.getSolicitacaoRemessa());
            // BigDecimal.equals also compares scale, so the expected value is set to scale 2, and
            // the service must produce quantities with scale 2 for these to pass.
            assertEquals(quantity(1).setScale(2), solicitacaoRemessaItem.getQuantidadeAprovada());
            assertEquals(quantity(1).setScale(2), solicitacaoRemessaItem.getQuantidadeDesejada());
            assertEquals(quantity(2).setScale(2), solicitacaoRemessaItem.getQuantidadeDisponivel());
            // Approval defaults to the desired quantity when the solicitation is created.
            assertEquals(solicitacaoRemessaItem.getQuantidadeAprovada(), solicitacaoRemessaItem.getQuantidadeDesejada());
        }
    }

    /**
     * Every field of a reservation created by the service must be filled, including the previous
     * and total reserved amounts computed by reservaBO.
     */
    private void validaReserva(ReservaEstoque reserva) {
        assertNotNull(reserva);
        assertNotNull(reserva.getDataReserva());
        assertNotNull(reserva.getEntidadeOrigem());
        assertNotNull(reserva.getFilial());
        assertNotNull(reserva.getHistorico());
        assertNotNull(reserva.getIdOrigem());
        assertNotNull(reserva.getItem());
        assertNotNull(reserva.getQuantidade());
        assertNotNull(reserva.getRelacionamentoGrade());
        assertNotNull(reserva.getReservaAnterior());
        assertNotNull(reserva.getTipoReserva());
        assertNotNull(reserva.getTotalReservado());
        assertNotNull(reserva.getUsuario());
    }

    /**
     * The transfer header must be complete, including its link back to the solicitations it
     * serves.
     */
    private void validaCamposNotNullTransferencia(TransferenciaEstoque transferencia) {
        assertNotNull(transferencia);
        assertNotNull(transferencia.getDataTransferencia());
        assertNotNull(transferencia.getFilialDestino());
        assertNotNull(transferencia.getFilialOrigem());
        assertNotNull(transferencia.getItens());
        assertNotNull(transferencia.getSolicitacoes());
        assertNotNull(transferencia.getStatusTransferencia());
        assertNotNull(transferencia.getFilialOrigem());
    }

    /**
     * Acceptance data at the destination stays empty until the receiving branch acts.
     */
    private void validaCamposNulosTransferencia(TransferenciaEstoque transferencia) {
        assertNull(transferencia.getDataAceiteDestino());
        assertNull(transferencia.getDataRecusaDestino());
        assertNull(transferencia.getUsuarioDestino());
    }

    /**
     * The transfer runs from the solicitation's destination branch to filialDefault, starts ABERTA
     * and dated today, and its first solicitation is the one it was created from.
     */
    private void validaCamposEqualsTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao) {
        assertEquals(transferencia.getStatusTransferencia(), StatusTransferencia.ABERTA);
        assertEquals(transferencia.getDataTransferencia(), DateUtil.getDataAtual());
        assertEquals(transferencia.getFilialDestino(), filialDefault);
        assertEquals(transferencia.getFilialOrigem(), solicitacao.getFilialDestino());
        assertEquals(transferencia.getUsuarioOrigem(), usuarioDefault);
        assertEquals(transferencia.getSolicitacoes().iterator().next(), solicitacao);
    }

    /**
     * Stock and serial relations on transfer items stay null at creation time.
     */
    private void validaCamposNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem) {
        assertNull(transferenciaItem.getRelacoesEstoque());
        assertNull(transferenciaItem.getRelacoesSerial());
        assertNull(transferenciaItem.getSeriaisTransferencia());
    }

    private void validaCamposNaoNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem) {
        assertNotNull(transferenciaItem);
        assertNotNull(transferenciaItem.getGrade());
        assertNotNull(transferenciaItem.getProduto());
        assertNotNull(transferenciaItem.getQuantidade());
        assertNotNull(transferenciaItem.getQuantidadeConvertida());
        assertNotNull(transferenciaItem.getTransferenciaEstoque());
        assertNotNull(transferenciaItem.getUnidade());
    }

    /**
     * Quantity and converted quantity must both equal the desired quantity; getUnidade and
     * getUnidadeItem use conversion factor 1, so the two are expected to match.
     */
    private void validaCamposEqualsTransferenciaItens(TransferenciaEstoqueItem transferenciaItem, SolicitacaoRemessaItem solicitacaoItem) {
        assertEquals(transferenciaItem.getGrade(), solicitacaoItem.getGrade());
        assertEquals(transferenciaItem.getProduto(), solicitacaoItem.getItem());
        assertEquals(transferenciaItem.getQuantidade(), solicitacaoItem.getQuantidadeDesejada().doubleValue());
        assertEquals(transferenciaItem.getQuantidadeConvertida(), solicitacaoItem.getQuantidadeDesejada().doubleValue());
        assertEquals(transferenciaItem.getUnidade(), solicitacaoItem.getUnidade());
    }

    /**
     * Null-safe: a null solicitation gives a null transfer instead of an exception.
     */
    private TransferenciaEstoque retornaTransferencia(SolicitacaoRemessa solicitacao) {
        return (solicitacao != null) ? solicitacao.getTransferencia() : null;
    }

    /**
     * Builds only the header; callers attach items afterwards with setItens.
     */
    private SolicitacaoRemessa criaSolicitacao(Long id, int codigo, Date data, Filial origem, Filial destino, Usuario usuario) {
        SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
        solicitacao.setId(id);
        solicitacao.setCodigo(codigo);
        solicitacao.setDataSolicitacao(data);
        solicitacao.setFilialOrigem(origem);
        solicitacao.setFilialDestino(destino);
        solicitacao.setUsuario(usuario);

        return solicitacao;
    }

    /**
     * The date argument becomes dataAprovacao. The three quantities come in the order approved,
     * desired, available, e.g. (3, 3, 5) in testDesfazReservaSemReservaAnterior.
     */
    private SolicitacaoRemessaItem criaSolicitacaoItem(Long id, SolicitacaoRemessa solicitacao, Date data, Item item, RelacionamentoGrade grade, BigDecimal qtdeAprovada, BigDecimal qtdeDesejada, BigDecimal qtdeDisponivel, Unidade unidade) {
        SolicitacaoRemessaItem solicitacaoItem = new SolicitacaoRemessaItem();
        solicitacaoItem.setId(id);
        solicitacaoItem.setSolicitacaoRemessa(solicitacao);
        solicitacaoItem.setDataAprovacao(data);
        solicitacaoItem.setItem(item);
        solicitacaoItem.setGrade(grade);
        solicitacaoItem.setQuantidadeAprovada(qtdeAprovada);
        solicitacaoItem.setQuantidadeDesejada(qtdeDesejada);
        solicitacaoItem.setQuantidadeDisponivel(qtdeDisponivel);
        solicitacaoItem.setUnidade(unidade);
        return solicitacaoItem;
    }

    // cria um pedido e seus itens
    private Pedido criaPedido() {
        Pedido pedido = new Pedido();
        pedido.setId(1l);
        pedido.setTipoPedido(55);
        pedido.setCodigoPedido(10);
        pedido.setFilial(filialDefault);
        pedido.setFaturado(true);
        pedido.setItens(criaItensPedido(pedido));
        return pedido;
    }

    // cria itens para adicionar no pedido
    private Set<PedidoItem> criaItensPedido(Pedido pedido) {
        PedidoItem pedItem = new PedidoItem();
        pedItem.setGrade(getGrade());
        pedItem.setItem(produtoDefault);
        pedItem.setPedido(pedido);
        pedItem.setPreco(10d);
        pedItem.setQuantidade(3d);
        pedItem.setUnidade(getUnidade());
        pedItem.setTotalItem(30d);

        PedidoItemOutraFilial pedidoItemOutraFilial1 = new PedidoItemOutraFilial();
        pedidoItemOutraFilial1.setFilial(filial1);
        pedidoItemOutraFilial1.setPedidoItem(pedItem);
        pedidoItemOutraFilial1.setQuantidade(1d);

        PedidoItemOutraFilial pedidoItemOutraFilial2 = new PedidoItemOutraFilial();
        pedidoItemOutraFilial2.setFilial(filial2);
        pedidoItemOutraFilial2.setPedidoItem(pedItem);
        pedidoItemOutraFilial2.setQuantidade(1d);

        PedidoItemOutraFilial pedidoItemOutraFilial3 = new PedidoItemOutraFilial();
        pedidoItemOutraFilial3.setFilial(filialDefault);
        pedidoItemOutraFilial3.setPedidoItem(pedItem);
        pedidoItemOutraFilial3.setQuantidade(1d);

        Set<PedidoItemOutraFilial> set = setOf(pedidoItemOutraFilial1, pedidoItemOutraFilial2, pedidoItemOutraFilial3);
        // The three per-branch rows are what the service turns into solicitations, one per branch
        // it selects.
        pedItem.setReservasOutrasFiliais(set);

        return setOf(pedItem);
    }

    /**
     * ProdutoBuilder fills the product and marks it active and stock-controlled. Its unit item is
     * linked back to the product itself.
     */
    private Produto getProduto() {
        Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo().controlandoEstoque().constroi();
        prod.setUnidade(getUnidadeItem(prod));
        return prod;
    }

    /**
     * Returns a new instance on every call, always with id 1 and linked to whatever produtoDefault
     * holds at that moment.
     */
    private RelacionamentoGrade getGrade() {
        RelacionamentoGrade grade = new RelacionamentoGrade();
        grade.setId(1l);
        grade.setDescricao("Teste");
        grade.setProduto(produtoDefault);
        return grade;
    }

    private UnidadeItem getUnidadeItem(Produto prod) {
        UnidadeItem und = getUnidadeItem();
        und.setItem(prod);
        return und;
    }

    /**
     * Conversion factor 1 with EntradaSaida.PADRAO, wrapping a fresh Unidade.
     */
    private UnidadeItem getUnidadeItem() {
        UnidadeItem und = new UnidadeItem();
        und.setEntradaSaida(EntradaSaida.PADRAO);
        und.setFatorConversao(1d);
        und.setUnidade(getUnidade());

        return und;
    }

    /**
     * Factor 1 leaves any quantity unchanged whether the conversion multiplies or divides.
     */
    private Unidade getUnidade() {
        Unidade unid = new Unidade();
        unid.setId(1l);
        unid.setUnidade("UND");
        unid.setAtivo(true);
        unid.setFatorConversao(1d);
        unid.setDivideMutiplica(DivideMultiplica.MULTIPLICA);

        return unid;
    }

    /**
     * The builder fills the branch's person data; only the id is set explicitly, which is what the
     * id comparisons in the tests rely on.
     */
    private Filial criaFilial(Long id) {
        Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
        fil.setId(id);
        return fil;
    }

    /**
     * Every call in this class keeps totalReservado equal to reservaAnterior plus quantidade, e.g.
     * 2 + 5 = 7 in testDesfazReservaComMovimentoAnterior. The undo tests build their expected
     * reserved stock on these numbers. Historico is always "TESTE".
     */
    private ReservaEstoque criaReserva(Long id, Date data, String entidade, Filial filial, Long idOrigem, Item item, RelacionamentoGrade grade, Double qtde, Double reservaAnterior, TipoReserva tipo, Double totalReservado, Usuario usuario) {
        ReservaEstoque reserva = new ReservaEstoque();
        reserva.setId(id);
        reserva.setDataReserva(data);
        reserva.setEntidadeOrigem(entidade);
        reserva.setFilial(filial);
        reserva.setHistorico("TESTE");
        reserva.setIdOrigem(idOrigem);
        reserva.setItem(item);
        reserva.setRelacionamentoGrade(grade);
        reserva.setQuantidade(qtde);
        reserva.setReservaAnterior(reservaAnterior);
        reserva.setTipoReserva(tipo);
        reserva.setTotalReservado(totalReservado);
        reserva.setUsuario(usuario);
        return reserva;
    }

    /**
     * Default one-unit ENTRADA reservation of produtoDefault in filialDefault, originating from
     * pedido 1, with previous 0 and total 1. The buscaUltimaReserva stub overwrites item, grade
     * and branch.
     */
    private ReservaEstoque criaReserva() {
        ReservaEstoque reserva = new ReservaEstoque();
        reserva.setTipoReserva(TipoReserva.ENTRADA);
        reserva.setItem(produtoDefault);
        reserva.setQuantidade(1d);
        reserva.setRelacionamentoGrade(gradeDefault);
        reserva.setFilial(filialDefault);
        reserva.setDataReserva(DateUtil.getDataAtual());
        reserva.setUsuario(usuarioDefault);
        reserva.setHistorico("Teste");
        reserva.setEntidadeOrigem("com.ats.venda.model.pojo.Pedido");
        reserva.setIdOrigem(1l);
        reserva.setReservaAnterior(0d);
        reserva.setTotalReservado(1d);
        return reserva;
    }

    /**
     * The complement holds both physical stock (estoque) and reserved stock (estoqueReservado) for
     * one product, branch and grade; the undo tests assert on these two values after the service
     * runs.
     */
    private ComplementoProduto criaComplemento(Long id, Produto produto, Filial fil, RelacionamentoGrade grade, Double estoque, Double estoqueReservado) {
        ComplementoProduto comp = new ComplementoProduto();
        comp.setId(id);
        comp.setProduto(produto);
        comp.setFilial(fil);
        comp.setRelacionamentoGrade(grade);
        comp.setEstoque(estoque);
        comp.setEstoqueReservado(estoqueReservado);

        return comp;
    }

}
