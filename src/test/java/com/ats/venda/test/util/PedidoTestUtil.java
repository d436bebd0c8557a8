/*
 * Builds test fixtures for sales orders and service orders from beans and data reachable through
 * one Spring context, with one helper cached per context until that context closes. A sales order
 * is built from stocked products, some with serial numbers, then closed with one payment of each
 * kind plus a cash part sized from the item totals. A service order gets two services built in
 * memory and a single cash payment net of withheld taxes. configuraTeste sets bank, wallet and
 * operation defaults, the access user and branch, and inserts a credit. The remaining methods look
 * up entities and services by bean name.
 */
package com.ats.venda.test.util;

import com.ats.banco.model.bo.test.util.ChequeRecebidoTestUtil;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.test.util.ContaBancariaTestUtil;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.ImpostoServicoLocalBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.test.util.FinanciamentoTestUtil;
import com.ats.financeiro.model.bo.test.util.PagamentoTestUtil;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.acesso.impl.DummyAcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import junit.framework.Assert;

import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextClosedEvent;

public class PedidoTestUtil
{

	/**
	 * Closing a context removes its helper, so both can be collected together. There is one helper
	 * per context.
	 */
	private static Map< ConfigurableApplicationContext, PedidoTestUtil > instances;

	/**
	 * Every bean lookup in this class goes through this context, which is also this helper's key
	 * in the cache.
	 */
	private ConfigurableApplicationContext applicationContext;

	private PedidoTestUtil( ConfigurableApplicationContext applicationContext )
	{
		this.applicationContext = applicationContext;
	}

	/** Obtem uma instancia; se ainda nao existir, ela e criada automaticamente.
	 */
	public static PedidoTestUtil getInstance( ConfigurableApplicationContext applicationContext )
	{
		// A new helper also registers a close listener on its context; later calls with the same
		// context return the cached helper.
		if( !getInstances().containsKey( applicationContext ) )
		{
			PedidoTestUtil util = new PedidoTestUtil( applicationContext );

			getInstances().put( applicationContext, util );
			// The cached value holds a strong reference to its own key, so the weak map alone
			// would not release the entry; this listener removes it when the context closes.
			applicationContext.addApplicationListener( new ApplicationListener< ContextClosedEvent >()
			{
				public void onApplicationEvent( ContextClosedEvent event )
				{
					getInstances().remove( event.getApplicationContext() );
				}
			} );

		}

		return getInstances().get( applicationContext );
	}

	/**
	 * Created lazily on first use; the map is static, so all contexts share it.
	 */
	private static Map< ConfigurableApplicationContext, PedidoTestUtil > getInstances()
	{
		if( instances == null )
			instances = new WeakHashMap<ConfigurableApplicationContext, PedidoTestUtil >();

		return instances;
	}

	/**
	 * Items must be added before the closing is built, because criaEncerramentoTeste sums the item
	 * totals and copies every item into the exchange payment.
	 */
	public Pedido criaPedidoTeste()
	{
		Pedido pedido = new Pedido();
		pedido.setFilial( getFilialTeste() );
		// The customer is the same branch entity used as the branch itself.
		pedido.setPessoa( getFilialTeste() );
		pedido.setVendedor( getVendedorTeste() );
		pedido.setTabelaPreco( geTabelaPrecoTeste() );
		pedido.setTipoPedido( 55 );
		pedido.setCodigoPedido( 99666699 );
		pedido.setDataPedido( DateUtil.getDataAtual() );
		pedido.setFaturado( true );
		pedido.setTotalItens( 35.00 );
		pedido.setTotalPedido( pedido.getTotalItens() );
		pedido.setOperacao( getOperacaoSaida() );

		criaItensPedidoTeste( pedido );

		pedido.setEncerramento( criaEncerramentoTeste( pedido ) );

		return pedido;
	}


