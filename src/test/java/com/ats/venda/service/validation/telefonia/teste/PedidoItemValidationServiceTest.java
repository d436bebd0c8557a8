/*
 * Tests PedidoItemValidationServiceImpl through a subclass that exposes its protected stock check.
 * Business objects and configuration services are jMock mocks, except the stock validator, which
 * is a real EstoqueValidationServiceImpl. setUp builds a fresh Mockery and wires the collaborators
 * into the shared service. Each test then adds the expectations its path needs, builds orders,
 * items, products and promotional price tables with the private factory helpers, and runs one
 * validation method. It then checks the returned value or the error text collected in a
 * ListaMensagens. The promotion-limit tests turn collected errors into a ValidationException with
 * ValidationUtil.trataMensagens and match its message.
 */
package com.ats.venda.service.validation.telefonia.teste;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.impl.EstoqueValidationServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.validation.PedidoItemServicoValidationService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.service.validation.impl.PedidoItemValidationServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoItemValidationServiceTest extends TestCase {
	/**
	 * Shared instance wired in setUp; testCalculaTotalItem and testValidaEstoque build their own
	 * local instances instead and attach only the order configuration mock.
	 */
	private ClasseTestada service;
	private Mockery mockery;
	private DoctoPedidoDevolucaoConfigurationService doctoService;
	private ItemBO<Item> itemBO;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;
	private SessaoService sessaoService;
	private ParametroRentabilidade parametroRentabilidade;
	private ParametroNFSe parametroNFSe;
	private ParametroNFe parametroNFe;
	private PedidoItemServicoValidationService validacaoServico;
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	private SeriaisService<PedidoItemSerial> seriaisService;
	/**
	 * A real implementation rather than a mock, so the stock rules themselves run against the
	 * mocked product and access services.
	 */
	private EstoqueValidationServiceImpl<PedidoItem, PedidoItemEstoque> estoqueValidation;
	private PedidoBO<Pedido> pedidoBO;
	private PedidoConfigurationService<?> pedidoConfigurationService;
	/**
	 * Never handed to the service directly; it is reached only through the getProdutoEstoque
	 * expectation registered at the end of setUp.
	 */
	private PedidoProdutoEstoqueConfigurationService<?> pedidoProdutoEstoqueConfigurationService;

	/**
	 * Used only to log the unexpected assertion failure in testValidoValidaQtdeTabelaPrecoPromocao
	 * before it is rethrown.
	 */
	private static final Logger logger = Logger.getLogger(PedidoItemValidationServiceTest.class);
	
	/**
	 * JUnit 3 calls setUp before each test method, so every test gets a new Mockery and a newly
	 * wired service, and expectations never carry over between tests.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setUp() {
		mockery = new Mockery();
		service = new ClasseTestada();

		this.doctoService = mockery.mock(DoctoPedidoDevolucaoConfigurationService.class);
		this.itemBO = mockery.mock(ItemBO.class);
		this.unidadeItemBO = mockery.mock(UnidadeItemBO.class);
		this.produtoBO = mockery.mock(ProdutoBO.class);
		this.acessoService = mockery.mock(AcessoService.class);
		this.sessaoService = mockery.mock(SessaoService.class);
		this.parametroRentabilidade = mockery.mock(ParametroRentabilidade.class);
		this.parametroNFe = mockery.mock(ParametroNFe.class);
		this.parametroNFSe = mockery.mock(ParametroNFSe.class);
		this.validacaoServico = mockery.mock(PedidoItemServicoValidationService.class);
		this.prioridadeEstoqueFilialBO = mockery.mock(PrioridadeEstoqueFilialBO.class);
		this.seriaisService = mockery.mock(SeriaisService.class);
		this.estoqueValidation = new EstoqueValidationServiceImpl<>();
		this.pedidoBO = mockery.mock(PedidoBO.class);
		this.pedidoConfigurationService = mockery.mock(PedidoConfigurationService.class);
		this.pedidoProdutoEstoqueConfigurationService = mockery.mock(PedidoProdutoEstoqueConfigurationService.class);
		
		this.service.setConfiguracaoDocto(this.doctoService);
		this.service.setItemBO(this.itemBO);
		this.service.setUnidadeItemBO(this.unidadeItemBO);
		this.service.setProdutoBO(this.produtoBO);
		this.service.setAcessoService(this.acessoService);
		this.service.setSessaoService(this.sessaoService);
		this.service.setParametroRentabilidade(this.parametroRentabilidade);
		this.service.setParametroNFe(this.parametroNFe);
		this.service.setParametroNFSe(this.parametroNFSe);
		this.service.setPedidoItemServicoValidationService(this.validacaoServico);
		this.service.setPrioridadeEstoqueFilialBO(this.prioridadeEstoqueFilialBO);
		this.service.setSeriaisService(this.seriaisService);
		this.service.setPedidoBO(this.pedidoBO);
		this.service.setPedidoConfService(this.pedidoConfigurationService);

		
//		Para a validacao de estoque: -------------------------------------
        this.estoqueValidation.setProdutoBO(produtoBO);
        // These strings are PedidoItem property names (grade and quantidadeConvertida), so
        // renaming either property means changing them here too; getPedidoItem sets
        // quantidadeConvertida to 2.
        this.estoqueValidation.setCampoGrade("grade");       
        this.estoqueValidation.setCampoQuantidade("quantidadeConvertida");
        this.estoqueValidation.setAcessoService(acessoService);
        this.service.setEstoqueValidation(estoqueValidation);
        
        mockery.checking(new Expectations() {{
            // Allowed any number of times, so every path that asks the order configuration for its
            // product-stock settings gets the second mock; each test adds that mock's own answers.
            allowing(pedidoConfigurationService).getProdutoEstoque(); will(returnValue(pedidoProdutoEstoqueConfigurationService));
        }});

    }

	/**
	 * Each case adds one more discount to the previous one: 9 × 9.90 = 89.10; the expected 80.10
	 * equals 9 × (9.90 − 1.00), so the value discount counts once per unit; 50% of that is 40.05;
	 * and taking off the whole-item discount gives 40.05 − 10.03 = 30.02.
	 */
	public void testCalculaTotalItem() {
		PedidoItemValidationServiceImpl<PedidoItem> service = new PedidoItemValidationServiceImpl<PedidoItem>();
		service.setPedidoConfService(pedidoConfigurationService);
		
		//Quantidade x Preco
		assertCalculaTotalItem(service, 9, 9.90, 0, 0, 0, 89.10);
		
		//Quantidade x Preco - Desconto em valor (1,00)
		assertCalculaTotalItem(service, 9, 9.90, 1, 0, 0, 80.10);

		//Quantidade x Preco - Desconto em percentual (50%)
		assertCalculaTotalItem(service, 9, 9.90, 1, 50, 0, 40.05);
		
		//Quantidade x Preco - Desconto sobre valor total (10,03)
		assertCalculaTotalItem(service, 9, 9.90, 1, 50, 10.03, 30.02);
	}
	
	/**
	 * Builds an item from plain doubles, except the whole-item discount, which goes through
	 * BigDecimalUtil.currency before it is set.
	 */
	@SuppressWarnings("boxing")
	private void assertCalculaTotalItem(PedidoItemValidationService<PedidoItem> service, double quantidade, double precoUnit, double descontoValor, double descontoPerc, double descontoTotal, double totalEsperado) {
		PedidoItem item = new PedidoItem();
		item.setQuantidade(quantidade);
		item.setPreco(precoUnit);
		item.setDescontoValor(descontoValor);
		item.setDescontoPerc(descontoPerc);
		item.setDescontoSobreTotalItem(BigDecimalUtil.currency(descontoTotal));
		
		// With no delta argument, JUnit 3 compares the two values as boxed objects, so the total
		// must equal the expected double exactly, with no tolerance.
		assertEquals(totalEsperado, service.calculaTotalItem(item));
	}
	
	public void testValidaEstoque() {
        ClasseTestada service = new ClasseTestada();
		service.setPedidoConfService(pedidoConfigurationService);		
        // Pedido local: Deve validar (gera estoque)
        expectBloqueiaEstoqueInsuficiente();
        Pedido pedido = new Pedido();
        pedido.setOperacao(new OperacaoMovimentacao());
        pedido.getOperacao().setGeraEstoque(true);
        PedidoItem pedIt = new PedidoItem();
        pedIt.setPedido(pedido);
        // An operation that generates stock makes validaEstoque return true, meaning stock is to
        // be validated for this item.
        boolean retorno = service.validaEstoque(pedIt, pedido);
        assertTrue(retorno);

        // Não deve validar (não gera estoque)
        pedido = new Pedido();
        pedido.setOperacao(new OperacaoMovimentacao());
        pedido.getOperacao().setGeraEstoque(false);
        pedIt = new PedidoItem();
        pedIt.setPedido(pedido);
        // The same item shape with stock generation switched off makes the method return false.
        retorno = service.validaEstoque(pedIt, pedido);
        assertFalse(retorno);
	}
	/**
	 * Expects the product-stock configuration to be asked for its stock validation action at least
	 * once and answers BLOQUEIA, so a shortfall is treated as blocking.
	 */
	private void expectBloqueiaEstoqueInsuficiente() {
		mockery.checking(new Expectations() {{
			atLeast(1).of(pedidoProdutoEstoqueConfigurationService).getAcaoValidacaoEstoque(); will(returnValue(AcaoValidacaoEstoque.BLOQUEIA));
		}});
	}
	
	@SuppressWarnings("boxing")
	public void testValidaEstoquePedidoItem() {
		
		// The item asks for 2 units, and criaPedidoTest gives the order an operation that
		// generates stock, which sends valida into the stock check.
		PedidoItem item = this.getPedidoItem();
        List<PedidoItem> pojos = CollectionUtil.listOf(item);
        Pedido pedidoPai = criaPedidoTest();
		
		UnidadeItem unidItem = new UnidadeItem();
		ListaMensagens msg = new ListaMensagens();
		Filial fil = criaFilial();
		Produto prod = criaProduto();
		RelacionamentoGrade grade = item.getGrade();
		item.setUnidade(new Unidade());
		List<ComplementoProduto> compl = getComplementoProduto();
		// The only complement has zero stock while the item asks for 2; this shortfall produces
		// the insufficient-stock error asserted at the end.
		compl.iterator().next().setEstoque(0D);
		// The branch, product and grade set here are the same instances the mocks below return, so
		// the complement lines up with the session branch and the item's grade.
		compl.iterator().next().setFilial (fil);
		compl.iterator().next().setProduto(prod);
		compl.iterator().next().setRelacionamentoGrade(grade);
		prod.setComplementos(compl);
		// The product's grade list holds the item's own grade object, the same one buscaGrades
		// returns.
		prod.setRelacionamentosGrade(CollectionUtil.listOf( grade ));
		grade.setProduto(prod);
		item.setItem(prod);
		
		// An exit unit with factor 1, so converting the 2 requested units keeps them at 2.
		unidItem.setEntradaSaida(EntradaSaida.SAIDA);
		unidItem.setFatorConversao(1D);
		unidItem.setItem(prod);
		
		// The conversion mock returns this fixed result, 2 units at 100, whatever arguments it
		// receives.
		QuantidadeConvertidaUnidade quantConvertida = new QuantidadeConvertidaUnidade(unidItem);
		quantConvertida.setQuantidade(BigDecimalUtil.quantity(2));
		quantConvertida.setUnidade(unidItem);
		quantConvertida.setValorUnit(BigDecimalUtil.currency(100));

//		dessa forma ira lancar a msg de erro, para testar
		expectBloqueiaEstoqueInsuficiente();
		
        mockery.checking(new Expectations() {{
        	// Access and session services both report the branch that owns the zero-stock
        	// complement.
        	allowing(acessoService).getFilial(); will(returnValue(fil));
            allowing(sessaoService).getFilial(); will(returnValue(fil));
        	
            // with(prod) matches only an argument equal to prod, while the produtoBO lookup below
            // accepts any Produto.
            allowing(itemBO).busca(with(prod)); will(returnValue(prod));
        	allowing(produtoBO).busca(with(any(Produto.class))); will(returnValue(prod));
        	
            allowing(produtoBO).buscaGrades(prod); will(returnValue(CollectionUtil.listOf( grade)));
        	
            
            // Declared with atLeast(1) rather than allowing, marking unit lookup and quantity
            // conversion as calls this path is expected to make.
            atLeast(1).of(itemBO).buscaUnidade(with(any(Item.class)), with(any(Unidade.class)), with(any(EntradaSaida.class)));
            will(returnValue(unidItem));

            atLeast(1).of(unidadeItemBO).converteQuantidadePreco(with(any(Item.class)), with(any(UnidadeItem.class)), with(any(Double.class)), with(any(Double.class)));
            will(returnValue(quantConvertida));


        	// Configuration answers for the other item checks: a maximum item discount of 0, no
        	// delivery date request, no minimum-stock alert, no cost checks and a price that is
        	// never editable; only stock validation is set to BLOQUEIA.
        	allowing(doctoService).getPercentualMaximoDescontoItem(); will(returnValue(0D));
        	allowing(doctoService).getSolicitarDataEntrega(); will(returnValue(PedidoSolicitacaoDataEntrega.NAO_SOLICITAR));
        	allowing(doctoService).getValidaEstoqueItens(); will(returnValue(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA));
        	allowing(doctoService).isAlertarEstoqueMinimo(); will(returnValue(false));
        	allowing(doctoService).isBloqueiaItensSemCusto(); will(returnValue(false));
        	allowing(doctoService).isBloqueiaVendaAbaixoCusto(); will(returnValue(false));
        	allowing(doctoService).getAlteraPrecoItem(); will(returnValue(AlteraPrecoItem.NUNCA));
        	allowing(parametroRentabilidade).getAtivo(with(any(Filial.class))); will(returnValue(false));
        	
        	// The branch may draw on other branches' stock, but the item is reported as not having
        	// used it.
        	allowing(prioridadeEstoqueFilialBO).utilizaEstoqueOutrasFiliais(with(any(Filial.class))); will(returnValue(true));
			allowing(pedidoBO).utilizouEstoqueOutrasFiliais(with(any(PedidoItem.class))); will(returnValue(false));
			allowing(doctoService).getTabelaCabecalhoPDV(); will(returnValue(with(any(Boolean.class))));
        }});

    	// Errors are collected into msg rather than thrown; an exception here would fail the test.
    	service.valida(item, pojos, null, msg, pedidoPai, null);
 
    	assertEquals(true,msg.contemErros());
    	// String.matches must match the whole text and '.' does not cross line breaks, so the
    	// phrase has to sit on one line of the error list's text.
    	assertTrue(msg.getErros().toString().matches(".*insuficiente para o.*"));
	}

	
	@SuppressWarnings("boxing")
	public void testValidaVendaAbaixoCustoBloqueada() {
		Filial fil = criaFilial();
		Produto prod = criaProduto();
		// The complement carries the cost price of 20 from getComplementoProduto and belongs to
		// the session branch.
		prod.setComplementos(getComplementoProduto());
		prod.getComplementos().iterator().next().setFilial(fil);
		prod.getComplementos().iterator().next().setRelacionamentoGrade(criaGrade());
		PedidoItem item = getPedidoItem();
		item.setItem(prod);
		// 2 units for 30 give 15 each, below the cost of 20.
		item.setTotalItem(30D);
		mockery.checking(new Expectations() {{
			allowing(produtoBO).busca(prod); will(returnValue(prod));
			allowing(sessaoService).getFilial(); will(returnValue(fil));
			allowing(acessoService).getFilial(); will(returnValue(fil));
			allowing(doctoService).isBloqueiaItensSemCusto(); will(returnValue(false));
			allowing(doctoService).isBloqueiaVendaAbaixoCusto(); will(returnValue(true));
			allowing(parametroRentabilidade).getAtivo(with(any(Filial.class))); will(returnValue(false));
		}});
		ListaMensagens msg = new ListaMensagens();

		// Runs the finished-product stock and price check directly, with below-cost sales blocked
		// and the items-without-cost check off.
		service.validaProdutoAcabadoEstoquePreco(item, "produto", msg, true);

		// The full error list is the failure message, so a failing run shows what was actually
		// reported.
		assertTrue(msg.getErros().toString(), msg.getErros().toString().contains("menor que o seu preço de custo"));
	}

	@SuppressWarnings("boxing")
	public void testValidaSerieUsaEstoqueOutraFilial() {
		
		// Item for 2 units with a reservation of 2 units in another branch.
		PedidoItem item = this.getPedidoItemComReserva();
		item.setGrade(criaGrade());
		List<PedidoItem> pojos = CollectionUtil.listOf(item);
		Filial filial = criaFilial();

		
		Produto itemDoPedido = criaProduto();
		// Turning on serial control is what drives the three serial error cases checked below.
		itemDoPedido.setUsaSerial(true);
		itemDoPedido.setComplementos(this.getComplementoProduto());
		itemDoPedido.setPrecos(new ArrayList<>());
		itemDoPedido.getComplementos().iterator().next().setFilial(filial);
		itemDoPedido.getComplementos().iterator().next().setRelacionamentoGrade(criaGrade());
		
		// The reservation's branch is set to the same instance the session and access mocks
		// return.
		item.getReservasOutrasFiliais().iterator().next().setFilial(filial);
		
		item.setItem(itemDoPedido);
		// A bare Pedido with no operation, items or price table.
		Pedido pedidoPai = new Pedido();
		
		
        UnidadeItem unidadeItem = new UnidadeItem();
        // A PADRAO unit with factor 1 built from the product's own unit, then set back on the
        // product so the product and the unit lookup agree.
        unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);
        unidadeItem.setFatorConversao(1D);
        unidadeItem.setItem(itemDoPedido);
        unidadeItem.setUnidade(itemDoPedido.getUnidade().getUnidade());
        itemDoPedido.setUnidade(unidadeItem);
        
        // The conversion mock returns this fixed result: 2 units at 100.
        QuantidadeConvertidaUnidade quant = new QuantidadeConvertidaUnidade(unidadeItem);
        quant.setValorUnit(new BigDecimal(100));
        quant.setQuantidade(new BigDecimal(2));
        
        mockery.checking(new Expectations() {{
			allowing(doctoService).getTabelaCabecalhoPDV(); will(returnValue(with(any(Boolean.class))));

            atLeast(1).of(itemBO).buscaUnidade(with(any(Item.class)), with(any(Unidade.class)), with(any(EntradaSaida.class)));
            will(returnValue(unidadeItem));

            atLeast(1).of(unidadeItemBO).converteQuantidadePreco(with(any(Item.class)), with(any(UnidadeItem.class)), with(any(Double.class)), with(any(Double.class)));
            will(returnValue(quant));
            
            allowing(doctoService).getPercentualMaximoDescontoItem(); will(returnValue(0D));
            allowing(doctoService).getSolicitarDataEntrega(); will(returnValue(PedidoSolicitacaoDataEntrega.NAO_SOLICITAR));
            allowing(doctoService).getAlteraPrecoItem(); will(returnValue(AlteraPrecoItem.NUNCA));
            
            allowing(itemBO).busca(itemDoPedido); will(returnValue(itemDoPedido));
            allowing(itemBO).getEstoque(with(any(Item.class)), with(any(RelacionamentoGrade.class))); will(returnValue(1D)); //	Valor abaixo da quantidade

            allowing(produtoBO).busca(itemDoPedido); will(returnValue(itemDoPedido));
            allowing(produtoBO).buscaGrades(itemDoPedido); will(returnValue(CollectionUtil.listOf( item.getGrade() )));
            
            allowing(sessaoService).getFilial(); will(returnValue(filial));
            allowing(acessoService).getFilial(); will(returnValue(filial));
            
            allowing(doctoService).getValidaEstoqueItens(); will(returnValue(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA));

            allowing(doctoService).isAlertarEstoqueMinimo(); will(returnValue(false));
            allowing(doctoService).isBloqueiaItensSemCusto(); will(returnValue(false));
            allowing(doctoService).isBloqueiaVendaAbaixoCusto(); will(returnValue(false));
            
            allowing(parametroRentabilidade).getAtivo(with(any(Filial.class))); will(returnValue(with(any(Boolean.class))));

            allowing(parametroNFSe).getUtilizaNFSe(with(any(Filial.class))); will(returnValue(with(any(Boolean.class))));
            allowing(parametroNFe).getUtilizaNFe(with(any(Filial.class))); will(returnValue(with(any(Boolean.class))));
            
            allowing(validacaoServico).validaServico(with(any(PedidoItem.class)), with(any(List.class)), with(any(ListaMensagens.class)), with(any(Boolean.class)), with(any(Filial.class)), with(any(Boolean.class))); will(returnValue(with(any(Boolean.class))));
            
            // Other branches' stock is allowed and the item is reported as having used it, which
            // is the case the serial checks below rely on.
            allowing(prioridadeEstoqueFilialBO).utilizaEstoqueOutrasFiliais (with(any(Filial.class))); will(returnValue(true));
			allowing(pedidoBO).utilizouEstoqueOutrasFiliais(with(any(PedidoItem.class))); will(returnValue(true));

            allowing(seriaisService).valida(with(any(Filial.class)), with(any(Item.class)), with(any(Integer.class)), with(any(Collection.class)), with(any(String.class)), with(any(ListaMensagens.class))); will(returnValue(with(any(Boolean.class))));
            // Returning 0 means no serial is reported as pending in another order or already used
            // in an order.
            allowing(seriaisService).serialPendenteEmOutroPedido(with(any(Item.class)), with(any(String.class)), with(any(Long.class))); will(returnValue(0));
            allowing(seriaisService).serialEmPedido(with(any(Item.class)), with(any(String.class))); will(returnValue(0));
		
            // Saving without serials is not allowed, so missing serials are reported as errors.
            allowing(pedidoProdutoEstoqueConfigurationService).getPermiteGravarSemSerie(); will(returnValue(false));
        }});
//		Teste validando quando esta vazia a lista de seriais
		Set<PedidoItemOutraFilial> reservas = item.getReservasOutrasFiliais();
		// First case: no reservations at all; the original set is kept in reservas so the next
		// case can restore it.
		item.setReservasOutrasFiliais(null);

		// Each case uses a new ListaMensagens, so each assertion sees only the errors of its own
		// valida call.
		ListaMensagens msg1 = new ListaMensagens();
		service.valida(item, pojos, null, msg1, pedidoPai, null);

		assertEquals(true,msg1.contemErros());
		assertTrue(msg1.getErros().toString().matches(".*utiliza controle de série, porém os seriais a serem utilizados não foram.*"));

//		Teste validando quando nao tiver  a lista de  seriais de outras filiais
		item.setReservasOutrasFiliais(reservas);
		
		ListaMensagens msg2 = new ListaMensagens();
		// With the reservations restored but still no serials, the message now names the local
		// branch.
		service.valida(item, pojos, null, msg2, pedidoPai, null);

		assertEquals(true,msg2.contemErros());
		assertTrue(msg2.getErros().toString().matches(".*utiliza controle de série, porém os seriais a serem utilizados na filial local não foram.*"));

		
		// One serial for an item of 2 units, so the number of serials differs from the quantity.
		item.setSeriaisPedido(CollectionUtil.listOf(criaSerialPedido(item,"012345")));
//		Teste validado quando nao possuir todos os seriais
		ListaMensagens msg3 = new ListaMensagens();
    	service.valida(item, pojos, null, msg3, pedidoPai, null);
    	
    	assertEquals(true,msg3.contemErros());
    	assertTrue(msg3.getErros().toString().matches(".*quantidade de séries informadas para serem utilizada na filial local é diferente da quantidade.*"));
	}
	
	public void testQtdeValidaTabelaPrecoPromocao() {
		
		Produto prod = criaProduto();
		RelacionamentoGrade grade = criaGrade();
		Unidade und = criaUnidade();
		
		// An active promotional table offered to one branch, with a single promotion item capped
		// at 1 unit.
		TabelaPreco tabela = new TabelaPreco();
		tabela.setAtivo(true);
		tabela.setPromocao(true);
		tabela.setFiliais(CollectionUtil.setOf(criaFilial()));
		
		ItemPromocaoTabelaPreco it = new ItemPromocaoTabelaPreco();
		it.setItem(prod);
		it.setGrade(grade);
		it.setUnidade(und);
		it.setQuantidade(BigDecimalUtil.quantity(1));
		it.setPercentualDesconto(BigDecimalUtil.percent(10));
		it.setPrecoTabelaReferencia(BigDecimalUtil.currency(100));
		it.setPrecoPromocional(BigDecimalUtil.currency(90));
		it.setPrecoReferenciaGrade(BigDecimalUtil.currency(0));
		it.setPrecoPromocionalGrade(BigDecimalUtil.currency(0));
		
		tabela.setItensPromocao(CollectionUtil.setOf(it));
		
		// Asking 1 against a cap of 1 is accepted, so the cap is inclusive; asking 2 is refused.
		boolean qtdeValida = service.qtdeValidaTabelaPrecoPromocao(prod, grade, und, tabela, 1D);
		 assertEquals(true, qtdeValida);
		
		qtdeValida = service.qtdeValidaTabelaPrecoPromocao(prod, grade, und, tabela, 2D);
		 assertEquals(false, qtdeValida);

	}
	
	@SuppressWarnings("boxing")
	public void testValidoValidaQtdeTabelaPrecoPromocao() {
		Produto prod = criaProduto();
		RelacionamentoGrade grade = criaGrade();
		Unidade und = criaUnidade();
		
		TabelaPreco tabela = new TabelaPreco();
		tabela.setId(1L);
		tabela.setAtivo(true);
		tabela.setPromocao(true);
		// The description x is what appears as "tabela promocional x" in the messages matched
		// below.
		tabela.setDescricao("x");
		tabela.setDescricaoAbreviada("x");
		tabela.setFiliais(CollectionUtil.setOf(criaFilial()));
		
		ItemPromocaoTabelaPreco it = new ItemPromocaoTabelaPreco();
		it.setId(1L);
		it.setItem(prod);
		it.setGrade(grade);
		it.setUnidade(und);
		it.setQuantidade(BigDecimalUtil.quantity(1));
		it.setPercentualDesconto(BigDecimalUtil.percent(10));
		it.setPrecoTabelaReferencia(BigDecimalUtil.currency(100));
		it.setPrecoPromocional(BigDecimalUtil.currency(90));
		it.setPrecoReferenciaGrade(BigDecimalUtil.currency(0));
		it.setPrecoPromocionalGrade(BigDecimalUtil.currency(0));
		
		tabela.setItensPromocao(CollectionUtil.setOf(it));
		
		PedidoItem pojo = new PedidoItem();
		pojo.setId(1L);
		pojo.setUnidade(und);
		pojo.setItem(prod);
		pojo.setGrade(grade);
		pojo.setQuantidade(1D);
		
		TabelaPrecoItem tabItem = new TabelaPrecoItem();
		tabItem.setId(1L);
		tabItem.setItem(prod);
		tabItem.setTabelaPreco(tabela);
		tabItem.setPreco(100D);
		pojo.setTabelaPrecoItem(tabItem);
		
		// Empty collection of items already sold; the third case adds to it.
		Collection<PedidoItem> itens = CollectionUtil.listOf(new PedidoItem[] {  }); //Itens venda anterior
		ListaMensagens msg = new ListaMensagens();
		
		// The catch only logs an assertion failure and rethrows it with the same message.
		try {
			service.validaQtdeTabelaPrecoPromocao(itens, pojo, msg);
			// 1 unit requested against a cap of 1 with nothing sold records no error.
			assertTrue(msg.getErros().isEmpty());
		} catch(AssertionFailedError e) {
			logger.debug("Erro inesperado, era para ter passado da validação.");
			throw new AssertionFailedError(e.getMessage());
		};
		
		try {
			// 2 units against a cap of 1; msg still holds the empty result of the first case, so
			// any error comes from this call.
			pojo.setQuantidade(2D);
			service.validaQtdeTabelaPrecoPromocao(itens, pojo, msg);
			
			// trataMensagens turns collected errors into a ValidationException; reaching fail()
			// means no error was recorded.
			ValidationUtil.trataMensagens(msg);
			fail();
			
		} catch(ValidationException v) {
			assertTrue(v.getMessage().matches(".*informada não pode ser vendida uma vez que a tabela promocional x esta configurada para vender no máximo 1.*"));
		}
		
		try {
			pojo.setQuantidade(1D);
			// Cap raised to 2, and the 1 unit of pojo is counted as already sold; pojo2 asks for 2
			// more, so 1 + 2 = 3 exceeds the cap.
			it.setQuantidade(BigDecimalUtil.quantity(2));
			
			itens.add(pojo); //Item ja vendido nesta tabela promocional, vamos validar agora se a quantidade que sera inclusa soma os totais irá estourar a quntidade configurada para promocao
			
			PedidoItem pojo2 = new PedidoItem();
			pojo2.setUnidade(und);
			pojo2.setItem(prod);
			pojo2.setGrade(grade);
			pojo2.setQuantidade(2D);
			pojo2.setTabelaPrecoItem(tabItem);
			
			// Fresh list so the error from the previous case cannot satisfy this assertion.
			msg = new ListaMensagens();
			service.validaQtdeTabelaPrecoPromocao(itens, pojo2, msg);
			
			ValidationUtil.trataMensagens(msg);
			fail();
			
		} catch(ValidationException v) {
			assertTrue(v.getMessage().matches(".*configurada para vender no máximo 2.*a soma do total vendido mais a quantidade solicitada será superior.*"));
		}
		
	}
	
	@SuppressWarnings("boxing")
	public void testValidaQtdeTabelaPrecoPromocaoQuantidadeSuperior() {
		Produto prod = criaProduto();
		RelacionamentoGrade grade = criaGrade();
		Unidade und = criaUnidade();
		
		TabelaPreco tabela = new TabelaPreco();
		tabela.setId(1L);
		tabela.setAtivo(true);
		tabela.setPromocao(true);
		tabela.setDescricao("x");
		tabela.setDescricaoAbreviada("x");
		tabela.setFiliais(CollectionUtil.setOf(criaFilial()));
		
		ItemPromocaoTabelaPreco it = new ItemPromocaoTabelaPreco();
		it.setId(1L);
		it.setItem(prod);
		it.setGrade(grade);
		it.setUnidade(und);
		it.setQuantidade(BigDecimalUtil.quantity(1));
		it.setPercentualDesconto(BigDecimalUtil.percent(10));
		it.setPrecoTabelaReferencia(BigDecimalUtil.currency(100));
		it.setPrecoPromocional(BigDecimalUtil.currency(90));
		it.setPrecoReferenciaGrade(BigDecimalUtil.currency(0));
		it.setPrecoPromocionalGrade(BigDecimalUtil.currency(0));
		
		tabela.setItensPromocao(CollectionUtil.setOf(it));
		
		PedidoItem pojo = new PedidoItem();
		pojo.setId(1L);
		pojo.setUnidade(und);
		pojo.setItem(prod);
		pojo.setGrade(grade);
		// 2 units against a cap of 1 with nothing sold yet, the same refusal as the second case of
		// the previous test.
		pojo.setQuantidade(2D);
		
		TabelaPrecoItem tabItem = new TabelaPrecoItem();
		tabItem.setId(1L);
		tabItem.setItem(prod);
		tabItem.setTabelaPreco(tabela);
		tabItem.setPreco(100D);
		pojo.setTabelaPrecoItem(tabItem);
		
		Collection<PedidoItem> itens = CollectionUtil.listOf(new PedidoItem[0]); //Itens venda anterior
		ListaMensagens msg = new ListaMensagens();
		
		try {
			service.validaQtdeTabelaPrecoPromocao(itens, pojo, msg);
			ValidationUtil.trataMensagens(msg);
			fail();
			
		} catch(ValidationException v) {
			assertTrue(v.getMessage().matches(".*informada não pode ser vendida uma vez que a tabela promocional x esta configurada para vender no máximo 1.*"));
		}
		
	}
	
	@SuppressWarnings("boxing")
	public void testValidaQtdeTabelaPrecoPromocaoIntensIncluidos() {
		Produto prod = criaProduto();
		RelacionamentoGrade grade = criaGrade();
		Unidade und = criaUnidade();
		
		TabelaPreco tabela = new TabelaPreco();
		tabela.setId(1L);
		tabela.setAtivo(true);
		tabela.setPromocao(true);
		tabela.setDescricao("x");
		tabela.setDescricaoAbreviada("x");
		tabela.setFiliais(CollectionUtil.setOf(criaFilial()));
		
		ItemPromocaoTabelaPreco it = new ItemPromocaoTabelaPreco();
		it.setId(1L);
		it.setItem(prod);
		it.setGrade(grade);
		it.setUnidade(und);
		// Cap of 2; pojo1 with 1 unit is already in the sold list and pojo2 asks for 2, giving 3,
		// one over the cap.
		it.setQuantidade(BigDecimalUtil.quantity(2));
		it.setPercentualDesconto(BigDecimalUtil.percent(10));
		it.setPrecoTabelaReferencia(BigDecimalUtil.currency(100));
		it.setPrecoPromocional(BigDecimalUtil.currency(90));
		it.setPrecoReferenciaGrade(BigDecimalUtil.currency(0));
		it.setPrecoPromocionalGrade(BigDecimalUtil.currency(0));
		
		tabela.setItensPromocao(CollectionUtil.setOf(it));
		
		PedidoItem pojo1 = new PedidoItem();
		pojo1.setId(1L);
		pojo1.setUnidade(und);
		pojo1.setItem(prod);
		pojo1.setGrade(grade);
		pojo1.setQuantidade(1D);
		
		PedidoItem pojo2 = new PedidoItem();
		pojo2.setUnidade(und);
		pojo2.setItem(prod);
		pojo2.setGrade(grade);
		pojo2.setQuantidade(2D);
		
		
		TabelaPrecoItem tabItem = new TabelaPrecoItem();
		tabItem.setId(1L);
		tabItem.setItem(prod);
		tabItem.setTabelaPreco(tabela);
		tabItem.setPreco(100D);
		pojo1.setTabelaPrecoItem(tabItem);
		pojo2.setTabelaPrecoItem(tabItem);
		
		// The sold list starts with pojo1, so the check must sum past sales with the new request
		// to reach 3.
		Collection<PedidoItem> itens = CollectionUtil.listOf(pojo1); //Itens venda anterior
		ListaMensagens msg = new ListaMensagens();
		
		try {
			service.validaQtdeTabelaPrecoPromocao(itens, pojo2, msg);
			ValidationUtil.trataMensagens(msg);
			fail();
			
		} catch(ValidationException v) {
			assertTrue(v.getMessage().matches(".*deste item é a soma do total vendido mais a quantidade solicitada será superior.*"));
		}
		
		
	}
	
	/**
	 * One complement with stock 1, cost price 20, zero minimum and maximum stock, and a newly
	 * built branch; callers replace the branch, and usually the grade, with the instances their
	 * mocks return.
	 */
	@SuppressWarnings("boxing")
	private List<ComplementoProduto> getComplementoProduto(){
		List<ComplementoProduto> lista = new ArrayList<ComplementoProduto>();
		ComplementoProduto compProduto = new ComplementoProduto();
		compProduto.setEstoque(1D);
		compProduto.setPrecoCusto(20.00);
		compProduto.setEstoqueMinimo(0D);
		compProduto.setEstoqueMaximo(0D);
		compProduto.setFilial(criaFilial());
		lista.add(compProduto);
		
		
		return lista;
	}
	
	/**
	 * Adds to a plain item a reservation of 2 units, the item's full quantity, in a newly built
	 * branch, with the fixed id 5.
	 */
	private PedidoItem getPedidoItemComReserva(){
		PedidoItem pedidoItem = this.getPedidoItem();
		PedidoItemOutraFilial outraFilial = new PedidoItemOutraFilial();
		outraFilial.setPedidoItem(pedidoItem);
		outraFilial.setFilial(criaFilial());
		outraFilial.setQuantidade(2D);
		outraFilial.setId(new Long(5));
		Set<PedidoItemOutraFilial> reservasOutrasFiliais = new HashSet<PedidoItemOutraFilial>();
		reservasOutrasFiliais.add(outraFilial);
		pedidoItem.setReservasOutrasFiliais(reservasOutrasFiliais);
		return pedidoItem;
	}
	
	@SuppressWarnings("boxing")
	private PedidoItem getPedidoItem(){
		PedidoItem pedidoItem = new PedidoItem();
    	TabelaPrecoItem tab = new TabelaPrecoItem();
    	tab.setTabelaPreco(criaTabelaPreco());
    	pedidoItem.setTabelaPrecoItem(tab);
    	pedidoItem.setQuantidade(2D);
    	pedidoItem.setQuantidadeConvertida(2D);
    	pedidoItem.setPreco(100D);
    	pedidoItem.setPrecoConvertido(100D);
    	pedidoItem.setUnidade(new Unidade());
		pedidoItem.setGrade(criaGrade());
		return pedidoItem;
	}
	
	/**
	 * Each call builds a new grade object with id 1.
	 */
	private RelacionamentoGrade criaGrade() {
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1L);
		return grade;
	}

	/**
	 * Factor 1 with MULTIPLICA, so conversion through this unit leaves quantities unchanged.
	 */
	private Unidade criaUnidade() {
		Unidade und = new Unidade();
		und.setId(1L);
		und.setAtivo(true);
		und.setFatorConversao(1d);
		und.setDescricao("UND");
		und.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		und.setUnidade("UND");
		return und;
	}

	/**
	 * Filled, active product from ProdutoBuilder with id 1, one grade of id 1, not blocked, and a
	 * group whose precoOperadora flag is off.
	 */
	private Produto criaProduto() {
		Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo().constroi();
		prod.setRelacionamentosGrade(CollectionUtil.listOf( criaGrade() ));
		prod.setBloqueado(false);
		prod.setGrupo(new Grupo());
		prod.getGrupo().setPrecoOperadora(false);
		prod.setId(1L);
		return prod;
	}

	
	/**
	 * Generates both stock and financial movements; with stock generation on, testValidaEstoque
	 * shows validaEstoque returns true.
	 */
	private OperacaoMovimentacao criaOperacao() {
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setId(1L);
		op.setGeraEstoque(true);
		op.setGeraFinanceiro(true);
		return op;
	}

	private TabelaPreco criaTabelaPreco() {
		TabelaPreco tabela = new TabelaPreco();
		tabela.setId(1L);
		tabela.setAtivo(true);
		tabela.setDescricao("Preco 1");
		tabela.setPadrao(true);
		tabela.setPromocao(false);
	
		return tabela;
	}
	
	/**
	 * Order dated today, with an empty closing record, no items, the stock-generating operation
	 * and the default price table.
	 */
	private Pedido criaPedidoTest() {

		Pedido ped = new Pedido();

    	ped.setDataPedido(DateUtil.getDataAtual());
    	ped.setEncerramento(new EncerramentoPedido());
		ped.setItens(new HashSet<>());
		ped.setOperacao(criaOperacao());
    	ped.setTabelaPreco(criaTabelaPreco());

		return ped;
	}
	
	private Filial criaFilial() {
		// Each call builds a new filled branch with a fixed CNPJ and the default address, so
		// separate calls give separate instances.
		return PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao().constroi();
	}

	private SerialPedido criaSerialPedido(PedidoItem pedidoItem, String serial) {
		SerialPedido ser = new SerialPedido();
		ser.setPedidoItem(pedidoItem);
		ser.setSerial(!NullUtil.isEmpty(serial) ? "0123456789" : serial);
		return ser;
	}

	
	// Torna validaEstoque acessível aos testes
	private static class ClasseTestada extends PedidoItemValidationServiceImpl<PedidoItem> {

		private static final long serialVersionUID = 892277684197388320L;

		/**
		 * Adds no behaviour; the call goes straight to the parent's check.
		 */
		@Override
		protected boolean validaEstoque(PedidoItem pojoAux, Pedido pedidoPai) {
			return super.validaEstoque(pojoAux, pedidoPai);
		}

	}
	
}
