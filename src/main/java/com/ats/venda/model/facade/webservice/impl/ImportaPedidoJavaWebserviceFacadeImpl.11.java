package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.LogDav;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * JAX-WS endpoint for importing orders and CF-e data. The filial and tax caches are instance
 * fields, so they persist across calls served by the same instance, and nothing shown here clears
 * them.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
		targetNamespace = "http://www.atsinformatica.com.br")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	private PedidoBO<Pedido> pedidoBO;

	private ItemBO<Item> itemBO;

	private UnidadeBO<Unidade> unidadeBO;

	private ProdutoBO<Produto> produtoBO;

	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;

	private CSOSNBO<CSOSN> csosnBO;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	private MontaCupomFiscalImportacaoService montaCupomService;

	private ReducaoZBO<ReducaoZ> reducaoZBO;

	private RegistroSintegraParserService<RegistroSintegra> parserService;

	private SintegraMesBO<SintegraMes> sintegraMesBO;

	private ClienteBO<Cliente> clienteBO;

	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

	private VendedorBO<Vendedor> vendedorBO;

	// gerenciamento de dados temporários
	private Map<Long, Filial> mapaFiliais = null;

	/**
	 * Created lazily by instanciaMapaImpostoProduto and filled by preencheMapaImpostoProduto.
	 */
	private Map<Long, ImpostoProduto> mapaImpostoProduto;

	private void instanciaMapaFiliais() {
		if (mapaFiliais == null) {
			mapaFiliais = new HashMap<Long, Filial>();
		}
	}

	private void instanciaMapaImpostoProduto() {
		if (mapaImpostoProduto == null) {
			mapaImpostoProduto = new HashMap<Long, ImpostoProduto>();
		}
	}

	/**
	 * Loads every filial once, replacing the map with one keyed by id. If the BO returns nothing,
	 * the map stays empty and the full load is retried on the next call.
	 */
	private void preencheMapaFiliais() {
		instanciaMapaFiliais();
		if (mapaFiliais.size() == 0) {
			mapaFiliais = PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(getFilialBO().buscaTodos()));
		}
	}

	/**
	 * Fills the tax-profile map from the BO only while it is empty; an empty result means the BO
	 * is queried again on the next call.
	 */
	private void preencheMapaImpostoProduto() {
		instanciaMapaImpostoProduto();
		if (mapaImpostoProduto.size() == 0) {
			mapaImpostoProduto = getImpostoProdutoBO().mapaPerfilImpostoProduto();
		}
	}

	/**
	 * Existing entries win: an ImpostoProduto whose id is already cached is not replaced. Null or
	 * non-persistent objects, as judged by PersistentUtil.isNull, are ignored.
	 */
	private void addImpostoProduto(ImpostoProduto impostoProduto) {
		preencheMapaImpostoProduto();
		if (!PersistentUtil.isNull(impostoProduto) && !mapaImpostoProduto.containsKey(impostoProduto.getId())) {
			mapaImpostoProduto.put(impostoProduto.getId(), impostoProduto);
		}
	}

	/**
	 * Sorts the caller's list in place, in LogDavPedidoItem's natural order, so the output array
	 * keeps that order. The list must be non-null because sorting runs before the null guard;
	 * buscaLogDav always passes one. Every item needs a non-null tipoAlteracao.
	 */
	private ArrayLogDav carregaLogDavPedidoItem(List<LogDavPedidoItem> itensLogDav) {
		Collections.sort(itensLogDav);
		ArrayLogDav arrayLogDav = new ArrayLogDav();
		List<LogDav> listaLogDav = new ArrayList<LogDav>();
		// Kept local to the call because SimpleDateFormat is not thread-safe. Dates come out as
		// day-month-year, with two-digit day and month and a four-digit year.
		SimpleDateFormat formataData = new SimpleDateFormat("dd-MM-yyyy");
		for (LogDavPedidoItem logPedItem : NullUtil.listNotNull(itensLogDav)) {
			LogDav logDav = new LogDav();
			logDav.setIdLog(logPedItem.getId());
			logDav.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(logPedItem.getVersion())));
			logDav.setExistiaItensGravados(NullUtil.booleanNotNull(logPedItem.getExistiaItensGravados()));

			// Billing (FATURAMENTO) entries carry only the header fields set in their own branch
			// below; every other action gets the full item detail.
			if (!logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
				logDav.setCodDav(logPedItem.getCodDav());
				logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
				logDav.setTotalLiquidoPedido(logPedItem.getTotalLiquidoPedido());
				logDav.setNomeCliente(logPedItem.getNomeCliente());
				logDav.setTipoPessoa(logPedItem.getTipoPessoa());
				logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
				logDav.setCodProd(logPedItem.getItem().getCodigo());
				logDav.setDescricao(logPedItem.getDescricao());
				logDav.setNumOrdem(logPedItem.getSequencia());
				logDav.setDataAlteracao(formataData.format(logPedItem.getDataHora()).toString());
				logDav.setHoraAlteracao(DateUtil.horaParaString(logPedItem.getDataHora()));
				logDav.setIndCancelamento("N");
				logDav.setNumCasasDecimaisQuant(logPedItem.getNumCasasDecimaisQuant());
				logDav.setNumCasasDecimaisValor(logPedItem.getNumCasasDecimaisValor());
				logDav.setQuantidade(logPedItem.getQuantidade());
				// A missing unit becomes an empty string instead of null.
				logDav.setUnidade(logPedItem.getUnidade() != null ? logPedItem.getUnidade().getUnidade() : "");
				logDav.setVlrUnitario(logPedItem.getVlrUnitario());
				logDav.setVlrDesconto(logPedItem.getVlrDesconto());
				logDav.setVlrAcrescimo(logPedItem.getVlrAcrescimo());
				logDav.setTotalLiquido(logPedItem.getTotalLiquido());
				logDav.setSubsTributaria(logPedItem.getSubsTributaria());
				logDav.setAliqIcmsIssqn(logPedItem.getAliqIcmsIssqn());
			}

			// Action codes: I = inclusion, A = change, E = deletion, C = billing. Any other action
			// leaves tipoAlteracao unset.
			if (logPedItem.getTipoAlteracao().equals(AcaoPedido.INCLUSAO)) {
				logDav.setTipoAlteracao("I");
			} else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.ALTERACAO)) {
				logDav.setTipoAlteracao("A");
				logDav.setQuantidadeAnterior(logPedItem.getQuantidadeAnterior());
				logDav.setVlrDescontoAnterior(logPedItem.getVlrDescontoAnterior());
				logDav.setVlrAcrescimoAnterior(logPedItem.getVlrAcrescimoAnterior());
				logDav.setTotalLiquidoAnterior(logPedItem.getTotalLiquidoAnterior());
				// The "previous" decimal counts come from the current quantidade and vlrUnitario.
				logDav.setNumCasasDecimaisQuantAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getQuantidade()));
				logDav.setNumCasasDecimaisValorAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getVlrUnitario()));
			} else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.EXCLUSAO)) {
				logDav.setTipoAlteracao("E");
			} else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
				logDav.setTipoAlteracao("C");
				logDav.setCodDav(logPedItem.getCodDav());
				logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
				logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
				logDav.setNomeCliente(logPedItem.getNomeCliente());
			}
			listaLogDav.add(logDav);
		}

		arrayLogDav.setItem(listaLogDav.toArray(new LogDav[listaLogDav.size()]));
		return arrayLogDav;
	}

	@Override
	public ArrayLogDav buscaLogDav(XMLGregorianCalendar dataVersion) throws ValidationException {
		Date version = null;
		try {
			version = DateUtil.getDateSemTimeZone(dataVersion);
		} catch (Exception e) {
			logger.debug("Data inválida: " + dataVersion);
			version = null;
		}

		List<LogDavPedidoItem> listaLogDavPedidoItem = new ArrayList<LogDavPedidoItem>();
		listaLogDavPedidoItem = NullUtil.listNotNull(getPedidoBO().buscaLogDav(version));
		if (!NullUtil.isEmpty(listaLogDavPedidoItem)) {
			ArrayLogDav arrayLogDav = carregaLogDavPedidoItem(listaLogDavPedidoItem);
			return arrayLogDav;
		}
		return new ArrayLogDav();
	}

	/**
	 * Returns null for ids of zero or below. A lookup result is stored even when it is null, so a
	 * later call for the same id returns it without querying again.
	 */
	private Filial retornaFilial(Long idFilial) {
		Filial filial = null;
		preencheMapaFiliais();
		if (idFilial > 0) {
			// caso a filial ainda não tenha sido carregada, carregamos a mesma
			if (!mapaFiliais.containsKey(idFilial)) {
				filial = getFilialBO().buscaPeloId(idFilial);
				mapaFiliais.put(idFilial, filial);
			} else {
				filial = mapaFiliais.get(idFilial);
			}
		}
		return filial;
	}

	@Override
	public void retornaCFeGerada(String dadosCFe) throws ValidationException {
		try {
			DadosCFeDelphi dadosCFeDelphi = carregaCFe(dadosCFe);
			getSessaoService().criaContextoTemporario();

			// Filial and user lookups need the temporary context created above, and the session
			// must be initialised with both before processaDadosCFe runs.
			Filial filial = getFilial(dadosCFeDelphi.getFilial(), MessageFormat.format("Não foi encontrada a filial  {0} do CF-e (SAT):{1}.",
					dadosCFeDelphi.getFilial(), dadosCFeDelphi.getNumeroCupomSat()));

			Usuario usuario = getUsuario(dadosCFeDelphi.getUsuario(), MessageFormat.format("Não foi encontrado o usuário {0} do CF-e (SAT):{1}.",
					dadosCFeDelphi.getUsuario(), dadosCFeDelphi.getNumeroCupomSat()));

			inicializaSessaoTemporaria(filial, usuario);
			getIntegracaoCFeFacade().processaDadosCFe(dadosCFeDelphi, filial);

		} catch (ValidationException e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
			throw new ValidationException(e.getMensagens(), e);
		} catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar CF-e (SAT)", msg, e);
		} finally {
			logger.warn("Finalizando a sessão do usuario.");
			getSessaoService().finalizaSessaoUsuario();

		}

	}

	/**
	 * Builds an XStream reader that only accepts an allowlist. NoTypePermission.NONE must come
	 * first because it clears every earlier permission; the lines after it then allow nulls,
	 * primitives, arrays, String, Date, BigDecimal, BigInteger, any Collection or Map, and every
	 * class under the pedidoJava package and its subpackages. Any other type in the XML makes
	 * fromXML throw.
	 */
	private DadosCFeDelphi carregaCFe(String dadosCFe) {
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.addPermission(ArrayTypePermission.ARRAYS);
		xs.allowTypes(new Class[] { String.class, Date.class, BigDecimal.class, BigInteger.class });
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		xs.allowTypesByWildcard(new String[] { "com.ats.venda.model.pojo.auxiliar.pedidoJava.**" });
		// Aliases map XML element names to classes; the root element must be "cupom", or the cast
		// below throws ClassCastException.
		xs.alias("cupom", DadosCFeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

		DadosCFeDelphi dadosCFeDelphi = (DadosCFeDelphi) xs.fromXML(dadosCFe);

		return dadosCFeDelphi;
	}


	/**
	 * Each BO getter throws ConfigurationException when its dependency was never set, so wiring
	 * errors surface on first use instead of as a NullPointerException.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não configurado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public ItemBO<Item> getItemBO() {

		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado.");
		}

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null) {
			throw new ConfigurationException("BO de unidade configurada incorretamente.");
		}
		return unidadeBO;
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades de item não informado.");
		}
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (montaCupomService == null) {
			throw new ConfigurationException("BO de montagem de cupom fiscal não informado.");
		}
		return montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		if (reducaoZBO == null) {
			throw new ConfigurationException("BO de Redução Z não informado.");
		}
		return reducaoZBO;
	}

	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

	public RegistroSintegraParserService<RegistroSintegra> getParserService() {
		if (parserService == null) {
			throw new ConfigurationException("Parser dos registros do Sintegra não configurado.");
		}
		return parserService;
	}

	public void setParserService(RegistroSintegraParserService<RegistroSintegra> parserService) {
		this.parserService = parserService;
	}

	public SintegraMesBO<SintegraMes> getSintegraMesBO() {
		if (sintegraMesBO == null) {
			throw new ConfigurationException("BO de Sintegra do Mês não informado.");
		}
		return sintegraMesBO;
	}

	public void setSintegraMesBO(SintegraMesBO<SintegraMes> sintegraMesBO) {
		this.sintegraMesBO = sintegraMesBO;
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de clientes não informado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		if (condicaoPagamentoBO == null) {
			throw new ConfigurationException("O BO de condições de pagamento não foi setado corretamente");
		}
		return condicaoPagamentoBO;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		if (vendedorBO == null) {
			throw new ConfigurationException("O BO de vendedor não foi setado corretamente");
		}
		return vendedorBO;
	}

}