	/**
	 * The customer comes back with ISS and PIS/Cofins/CSLL retention switched on; the two services
	 * at 100 each give the declared item total of 200.
	 */
	public OrdemServico criaOrdemServicoTeste()
	{
		OrdemServico os = new OrdemServico();
		os.setFilial( getFilialTeste() );
		os.setPessoa( ClienteRetemISSPisCofins() );
		os.setVendedor( getVendedorTeste() );
		os.setTabelaPreco( geTabelaPrecoTeste() );
		os.setTipoPedido( 65 );
		os.setCodigoPedido( 996666910 );
		os.setDataPedido( DateUtil.getDataAtual() );
		os.setFaturado( true );
		os.setTotalItens( 200.00 );
		os.setTotalPedido( os.getTotalItens() );
		os.setOperacao( getOperacaoSaida() );

		criaItensOrdemServicoTeste( os );

		// The closing is built before the fixed retained totals below are assigned to the order.
		os.setEncerramento( criaEncerramentoTesteOrdemServico( os ) );

		os.setTotalRetidoISS( BigDecimalUtil.currency( 6 ) );
		os.setTotalRetidoPIS( BigDecimalUtil.currency( 10 ) );
		os.setTotalRetidoCOFINS( BigDecimalUtil.currency( 10 ) );
		os.setTotalRetidoIRRF( BigDecimalUtil.currency( 3 ) );

		return os;
	}

	/**
	 * Non-serial items come first, then serial ones, each at quantity 1 and its default table
	 * price; products take their first grade.
	 */
	protected void criaItensPedidoTeste( Pedido pedido )
	{
		pedido.setItens( new LinkedHashSet<PedidoItem>() );

		Collection< Item > itensTeste = getItensTeste();
		// getItensTeste returns a new list, so appending the serial items leaves the BO's
		// collection untouched.
		itensTeste.addAll( getItensTesteSerial() );

		for( Item item : itensTeste )
		{
			PedidoItem pi = new PedidoItem();
			pi.setItem( item );
			pi.setQuantidade( 1. );
			pi.setQuantidadeConvertida( 1. );
			pi.setTabelaPrecoItem( getItemBO().getPrecoPadrao( item ) );
			pi.setPreco( pi.getTabelaPrecoItem().getPreco() );

			if( item instanceof Produto )
			{
				Produto produto = (Produto)item;
				// Throws NoSuchElementException if the product has no grade relationship.
				pi.setGrade( produto.getRelacionamentosGrade().iterator().next() );

				if( produto.getUsaSerial() )
				{
					// This resets the quantity to the number of serials attached.
					preencheSeriaisItem( pi, produto );
				}
			}

			pedido.getItens().add( pi );
			pi.setPedido( pedido );
		}
	}

	protected void criaItensOrdemServicoTeste( OrdemServico os )
	{
		os.setItens( new LinkedHashSet<PedidoItem>() );

		Collection< Servico > servicosTeste = getServicosTeste();

		for( Servico serv : servicosTeste )
		{
			PedidoItem pi = new PedidoItem();
			pi.setItem( serv );
			pi.setQuantidade( 1. );
			pi.setQuantidadeConvertida( 1. );
			// Price is fixed here rather than taken from the table entry set just after, which
			// only links the default table row.
			pi.setPreco( 100. );
			pi.setPrecoConvertido( pi.getPreco() );
			pi.setTabelaPrecoItem( getItemBO().getPrecoPadrao( serv ) );
			os.getItens().add( pi );
			pi.setPedido( os );
		}
	}

	/**
	 * Takes up to three in-stock serials whose movement type is below 50 and that are flagged as
	 * the last movement, and fails the test if none qualify. With five eligible serials the loop
	 * stops at three and the quantity becomes 3.
	 */
	protected void preencheSeriaisItem( PedidoItem pi, Produto produto )
	{
		Collection< Serial > seriais = getSerialBO().buscaSeriaisEmEstoque( produto );

		pi.setSeriaisPedido( new ArrayList< SerialPedido >() );

		int qt = 3;
		for( Iterator< Serial > it = seriais.iterator(); qt != 0 && it.hasNext();  )
		{
			Serial serial = it.next();

			if( serial.getTipoMovEstoque() < 50 && serial.getUltimoMov() )
			{
				SerialPedido sp = new SerialPedido();
				sp.setSerial( serial.getSerial() );
				pi.getSeriaisPedido().add( sp );
				qt--;
			}
		}

		Assert.assertFalse( "Coleção de seriais vazia.", NullUtil.isEmpty( pi.getSeriaisPedido() ) );

		pi.setQuantidade( (double)pi.getSeriaisPedido().size() );
		pi.setQuantidadeConvertida( pi.getQuantidade() );
	}


