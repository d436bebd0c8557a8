package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.jws.WebService;

import org.apache.log4j.Logger;

/**
 * Implements the web service facade for importing Java orders.
 */
@WebService(
        endpointInterface="com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
        targetNamespace="http://www.fornecedor.example")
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
	private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private CreditoBO<Credito> creditoBO;
	private FilialBO<Filial> filialBO;
	private ParametroGeralFatura parametroGeralFatura;
	private UsuarioBO<Usuario> usuarioBO;
	private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	private FaturamentoPedidoService<Pedido> faturamentoService;
	private AlteracaoManualService alteracaoManualService;
	private AcessoService<Permissao> acessoService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private PerfilGradeBO<PerfilGrade> perfilGradeBO;
	private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	private ServicoBO<Servico> servicoBO;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

	private ExceptionTranslationService exceptionTranslationService;

	private Map<Long, Filial> mapaFiliais = null;
	private Map<Long, ImpostoProduto> mapaImpostoProduto;
	private EnderecoBO<Endereco> enderecoBO;
	private CSTBO<CST> cstBO;
	private ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade;
	private TemporarioSessaoService sessaoService;
	private IntegracaoEcfNfceFacade integracaoEcfNfceFacade;
	private PessoaBO<Pessoa> pessoaBO;
	private CestBO<Cest> cestBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private IntegracaoCFeFacade integracaoCFeFacade;
	

	/**
	 * Returns null when the DAV is not found or was already imported. Throws ValidationException
	 * when it has no items, has pending stock transfers, already moved stock, or uses a
	 * stock-transfer NF operation.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPedidoJava(final Integer numDav, final String codFilial) throws ValidationException {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaPedidoJava(").append(numDav).append(",").append(codFilial).append(")").toString());
		}

		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 8, '0');
		} else {
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 6, '0');
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 8, '5');
		}
		Pedido ped = getPedidoBO().buscaDAV(numDav, codFilial);

		if (ped == null) {
			return null;
		}
		
		// Checked before the already-imported test, so an order with no items throws even if it
		// already has a COO.
		if(NullUtil.isEmpty(ped.getItens())) {
			throw new ValidationException(MessageFormat.format(
					"O pedido {0} da filial {1} não poderá ser importado pois não contém itens!", numDav, codFilial));
		}

		// An order already imported into an ECF (COO above zero) returns null, the same as an
		// order that does not exist. Callers cannot tell the two cases apart.
		if (ped.getCooECFImportado() != null && ped.getCooECFImportado() > 0) {
			return null;
		}

		// Verifica se o pedido possui alguma pendencia de confirmacao de entrada no estoque
		validaEstoqueOutraFilialComPendencias(ped);

		validaPedidoUtilizadoEmNota(ped, numDav);

		// The stock and operation checks run only when PersistentUtil.isNull reports false for the
		// order.
		if (!PersistentUtil.isNull(ped)) {

			// Orders of type SAIDA_ORDEM_SERVICO skip this check. Any other type that already has
			// stock relations is refused, because importing into the PDV moves stock again.
			// integerNotNull keeps a null type from failing equals.
			if (!NullUtil.integerNotNull(ped.getTipoPedido()).equals(TipoMovEstoque.SAIDA_ORDEM_SERVICO.getCodigo()) && !NullUtil.isEmpty(ped.getRelacoesEstoque())) {
				throw new ValidationException("A emissão de cupom fiscal a partir da importação de um PDV é configurada por padrão para movimentar estoque e portanto o pedido selecionado não poderá ser importado, "
						+ "\numa vez que ele já movimentou estoque de seus itens.");
			}

			if (!PersistentUtil.isNull(ped.getOperacao())) {
				// Writes the deproxied operation back onto the order before the instanceof test.
				// That way the test sees the concrete class rather than a persistence proxy.
				ped.setOperacao((OperacaoMovimentacao) PersistentUtil.deproxy(ped.getOperacao(), OperacaoMovimentacao.class));
				if (ped.getOperacao() instanceof OperacaoSaida && ((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste() != null && ((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
					throw new ValidationException(MessageFormat.format("Não é possível realizar a emissão do cupom fiscal a partir do pedido {0}, pois a operação utilizada para realizar o pedido esta marcada como \"NF de transferência de estoque\".",
							ped.getCodigoPedido()));
				}
			}
		}

		// Both flags are true: changes are verified and item data is loaded.
		return carregaDadosPedido(ped, true, true);
	}

	@SuppressWarnings({ "unchecked" })
	private void validaEstoqueOutraFilialComPendencias(final Pedido ped) {

		// No check when the order is null or the flag is null or false.
		if (ped != null && NullUtil.booleanNotNull(ped.getUsouEstoqueOutraFilial())) {

			Boolean isTransferenciaPendente = getPedidoBO().isPedidoOutraFilialComPendencia(ped);

			if (NullUtil.booleanNotNull(isTransferenciaPendente)) {
				throw new ValidationException("Existem pendências referente a confirmação de entrada no estoque para este pedido. Verifique o módulo transferência de estoque.");
			}
		}
	}

	@Override
	public ArrayDadosPedidoJavaImportacaoECF listaPedidosJava(final String dataIni, final String dataFim, final String codCliente, final String codFilial) throws ValidationException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaPedidosJava");
		}
		// The branch code is mandatory here but not in listaDavsArquivoFiscal.
		ValidationDSL validation = new ValidationDSL().naoVazio("Código da filial", codFilial);
		// Both dates are parsed before valida(), so errors for both are reported together in one
		// exception. A date that fails to parse stays null, but valida() is expected to throw
		// first.
		Date dataInicial = converteData("inicial", dataIni, validation);
		Date dataFinal = converteData("final", dataFim, validation);
		validation.valida();

		List<DadosPedidoJavaImportacaoECF> pedidos = getPedidoBO().buscaDavsImportacaoECF(dataInicial, dataFinal, codCliente, codFilial);
		// No matches yields null, not an empty array.
		if (NullUtil.isEmpty(pedidos)) {
			return null;
		}

		ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
		arrayDados.setDados(pedidos.toArray(new DadosPedidoJavaImportacaoECF[pedidos.size()]));
		return arrayDados;
	}

	@Override
	public ArrayDadosPedidoJavaImportacaoECF listaDavsArquivoFiscal(final String dataIni, final String dataFim, final String codFilial) throws ValidationException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaPedidosJava");
		}
		ValidationDSL validation = new ValidationDSL();
		Date dataInicial = converteData("inicial", dataIni, validation);
		Date dataFinal = converteData("final", dataFim, validation);
		validation.valida();

		List<Pedido> pedidos = getPedidoBO().buscaDavsArquivoFiscal(dataInicial, dataFinal, codFilial);

		// The excluded lookup receives the found list and runs before the emptiness check. When no
		// DAV is found in the period, the method returns null even if excluded DAVs exist.
		List<Pedido> excluidos = getPedidoBO().buscaDavsExcluidosManualmente(pedidos, dataInicial, dataFinal, null, codFilial);

		if (NullUtil.isEmpty(pedidos)) {
			return null;
		}

		return converteParaArrayArquivoFiscalDAV(pedidos, excluidos, true);
	}

	private ArrayDadosPedidoJavaImportacaoECF converteParaArrayArquivoFiscalDAV(final List<Pedido> pedidos, final List<Pedido> excluidos, final boolean carregaDadosItens) {
		// Current DAVs are loaded with verificaAlteracao true; the manually excluded ones with
		// false, since they are marked as excluded just below.
		List<DadosPedidoJavaImportacaoECF> pedidosConvertidos = converteParaListaDAV(pedidos, true, carregaDadosItens);
		List<DadosPedidoJavaImportacaoECF> excluidosConvertidos = converteParaListaDAV(excluidos, false, carregaDadosItens);

		// Marca os pedidos excluídos e seus itens como excluídos manualmente
		for (DadosPedidoJavaImportacaoECF dado : excluidosConvertidos) {
			// Replaces whatever AlteracaoManual carregaDadosPedido may have set, so every excluded
			// order and each of its items ends up marked excluded.
			dado.setAlteracaoManual(new AlteracaoManual());
			dado.getAlteracaoManual().setExcluido(true);
			if (dado.getProdutos() != null && dado.getProdutos().getItem() != null) {
				for (DadosItemJavaImportacaoECF itemDado : dado.getProdutos().getItem()) {
					itemDado.setAlteracaoManual(new AlteracaoManual());
					itemDado.getAlteracaoManual().setExcluido(true);
				}
			}
		}
		// Excluded DAVs are appended after the current ones, but the sort below interleaves both
		// lists by code, so list position does not tell them apart. Only the AlteracaoManual mark
		// does.
		List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<>(pedidosConvertidos);
		retornos.addAll(excluidosConvertidos);
		// Orders by the DAV code as a String, so the order is lexicographic: "10" sorts before "9"
		// unless the codes are zero-padded to the same width. Entries whose header or code is null
		// go last.
		Collections.sort(retornos, Ordering.natural().nullsLast().onResultOf(new Function<DadosPedidoJavaImportacaoECF, String>() {
			@Override
			public String apply(final DadosPedidoJavaImportacaoECF dado) {
				if (dado != null && dado.getCabecalho() != null) {
					return dado.getCabecalho().getCodDav();
				}
				return null;
			}
		}));

		ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
		arrayDados.setDados(retornos.toArray(new DadosPedidoJavaImportacaoECF[retornos.size()]));
		return arrayDados;
	}

	private List<DadosPedidoJavaImportacaoECF> converteParaListaDAV(final List<Pedido> pedidos, final boolean verificaAlteracao, final boolean carregaDadosItens) {

		// pedidos must not be null; size() is called on it directly.
		List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<>(pedidos.size());
		DadosPedidoJavaImportacaoECF dadoPedido;
		for (Pedido ped : pedidos) {
			dadoPedido = new DadosPedidoJavaImportacaoECF();
			dadoPedido = carregaDadosPedido(ped, verificaAlteracao, carregaDadosItens);
			retornos.add(dadoPedido);
		}
		return retornos;
	}

	private DadosPedidoJavaImportacaoECF recalculaTotalPedido(DadosPedidoJavaImportacaoECF dadoPedido) {
		DadosCabecalhoJavaImportacaoECF cabecalho = dadoPedido.getCabecalho();
		Double total = 0d;
		for (DadosItemJavaImportacaoECF itemDado : dadoPedido.getProdutos().getItem()) {
			if(itemDado.getTipoProd().equalsIgnoreCase("P")) {
				total += (itemDado.getQtde() * itemDado.getVlrUnit() - itemDado.getVlrDesc());
			}
		}
		cabecalho.setVlrTotal(total);
		dadoPedido.setCabecalho(cabecalho);

		return dadoPedido;
	}

	/**
	 * Returns null when parsing fails, after recording the message in the validation so the
	 * caller's valida() can report it. qualData only labels the message ("inicial" or "final").
	 */
	private Date converteData(final String qualData, final String dataIni,  ValidationDSL validation) {
		Date data = null;
		try {
			// Pattern.matches throws NullPointerException on a null input, so a missing date is
			// not turned into a validation error. Strings shaped as two digits, two digits and
			// four digits, separated by hyphens, are read as dd-MM-yyyy. Everything else goes to
			// DateUtil.
			if (Pattern.matches("\\d{2}-\\d{2}-\\d{4}", dataIni)) {
				// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls
				// over into the next period instead of raising ParseException. For example, day 32
				// becomes day 1 of the following month.
				data = new SimpleDateFormat("dd-MM-yyyy").parse(dataIni);
			} else {
				data = DateUtil.stringParaData(dataIni);
			}
		} catch (DateFormatException e) {
			String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
			logger.debug(mensagem, e);
			validation.erro(mensagem);
		} catch (ParseException e) {
			String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
			logger.debug(mensagem, e);
			validation.erro(mensagem);
		}	
		return data;
	}

}
