/*
 * Tests the order-item stock service against a real stock-movement BO backed by a mock DAO, with
 * jMock standing in for the item and order BOs. Each test builds a one-item order from the first
 * seed movement, reads the balance through getEstoque, runs the service and checks that the
 * balance fell by the item's converted quantity. The lazy getters cache the DAO, the stock BO, the
 * seed list and the configuration in fields. As a result, the service and the balance check share
 * one stock state within a test. JUnit 3 creates a new instance for each test method, so these
 * caches do not carry over between tests.
 */
package com.ats.venda.service.faturamento.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.mock.ComplementoProdutoMockUtil;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.impl.MovimentoEstoqueBOImpl;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.dao.mock.MovimentoEstoqueDAOMock;
import com.ats.estoque.model.dao.test.util.MovimentoEstoqueDAOTestUtil;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;
import com.ats.venda.service.faturamento.impl.PedidoItemEstoqueServiceImpl;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoItemEstoqueServiceTest extends TestCase {

    private static final Logger logger = Logger.getLogger(PedidoItemEstoqueServiceTest.class);

    private PedidoConfigurationService<PedidoConfiguration> configuration;

    /**
     * Cached by getMovimentoEstoqueBO so the service under test and getEstoque work on one BO and,
     * through it, one DAO.
     */
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

    /**
     * Expects gravaEstoque on a single item to lower the last movement's balance by the converted
     * quantity, e.g. 50 before and 10 ordered gives 40 after.
     */
    public void testGravaEstoque() {
        PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pedido> servico = criaServico();
        PedidoItem item = this.criaPedido().getItens().iterator().next();
        logger.debug("*** Iniciando teste ***");
        Double inicial = getEstoque(item);
        logger.debug("Estoque inicial: " + inicial);
        logger.debug("Inclusão");
        servico.gravaEstoque(item);
        Double estFinal = getEstoque(item);
        logger.debug("Estoque após operação: " + estFinal);
        assertEquals("Estoque após operação não confere", Double.valueOf(inicial.doubleValue() - item.getQuantidadeConvertida().doubleValue()), estFinal);
        logger.debug("*** Terminando teste ***");
    }

    /**
     * Runs the whole-order path twice, first with a quantity of 10 and then with 15, comparing
     * each result against the same starting balance.
     */
    public void testGravaEstoquePedido() {
        PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pedido> servico = criaServico();
        Pedido pedido = this.criaPedido();
        PedidoItem item = pedido.getItens().iterator().next();
        logger.debug("*** Iniciando teste ***");
        Double inicial = getEstoque(item);
        logger.debug("Estoque inicial: " + inicial);
        servico.gravaEstoquePedido(pedido);
        Double estFinal = getEstoque(item);
        logger.debug("Estoque após operação: " + estFinal);
        assertEquals("Estoque pós-operação não confere", Double.valueOf(inicial.doubleValue() - item.getQuantidadeConvertida().doubleValue()), estFinal);

        logger.debug("Alteração");
        // The new quantity is what the second assertion subtracts.
        item.setQuantidadeConvertida(Double.valueOf(15));
        // The movement written by the first run is deleted through the stock BO and the order's
        // stock links are cleared before running again. The assertion below expects inicial minus
        // 15 (e.g. 50 becomes 35), so it relies on the deletion restoring the earlier balance.
        this.getMovimentoEstoqueBO().exclui(pedido.getRelacoesEstoque().iterator().next().getMovimentoEstoque());
        pedido.getRelacoesEstoque().clear();
        servico.gravaEstoquePedido(pedido);
        estFinal = getEstoque(item);
        logger.debug("Estoque após operação: " + estFinal);
        assertEquals("Estoque pós-operação não confere", Double.valueOf(inicial.doubleValue() - item.getQuantidadeConvertida().doubleValue()), estFinal);


        logger.debug("*** Terminando teste ***");
    }

    /**
     * Builds an unsaved order on the filial of the first seed movement, because getEstoque queries
     * by the order's filial. The sale operation is marked to generate stock, and a closing record
     * with today's date is attached.
     */
    protected Pedido criaPedido() {
        MovimentoEstoque modelo = this.getDadosIniciais().get(0);
        Pedido pedido = new Pedido();
        pedido.setFilial(modelo.getFilial());
        pedido.setPessoa(new Cliente());
        pedido.setDataPedido(new Date());
        pedido.setFaturado(Boolean.FALSE);
        OperacaoSaida operacao = new OperacaoSaida();
        operacao.setGeraEstoque(Boolean.TRUE);
        pedido.setOperacao(operacao);
        EncerramentoPedido encerramento = new EncerramentoPedido();
        encerramento.setDataEncerramento(new Date());
        pedido.setEncerramento(encerramento);
        pedido.setItens(new LinkedHashSet<PedidoItem>());
        pedido.getItens().add(this.criaItem());
        // Each item is linked back to its order, since getEstoque reaches the filial through
        // item.getPedido().
        for (PedidoItem item : pedido.getItens()) {
            item.setPedido(pedido);
        }
        pedido.setTipoPedido(55);
        return pedido;
    }

    /**
     * Uses the item and grade of the same first seed movement as criaPedido, with a converted
     * quantity of 10. This way the order's filial, item and grade all come from one seed record.
     */
    protected PedidoItem criaItem() {
        MovimentoEstoque modelo = this.getDadosIniciais().get(0);
        PedidoItem pi = new PedidoItem();
        pi.setItem(modelo.getItem());
        pi.setQuantidadeConvertida(Double.valueOf(10));
        pi.setGrade(modelo.getRelacionamentoGrade());
        return pi;
    }

    /**
     * Wires the implementation with the shared stock BO, the cached configuration and a fresh
     * PedidoBO mock. The return type widens the two-parameter implementation to the
     * three-parameter service interface.
     */
    protected PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pedido> criaServico() {
        PedidoItemEstoqueServiceImpl<PedidoItemEstoque, PedidoItem> servico = new PedidoItemEstoqueServiceImpl<PedidoItemEstoque, PedidoItem>();
        servico.setMovimentoEstoqueBO(this.getMovimentoEstoqueBO());
        servico.setConfiguration(getConfiguration());
        servico.setVendaBO(getPedidoBO());
        return servico;
    }

    /**
     * Builds, once per test instance, a real MovimentoEstoqueBOImpl over the cached mock DAO. Its
     * complement-product mock and ItemBO mock come from one Mockery. The ItemBO mock allows any
     * number of desanexa and busca calls, and this Mockery is never checked with
     * assertIsSatisfied, so no call is required.
     */
    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            final Mockery mockery = new Mockery();
            final ItemBO<Item> itemBO = mockery.mock(ItemBO.class);
            MovimentoEstoqueBOImpl<MovimentoEstoque> bo = new MovimentoEstoqueBOImpl<MovimentoEstoque>();
            bo.setDao(getMovimentoEstoqueDAO());
            bo.setComplementoProdutoBO(ComplementoProdutoMockUtil.criaMock(mockery));
            bo.setItemBO(itemBO);
            
            mockery.checking(new Expectations() {{
                allowing(itemBO).desanexa(with(any(Item.class)));
                allowing(itemBO).busca(with(any(Item.class)));
                // will applies only to the preceding expectation, so busca returns its own
                // argument while desanexa keeps jMock's default result.
                will(MockUtil.echo());
            }});
            
            movimentoEstoqueBO = bo;
            
        }
        return movimentoEstoqueBO;

    }

    /**
     * Not cached: every call makes a new Mockery and mock whose getDataEstoqueSugerida returns the
     * current date for any order item. Any other call on it fails as unexpected.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        Mockery mockery = new Mockery();
        final PedidoBO<Pedido> pedidoBO = (PedidoBO<Pedido>) mockery.mock(PedidoBO.class);
        mockery.checking(new Expectations() {

            {
                allowing(pedidoBO).getDataEstoqueSugerida(with(any(PedidoItem.class)));
                will(returnValue(DateUtil.getDataAtual()));
            }
        });
        return pedidoBO;
    }

    /**
     * Reads the balance as the estoque of the last movement returned for the item's filial, item
     * and grade, with the two remaining filters passed as null. With no movements it reports 0.
     */
    protected Double getEstoque(PedidoItem item) {
        List<MovimentoEstoque> lista  = getMovimentoEstoqueBO().buscaMovimentos(item.getPedido().getFilial(), item.getItem(), item.getGrade(), null, null);
        if(!lista.isEmpty()){
            MovimentoEstoque mov = lista.get(lista.size()-1);
            return mov.getEstoque();
        }
        return 0D;
    }
    
    
    private List<MovimentoEstoque> dadosIniciais;

    private MovimentoEstoqueDAO<MovimentoEstoque> movimentoEstoqueDAO;

    /**
     * Created once so the stock BO built in getMovimentoEstoqueBO keeps one store for the whole
     * test.
     */
    public MovimentoEstoqueDAO<MovimentoEstoque> getMovimentoEstoqueDAO() {
        if (movimentoEstoqueDAO == null) {
            movimentoEstoqueDAO = new MovimentoEstoqueDAOMock(MovimentoEstoque.class);
        }
        return movimentoEstoqueDAO;
    }

    /**
     * Loads the seed movements once and trims the list from the end to at most ten entries, e.g.
     * 14 loaded leaves the first 10. Only index 0 is read in this class.
     */
    public List<MovimentoEstoque> getDadosIniciais() {
        if (dadosIniciais == null) {
            dadosIniciais = MovimentoEstoqueDAOTestUtil.criaListaDadosIniciais();
            while (dadosIniciais.size() > 10) {
                dadosIniciais.remove(dadosIniciais.size() - 1);
            }
        }
        return dadosIniciais;
    }

    /**
     * Built on first use by the test utility and reused for every service this instance creates.
     */
    public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
        if (configuration == null) {
            configuration = PedidoConfigurationTestUtil.criaConfiguration();
        }
        return configuration;
    }

}