	/**
	 * Seven fixed payments total 35.28 (5.01 through 5.07), the exchange payment equals the item
	 * total T, and cash is 1.5T minus everything else, so all payments sum to 1.5T. For T = 100,
	 * cash is 150 - 135.28 = 14.72; for T under 70.56 the cash value comes out negative.
	 */
	public EncerramentoPedido criaEncerramentoTeste( Pedido pedido )
	{
		EncerramentoPedido ence = new EncerramentoPedido();

		Set< FormaPagamentoPedido > formas = new HashSet<FormaPagamentoPedido>();

		PagamentoPedidoCartao cartao = new PagamentoPedidoCartao();
		cartao.setFinanciamento( FinanciamentoTestUtil.criaFinanciamentoTeste( applicationContext, 5.06, TipoCartaoFinanceira.CARTAO ) );
		cartao.setValor( 5.01 );
		formas.add( cartao );

		PagamentoPedidoCheque cheque = new PagamentoPedidoCheque();
		cheque.setCheque( ChequeRecebidoTestUtil.criaChequeRecebidoTeste( 5.02 ) );
		// The cheque is issued by the branch, which is also the order's customer.
		cheque.getCheque().setPessoa( getFilialTeste() );
		cheque.setValor( 5.02 );
		formas.add( cheque );

		PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
		receber.setPagamento( PagamentoTestUtil.criaPagamentoTeste( applicationContext, 5.03 ) );
		receber.setValor( 5.03 );
		formas.add( receber );

		PagamentoPedidoConvenio convenio = new PagamentoPedidoConvenio();
		convenio.setConvenio( new PagamentoConvenio() );
		convenio.getConvenio().setConvenio( getConvenioTeste() );
		convenio.setValor( 5.04 );
		formas.add( convenio );

		PagamentoPedidoDeposito deposito = new PagamentoPedidoDeposito();
		deposito.setContaBancaria( ContaBancariaTestUtil.getContaBancariaTeste( applicationContext ) );
		deposito.setNumeroDocumento( "T1234" );
		deposito.setHistorico( "Teste" );
		deposito.setValor( 5.05 );
		formas.add( deposito );

		PagamentoPedidoFinanciamento financiamento = new PagamentoPedidoFinanciamento();
		financiamento.setFinanciamento( FinanciamentoTestUtil.criaFinanciamentoTeste( applicationContext, 5.06, TipoCartaoFinanceira.FINANCEIRA ) );
		financiamento.setValor( 5.06 );
		formas.add( financiamento );

		PagamentoPedidoCredito credito = new PagamentoPedidoCredito();
		credito.setValor( 5.07 );
		formas.add( credito );

		PagamentoPedidoTroca troca = criaTrocaTeste( pedido );
		formas.add( troca );

		double totalPedido = NullUtil.doubleNotNull( getTotalPedido( pedido ) );
		double totalParcelas = 0.;
		for( FormaPagamentoPedido forma : formas )
		{
			totalParcelas += forma.getValor();
		}

		PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
		// Rounding to two places drops binary floating-point residue from the subtraction.
		dinheiro.setValor(  DoubleUtil.round( (totalPedido * 1.5) - totalParcelas, 2 ));
		formas.add( dinheiro );

		ence.setFormasPagamento( formas );

		return ence;
	}

	/**
	 * A single cash payment covers the order total less the retention the order BO computes, with
	 * a null retention counted as zero. For a total of 200 and a retention of 23, cash is 177.
	 */
	public EncerramentoPedido criaEncerramentoTesteOrdemServico( OrdemServico os )
	{
		EncerramentoPedido ence = new EncerramentoPedido();

		Set< FormaPagamentoPedido > formas = new HashSet<FormaPagamentoPedido>();

		Double totalPedido = getTotalPedido( os );

		Double totalRetencao = NullUtil.doubleNotNull( getPedidoBO().totalRetencaoImpostoOrdemServico( os ) );

		PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
		dinheiro.setValor( DoubleUtil.round( totalPedido - totalRetencao, 2 ) );
		formas.add( dinheiro );

		ence.setFormasPagamento( formas );

		return ence;
	}


	/**
	 * Sums quantity times price over the items, ignoring any converted price; a null item set
	 * yields 0. Items 1 x 10 and 3 x 5 give 25.
	 */
	public Double getTotalPedido( Pedido pedido )
	{
		Double totalPedido = 0D;

		for( PedidoItem item : NullUtil.collectionNotNull( pedido.getItens() ) )
		{
			totalPedido += item.getQuantidade() * item.getPreco();
		}

		return totalPedido;
	}

	/**
	 * Copies each order item into a traded item and accumulates their totals into the payment
	 * value. A serial item counts as one unit carrying its first serial prefixed with "T", so a
	 * serial item priced 20 with three serials adds 20, not 60.
	 */
	protected PagamentoPedidoTroca criaTrocaTeste( Pedido pedido )
	{
		PagamentoPedidoTroca troca = new PagamentoPedidoTroca();
		troca.setItens( new ArrayList< ItemTrocado>() );
		troca.setValor( 0. );

		for( PedidoItem pi : pedido.getItens() )
		{
			ItemTrocado itemTrocado = new ItemTrocado();
			itemTrocado.setItem( pi.getItem() );
			itemTrocado.setRelacionamentoGrade( pi.getGrade() );
			itemTrocado.setUnidade( pi.getUnidade() );
			itemTrocado.setQuantidade( pi.getQuantidade() );
			itemTrocado.setQuantidadeConvertida( pi.getQuantidadeConvertida() );
			itemTrocado.setPreco( pi.getPreco() );
			itemTrocado.setPrecoConvertido( pi.getPrecoConvertido() );

			if( !NullUtil.isEmpty( pi.getSeriaisPedido() ) )
			{
				itemTrocado.setQuantidade( 1. );
				itemTrocado.setQuantidadeConvertida( 1. );
				itemTrocado.setSerial( "T" + pi.getSeriaisPedido().iterator().next().getSerial() );
			}

			itemTrocado.setTotalItem( itemTrocado.getQuantidade() * itemTrocado.getPreco() );

			troca.getItens().add( itemTrocado );
			troca.setValor( troca.getValor() + itemTrocado.getTotalItem() );
		}

		return troca;
	}

	/**
	 * Starts a session for the test user and selects the test branch before handing out the
	 * invoicing service bean.
	 */
	public FaturamentoPedidoService< Pedido > criaFaturamentoPedidoService()
	{
		SessaoService sessao = (SessaoService)applicationContext.getBean( "sessaoService" );
		sessao.iniciaSessaoUsuario( getUsuarioTeste() );
		sessao.setFilial( getFilialTeste() );

		return (FaturamentoPedidoService<Pedido>) applicationContext.getBean( "faturamentoPedidoService" );
	}


	/**
	 * Returns the first sale operation that generates stock movement; if none exists the test
	 * fails, so the trailing null is never returned.
	 */
	public OperacaoSaida getOperacaoSaida()
	{
		BO<OperacaoSaida> bo = (BO<OperacaoSaida>)applicationContext.getBean( "operacaoSaidaBO" );
		for( Iterator<OperacaoSaida> it = bo.buscaTodos().iterator(); it.hasNext(); )
		{
			OperacaoSaida ov = it.next();
			if( ov.getGeraEstoque() )
			{
				return ov;
			}
		}


		Assert.fail( "Não foi encontrada nenhuma operação de venda adequada aos testes" );
		return null;
	}

	/**
	 * Like the lookups below, returns the first entity the BO lists and throws
	 * NoSuchElementException when there is none.
	 */
	public Usuario getUsuarioTeste()
	{
		BO<Usuario> bo = (BO<Usuario>)applicationContext.getBean( "usuarioBO" );
		return bo.buscaTodos().iterator().next();
	}

	public Filial getFilialTeste()
	{
		BO<Filial> bo = (BO<Filial>)applicationContext.getBean( "filialBO" );
		return bo.buscaTodos().iterator().next();
	}

	public Vendedor getVendedorTeste()
	{
		BO<Vendedor> bo = (BO<Vendedor>)applicationContext.getBean( "vendedorBO" );
		return bo.buscaTodos().iterator().next();
	}

	public Cliente getClienteTeste()
	{
		BO<Cliente> bo = (BO<Cliente>)applicationContext.getBean( "clienteBO" );
		return bo.buscaTodos().iterator().next();
	}

	/**
	 * Only sets the two retention flags on the client object returned by getClienteTeste; nothing
	 * is saved here.
	 */
	private Cliente ClienteRetemISSPisCofins() {
		Cliente cliente = getClienteTeste();
		cliente.setRetemISS(true);
		cliente.setRetemPisCofinsCsll(true);
		return cliente;

	}
	public ConvenioFinanceiro getConvenioTeste()
	{
		BO<ConvenioFinanceiro> bo = (BO<ConvenioFinanceiro>)applicationContext.getBean( "convenioFinanceiroBO" );
		return bo.buscaTodos().iterator().next();
	}

	public TabelaPreco geTabelaPrecoTeste()
	{
		ItemBO< Item > bo = getItemBO();
		return bo.getTabelaPadrao();
	}

	public Collection< Item > getItensTeste()
	{
		return getItensTeste( false );
	}

	public Collection<Item> getItensTesteSerial()
	{
		return getItensTeste( true );
	}

	/**
	 * Keeps products whose stock on their first grade and default price are both at least 1 and
	 * whose serial flag matches. The counter starts at 3 and is checked after each add, so at most
	 * four items are returned: the fourth add finds it at 0 and returns. Fails the test when
	 * nothing matches.
	 */
	protected Collection< Item > getItensTeste( boolean usaSerial )
	{
		Collection< Item > todos = getItemBO().buscaTodos();
		Collection< Item > selecionados = new ArrayList<Item>();

		int qteItens = 3;
		for( Item item : todos )
		{
			if( item instanceof Produto )
			{
				Produto produto = (Produto)item;

				Double estoque = getItemBO().getEstoque( item, produto.getRelacionamentosGrade().iterator().next() );

				Double preco = getItemBO().getPrecoPadrao( item ).getPreco();
				if( estoque != null && estoque >= 1. && preco != null && preco >= 1.0  )
				{
					if( produto.getUsaSerial().booleanValue() == usaSerial )
					{
						selecionados.add( item );

						if( qteItens == 0 )
							return selecionados;
						else
							qteItens--;
					}
				}
			}
		}

		Assert.assertFalse( "Não foi encontrado nenhum item de estoque apropriado para este teste.", selecionados.isEmpty() );

		return selecionados;
	}

	/**
	 * Builds two services in memory with IRRF 3, CSLL 4, PIS 5 and COFINS 5 rates plus a local
	 * service tax; none are read from the database.
	 */
	protected Collection< Servico > getServicosTeste()
	{

		Collection< Servico > servicos = new ArrayList<Servico>();

		for(int i=0;i<2;i++) {
			Servico serv = ServicoBuilder.servicoPreenchido(Servico.class).comImposto(ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
					.aliquotaIrrf(3.).aliquotaCsll(4.).aliquotaPis(5.).aliquotaCofins(5.).constroi())
					.comImpostoServicoLocal(ImpostoServicoLocalBuilder.impostoPreenchido(ImpostoServicoLocal.class).constroi())
					.constroi();
			servicos.add(serv);
		}
		return servicos;
	}

	/**
	 * The BO accessors below fetch beans by name with unchecked casts, so a bean of another type
	 * fails only when used.
	 */
	public ItemBO< Item > getItemBO()
	{
		return (ItemBO<Item>)applicationContext.getBean( "itemDelegatingBO" );
	}

	@SuppressWarnings("unchecked")
	public SerialBO<Serial> getSerialBO()
	{
		return (SerialBO< Serial >)applicationContext.getBean( "serialBO" );
	}

	@SuppressWarnings("unchecked")
	public PedidoBO< Pedido >getPedidoBO()
	{
		return (PedidoBO< Pedido >)applicationContext.getBean( "pedidoBaseBO" );
	}

	@SuppressWarnings("unchecked")
	public OrdemServicoBO< OrdemServico > getOrdemServicoBO()
	{
		return (OrdemServicoBO< OrdemServico >)applicationContext.getBean( "ordemServicoBO" );
	}

	/**
	 * Points the account defaults at the first bank, wallet and receivable operation found,
	 * relaxes the below-cost and discount limits, and pushes the bank posting end date far ahead
	 * for the test branch.
	 */
	@SuppressWarnings("unchecked")
	public void configuraTeste()
	{
		BO<Banco> bancoBO = (BO<Banco>)applicationContext.getBean( "bancoBO" );
		BO<Carteira> carteiraBO = (BO<Carteira>)applicationContext.getBean( "carteiraBO" );
		BO<OperacaoDocumentoReceber> operacaoBO = (BO<OperacaoDocumentoReceber>)applicationContext.getBean( "operacaoDocumentoReceberBO" );
		BO<TipoLancamentoBanco> tipoLancamentoBancoBO = (BO<TipoLancamentoBanco>)applicationContext.getBean( "tipoLancamentoBancoBO" );
		BO<Credito> creditoBO = (BO<Credito>)applicationContext.getBean( "creditoBO" );
		ParametroContas pac = (ParametroContas)applicationContext.getBean( "parametrosContas" );
		ParametroContasReceber par = (ParametroContasReceber)applicationContext.getBean( "parametrosContasReceber" );
		ParametroBanco pab = (ParametroBanco)applicationContext.getBean( "parametroBanco" );
		PedidoConfigurationService<PedidoConfiguration> pcon = (PedidoConfigurationService<PedidoConfiguration>)applicationContext.getBean( "pedidoConfigurationService" );
		AcessoService<Permissao> acc = (AcessoService<Permissao>)applicationContext.getBean( "acessoService" );

		Banco banco = bancoBO.buscaTodos().iterator().next();
		pac.setBancoDefault( banco );

		Carteira carteira = carteiraBO.buscaTodos().iterator().next();
		pac.setCarteiraDefault( carteira );

		OperacaoDocumentoReceber operacao = operacaoBO.buscaTodos().iterator().next();
		par.setOperacaoDefault( operacao );

		// The access service bean must be a DummyAcessoService, or the cast that sets the user
		// throws ClassCastException.
		acc.selecionaFilial( getFilialTeste() );
		((DummyAcessoService)acc).setUsuario( getUsuarioTeste() );

		pcon.getFinanceiro().setTipoLancamentoDeposito( tipoLancamentoBancoBO.buscaTodos().iterator().next() );
		pcon.getProdutoEstoque().setBloqueiaVendaAbaixoCusto( false );
		pcon.getProdutoEstoque().setPercentualMaximoDesconto( 99. );

		pab.setDataFimLancamentoBancario( DateUtil.stringParaData( "01/01/2999" ), getFilialTeste() );

		// The credit of 300 belongs to the branch, which the sales orders built here also use as
		// customer.
		Credito credito = new Credito();
		credito.setDataCredito( DateUtil.getDataAtual() );
		credito.setFilial( getFilialTeste() );
		credito.setPessoa( getFilialTeste() );
		credito.setCodigo( "TESTE" );
		credito.setObservacao( "TESTE" );
		credito.setValorCredito( 300. );

		creditoBO.inclui( credito );
	}

	@SuppressWarnings("unchecked")
	public void flush()
	{
		DAO<Pedido, Long> dao = (DAO<Pedido, Long>)applicationContext.getBean( "pedidoDAO" );
		dao.flush();
	}

	@SuppressWarnings("unchecked")
	public CancelamentoPedidoService<Pedido> getCancelamentoPedidoService(){
		return (CancelamentoPedidoService<Pedido>)applicationContext.getBean( "cancelamentoPedidoService" );
	}



}
