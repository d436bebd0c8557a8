/*
 * Web service endpoint that an ECF or PDV front end calls in both directions. Outbound, it turns
 * DAV orders, products, services, clients, branches, payment conditions, sellers, agreements, card
 * administrators, credits, users, CST, CEST, promotions and IBPT rows into flat pedidoJava DTOs
 * wrapped in array holders, built by the carrega* and preenche* helpers. Inbound, it reads cupons
 * fiscais, reduções Z, NFC-e and CF-e payloads from XML with XStream under a type allow-list, and
 * Sintegra records from text, then persists them through injected BOs and services. Incremental
 * sync methods adjust the client's version date with verificaDataVersionUltimoId and run under a
 * lock on this instance, which also guards the branch and tax caches. Each method that opens a
 * temporary user session closes it in a finally block.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.banco.model.pojo.ChequeRecebido;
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
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosParcelasAvulsasJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosRelacionamentoGradeImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosSerieJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosAdmCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCondPagJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFinanceiraJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTotalizadorReducaoZ;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUsuarioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.LogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ParametroIntegracaoECFDelphi;
import com.ats.venda.model.pojo.enumeration.CodigoOperacaoECF;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

/**
 * The endpoint contract is taken from the interface named in endpointInterface, and the Pojo type
 * parameter only lets buscaPedidoJava return the DTO type that interface declares; each instance
 * this class builds is a DadosPedidoJavaImportacaoECF cast to Pojo.
 */
@WebService(
        endpointInterface="com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
        targetNamespace="http://www.fornecedor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	/**
	 * Many paths log routine steps at warn level, such as the start of a sync or the end of a
	 * session, so these entries appear even when info and debug logging are turned off.
	 */
	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

	/**
	 * Injected collaborators. Each has a getter that throws ConfigurationException while the field
	 * is null, so an injection left unset surfaces on first use with a readable message instead of
	 * a NullPointerException deep inside a mapping.
	 */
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

	/**
	 * Per-instance cache of branches keyed by id. preencheMapaFiliais loads every branch on first
	 * use and retornaFilial adds ids found later; entries stay for the life of this endpoint
	 * object, so a cached branch is not reloaded on later calls.
	 */
	private Map<Long, Filial> mapaFiliais = null;
	/**
	 * Per-instance cache of product tax profiles keyed by id. preencheMapaImpostoProduto fills it
	 * from the BO while it is empty and addImpostoProduto adds each profile met while mapping
	 * products; both methods hold the instance lock.
	 */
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
	 * Loads one DAV by number and branch code for import into the ECF. It returns null when the
	 * DAV does not exist or already carries an imported COO above zero. Other guards throw
	 * ValidationException: no items, a pending stock transfer, use in a fiscal note, stock already
	 * moved for a non service-order type, or an operation flagged as stock-transfer NF. The result
	 * includes items, payments and manual-change flags.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPedidoJava(final Integer numDav, final String codFilial) throws ValidationException {

		// The isDebugEnabled check keeps the message string from being built when debug logging is
		// off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaPedidoJava(").append(numDav).append(",").append(codFilial).append(")").toString());
		}

		if (getPedidoConfiguration().getGeral().getTipoDav()) {
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 8, '0');
		} else {
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 6, '0');
			StringUtil.padLeft(new StringBuilder().append(numDav).toString(), 8, '5');
		}
		// buscaDAV resolves the DAV by its number inside the branch whose code is given; the same
		// pair is used by sinalizaPedidoJavaComoImportado to flag the DAV afterwards.
		Pedido ped = getPedidoBO().buscaDAV(numDav, codFilial);

		if (ped == null) {
			return null;
		}
		
		// The item check runs before the imported-COO check, so an empty DAV is reported as an
		// error even if a COO was already recorded for it.
		if(NullUtil.isEmpty(ped.getItens())) {
			throw new ValidationException(MessageFormat.format(
					"O pedido {0} da filial {1} não poderá ser importado pois não contém itens!", numDav, codFilial));
		}

		// A positive COO means an ECF already printed a cupom for this DAV, so a second import
		// returns null; null or zero means it has not been printed yet.
		if (ped.getCooECFImportado() != null && ped.getCooECFImportado() > 0) {
			return null;
		}

		// Verifica se o pedido possui alguma pendencia de confirmacao de entrada no estoque
		validaEstoqueOutraFilialComPendencias(ped);

		// Runs after the stock-transfer check, so a pending transfer is reported first. The number
		// passed in is only used to build the error message with the note number and series.
		validaPedidoUtilizadoEmNota(ped, numDav);

		if (!PersistentUtil.isNull(ped)) {

			// integerNotNull turns a null order type into a non-null default before the
			// comparison. Any type other than the service-order exit code is rejected when the DAV
			// already has stock relations, because the cupom import moves stock again.
			if (!NullUtil.integerNotNull(ped.getTipoPedido()).equals(TipoMovEstoque.SAIDA_ORDEM_SERVICO.getCodigo()) && !NullUtil.isEmpty(ped.getRelacoesEstoque())) {
				throw new ValidationException("A emissão de cupom fiscal a partir da importação de um PDV é configurada por padrão para movimentar estoque e portanto o pedido selecionado não poderá ser importado, "
						+ "\numa vez que ele já movimentou estoque de seus itens.");
			}

			if (!PersistentUtil.isNull(ped.getOperacao())) {
				// The operation is deproxied to its concrete class so the instanceof OperacaoSaida
				// test sees the real type before reading the adjustment-note setting.
				ped.setOperacao(PersistentUtil.deproxy(ped.getOperacao(), OperacaoMovimentacao.class));
				if (ped.getOperacao() instanceof OperacaoSaida && ((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste() != null && ((OperacaoSaida) ped.getOperacao()).getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
					throw new ValidationException(MessageFormat.format("Não é possível realizar a emissão do cupom fiscal a partir do pedido {0}, pois a operação utilizada para realizar o pedido esta marcada como \"NF de transferência de estoque\".",
							ped.getCodigoPedido()));
				}
			}
		}

		// Both flags true: per-item manual-change state is computed, manually deleted items are
		// appended, and payments and the DAV change log are loaded.
		return carregaDadosPedido(ped, true, true);
	}

	/**
	 * Only DAVs flagged as having used stock from another branch are checked. A null flag or a
	 * null answer from the BO counts as false; a true answer blocks the import until the transfer
	 * entry is confirmed.
	 */
	@SuppressWarnings({ "unchecked" })
	private void validaEstoqueOutraFilialComPendencias(final Pedido ped) {

		if (ped != null && NullUtil.booleanNotNull(ped.getUsouEstoqueOutraFilial())) {

			Boolean isTransferenciaPendente = getPedidoBO().isPedidoOutraFilialComPendencia(ped);

			if (NullUtil.booleanNotNull(isTransferenciaPendente)) {
				throw new ValidationException("Existem pendências referente a confirmação de entrada no estoque para este pedido. Verifique o módulo transferência de estoque.");
			}
		}
	}

	/**
	 * Lists DAVs in a date range for import, optionally restricted to one client. The branch code
	 * is required, and both dates are parsed into the same ValidationDSL so every problem is
	 * reported together by valida(). An empty result returns null rather than an empty holder, so
	 * callers must handle null.
	 */
	@Override
	public ArrayDadosPedidoJavaImportacaoECF listaPedidosJava(final String dataIni, final String dataFim, final String codCliente, final String codFilial) throws ValidationException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaPedidosJava");
		}
		ValidationDSL validation = new ValidationDSL().naoVazio("Código da filial", codFilial);
		Date dataInicial = converteData("inicial", dataIni, validation);
		Date dataFinal = converteData("final", dataFim, validation);
		validation.valida();

		List<DadosPedidoJavaImportacaoECF> pedidos = getPedidoBO().buscaDavsImportacaoECF(dataInicial, dataFinal, codCliente, codFilial);
		if (NullUtil.isEmpty(pedidos)) {
			return null;
		}

		ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
		// The presized array gives toArray the exact length, so the holder carries one entry per
		// DAV and no trailing nulls.
		arrayDados.setDados(pedidos.toArray(new DadosPedidoJavaImportacaoECF[pedidos.size()]));
		return arrayDados;
	}

	/**
	 * Feeds the fiscal file with DAVs in the date range plus those deleted manually in it. The
	 * branch code is not validated here, unlike listaPedidosJava. When the range has no current
	 * DAVs the method returns null, even if deleted ones were found.
	 */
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

		List<Pedido> excluidos = getPedidoBO().buscaDavsExcluidosManualmente(pedidos, dataInicial, dataFinal, null, codFilial);

		if (NullUtil.isEmpty(pedidos)) {
			return null;
		}

		// Passes true so items are loaded for both current and deleted DAVs.
		return converteParaArrayArquivoFiscalDAV(pedidos, excluidos, true);
	}

	/**
	 * Current DAVs are mapped with manual-change detection and deleted ones without it, because
	 * every deleted DAV and item is flagged as excluded below anyway. The two lists are then
	 * merged and sorted by DAV code.
	 */
	private ArrayDadosPedidoJavaImportacaoECF converteParaArrayArquivoFiscalDAV(final List<Pedido> pedidos, final List<Pedido> excluidos, final boolean carregaDadosItens) {
		List<DadosPedidoJavaImportacaoECF> pedidosConvertidos = converteParaListaDAV(pedidos, true, carregaDadosItens);
		List<DadosPedidoJavaImportacaoECF> excluidosConvertidos = converteParaListaDAV(excluidos, false, carregaDadosItens);

		// Marca os pedidos excluídos e seus itens como excluídos manualmente
		for (DadosPedidoJavaImportacaoECF dado : excluidosConvertidos) {
			// Each deleted DAV and each of its items gets a fresh AlteracaoManual marked as
			// excluded, replacing the state that carregaDadosPedido computed for the order.
			dado.setAlteracaoManual(new AlteracaoManual());
			dado.getAlteracaoManual().setExcluido(true);
			if (dado.getProdutos() != null && dado.getProdutos().getItem() != null) {
				for (DadosItemJavaImportacaoECF itemDado : dado.getProdutos().getItem()) {
					itemDado.setAlteracaoManual(new AlteracaoManual());
					itemDado.getAlteracaoManual().setExcluido(true);
				}
			}
		}
		List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<>(pedidosConvertidos);
		retornos.addAll(excluidosConvertidos);
		// Sorts by the DAV code string with nulls last, so current and deleted DAVs interleave by
		// code. The comparison is textual, so codes of different lengths sort character by
		// character: "10" comes before "9".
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

	/**
	 * Maps each Pedido in the given order through carregaDadosPedido. The list is presized, and an
	 * empty input yields an empty list.
	 */
	private List<DadosPedidoJavaImportacaoECF> converteParaListaDAV(final List<Pedido> pedidos, final boolean verificaAlteracao, final boolean carregaDadosItens) {

		List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<>(pedidos.size());
		DadosPedidoJavaImportacaoECF dadoPedido;
		for (Pedido ped : pedidos) {
			dadoPedido = new DadosPedidoJavaImportacaoECF();
			dadoPedido = carregaDadosPedido(ped, verificaAlteracao, carregaDadosItens);
			retornos.add(dadoPedido);
		}
		return retornos;
	}

	/**
	 * Replaces the header total with the sum, over product lines (tipoProd "P"), of quantity times
	 * unit price minus discount; service lines are left out. Example: 2 × 10.00 − 1.50 plus 1 ×
	 * 5.00 − 0 gives 23.50. It is called for service orders, whose exported item list holds only
	 * products, so the header then matches those lines.
	 */
	private DadosPedidoJavaImportacaoECF recalculaTotalPedido(DadosPedidoJavaImportacaoECF dadoPedido) {
		DadosCabecalhoJavaImportacaoECF cabecalho = dadoPedido.getCabecalho();
		Double total = 0d;
		for (DadosItemJavaImportacaoECF itemDado : dadoPedido.getProdutos().getItem()) {
			// equalsIgnoreCase accepts "p" as well; a null tipoProd would not match the product
			// case.
			if(itemDado.getTipoProd().equalsIgnoreCase("P")) {
				total += (itemDado.getQtde() * itemDado.getVlrUnit() - itemDado.getVlrDesc());
			}
		}
		cabecalho.setVlrTotal(total);
		dadoPedido.setCabecalho(cabecalho);

		return dadoPedido;
	}

	/**
	 * Accepts dd-MM-yyyy, recognized by the pattern first, or any format DateUtil.stringParaData
	 * parses. Parse failures are recorded on the given ValidationDSL with the qualData label
	 * ("inicial" or "final") instead of being thrown, and the method returns null, so the caller
	 * fails later in one valida() call.
	 */
	private Date converteData(final String qualData, final String dataIni,  ValidationDSL validation) {
		Date data = null;
		try {
			if (Pattern.matches("\\d{2}-\\d{2}-\\d{4}", dataIni)) {
				// SimpleDateFormat is lenient by default, so a string that fits the pattern but
				// has an out-of-range day or month rolls over into a later day or month instead of
				// failing.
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

	
	/**
	 * Receives one cupom fiscal printed by the ECF as XML and records it. The payload is ignored
	 * when a stored cupom matches its cancel flag, CCF, COO, date-time and branch. Otherwise a
	 * cancelled payload cancels the stored cupom, or builds and cancels a new one, and a normal
	 * payload builds and inserts a new cupom. All work runs in a temporary session for the cupom's
	 * user and branch, closed in the finally block together with the web service user logoff.
	 */
	@Override
	public void retornaCuponsGerados(String dadosCupom) throws ValidationException {
		// The XStream instance is created before the try so the catch blocks can parse the same
		// XML again to log the cupom's identifying fields.
		XStream xs = criaXStream();
		try{
			// Aliases map the XML element names sent by the ECF to the DTO classes; a tag without
			// an alias is looked up as a class name and is refused by the type allow-list.
			xs.alias("cupom", DadosCupomDelphi.class);
			xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
			xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
			xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
			xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
			xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
			xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);
			DadosCupomDelphi dados = (DadosCupomDelphi) xs.fromXML(dadosCupom);

				CupomFiscalFilter filter = new CupomFiscalFilter();

				Filial filial = null;

				// An empty branch code skips the lookup and ends in the same not-found error as an
				// unknown code.
				if (!NullUtil.isEmpty(dados.getFilial())) {
					filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
				}
				if (filial == null) {
					throw new ValidationException(MessageFormat.format("Não foi encontrada a filial do cupom fiscal:{0} de ccf:{1}.", dados.getCoo(), dados.getCcf()));
				}
				// The temporary context, the cupom's user and the branch are set in this order
				// before any persistence call below.
				getSessaoService().criaContextoTemporario();
				getSessaoService().iniciaSessaoUsuario(montaCupomService.usuarioDoCupomFiscal(dados.getUsuario()));
				getSessaoService().setFilial(filial);

				// Only the exact string "S" counts as cancelled; a null flag becomes a non-null
				// default and compares false.
				filter.setCancelado(NullUtil.stringNotNull(dados.getCancelado()).equals("S"));
				filter.setCcf(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCcf())));
				filter.setCoo(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCoo())));
				filter.setDataHoraCupom(DateUtil.stringParaDataHora(dados.getDataHoraCupom()));
				filter.setFilialId(NullUtil.longNotNull(getFilialBO().buscaPeloCodigo(NullUtil.stringNotNull(dados.getFilial())).getId()));

				// The duplicate check makes a resent payload harmless: a second call with the same
				// keys only logs a warning and returns.
				if (!getCupomFiscalBO().cupomJaExiste(filter)) {
					logger.warn("---- SINCRONIZANDO OS DADOS DO CUPOM -----");
					logger.warn(MessageFormat.format("Cupom fiscal :{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3}.", dados.getCoo(),dados.getCcf(),dados.getDataHoraCupom(),dados.getFilial()));
					Pedido ped = null;

					// A DAV code means the cupom came from an imported DAV. That DAV must exist in
					// this system, otherwise the whole cupom is rejected.
					if (!NullUtil.isEmpty(dados.getCodDav())) {
						ped = getPedidoBO().buscaDAV(Integer.valueOf(Integer.parseInt(dados.getCodDav())), dados.getFilial());
						if (ped == null) {
							throw new ValidationException(MessageFormat.format("DAV: {0} da filial: {1}, gerado em:{2}, importado para o ECF, não foi localizado no sistema java.", dados.getCodDav(), dados.getFilial(), dados.getDataHoraCupom()));
						}
						// Items and their serials are initialized while the session is open, so
						// later steps and the detach at the end can read them without lazy
						// loading.
						PersistentUtil.inicializa(ped.getItens());
						for(PedidoItem pi : ped.getItens()){
							PersistentUtil.inicializa(pi.getSeriaisPedido());
						}
					}
					CupomFiscal cupom = new CupomFiscal();

					// Cancelled payloads take one of two paths: cancel the cupom already stored,
					// or store it and cancel it at once when none is stored.
					if(dados.getCancelado().equals("S")){
						CupomFiscalImportacaoFilter filtro = new CupomFiscalImportacaoFilter();
						filtro.setCoo(Integer.parseInt(dados.getCoo()));
						filtro.setCcf(Integer.parseInt(dados.getCcf()));
						filtro.setNumPdv(Integer.parseInt(dados.getPdv()));
						filtro.setFilial(filial);
						// The stored cupom is located by COO, CCF, PDV number and branch, a
						// different key set from the duplicate check above.
						CupomFiscal cupomBanco = getCupomFiscalBO().buscaCupomImportacao(filtro);
						if(cupomBanco != null){
							Encerramento encerramento = cupomBanco.getEncerramento();
							if (encerramento != null) {
								// Payment forms are detached from the closing while they are cancelled and restored afterwards
								Set<FormaPagamentoPedido> formas = new LinkedHashSet<FormaPagamentoPedido>(encerramento.getFormasPagamento());
								// The payment set is copied first, so clearing the closing's
								// collection does not disturb the loop. The finally block puts the
								// copy back whether or not a cancellation throws.
								try {
									encerramento.setFormasPagamento(null);
									for (FormaPagamentoPedido forma : formas) {
										// Each payment is cancelled by the service the factory
										// picks for its concrete type, then cancelaCaixa is called
										// for it with the cupom's COO.
										getCancelamentoService(forma).cancela(forma);
										getMontaCupomService().cancelaCaixa(forma, dados.getCoo());
									}
								} catch (RuntimeException e) {
									String mensagem = MessageFormat.format("Cancelamento das formas de pagamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo()));
									logger.error(mensagem, e);
									ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
									throw new ValidationException(mensagem, msg, e);
								} finally {
									encerramento.setFormasPagamento(formas);
								}
							}
							try {
								// The flush writes the cancellation now, so a database error
								// surfaces inside this try and is reported with the cupom's COO.
								getCancelamentoCupomFiscalService().cancela(cupomBanco);
								getCupomFiscalBO().executaFlush();
								cupom = cupomBanco;
							} catch (ValidationException e) {
								throw new ValidationException(MessageFormat.format("Cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), e.getMensagens(), e);
							} catch (Exception e) {
								ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
								throw new ValidationException(MessageFormat.format("Erro interno ao gravar o cancelamento do cupom fiscal {0}", NullUtil.stringNotNull(dados.getCoo())), msg, e);
							}
						}else{
							// No stored original: the cupom is built from the payload, inserted,
							// and then cancelled in the same call.
							try {
								cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);
								getCupomFiscalBO().inclui(cupom);
								getCancelamentoCupomFiscalService().cancela(cupom);
							}catch(Exception e){
								logger.error("Problema ao gravar um cupom fiscal cancelado antes do encerramento.", e);
								// Walks the cause chain; for a BatchUpdateException it logs each
								// SQLException linked through getNextException, since those hold
								// database errors the outer exception does not show.
								for(Throwable e2 = e; e2!= null; e2 = e2.getCause()){
									if(e2 instanceof BatchUpdateException){
										for(SQLException sx = (SQLException) e2; sx.getNextException() != null; sx = sx.getNextException()){
											logger.info("Exceção adicional", sx.getNextException());
										}
									}
								}
								// If the insert went through before the failure, the partial cupom
								// is deleted, so a resend of the same payload is not skipped as a
								// duplicate.
								boolean existeCupom = getCupomFiscalBO().existe(cupom);

								if(existeCupom){
									getCupomFiscalBO().exclui(cupom);
								}
								throw new ValidationException(montaMensagem(e), e);
							}
						}
					}else{
						try {
							cupom = montaCupomService.montaCupomFiscal(dados, TipoCupom.ECF);
							// isOS tells the insert whether the DAV is a service order; ped is
							// null here when the payload has no DAV code.
							getCupomFiscalBO().inclui(cupom, getMontaCupomService().isOS(ped));
						}catch(Exception e){
							logger.error("Erro ao incluir o cupom", e);
							for(Throwable e2 = e; e2!= null; e2 = e2.getCause()){
								if(e2 instanceof BatchUpdateException){
									for(SQLException sx = (SQLException) e2; sx.getNextException() != null; sx = sx.getNextException()){
										logger.info("Exceção adicional", sx.getNextException());
									}
								}
							}
							boolean existeCupom = NullUtil.booleanNotNull(getCupomFiscalBO().existe(cupom));
							if(existeCupom){
								getCupomFiscalBO().exclui(cupom);
							}
							throw new ValidationException(montaMensagem(e), e);
						}
					}
					// After either branch the changes are flushed, the DAV or service order is
					// linked to the cupom according to the finished flag, and both entities are
					// detached from the persistence session.
					getCupomFiscalBO().executaFlush();
					getMontaCupomService().trataVinculoDavOsPdv(cupom, ped, TipoCupom.ECF, dados.getCupomFinalizado());
					getPedidoBO().desanexa(ped);
					getCupomFiscalBO().desanexa(cupom);
				}else{
					logger.warn("------------- IGNORANDO RETORNO DE CUPOM ------------------------");
					logger.warn(MessageFormat.format("O retorno do cupom fiscal:{0} de ccf:{1} gerando em (data/hora:{2}) na filial:{3} será ignorado pois já existe no banco de dados.", dados.getCoo(),dados.getCcf(),dados.getDataHoraCupom(),dados.getFilial()));
				}
		}catch (ValidationException e) {
			logger.error("Erro de validação durante a integração de cupom.", e);
			
			DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
			logger.warn(MessageFormat.format("Erro de validação no retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}", cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial()));
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());
			throw new ValidationException(e);
		}catch(Exception e){
			logger.error("Erro interno durante a integração de cupom.", e);
			
			String msg;
			try {
				DadosCupomDelphi cf = (DadosCupomDelphi) xs.fromXML(dadosCupom);
				msg = MessageFormat.format("Erro interno ao processar o retorno do cupom fiscal nº{0}, ccf:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}", cf.getCoo(), cf.getCcf(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
			} catch (RuntimeException e2) {
				msg = "Erro interno ao processar o retorno do cupom fiscal.";
			}
			logger.warn(msg);
			logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosCupom).toString());
			throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);
		}finally{
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
		}
	}

	/**
	 * Receives an NFC-e payload, resolves branch and user from the codes inside it (either unknown
	 * one throws), binds them to a temporary session and hands processing to the NFC-e integration
	 * facade. Validation errors keep their messages, other errors are translated, and the session
	 * is closed in every case.
	 */
	@Override
	public void retornaNFCeGerada(String dadosNFCe) throws ValidationException {
		try {
			DadosNFCeDelphi dados = carregaNFCe(dadosNFCe);

			getSessaoService().criaContextoTemporario();

			Filial filial = getFilial(dados.getFilial(), MessageFormat.format("Não foi encontrada a filial  {0} da NFC-e:{1}.", dados.getFilial(), dados.getNumeroNFCe()));
			Usuario usuario = getUsuario(dados.getUsuario(), MessageFormat.format("Não foi encontrado o usuário {0} da NFC-e:{1}.", dados.getUsuario(), dados.getNumeroNFCe()));

			inicializaSessaoTemporaria(filial, usuario);

			getIntegracaoEcfNfceFacade().processaDadosNFCe(dados, filial);

		}catch (ValidationException e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			throw new ValidationException(e.getMensagens(), e);
		} catch (Exception e) {
			logger.warn(MessageFormat.format("Erro ao sincronizar NFC-e. XML da NFC-e: \n{0}.", dadosNFCe), e);
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro interno ao sincronizar NFC-e", msg, e);
		}finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}

	/**
	 * XStream with an explicit allow-list: every type is denied first, then null, primitives,
	 * String, BigDecimal, BigInteger, any Date, Collection or Map subtype, and each class in the
	 * DTO package and its subpackages (the ** wildcard) are allowed. A payload naming any other
	 * class fails inside fromXML. Callers add their own aliases.
	 */
	private static XStream criaXStream() {
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { String.class, BigDecimal.class, BigInteger.class });
		xs.allowTypeHierarchy(Date.class);
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		xs.allowTypesByWildcard(new String[] { DadosCupomDelphi.class.getPackage().getName() + ".**" });
		return xs;
	}

	/**
	 * Same tag aliases as the cupom import except that the root "cupom" maps to the NFC-e DTO, so
	 * both payload kinds share element names for items, cheques, credits, installments, cards and
	 * agreements.
	 */
	private DadosNFCeDelphi carregaNFCe(String dadosNFCe) {
		XStream xs = criaXStream();
		xs.alias("cupom", DadosNFCeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);
		return (DadosNFCeDelphi) xs.fromXML(dadosNFCe);
	}

	/**
	 * Must run after criaContextoTemporario. The user session is started before the branch is set,
	 * the same order retornaCuponsGerados uses.
	 */
	private void inicializaSessaoTemporaria(Filial filial, Usuario usuario) {
		getSessaoService().iniciaSessaoUsuario(usuario);
		getSessaoService().setFilial(filial);
	}

	/**
	 * Resolves the login through the cupom service and throws with the caller's message when no
	 * user matches, so each caller reports the document it was processing.
	 */
	private Usuario getUsuario(String usuario, String mensagemNaoEncontrado) {
		Usuario usu = montaCupomService.usuarioDoCupomFiscal(usuario);
		if ( usu == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return usu;
	}

	/**
	 * An empty code is treated like an unknown one: both raise the caller's message.
	 */
	private Filial getFilial(String codigo, String mensagemNaoEncontrado) {
		Filial filial = null;

		if (!NullUtil.isEmpty(codigo)) {
			filial = getFilialBO().buscaPeloCodigo(codigo);
		}
		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return filial;
	}

	/**
	 * A null id is replaced by a non-null default before the lookup, so it is handled like any id
	 * with no branch and throws the caller's message.
	 */
	private Filial getFilial(Long idFilial, String mensagemNaoEncontrado) {
		Filial filial = getFilialBO().buscaPeloId(NullUtil.longNotNull(idFilial));
		if (filial == null) {
			throw new ValidationException(mensagemNaoEncontrado);
		}
		return filial;
	}

	/**
	 * Used on the reloaded item in carregaDadosItem to choose whether the NCM or the NBS code of
	 * the classification is sent.
	 */
	private boolean isProduto(Item item){
		return item instanceof Produto;
	}

	private boolean isServico(Item item){
		return item instanceof Servico;
	}

	
	/**
	 * Builds a document number by joining the cupom's order type, PDV number and COO, each passed
	 * through strZero with widths 2, 3 and 6 in that order.
	 */
	protected String montaNumDocOrig(CupomFiscal cupom) {
		StringBuilder sb = new StringBuilder();

		sb.append(NumberUtil.strZero(cupom.getTipoPedido().intValue(), 2));
		sb.append(NumberUtil.strZero(cupom.getNumPdv().intValue(), 3));
		sb.append(NumberUtil.strZero(cupom.getCoo().intValue(), 6));

		return sb.toString();
	}

	/**
	 * The factory returns the cancellation service responsible for the concrete payment class of
	 * the given form.
	 */
	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(FormaPagamentoPedido forma) {
		CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory().getResponsavel(forma);
		return servico;
	}

	/**
	 * Imports one Redução Z sent as XML. Totalizador elements sit directly under reducaoZ
	 * (implicit collection) and any Collection field is built as an ArrayList. The DTO becomes a
	 * ReducaoZ through the cupom service and is inserted; any failure becomes a
	 * ValidationException with joined messages. No temporary session is opened here.
	 */
	@Override
	public void retornaReducoesZ(String dadosReducao) throws ValidationException {
		XStream xs = criaXStream();
		xs.alias("reducaoZ", DadosReducaoZDelphi.class);
		xs.alias("totalizador", DadosTotalizadorReducaoZ.class);
		xs.addImplicitCollection(DadosReducaoZDelphi.class, "dadosTotalizadorReducaoZ");
		xs.addDefaultImplementation(ArrayList.class, Collection.class);
		try {
			DadosReducaoZDelphi dados = (DadosReducaoZDelphi) xs.fromXML(dadosReducao);
			ReducaoZ reducaoZ = getMontaCupomService().montaReducaoZ(dados);
			getReducaoZBO().inclui(reducaoZ);
		} catch (Exception e) {
			logger.warn("Erro ao retornar reduções Z", e);
			throw new ValidationException(montaMensagem(e), e);
		}
		
	}

	
	/**
	 * Joins the translated messages of e with line breaks, one per line; used as the text of most
	 * exceptions this class rethrows.
	 */
	private String montaMensagem(Exception e) {
		return StringUtil.join(toListaMensagens(e).getMensagens().toArray(), "\n"); 
	}

	/**
	 * Returns the movement date of the latest Redução Z for the printer serial in its toString
	 * form, or an empty string when that printer has none.
	 */
	@Override
	public String retornaDataUltimaReducaoZ(String serialImpressora)throws ValidationException {
		ReducaoZ reduZ = getReducaoZBO().buscaUltimo(serialImpressora);
		if (reduZ != null) {
			return reduZ.getRegistro().getDataMovimento().toString(); 		
		} else {
			return "";
		}
	}

    /**
     * Parses a Sintegra text sent by the ECF and stores its records for the given year-month and
     * printer serial. Reader or parser failures become ValidationException before anything is
     * stored.
     */
    @Override
    public void retornaDadosSintegra(String dadosSintegra, String anoMes, String numSerieImp) throws ValidationException {
        StringReader arq = null;
        try {
            arq = new StringReader(dadosSintegra);
        } catch (Exception e1) {
            throw new ValidationException("Erro ao criar o arquivo temporário.", e1);
        }
        ConteudoSintegra conteudo;
        try {
            conteudo = (ConteudoSintegra) (Object) getParserService().parse(arq);
        } catch (Exception e) {
            throw new ValidationException("Erro ao ler o arquivo temporário.", e);
        }

        // Product codes in item, daily summary and monthly summary records get two leading zeros,
        // so "12345" is stored as "0012345"; other record types are stored unchanged.
        for (RegistroSintegra registro : conteudo.getRegistros()) {
            if (registro instanceof CupomFiscalItemSintegra) {
                ((CupomFiscalItemSintegra) registro).setCodigoProduto("00" + ((CupomFiscalItemSintegra) registro).getCodigoProduto());
            }
            if (registro instanceof CupomFiscalResumoDiarioSintegra) {
                ((CupomFiscalResumoDiarioSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto());
            }
            if (registro instanceof CupomFiscalResumoMensalSintegra) {
                ((CupomFiscalResumoMensalSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto());
            }
        }

        // The year-month string is handed to AnoMes as received, so its format must be one
        // AnoMes.setAnoMes accepts.
        AnoMes data = new AnoMes();
        data.setAnoMes(anoMes);
        getSintegraMesBO().grava(data, numSerieImp, conteudo.getRegistros());
    }

    /**
     * Maps a Pedido to the export DTO. Header and client are always filled; with carregaDadosItens
     * true it adds items in ascending id order, payment data, manual-change state and the DAV
     * change log. verificaAlteracao controls per-item change flags and whether manually deleted
     * items are appended flagged as excluded. The header step throws when the order has no product
     * or service.
     */
    private Pojo carregaDadosPedido(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
        Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
        dados.setCabecalho(carregaDadosCabecalho(ped));
        dados.setCliente(carregaDadosCliente(ped));
        if (NullUtil.booleanNotNull(carregaDadosItens)) {
            // The items are copied so sorting does not reorder the entity's own collection.
            List<PedidoItem> itensPedido = new ArrayList<>(ped.getItens());
            // Sorts by id ascending, so the ECF gets the lines in the same order on every export
            // regardless of how the collection iterates.
            Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {

                @Override
                public Long apply(PedidoItem pi) {
                    return pi == null ? null : pi.getId();
                }
            }));
            ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
            List<DadosItemJavaImportacaoECF> itens = new ArrayList<>();
            for (PedidoItem pedItem : itensPedido) {
                // Service orders export only product lines; their services are left out and the
                // header total is recomputed below from the exported lines.
                if (ped instanceof OrdemServico) {
                    Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);
                    if (item instanceof Produto) {
                        itens.add(carregaDadosItem(pedItem, verificaAlteracao));
                    }
                } else {
                    itens.add(carregaDadosItem(pedItem, verificaAlteracao));
                }
            }
            // Deleted items are mapped without their own change check, flagged as excluded and
            // appended after the current items.
            if (verificaAlteracao) {
                /*
                 * Carregar produtos excluidos manualmente
                 */
                List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
                for (PedidoItem item : itensExcluidos) {
                    DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
                    dadoItem.setAlteracaoManual(new AlteracaoManual());
                    dadoItem.getAlteracaoManual().setExcluido(true);
                    itens.add(dadoItem);
                }
            }
            arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));
            dados.setProdutos(arrayItens);
            dados.setCondicaoPagamento(carregaDadosCondPag(ped));
            dados.setParcelasAvulsas(carregaDadosParcelasAvulsas(ped));
            dados.setFinanceira(carregaDadosFinanceira(ped));
            dados.setPlanoFinanceiro(carregaDadosPlanoFinanceiro(ped));
            dados.setConvenio(carregaDadosConvenio(ped));
            dados.setAdmCartao(carregaDadosAdmCartao(ped));
            dados.setCheques(carregaDadosCheques(ped));
            dados.setCreditosUtilizadosNoPedido(carregaDadosCredito(ped));
            // The manual-change state of the whole order is computed whenever items are loaded,
            // even when verificaAlteracao is false.
            dados.setAlteracaoManual(verificaAlteracaoManual(ped));
            if (ped instanceof OrdemServico) {
                dados = (Pojo) recalculaTotalPedido(dados);
            }
            // The log entries come from getLogDoctoPedidoDevolucao; carregaLogDavPedidoItem sorts
            // that list in place before mapping it.
            dados.setLogAlteracoes(carregaLogDavPedidoItem(ped.getLogDoctoPedidoDevolucao()));
        }

        return dados;
    }

    /**
     * Builds the header: product and service counts, main and additional seller, COO, encoded DAV
     * code, totals per payment kind, observation without accents, order total, surcharge plus
     * freight, discount as value plus percentage part, and change. Throws when no item is a
     * product or service.
     */
    private DadosCabecalhoJavaImportacaoECF carregaDadosCabecalho(Pedido ped) {
        DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();
        cabecalho.setData(NullUtil.stringNotNull(ped.getDataPedido().toString()));
        cabecalho.setFilial(NullUtil.stringNotNull(ped.getFilial().getCodigo()));
        if (!NullUtil.isEmpty(ped.getItens())) {
            Integer quantProdutos = 0;
            Integer quantServicos = 0;
            for (PedidoItem item : ped.getItens()) {
                // Each item is deproxied so the instanceof tests see Produto or Servico; items of
                // any other class are counted in neither field.
                Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
                if (it instanceof Produto) {
                    quantProdutos++;
                } else if (it instanceof Servico) {
                    quantServicos++;
                }
            }
            cabecalho.setQuantProdutos(quantProdutos);
            cabecalho.setQuantServicos(quantServicos);
        }
        /*
         * Nao deixara montar o pedido se nao existir itens dentro do pedido
         */
        if (NullUtil.integerNotNull(cabecalho.getQuantProdutos()) + NullUtil.integerNotNull(cabecalho.getQuantServicos()) < 1) {
            // The message shows the numeric DAV number when one exists, otherwise the digits of
            // the order code.
            throw new ValidationException(MessageFormat.format("O pedido {0} não contém itens. Por esse motivo não poderá ser importado!", (ped.getNumeroDAV() != null ? NumberUtil.parseInt(ped
                    .getNumeroDAV()) : StringUtil.somenteDigitos(Integer.toString(ped.getCodigoPedido())))));
        }

        // Seller names go through removeAcentos, which also turns a null name into an empty
        // string; the seller id is sent as text.
        if (ped.getVendedor() != null) {
            Vendedor vendedor = ped.getVendedor();
            cabecalho.setCodVendedor(NullUtil.stringNotNull(vendedor.getCodigo()));
            cabecalho.setNomeVendedor(NullUtil.stringNotNull(removeAcentos(vendedor.getNome())));
            cabecalho.setIdVendJava(NullUtil.longNotNull(vendedor.getId()).toString());
        }

        /*
         * Lê vendedor adicional do pedido (dav)
         */
        VendedorAdicionalPedido vendedorAdicionalPedido = montaCupomService.retornaVendedorAdicionalPedido(ped);
        // A second seller found by the cupom service fills the fields suffixed 2; its vendedor is
        // deproxied before code, name and id are read.
        if (!PersistentUtil.isNull(vendedorAdicionalPedido)) {
            Vendedor vend2 = PersistentUtil.deproxy(vendedorAdicionalPedido.getVendedor(), Vendedor.class);
            cabecalho.setCodVendedor2(NullUtil.stringNotNull(vend2.getCodigo()));
            cabecalho.setNomeVendedor2(NullUtil.stringNotNull(removeAcentos(vend2.getNome())));
            cabecalho.setIdVendJava2(NullUtil.longNotNull(vend2.getId()).toString());
        }

        cabecalho.setCooEcf(NullUtil.integerNotNull(ped.getCooECFImportado()));
        // The DAV code is encoded by PedidoUtil, the same code the fiscal-file sort and the DAV
        // log use.
        cabecalho.setCodDav(PedidoUtil.codificaNumeroDAV(ped));

        // Each kind appears at most once in this list because retornaTotaisFormaPagamento already
        // summed by kind. vlrTotal adds every entry, including one with an empty key for a payment
        // class it does not recognize, so it is the full amount paid.
        List<ChaveValor<String, Double>> formas = retornaTotaisFormaPagamento(ped);
        Double vlrChequeVista = 0.0d;
        Double vlrChequePre = 0.0d;
        Double vlrFinanceiro = 0.0d;
        Double vlrDinheiro = 0.0d;
        Double vlrReceber = 0.0d;
        Double vlrCartao = 0.0d;
        Double vlrConvenio = 0.0d;
        Double vlrCredito = 0.0d;
        Double vlrTotal = 0.0d;
        Double vlrDeposito = 0.0d;

        for (ChaveValor<String, Double> forma : formas) {
            if (forma.getChave().equals("Dinheiro")) {
                vlrDinheiro = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("ChequeVista")) {
                vlrChequeVista = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("ChequePre")) {
                vlrChequePre = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Cartao")) {
                vlrCartao = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Convenio")) {
                vlrConvenio = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Credito")) {
                vlrCredito = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Financiamento")) {
                vlrFinanceiro = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Receber")) {
                vlrReceber = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Deposito")) {
                vlrDeposito = NullUtil.doubleNotNull(forma.getValor());
            }
            vlrTotal += NullUtil.doubleNotNull(forma.getValor());
        }

        // VlrCheque carries only à vista cheques; post-dated ones go to VlrChequePre.
        cabecalho.setVlrCheque(vlrChequeVista);
        cabecalho.setVlrChequePre(vlrChequePre);
        cabecalho.setVlrFinanc(vlrFinanceiro);
        cabecalho.setVlrDinheiro(vlrDinheiro);
        cabecalho.setVlrReceber(vlrReceber);
        cabecalho.setVlrCartao(vlrCartao);
        cabecalho.setVlrConvenio(vlrConvenio);
        cabecalho.setVlrCredito(vlrCredito);
        cabecalho.setVlrDeposito(vlrDeposito);

        if (ped.getObservacao() != null) {
            cabecalho.setObservacao(removeAcentos(ped.getObservacao().getObservacao()));
        } else {
            cabecalho.setObservacao("");
        }

        // The header total is the order total as stored, independent of the payment sum computed
        // above.
        cabecalho.setVlrTotal(NullUtil.doubleNotNull(ped.getTotalPedido()));
        cabecalho.setVlrAcre(NullUtil.doubleNotNull(ped.getAcrescimo()));
        // Freight is folded into the surcharge field and rounded: a surcharge of 2.00 and freight
        // of 8.50 send 10.50.
        if (ped.getFrete() != null) {
            Double frete = NullUtil.doubleNotNull(ped.getFrete().getValor());
            cabecalho.setVlrAcre(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrAcre()) + NullUtil.doubleNotNull(frete)));
        }
        // The value discount is set only when positive, otherwise the field keeps its default.
        if (ped.getDescontoValor() != null && NullUtil.doubleNotNull(ped.getDescontoValor()) > 0) {
            cabecalho.setVlrDesc(NullUtil.doubleNotNull(ped.getDescontoValor()));
        }
        // A percentage discount is converted to value on totalItens and added to any value
        // discount: totalItens 200.00 at 5% gives 10.00, so with a value discount of 3.00 the
        // header carries 13.00.
        if (ped.getDescontoPerc() != null && NullUtil.doubleNotNull(ped.getDescontoPerc()) > 0) {
            BigDecimal descValor = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens())).multiply(BigDecimalUtil.percent(NullUtil.doubleNotNull(ped.getDescontoPerc())))
                    .divide(BigDecimalUtil.CEM);
            cabecalho.setVlrDesc(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrDesc()) + NullUtil.doubleNotNull(descValor.doubleValue())));
        }
        // Change is the amount by which the payments exceed totalItens plus surcharge minus
        // discount, otherwise zero. Example: items 95.00, no surcharge and discount 5.00 give
        // 90.00; payments of 100.00 give change 10.00.
        BigDecimal total = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()));
        total = total.add(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrAcre())));
        total = total.subtract(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrDesc())));
        if (BigDecimalUtil.compare(NullUtil.doubleNotNull(vlrTotal), total) > 0) {
            BigDecimal troco = BigDecimalUtil.currency(NullUtil.doubleNotNull(vlrTotal)).subtract(total);
            cabecalho.setVlrTroco(NullUtil.doubleNotNull(troco.doubleValue()));
        } else {
            cabecalho.setVlrTroco(0.0d);
        }

        return cabecalho;
    }

    /**
     * Returns null when the order has no person. Any person type other than Fisica is cast to
     * Juridica, so it must be one of the two. Text fields pass through removeAcentos; number, IBGE
     * code, UF, CEP, phones and email are sent as stored.
     */
    private DadosClienteJavaImportacaoECF carregaDadosCliente(Pedido ped) {
        if (ped.getPessoa() == null) {
            return null;
        }
        DadosClienteJavaImportacaoECF cliente = new DadosClienteJavaImportacaoECF();
        TipoPessoa tipoPessoa = PersistentUtil.deproxy(ped.getPessoa().getTipoPessoa(), TipoPessoa.class);
        // The type is deproxied first so the instanceof Fisica test sees the concrete class; a
        // natural person sends CPF and empty CNPJ, IE and IM, a company the reverse.
        if (tipoPessoa instanceof Fisica) {
            Fisica fisica = (Fisica) tipoPessoa;
            cliente.setCpf(NullUtil.stringNotNull(fisica.getCpf()));
            cliente.setCnpj("");
            cliente.setIe("");
            cliente.setIm("");
        } else {
            Juridica juridica = (Juridica) tipoPessoa;
            cliente.setCpf("");
            cliente.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
            cliente.setIe(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
            cliente.setIm(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
        }
        cliente.setCodigo(ped.getPessoa().getCodigo());
        cliente.setNome(removeAcentos(ped.getPessoa().getNome()));
        if (ped.getPessoa().getEndereco() != null) {
            cliente.setLogradouro(removeAcentos(ped.getPessoa().getEndereco().getLogradouro()));
            cliente.setNro(ped.getPessoa().getEndereco().getNumero());
            cliente.setComplemento(removeAcentos(ped.getPessoa().getEndereco().getComplemento()));
            cliente.setBairro(removeAcentos(ped.getPessoa().getEndereco().getBairro()));
            // City name, IBGE code and UF are filled together and only when the address has a
            // city.
            if (ped.getPessoa().getEndereco().getCidade() != null) {
                cliente.setCidade(removeAcentos(ped.getPessoa().getEndereco().getCidade().getNome()));
                cliente.setCodIBGE(ped.getPessoa().getEndereco().getCidade().getCodigoIBGE());
                cliente.setUf(ped.getPessoa().getEndereco().getCidade().getEstado().getUf());
            }
            if (ped.getPessoa().getEndereco().getCep() != null) {
                cliente.setCep(ped.getPessoa().getEndereco().getCep().getNumero());
            }
        }
        if (ped.getPessoa().getTelefone() != null && ped.getPessoa().getTelefone().getFone() != null) {
            cliente.setFone(ped.getPessoa().getTelefone().getFone());
        }
        if (ped.getPessoa().getCelular() != null && ped.getPessoa().getCelular().getFone() != null) {
            cliente.setCelular(ped.getPessoa().getCelular().getFone());
        }
        cliente.setEmail(ped.getPessoa().getEmail());
        return cliente;
    }

	/**
	 * Maps one order line. The item is reloaded to read its fiscal classification and taxes.
	 * Services get units and ISS from the branch city, products get ICMS by branch state, units,
	 * CSOSN, CST and grade data; both get PIS and COFINS. Quantity, unit price, serials, discount
	 * and cancel flag come from the line itself.
	 */
	private DadosItemJavaImportacaoECF carregaDadosItem(PedidoItem item, boolean verificaAlteracao) {
		DadosItemJavaImportacaoECF dadosItem = new DadosItemJavaImportacaoECF();
		// The branch of the line's order decides the state used for ICMS and the city used for
		// ISS.
		Filial filial = item.getPedido().getFilial();

		dadosItem.setCodProd(item.getItem().getCodigo());
		dadosItem.setDescProd(removeAcentos(item.getItem().getDescricao()));
		dadosItem.setReferencia(item.getItem().getReferencia());

		// Salva o ncm de acordo com o tipo de item
		Item itemBanco = getItemBO().recarrega(item.getItem());

		// A product sends its NCM and a blank NBS, a service the reverse; with no classification
		// both are blank.
		ClassificacaoFiscal classificacao = itemBanco.getClassificacaoFiscal();
		if (!PersistentUtil.isNull(classificacao)) {
			if (isProduto(itemBanco)) {
				dadosItem.setCodNCM(classificacao.getCodigoNcm());
				dadosItem.setCodNBS("");
			}
			else if (isServico(itemBanco)) {
				dadosItem.setCodNBS(classificacao.getCodigoNbs());
				dadosItem.setCodNCM("");
			}
		}
		else {
			dadosItem.setCodNCM("");
			dadosItem.setCodNBS("");
		}

		// Services send an ECF ICMS rate of zero and tipoProd "S".
		if (itemBanco instanceof Servico) {
			Servico serv = (Servico) itemBanco;
			dadosItem.setAliqICMSECF(0.0);
			// The service unit id is resolved to a UnidadeItem and then to its Unidade, whose text
			// is used for both purchase and sale unit. Without a unit reference both stay null;
			// with one whose Unidade has no text both are empty.
			if (serv.getUnidade() != null && serv.getUnidade().getId() != null) {
				UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(serv.getUnidade().getId());
				Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());

				if (und != null && und.getUnidade() != null) {
					dadosItem.setUnCompra(und.getUnidade());
					dadosItem.setUnVenda(und.getUnidade());
				}
				else {
					dadosItem.setUnCompra("");
					dadosItem.setUnVenda("");
				}
			}
			else {
				dadosItem.setUnCompra(null);
				dadosItem.setUnVenda(null);
			}

			// ISS comes from the ImpostoServicoLocal whose city equals the branch city. When none
			// matches, CNAE, ISS base, ISS rate and CSOSN are left unset.
			ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filial.getId());
			if (!PersistentUtil.isNull(imp)) {
				dadosItem.setCnae(NullUtil.stringNotNull(imp.getCnaeLocal()));
				dadosItem.setBaseISS(NullUtil.doubleNotNull(imp.getIss().getBasePerc()));
				dadosItem.setAliqISS(NullUtil.doubleNotNull(imp.getIss().getAliquota()));
				dadosItem.setCsosn("");
			}

			retornaPis(dadosItem, serv);
			retornaCofins(dadosItem, serv);

			dadosItem.setTipoProd("S");
		}
		else {
			Produto prod = (Produto) itemBanco;
			// The product is reloaded through its own BO so the product-specific tax, unit and
			// grade fields are loaded.
			prod = getProdutoBO().recarrega(prod);

			// ICMS fields are zeroed first, then the ordinal of the situation constant picks what
			// to fill: case 0 sends ICMS rate, ECF rate and base, case 1 nothing, case 2 only the
			// base, and case 3 marks "S" while cases 0 to 2 mark "N". Any other ordinal leaves the
			// situation field unset.
			IcmsGeral dadosImpostoPorEstado = retornaICMSGeral(prod, filial);
			if (dadosImpostoPorEstado != null) {
				dadosItem.setAliqICMS(0.0);
				dadosItem.setAliqICMSECF(0.0);
				dadosItem.setBaseICMS(0.0);
				// Os casos seguem a ordem de declaração das situações tributárias
				switch (dadosImpostoPorEstado.getSituacaoTributariaECF().ordinal()) {
					case 0:
						// The rate passes through BigDecimalUtil.percent before conversion to
						// double; the same value goes to both the ICMS and the ECF rate.
						dadosItem.setAliqICMS(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
						dadosItem.setAliqICMSECF(BigDecimalUtil.percent(dadosImpostoPorEstado.getAliqIcmsEcf()).doubleValue());
						dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
						dadosItem.setSituacaoTrib("N");
						break;
					case 1:
						dadosItem.setSituacaoTrib("N");
						break;
					case 2:
						dadosItem.setBaseICMS(NullUtil.bigDecimalNotNull(dadosImpostoPorEstado.getBase()).doubleValue());
						dadosItem.setSituacaoTrib("N");
						break;
					case 3:
						dadosItem.setSituacaoTrib("S");
						break;
					default:
						break;
				}
			}

			retornaPis(dadosItem, prod);
			retornaCofins(dadosItem, prod);

			// Purchase unit comes from the UnidadeItem lookup and sale unit from the product's own
			// unit chain; both start from the same unit reference.
			Long id = prod.getUnidade().getId();
			UnidadeItem undItem = getUnidadeItemBO().buscaPeloId(id);
			Unidade und = getUnidadeBO().buscaPeloId(undItem.getUnidade().getId());
			if (und != null && und.getUnidade() != null) {
				dadosItem.setUnCompra(und.getUnidade());
			}
			else
				dadosItem.setUnCompra("");

			if (prod.getUnidade() != null && prod.getUnidade().getUnidade() != null) {
				dadosItem.setUnVenda(prod.getUnidade().getUnidade().getUnidade());
			}

			dadosItem.setCnae("");
			dadosItem.setBaseISS(0.0);
			dadosItem.setAliqISS(0.0);
			// The CSOSN is reloaded by id; an id with no match sends an empty code, and a product
			// with no CSOSN reference leaves the field unset.
			if (prod.getImposto() != null && prod.getImposto().getCsosn() != null) {
				Long idCsosn = prod.getImposto().getCsosn().getId();
				CSOSN csosn = getCsosnBO().buscaPeloId(idCsosn);

				if (csosn != null) {
					dadosItem.setCsosn(csosn.getCodigoCSOSN());
				}
				else
					dadosItem.setCsosn("");
			}

			// The CST code is sent with the name of its isento/outras ICMS constant; a product
			// with no CST leaves both fields unset.
			if (prod.getImposto() != null && prod.getImposto().getCst() != null) {
				CST cst = prod.getImposto().getCst();
				if (cst != null) {
					dadosItem.setCst(cst.getCodigoCST());
					dadosItem.setCstParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
				}
				else {
					dadosItem.setCst("");
					dadosItem.setCstParteNaoTributadaICMS("");
				}
			}

			dadosItem.setTipoProd("P");

			// Add Dados Relacionamento Grade
			RelacionamentoGrade relacionamentoGrade = PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);
			// Grade data is sent for finished products (Acabado) that use grade, or whose line
			// points to a grade with a description other than "PADRÃO" or empty. Texts are cut to
			// 20 (reference), 50 (full description) and 15 (short description); stock limits go as
			// zero.
			if (itemBanco != null && itemBanco instanceof Acabado && (NullUtil.booleanNotNull(prod.getUsaGrade()) || !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals("PADRÃO") && !NullUtil.stringNotNull(relacionamentoGrade.getDescricao()).equals(""))) {
				DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
				relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
				relacionamento.setVersion(relacionamentoGrade.getVersion());
				relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
				relacionamento.setEstoqueMaximo(0.0);
				relacionamento.setEstoqueMinimo(0.0);
				relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
				relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
				relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(relacionamentoGrade.getDescricao(), 50));
				relacionamento.setDescricao(StringUtil.limitaTamanho(relacionamentoGrade.getDescricaoResumida(), 15));
				dadosItem.setRelacionamentoGrade(relacionamento);
			}
		}

		// CTISS is sent empty for every line.
		dadosItem.setCtiss("");
		dadosItem.setQtde(item.getQuantidade());
		dadosItem.setVlrUnit(item.getPreco());

		ArrayDadosSerieJavaImportacaoECF arraySeriais = new ArrayDadosSerieJavaImportacaoECF();
		List<String> series = new ArrayList<>();
		// Blank serials are skipped, so the array holds only filled serial numbers; a line without
		// serials sends an empty array.
		if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
			Collection<SerialPedido> serialPedido = NullUtil.collectionNotNull(item.getSeriaisPedido());
			for (SerialPedido serPedido : serialPedido) {
				if (!NullUtil.isEmpty(serPedido.getSerial())) {
					series.add(serPedido.getSerial());
				}
			}
		}
		arraySeriais.setSerie(series.toArray(new String[series.size()]));
		dadosItem.setNumSerie(arraySeriais);
		// Line discount is the discount on the line total plus the percentage part, rounded: 1.00
		// + (10 / 100 × 5.00 × 3) = 2.50.
		dadosItem.setVlrDesc(DoubleUtil.arredondaValor(item.getDescontoSobreTotalItem().doubleValue() + ((item.getDescontoPerc() / 100.0) * item.getPreco() * item.getQuantidade())));

		if (item instanceof PedidoItemTelefonia) {
			BigDecimal totalDesconto = BigDecimalUtil.ZERO;
			// Telephony lines add operator and exemption discounts to that value, each as
			// currency, and fix the total to two decimal places: 2.50 + 4.00 + 0.75 = 7.25.
			totalDesconto = totalDesconto.add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoOperadora())).add(BigDecimalUtil.currency(((PedidoItemTelefonia) item).getDescontoDesoneracao())).add(BigDecimalUtil.currency(dadosItem.getVlrDesc())).setScale(2);
			dadosItem.setVlrDesc(totalDesconto.doubleValue());
		}

		// Line surcharge is sent as zero; the order's surcharge and freight go in the header.
		dadosItem.setVlrAcre(0D);
		dadosItem.setCancelado(item.getCancelado());

		// The per-line change state is only asked for when the caller checks changes; deleted
		// lines get their flag from the caller instead.
		if (verificaAlteracao) {
			dadosItem.setAlteracaoManual(verificaAlteracaoManual(item));
		}

		return dadosItem;
	}

	/**
	 * Reads COFINS from the tax profile of a service or product. Without a profile or COFINS entry
	 * it sends an empty CST and a rate of 0.0; a null rate is also sent as zero.
	 */
	private void retornaCofins(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
		CofinsProduto cofins = null;
		if (itemBanco instanceof Servico) {
			cofins = (((Servico) itemBanco).getImposto() != null) ? ((Servico) itemBanco).getImposto().getCofins() : null;
		}
		else if (itemBanco instanceof Produto) {
			cofins = (((Produto) itemBanco).getImposto() != null) ? ((Produto) itemBanco).getImposto().getCofins() : null;
		}

		dadosItem.setCstCOFINS((cofins != null) ? cofins.getCst() : "");
		dadosItem.setAliquotaCOFINS((cofins != null) ? NullUtil.bigDecimalNotNull(cofins.getAliquota()).doubleValue() : 0.0);
	}

	/**
	 * Same rule as retornaCofins, for PIS: empty CST and 0.0 rate when there is no profile or PIS
	 * entry.
	 */
	private void retornaPis(DadosItemJavaImportacaoECF dadosItem, Item itemBanco) {
		PisProduto pis = null;
		if (itemBanco instanceof Servico) {
			pis = (((Servico) itemBanco).getImposto() != null) ? ((Servico) itemBanco).getImposto().getPis() : null;
		}
		else if (itemBanco instanceof Produto) {
			pis = (((Produto) itemBanco).getImposto() != null) ? ((Produto) itemBanco).getImposto().getPis() : null;
		}

		dadosItem.setCstPIS((pis != null) ? pis.getCst() : "");
		dadosItem.setAliquotaPIS((pis != null) ? NullUtil.bigDecimalNotNull(pis.getAliquota()).doubleValue() : 0.0);
	}

	/**
	 * The order's person is initialized before the manual-change service reads the order.
	 */
	private AlteracaoManual verificaAlteracaoManual(Pedido pedido) {
		PersistentUtil.inicializa(pedido.getPessoa());
		return getAlteracaoManualService().situacao(new Object[] { pedido });
	}

	private AlteracaoManual verificaAlteracaoManual(PedidoItem pi) {
		return getAlteracaoManualService().situacao(new Object[] { pi });
	}

	/**
	 * Sums payment values by kind key in first-seen order (LinkedHashMap). Example: two cash
	 * payments of 30.00 and 20.00 and a card of 50.00 yield Dinheiro 50.00 and Cartao 50.00. A
	 * payment class not listed keeps the empty key and is still summed. An order without payments
	 * returns an empty list.
	 */
	private List<ChaveValor<String, Double>> retornaTotaisFormaPagamento(Pedido ped) {
		List<ChaveValor<String, Double>> retorno = new ArrayList<ChaveValor<String, Double>>();

		if (!temFormasPagamento(ped)) {
			return retorno;
		}

		Map<String, Double> mapaFormas = new LinkedHashMap<String, Double>();
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			String codigo = "";
			if (forma instanceof PagamentoPedidoDinheiro) {
				codigo = "Dinheiro";
			}
			else if (forma instanceof PagamentoPedidoCheque) {

				// A cheque is à vista when emission and entry dates are equal, read from the
				// linked ChequeRecebido when there is one, otherwise from the payment itself; any
				// difference makes it post-dated.
				if ((((PagamentoPedidoCheque) forma).getCheque() != null && ((PagamentoPedidoCheque) forma).getCheque().getDataEmissao().equals(((PagamentoPedidoCheque) forma).getCheque().getDataEntrada()))) {
					codigo = "ChequeVista";
				}
				else if (((PagamentoPedidoCheque) forma).getDataEmissao().equals(((PagamentoPedidoCheque) forma).getDataEntrada())) {
					codigo = "ChequeVista";
				}
				else {
					codigo = "ChequePre";
				}

			}
			else if (forma instanceof PagamentoPedidoCartao) {
				codigo = "Cartao";
			}
			else if (forma instanceof PagamentoPedidoConvenio) {
				codigo = "Convenio";
			}
			else if (forma instanceof PagamentoPedidoCredito) {
				codigo = "Credito";
			}
			else if (forma instanceof PagamentoPedidoFinanciamento) {
				codigo = "Financiamento";
			}
			else if (forma instanceof PagamentoPedidoReceber) {
				codigo = "Receber";
			}
			else if (forma instanceof PagamentoPedidoDeposito) {
				codigo = "Deposito";
			}
			// A null payment value counts as zero through doubleNotNull.
			double valor = NullUtil.doubleNotNull(forma.getValor());
			if (mapaFormas.containsKey(codigo)) {
				valor += NullUtil.doubleNotNull(mapaFormas.get(codigo));
			}

			mapaFormas.put(codigo, valor);
		}

		for (Map.Entry<String, Double> entry : mapaFormas.entrySet()) {
			retorno.add(new ChaveValorImpl<String, Double>(entry.getKey(), entry.getValue()));
		}

		return retorno;
	}

	/**
	 * Guard used by each payment mapper in this class: false for a null order, an order without
	 * closing or an empty payment set, in which case the mapper returns an empty holder.
	 */
	private boolean temFormasPagamento(Pedido ped) {
		if (ped != null && ped.getEncerramento() != null && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
			return true;
		}

		return false;
	}

	/**
	 * Fills the condition from receivable payments that have a payment condition. The condition id
	 * is sent as its code; if several such payments exist, the last one in iteration order wins.
	 */
	private DadosCondPagJavaImportacaoECF carregaDadosCondPag(Pedido ped) {
		DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return condPag;
		}

		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoReceber && ((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento() != null) {
				condPag.setCodCondPag(((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getId().toString());
				condPag.setDescCondPag(((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getDescricao());
				condPag.setValor(forma.getValor());
			}
		}

		return condPag;
	}

	/**
	 * Installments of a receivable payment are mapped with their due date in toString form and
	 * their value. If several receivable payments have installments, the last one replaces the
	 * earlier arrays.
	 */
	private ArrayDadosParcelasAvulsasJavaImportacaoECF carregaDadosParcelasAvulsas(Pedido ped) {
		ArrayDadosParcelasAvulsasJavaImportacaoECF arrayParc = new ArrayDadosParcelasAvulsasJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return arrayParc;
		}

		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoReceber && ((PagamentoPedidoReceber) forma).getPagamento().getParcelas() != null) {
				DadosParcelaAvulsaJavaImportacaoECF[] itens = new DadosParcelaAvulsaJavaImportacaoECF[NullUtil.collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas()).size()];
				Integer i = 0;
				for (Parcela parcela : NullUtil.collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {
					DadosParcelaAvulsaJavaImportacaoECF parc = new DadosParcelaAvulsaJavaImportacaoECF();
					parc.setDataVenc(parcela.getDataVencimento().toString());
					parc.setValor(NullUtil.doubleNotNull(parcela.getValorParcela()));
					itens[i] = parc;
					i++;

				}
				arrayParc.setDadosParcelas(itens);
			}
		}

		return arrayParc;
	}

	/**
	 * Sends the code and nickname of the administrator behind a financing payment; with several
	 * financing payments the last one wins.
	 */
	private DadosFinanceiraJavaImportacaoECF carregaDadosFinanceira(Pedido ped) {
		DadosFinanceiraJavaImportacaoECF finan = new DadosFinanceiraJavaImportacaoECF();

		if (!temFormasPagamento(ped)) {
			return finan;
		}

		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoFinanciamento) {
				finan.setCodigo(NullUtil.stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira().getCodigo()));
				finan.setNome(NullUtil.stringNotNull(((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira().getApelido()));
			}
		}

		return finan;
	}

    
    /**
     * Sends plan code, installment count, plan type name, TAC, promotional TAC and the rate
     * coefficients by term in days; with several financing payments the last one wins.
     */
    private DadosPlanoFinancJavaImportacaoECF carregaDadosPlanoFinanceiro(Pedido ped) {
        DadosPlanoFinancJavaImportacaoECF planoFinanc = new DadosPlanoFinancJavaImportacaoECF();
        if (!temFormasPagamento(ped)) {
            return planoFinanc;
        }

        for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoFinanciamento) {
                PlanoFinanceira plano = ((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano();
                planoFinanc.setIdPlano(NullUtil.stringNotNull(plano.getCodigoPlano()));
                planoFinanc.setNroParc(NullUtil.integerNotNull(plano.getNumeroParcelas()));
                planoFinanc.setTipoPlano(NullUtil.stringNotNull(plano.getTipoPlanoFinanceira().name()));
                planoFinanc.setTac(NullUtil.doubleNotNull(plano.getTac()));
                planoFinanc.setTacProm(NullUtil.doubleNotNull(plano.getTacPromocional()));
                ArrayDadosCoefPlanoFinancJavaImportacaoECF arrayDados = new ArrayDadosCoefPlanoFinancJavaImportacaoECF();
                DadosCoefPlanoFinancJavaImportacaoECF[] coeficientes = new DadosCoefPlanoFinancJavaImportacaoECF[plano.getCoeficienteFinanceira().size()];
                Integer i = 0;
                for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
                    DadosCoefPlanoFinancJavaImportacaoECF coeficiente = new DadosCoefPlanoFinancJavaImportacaoECF();
                    coeficiente.setDiasCoeficiente(NullUtil.integerNotNull(coef.getPrazo()));
                    coeficiente.setCoeficiente(NullUtil.doubleNotNull(coef.getCoeficiente()));
                    coeficientes[i] = coeficiente;
                    i++;
                }
                arrayDados.setItem(coeficientes);
                planoFinanc.setCoeficientes(arrayDados);
            }
        }

        return planoFinanc;
    }

    /**
     * Sends the agreement with fixed type "2", its due day, the payment value, the holder and the
     * registration number as text; with several agreement payments the last one wins.
     */
    private DadosConvenioJavaImportacaoECF carregaDadosConvenio(Pedido ped) {
        DadosConvenioJavaImportacaoECF convenio = new DadosConvenioJavaImportacaoECF();
        if (!temFormasPagamento(ped)) {
            return convenio;
        }

        for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoConvenio) {
                ConvenioFinanceiro conv = ((PagamentoPedidoConvenio) forma).getConvenio().getConvenio();
                convenio.setIdConvenioCartao(conv.getId().toString());
                convenio.setNome(NullUtil.stringNotNull(conv.getNome()));
                convenio.setTipo("2");
                convenio.setDiaVencimento(conv.getDiaVencimento());
                convenio.setVlrConvenio(NullUtil.doubleNotNull(forma.getValor()));
                convenio.setConveniado(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getConveniado().toString()) );
                convenio.setMatricula(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getMatricula().toString()));
            }
        }

        return convenio;
    }

    /**
     * Two passes over the payments: the first counts card payments to size the array, the second
     * fills it with administrator id, plan id and value for each card whose financing has a plan.
     */
    private ArrayDadosCartaoJavaImportacaoECF carregaDadosAdmCartao(Pedido ped) {
        Integer totCart = 0;

        if (temFormasPagamento(ped)) {
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCartao) {
                    totCart++;
                }
            }
        }

        ArrayDadosCartaoJavaImportacaoECF cartoes = new ArrayDadosCartaoJavaImportacaoECF();
        DadosCartaoJavaImportacaoECF[] arrayCart = new DadosCartaoJavaImportacaoECF[totCart];

        if (temFormasPagamento(ped)) {
            Integer i = 0;
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCartao
                    && ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano() != null) {
                    AdmCartaoFinanceira admCart = ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira();
                    DadosCartaoJavaImportacaoECF admCartao = new DadosCartaoJavaImportacaoECF();
                    admCartao.setIdCartao(admCart.getId().toString());
                    admCartao.setIdPlano(((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getId().toString());
                    admCartao.setValor(NullUtil.doubleNotNull(((PagamentoPedidoCartao) forma).getValor()));
                    arrayCart[i] = admCartao;
                    i++;
                }
            }
        }
        cartoes.setCartoes(arrayCart);
        return cartoes;
    }

    /**
     * Two passes, as with cards: count cheque payments, then fill one entry per cheque from the
     * linked ChequeRecebido when present, otherwise from the payment's own fields.
     */
    private ArrayDadosChequesJavaImportacaoECF carregaDadosCheques(Pedido ped) {
        ArrayDadosChequesJavaImportacaoECF arrayCheques = new ArrayDadosChequesJavaImportacaoECF();

        Integer qtdeCheques = 0;
        if (temFormasPagamento(ped)) {
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCheque) {
                    qtdeCheques++;
                }
            }
        }

        DadosChequesJavaImportacaoECF[] cheques = new DadosChequesJavaImportacaoECF[qtdeCheques];

        if (temFormasPagamento(ped)) {
            Integer i = 0;
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCheque) {
                    DadosChequesJavaImportacaoECF cheque = new DadosChequesJavaImportacaoECF();
                    ChequeRecebido ch;
                    if (((PagamentoPedidoCheque) forma).getCheque() != null) {
                        ch = ((PagamentoPedidoCheque) forma).getCheque();
                        cheque.setCodAgencia(NullUtil.stringNotNull(ch.getAgencia().toString()));
                        cheque.setCodBanco(NullUtil.stringNotNull(ch.getBanco().toString()));
                        cheque.setCodCliente(NullUtil.stringNotNull(ch.getPessoa().getCodigo()));
                        cheque.setNomeCliente(NullUtil.stringNotNull(ch.getPessoa().getNome()));
                        cheque.setCpfCnpj(NullUtil.stringNotNull(ch.getCpfCnpj()));
                        cheque.setDataEmissao(NullUtil.stringNotNull(ch.getDataEmissao().toString()));
                        cheque.setDataEntrada(NullUtil.stringNotNull(ch.getDataEntrada().toString()));
                        cheque.setHistorico(NullUtil.stringNotNull(ch.getHistorico()));
                        cheque.setNomeBanco(NullUtil.stringNotNull(ch.getNomeBanco()));
                        cheque.setNumCheque(NullUtil.stringNotNull(ch.getNumeroCheque().toString()));
                        cheque.setNumConta(NullUtil.stringNotNull(ch.getConta().toString()));
                        cheque.setSacado(NullUtil.stringNotNull(ch.getSacado()));
                        cheque.setValor(NullUtil.doubleNotNull(ch.getValorCheque()));
                        if (ch.getTelefoneSacado() != null) {
                            // The area code is placed before the phone number. For example, fone
                            // "5551234" with ddd "11" gives "115551234".
                            cheque.setTelefone(NullUtil.stringNotNull(NullUtil.stringNotNull(ch.getTelefoneSacado().getDdd())+NullUtil.stringNotNull(ch.getTelefoneSacado().getFone())));
                        }
                    } else {
                        // Without a linked ChequeRecebido the same fields come from the payment
                        // itself, and no phone is sent.
                        PagamentoPedidoCheque pagCheque = (PagamentoPedidoCheque) forma;
                        cheque.setCodAgencia(NullUtil.stringNotNull(pagCheque.getAgencia().toString()));
                        cheque.setCodBanco(NullUtil.stringNotNull(pagCheque.getBanco().toString()));
                        cheque.setCodCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getCodigo()));
                        cheque.setNomeCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getNome()));
                        cheque.setCpfCnpj(NullUtil.stringNotNull(pagCheque.getCpfCnpj()));
                        cheque.setDataEmissao(NullUtil.stringNotNull(pagCheque.getDataEmissao().toString()));
                        cheque.setDataEntrada(NullUtil.stringNotNull(pagCheque.getDataEntrada().toString()));
                        cheque.setHistorico(NullUtil.stringNotNull(pagCheque.getHistorico()));
                        cheque.setNomeBanco(NullUtil.stringNotNull(pagCheque.getNomeBanco()));
                        cheque.setNumCheque(NullUtil.stringNotNull(pagCheque.getNumeroCheque().toString()));
                        cheque.setNumConta(NullUtil.stringNotNull(pagCheque.getConta().toString()));
                        cheque.setSacado(NullUtil.stringNotNull(pagCheque.getSacado()));
                        cheque.setValor(NullUtil.doubleNotNull(pagCheque.getValorCheque()));
                    }

                    cheques[i] = cheque;
                    i++;
                }
            }
        }
        arrayCheques.setCheques(cheques);
        return arrayCheques;
    }

    /**
     * Credits used by the order are sent only when it has payments; otherwise the holder stays
     * without an array.
     */
    private ArrayDadosCreditoJavaSincronizacaoECF carregaDadosCredito(Pedido ped) {
        ArrayDadosCreditoJavaSincronizacaoECF arrayCreditos = new ArrayDadosCreditoJavaSincronizacaoECF();

        if (temFormasPagamento(ped)) {
            List<DadosCreditoJavaSincronizacaoECF> creditos = NullUtil.listNotNull(preparaListaDadosCreditoPedido(ped));
            arrayCreditos.setCreditos(creditos.toArray(new DadosCreditoJavaSincronizacaoECF[creditos.size()]));
        }
        return arrayCreditos;
    }

    /**
     * Thin delegate so the sync methods share the version adjustment in
     * verificaDataVersionUltimoId.
     */
    private Date retornaDataVersion(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        return verificaDataVersionUltimoId(dataVersion, ultimoIdSincronizado, classe);
    }

    /**
     * First product sync version: no branch is given, so ICMS comes only from each product's
     * default tax profile. Products changed after the adjusted version are loaded and mapped under
     * the instance lock, which serializes concurrent sync calls and the shared caches. Any error
     * is wrapped with translated messages.
     */
    @Override
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

        try {
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
                List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
                arrayProdutos = criaArrayDadosProduto(produtos, null);
            }
            return arrayProdutos;
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de produtos", msg, e);
        }
    }

    /**
     * Second product sync version: the logged branch id must be positive, and its branch, taken
     * from the cache, decides the ICMS state. Validation errors keep their messages; other errors
     * are translated.
     */
    @Override
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

        try {
            synchronized(this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                validaIdFilialLogada(idFilialLogada);
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
                List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
                arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }

            return arrayProdutos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de produtos", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de produtos", msg, e);
        }
    }

    /**
     * Rejects an id that, after null is replaced by a default, is not greater than zero.
     */
    private void validaIdFilialLogada(Long idFilialLogada) {
        new ValidationDSL().falso("O ID da filial logada não foi informado. Favor, conferir se a filial está cadastrada corretamente " +
                                  "no ECF.", NullUtil.longNotNull(idFilialLogada) <= 0).valida();
    }

    /**
     * Returns an empty list instead of null, so mappers can iterate directly.
     */
    private List<Item> retornaItens(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        return NullUtil.listNotNull(getItemBO().getItensParaSincronizacaoECF(dataVersion, ultimoIdSincronizado, classe));
    }

    /**
     * Product lookup without a branch: ICMS falls back to the product's default tax profile.
     */
    @Override
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(String codigoProduto) throws ValidationException {
        return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", null);

    }

    @Override
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(String codigoProduto, String codigoFilial) throws ValidationException {
        // Same product lookup, with ICMS taken for the state of the branch whose code is given.
        return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", codigoFilial);
    }

    @Override
    public DadosServicoJavaSincronizacaoECF buscaDadosServico(String codigoServico, String codigoFilial) throws ValidationException {
        // Service lookup; the branch code is required because ISS depends on the branch city.
        return (DadosServicoJavaSincronizacaoECF) buscaDadosItem(codigoServico, "S", codigoFilial);
    }

    /**
     * Maps each item into the product DTO under the instance lock. An empty or null list returns a
     * holder with no array set.
     */
    private synchronized ArrayDadosProdutoJavaSincronizacaoECF criaArrayDadosProduto(List<Item> itens, Filial filial) {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
        itens = NullUtil.listNotNull(itens);

        if (!NullUtil.isEmpty(itens)) {
            DadosProdutoJavaSincronizacaoECF dados[] = new DadosProdutoJavaSincronizacaoECF[itens.size()];
            Integer i = 0;
            for (Item prod : itens) {
                dados[i] = (DadosProdutoJavaSincronizacaoECF)carregaDadosProdutoServico(prod, filial);
                i++;
            }
            arrayProdutos.setProdutos(dados);
            return arrayProdutos;
        }
        return arrayProdutos;
    }

    /**
     * Looks up one item by code. Type "S" needs both a branch found by code and a service; any
     * other type looks up a product, where the branch may be absent. Every error, including the
     * ValidationExceptions thrown here, is rethrown with joined messages. An empty code or type
     * returns an empty DTO.
     */
    private DadosProdutoServicoJavaSincronizacaoECF buscaDadosItem(String codigoItem, String tipoProd, String codigoFilial) throws ValidationException {
        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoItem)) && !NullUtil.isEmpty(NullUtil.stringNotNull(tipoProd))) {
                Filial filial = null;
                if (!NullUtil.isEmpty(codigoFilial)) {
                    filial = getFilialBO().buscaPeloCodigo(codigoFilial);
                }

                if (tipoProd.equalsIgnoreCase("S")) {
                    Item servico = getServicoBO().buscaPeloCodigo(codigoItem);

                    if (PersistentUtil.isNull(filial)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado uma filial java com o código de filial informado, " +
                                                                           "verifique o código da filial java amarrado a filia do ECF em aberto. " +
                                                                           " Código de filial informado: {0}", codigoFilial));
                    }

                    if (PersistentUtil.isNull(servico)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado um serviço cadastrado com o código informado." +
                                                                     " Código informado: {0}", codigoItem));
                    }
                    return carregaDadosProdutoServico(servico,filial);
                } else {
                    Item produto = getProdutoBO().buscaPeloCodigo(codigoItem);

                    if (PersistentUtil.isNull(produto)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado um produto cadastrado com o código informado."+
                                                                " Código informado: {0}", codigoItem));
                    }
                    return carregaDadosProdutoServico(produto,filial);
                }
            }
        } catch (Exception e) {
            throw new ValidationException(montaMensagem(e), e);
        }

        return new DadosProdutoServicoJavaSincronizacaoECF();
    }


    /**
     * Service sync, following the second product version: positive branch id required, version
     * adjusted for Servico, services mapped with ISS for the branch city, all under the instance
     * lock.
     */
    public ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
        ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
        try {
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO SERVIÇO DE ID: {0}.", ultimoIdSincronizado));
                this.validaIdFilialLogada(idFilialLogada);
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);
                List<Item> servicos = this.getItemBO().getItensParaSincronizacaoECF(version, ultimoIdSincronizado, Servico.class);
                arrayServicos = this.criaArrayDadosServico(servicos, this.retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }
            return arrayServicos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de serviços", msg, e);
        }
    }

    /**
     * Maps each item into the service DTO while holding the instance lock; an empty list leaves
     * the array unset.
     */
    private ArrayDadosServicoJavaSincronizacaoECF criaArrayDadosServico(List<Item> itens, Filial filial) {
        synchronized (this) {
            ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();
            itens = NullUtil.listNotNull(itens);
            if (!NullUtil.isEmpty(itens)) {
                DadosServicoJavaSincronizacaoECF[] dados = new DadosServicoJavaSincronizacaoECF[itens.size()];
                Integer i = 0;
                for (Item serv : itens) {
                    dados[i] = (DadosServicoJavaSincronizacaoECF) carregaDadosProdutoServico(serv, filial);
                    ++i;
                }
                arrayServicos.setServicos(dados);
            }
            return arrayServicos;
        }
    }

    /**
     * Builds the DTO shared by products and services, then returns the product or service subtype.
     * Common fields: id, version as date-time text, active and blocked flags as S/N, code,
     * description, references cut to 20 characters, unit for purchase and sale, fractional flag
     * and fiscal classification id.
     */
    private DadosProdutoServicoJavaSincronizacaoECF carregaDadosProdutoServico(Item item, Filial filialLogada) {
        item = PersistentUtil.deproxy(item, Item.class);
        DadosProdutoServicoJavaSincronizacaoECF dados = new DadosProdutoServicoJavaSincronizacaoECF();
        dados.setIdItem(NullUtil.longNotNull(item.getId()));
        dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(item.getVersion())));
        dados.setAtivo((NullUtil.booleanNotNull(item.getAtivo()) ? "S" : "N"));
        dados.setBloqueado((NullUtil.booleanNotNull(item.getBloqueado()) ? "S" : "N"));
        dados.setCodigo(item.getCodigo().toString());
        dados.setDescricao(item.getDescricao());
        dados.setReferencia(StringUtil.limitaTamanho(item.getReferencia(), 20));
        dados.setReferenciaFabricante(StringUtil.limitaTamanho(item.getReferenciaFabricante(), 20));
        if (item.getUnidade() != null && item.getUnidade().getUnidade() != null) {
            dados.setUnCompra(item.getUnidade().getUnidade().getUnidade());
            dados.setUnVenda(item.getUnidade().getUnidade().getUnidade());
            dados.setFracionado((NullUtil.booleanNotNull(item.getUnidade().getUnidade().getPermiteQtdeFracionada()) ? "S" : "N"));
        }
        // The unit price comes from the first price table marked as default; with none marked,
        // vlrUnit stays unset.
        for (TabelaPrecoItem tab : item.getPrecos()) {
            if (tab.getTabelaPreco().getPadrao()) {
                dados.setVlrUnit(tab.getPreco());
                break;
            }
        }
        if (!PersistentUtil.isNull(item.getClassificacaoFiscal())) {
            dados.setIdClassificacaoFiscal(item.getClassificacaoFiscal().getId());
        }

        if (item instanceof Produto) {
            Produto prod = (Produto) item;
            // retornaICMSGeral always returns an entry with rate, base and situation filled, so
            // the ICMS fields below can be read without null checks.
            IcmsGeral icms = retornaICMSGeral(prod, filialLogada);
            ImpostoProduto imposto = retornaImpostoProduto(item);
            if (!PersistentUtil.isNull(imposto)) {
                // The CST is deproxied before its code is read; with a tax profile but no CST the
                // code is empty.
                CST cst = imposto != null && imposto.getCst() != null ? PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;
                if (cst != null) {
                    dados.setCst(cst.getCodigoCST());
                } else {
                    dados.setCst("");
                }
                dados.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
                dados.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
                dados.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0);
                dados.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
                dados.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
                dados.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0);
                dados.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");
            } else {
                dados.setCst("");
            }
            // The rate and base are passed as doubles, with null values replaced by zero before
            // conversion.
            this.preencheDadosImpostoProduto(dados, icms.getSituacaoTributariaECF(), NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue(), NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());
            DadosProdutoJavaSincronizacaoECF dadosProd = new DadosProdutoJavaSincronizacaoECF(dados);

            if (NullUtil.booleanNotNull(prod.getUsaSerial())) {
                dadosProd.setControlaSerie("S");
            } else {
                dadosProd.setControlaSerie("N");
            }

            // Grade is enabled only for products flagged as using grade that also have a grade
            // profile or at least one grade relationship; their relationships are then mapped.
            if (NullUtil.booleanNotNull(prod.getUsaGrade())
                    && (!PersistentUtil.isNull(prod.getPerfilGrade()) || !NullUtil.isEmpty(prod.getRelacionamentosGrade()))) {
                dadosProd.setUsaGrade(true);
                dadosProd.setArrayDadosRelacionamentoGrade(carregaRelacionamentosGrade(prod));
            } else {
                dadosProd.setUsaGrade(false);
            }

            if (!PersistentUtil.isNull(prod.getCest())) {
                dadosProd.setCodigoCest(NullUtil.stringNotNull(prod.getCest().getCodigo()));
            }

            return dadosProd;
        } else {
            // Services carry no ICMS: the ICMS values are null and the situation is empty.
            dados.setAliqICMS(null);
            dados.setAliqICMSECF(null);
            dados.setBaseICMS(null);
            dados.setSituacaoTrib("");

            DadosServicoJavaSincronizacaoECF dadosServico = new DadosServicoJavaSincronizacaoECF(dados);
            Servico serv = (Servico) item;
            // The NBS code is read from the classification only when the DTO has a positive
            // classification id.
            if (NullUtil.longNotNull(dadosServico.getIdClassificacaoFiscal()) > 0) {
                ClassificacaoFiscal clasfisc = this.getClassificacaoFiscalBO().buscaPeloId(dadosServico.getIdClassificacaoFiscal());
                dadosServico.setCodigoNbs(NullUtil.stringNotNull(clasfisc.getCodigoNbs()));
            }

            // ISS is taken from the service's local tax for the logged branch's city, or zero when
            // there is none.
            ImpostoServicoLocal imp = this.retornaImpostoServicoLocal(serv, filialLogada.getId());
            dadosServico.setAliqISS(PersistentUtil.isNull(imp) ? 0 : NullUtil.doubleNotNull(imp.getIss().getAliquota()));

            return dadosServico;
        }
    }

    /**
     * Picks the first ICMS entry whose origin and destination are both the branch's state, that is
     * the intra-state rate, then fills any gaps from the product's default tax. Example: with a
     * branch in one state, an entry for that state to itself is chosen and an entry from that
     * state to another is ignored.
     */
    private IcmsGeral retornaICMSGeral(Item item, Filial filial) {
        final Estado estado = retoraEstadoFilial(filial);
        final ImpostoProduto imposto = retornaImpostoProduto(item);

        IcmsGeral icms = null;
        if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {
            icms = CollectionUtil.primeiro(CollectionUtil.filtra(NullUtil.collectionNotNull(imposto.getValoresICMS()), new CollectionUtil.Filtro<IcmsGeral>() {
                @Override
                public boolean aceita(IcmsGeral o) {
                    if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
                        return true;
                    }
                    return false;
                }
            }));
        }
        icms = this.preencheDadosDefaultICMSGeral(icms, imposto);
        return icms;
    }

    /**
     * Reloads the branch address by id to reach its city and state. Returns null when the branch,
     * its address or its city is absent.
     */
    private Estado retoraEstadoFilial(Filial filial) {
        Estado estado = null;
        if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
            Endereco end = this.getEnderecoBO().buscaPeloId(filial.getEndereco().getId());
            if (!PersistentUtil.isNull(end.getCidade())) {
                Cidade cid = PersistentUtil.deproxy(end.getCidade(), Cidade.class);
                if (!PersistentUtil.isNull(cid)) {
                    estado = cid.getEstado();
                }
            }
        }
        return estado;
    }

    /**
     * Returns the product's tax profile and registers it in the tax cache; services and null items
     * return null.
     */
    private ImpostoProduto retornaImpostoProduto(Item item) {
        ImpostoProduto imposto = null;
        if (!PersistentUtil.isNull(item)) {

            if (item instanceof Produto) {
                Produto prod = (Produto) item;
                imposto = (prod.getImposto() != null ? prod.getImposto() : null);
                this.addImpostoProduto(imposto);
            }
        }
        return imposto;
    }

    /**
     * Completes an ICMS entry, creating one when null. A missing ECF rate takes rate and base
     * percentage from the default tax's aliqIcmsEcf, or zero when there is none; a missing
     * situation takes the default tax situation, or NAO_TRIBUTADO.
     */
    private IcmsGeral preencheDadosDefaultICMSGeral(IcmsGeral icms, ImpostoProduto imposto) {
        if (icms == null) {
            icms = new IcmsGeral();
        }

        if (icms.getAliqIcmsEcf() == null) {
            BigDecimal aliquota = BigDecimalUtil.ZERO;
            BigDecimal base = BigDecimalUtil.ZERO;

            if (!PersistentUtil.isNull(imposto) && imposto.getAliqIcmsEcf() != null) {
                aliquota = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getAliquota());
                base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());
                base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());

            }
            icms.setAliqIcmsEcf(aliquota);
            icms.setBase(base);
        }
        if (icms.getSituacaoTributariaECF() == null) {
            SituacaoTributaria situacaoTrib = SituacaoTributaria.NAO_TRIBUTADO;
            if (!PersistentUtil.isNull(imposto) && imposto.getSituacaoTributaria() != null) {
                situacaoTrib = imposto.getSituacaoTributaria();
            }
            icms.setSituacaoTributariaECF(situacaoTrib);
        }
        return icms;
    }

    /**
     * Starts from zero ICMS values so each situation only overrides what it sends. A null
     * situation instead blanks the CST and sets the ICMS fields to null; the caller in this class
     * passes a situation already defaulted.
     */
    private void preencheDadosImpostoProduto(DadosProdutoServicoJavaSincronizacaoECF dados, SituacaoTributaria situacao, Double icmsECF, Double baseICMS) {
        dados.setAliqICMS(0.0);
        dados.setAliqICMSECF(0.0);
        dados.setBaseICMS(0.0);
        if (situacao != null) {
            switch (situacao) {
                // TRIBUTADO sends rate, ECF rate and base. ISENTO sends only the base.
                // SUBSTITUICAO_TRIBUTARIA is the only one marked "S". Every other case is "N" with zeros.
                case TRIBUTADO:
                    dados.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
                    dados.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
                    dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
                    dados.setSituacaoTrib("N");
                    break;
                case ISENTO:
                    dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
                    dados.setSituacaoTrib("N");
                    break;
                case SUBSTITUICAO_TRIBUTARIA:
                    dados.setSituacaoTrib("S");
                    break;
                default:
                    dados.setSituacaoTrib("N");
                    break;
            }
        } else {
            dados.setCst("");
            dados.setAliqICMS(null);
            dados.setAliqICMSECF(null);
            dados.setBaseICMS(null);
            dados.setSituacaoTrib("");
        }
    }

    /**
     * Returns the service's local tax whose city equals the city of the branch with the given id,
     * stopping at the first match. Null when the id is not positive, the branch or its city cannot
     * be resolved, or no entry matches.
     */
    private ImpostoServicoLocal retornaImpostoServicoLocal(Servico serv, Long idFilial) {
        ImpostoServicoLocal imposto = null;

        if (!PersistentUtil.isNull(serv) && idFilial > 0) {
            Filial filial = this.getFilialBO().buscaPeloId(idFilial);
            if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
                Cidade cidade = !PersistentUtil.isNull(filial.getEndereco().getCidade()) ? PersistentUtil.deproxy(filial.getEndereco().getCidade(), Cidade.class) : null;
                if (cidade != null && !PersistentUtil.isNull(cidade)) {
                    if (!NullUtil.isEmpty(serv.getImpostoServicoLocal())) {
                        for (ImpostoServicoLocal imp : serv.getImpostoServicoLocal()) {
                            Cidade cid = PersistentUtil.deproxy(imp.getCidade(), Cidade.class);
                            if (cid.equals(cidade)) {
                                imposto = imp;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return imposto;
    }

    /**
     * Classification sync. A null or unparsable version sends every classification; otherwise only
     * those changed after the version, using the last synced id, with a null id turned into a
     * default first. An empty result returns a holder with no array.
     */
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        Date version;
        try {
            ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
            String dt = DateUtil.dataParaString(DateUtil.getDateSemTimeZone(dataVersion));
            dataVersion = dt == null ? null : dataVersion;
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        
        List<ClassificacaoFiscal> classificacoes = null;
        if (dataVersion == null) {
            classificacoes = (List<ClassificacaoFiscal>) this.getClassificacaoFiscalBO().buscaTodos();
        } else {
            version = DateUtil.getDateSemTimeZone(dataVersion);
            classificacoes = this.getClassificacaoFiscalBO().sincronizaDadosClassificacaoFiscalJava(version, ultimoIdSincronizado);
        }
        if (!NullUtil.isEmpty(classificacoes)) {
            ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
            DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
            Integer i = 0;
            for (ClassificacaoFiscal c : classificacoes) {
                itens[i] = this.carregaDadosClassificacaoFiscal(c);
                ++i;
            }
            listaClassificaoes.setListaClassificacoesFiscais(itens);

            return listaClassificaoes;
        }else{
            return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
        }

    }

    /**
     * Copies the IPI rate as a percentage, the IPI value as currency, the NCM and NBS codes and
     * the nature-of-revenue code and description; null texts become empty strings.
     */
    private DadosClassificacaoFiscalJavaImportacaoECF carregaDadosClassificacaoFiscal(ClassificacaoFiscal classificao) {
        DadosClassificacaoFiscalJavaImportacaoECF dadosClassfisc = new DadosClassificacaoFiscalJavaImportacaoECF();
        if (!PersistentUtil.isNull(classificao)) {
            dadosClassfisc.setAliquotaIPI(BigDecimalUtil.percent(classificao.getAliquotaIPI()));
            dadosClassfisc.setCodClasfisc(NullUtil.integerNotNull(classificao.getCodigo()));
            dadosClassfisc.setCodigoNbs(NullUtil.stringNotNull(classificao.getCodigoNbs()));
            dadosClassfisc.setCodigoNcm(NullUtil.stringNotNull(classificao.getCodigoNcm()));
            dadosClassfisc.setCodNatReceita((NullUtil.stringNotNull(classificao.getCodNatReceita())));
            dadosClassfisc.setDescNatReceita(NullUtil.stringNotNull(classificao.getDescNatReceita()));
            dadosClassfisc.setIdClassificacao(NullUtil.longNotNull(classificao.getId()));
            dadosClassfisc.setValorIPI(BigDecimalUtil.currency(classificao.getValorIPI()));
            dadosClassfisc.setVersion(classificao.getVersion());
        }
        return dadosClassfisc;
    }

	/**
	 * Maps each grade relationship of the product, in list order, with its descriptions loaded in
	 * one BO call for the whole product. Each step is timed with a StopWatch and the timings are
	 * logged at trace level.
	 */
	private ArrayDadosRelacionamentoGradeImportacaoECF carregaRelacionamentosGrade(Produto prod) {
		StopWatch sw = new StopWatch("Grades do produto id=" + prod.getId());

		ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade = new ArrayDadosRelacionamentoGradeImportacaoECF();
		// The array is sized from the relationship list, and a null list yields an empty array.
		DadosRelacionamentoGradeProdutoImportacaoECF[] arrayRelacionamentosGrade = new DadosRelacionamentoGradeProdutoImportacaoECF[prod.getRelacionamentosGrade() == null ? 0 : prod.getRelacionamentosGrade().size()];

		if (prod.getRelacionamentosGrade() != null) {

			sw.start("Carregando a lista de relacionamentos de grade...");
			PersistentUtil.inicializa(prod.getRelacionamentosGrade());

			List<RelacionamentoGrade> relacionamentos = prod.getRelacionamentosGrade();
			Integer indice = 0;
			sw.stop();

			sw.start("Carregando as descrições de relacionamentos de grade...");
			// One query returns every description of the product's relationships, keyed by
			// relationship id, instead of one query per relationship.
			Map<Long, ChaveValor<String, String>> descricoesGrades = getRelacionamentoGradeBO().getDescricoes(prod);
			sw.stop();

			for (RelacionamentoGrade relacionamentoAux : relacionamentos) {

				sw.start("Montando a grade do relacionamento " + relacionamentoAux.getId());
				DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade = preencheDadosRelacionamentoGrade(relacionamentoAux, descricoesGrades);
				sw.stop();

				arrayRelacionamentosGrade[indice] = relacionamentoGrade;
				indice = indice + 1;
			}
		}

		arrayDadosRelacionamentoGrade.setRelacionamentoGrade(arrayRelacionamentosGrade);

		logger.trace("Tempo do processamento das grades: " + sw.prettyPrint());

		return arrayDadosRelacionamentoGrade;
	}

	/**
	 * Maps one grade relationship; stock limits go as zero and the reference is cut to 20
	 * characters.
	 */
	private DadosRelacionamentoGradeProdutoImportacaoECF preencheDadosRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade, Map<Long, ChaveValor<String, String>> descricoesGrades) {
		StopWatch sw = new StopWatch("Montando os dados do relacionamento de grade id=" + relacionamentoGrade.getId());

		sw.start("Dados principais...");
		DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
		relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
		relacionamento.setVersion(relacionamentoGrade.getVersion());
		relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
		relacionamento.setEstoqueMaximo(Double.valueOf(0));
		relacionamento.setEstoqueMinimo(Double.valueOf(0));
		relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
		relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
		sw.stop();

		sw.start("Montando a descrição da grade...");
		// The map value is the full description, cut to 50 characters, and the key the short one,
		// cut to 15.
		ChaveValor<String, String> descricoes = descricoesGrades.get(relacionamento.getIdRelacionamentoGrade());
		relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(descricoes.getValor(), 50));
		relacionamento.setDescricao(StringUtil.limitaTamanho(descricoes.getChave(), 15));
		sw.stop();

		logger.trace("Tempo para montar a grade: " + sw.shortSummary());

		return relacionamento;
	}

	/**
	 * First client sync version. The version date is adjusted through the last synced client id,
	 * the clients are mapped under the instance lock, and any error is wrapped with translated
	 * messages; an empty result returns a holder without an array.
	 */
	@Override
	public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

		logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
		try {
			synchronized (this) {
				Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
				List<Cliente> clientes = NullUtil.listNotNull((List) getClienteBO().getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, Cliente.class));
				if (!NullUtil.isEmpty(clientes)) {
					DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
					Integer i = 0;
					for (Cliente clie : clientes) {
						itens[i] = carregaDadosCliente(clie);
						i = i + 1;
					}
					arrayClientes.setClientes(itens);
				}
			}
			return arrayClientes;
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de clientes", msg, e);
		}
	}

	/**
	 * Same as the first version but loads clients through the BO's _v2 query.
	 */
	@Override
	public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();

		logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
		try {
			synchronized (this) {
				Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
				List<Cliente> clientes = NullUtil.listNotNull((List) getClienteBO().getPessoaParaSincronizacaoECF_v2(version, ultimoIdSincronizado, Cliente.class));
				if (!NullUtil.isEmpty(clientes)) {
					DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
					Integer i = 0;
					for (Cliente clie : clientes) {
						itens[i] = carregaDadosCliente(clie);
						i = i + 1;
					}
					arrayClientes.setClientes(itens);
				}
			}
			return arrayClientes;
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de clientes", msg, e);
		}
	}

	/**
	 * Delegates to the exception translation service; montaMensagem joins its messages.
	 */
	@SuppressWarnings("unused")
	private ListaMensagens toListaMensagens(Exception e) {
		return getExceptionTranslationService().toListaMensagens(e);
	}

	/**
	 * Looks up any person by code through PessoaBO, not only clients. An empty code returns an
	 * empty DTO; an unknown code throws, and every error is rethrown with joined messages.
	 */
	@Override
	public DadosClienteJavaImportacaoECF buscaDadosCliente(String codigoCliente) throws ValidationException {
		DadosClienteJavaImportacaoECF dadosCliente = new DadosClienteJavaImportacaoECF();

		try {
			if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoCliente))) {
				Pessoa cliente = getPessoaBO().buscaPeloCodigo(codigoCliente);
				if (PersistentUtil.isNull(cliente)) {
					throw new ValidationException(MessageFormat.format("Não foi encontrado um cliente cadastrado com o código informado. Código informado: {0}", codigoCliente));
				} else {
					dadosCliente = carregaDadosCliente(cliente);
				}
			}
			return dadosCliente;
		} catch (Exception e) {
			logger.warn("Erro ao obter os dados do cliente.", e);
			throw new ValidationException(montaMensagem(e), e);
		}
	}

	/**
	 * Branch sync. A null or unparsable version sends every branch, otherwise those changed since
	 * that day; an empty result returns an empty holder.
	 */
	@Override
	public ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(XMLGregorianCalendar dataVersion) throws ValidationException {		
		Collection<Filial> filiais = new ArrayList<Filial>();
		Date version = converteData(dataVersion);
			
			if(version == null) {
				filiais = NullUtil.collectionNotNull(getFilialBO().buscaTodos());
			} else {
				filiais = NullUtil.collectionNotNull(getFilialBO().getFiliaisParaSincronizacaoECF(version));
			}												
		
		if (!NullUtil.isEmpty(filiais) && filiais.size() > 0) {
			ArrayDadosFiliaisJavaSincronizacaoECF arrayFiliais = new ArrayDadosFiliaisJavaSincronizacaoECF();			
			
			DadosFilialJavaImportacaoECF[] dados = new DadosFilialJavaImportacaoECF[filiais.size()];
			int i = 0;
			for(Filial f : filiais) {
				dados[i] = carregaDadosFilial(f);
				i++;
			}
			
			arrayFiliais.setFiliais(dados);
			return arrayFiliais;
		}
		
		return new ArrayDadosFiliaisJavaSincronizacaoECF();
	}

	
	/**
	 * Maps a person for client sync with the ECF field lengths: name and street 60, CPF and CNPJ
	 * 18, IE and IM 15, district and city 30. A person type other than Fisica is cast to Juridica.
	 * The delivery address is added only for Cliente instances.
	 */
	private DadosClienteJavaImportacaoECF carregaDadosCliente(Pessoa clie) {
		DadosClienteJavaImportacaoECF dadosClie = new DadosClienteJavaImportacaoECF();

		dadosClie.setId(clie.getId());
		dadosClie.setVersion(DateUtil.dataHoraParaString(clie.getVersion()));
		dadosClie.setCodigo(clie.getCodigo());
		dadosClie.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(clie.getNome()), 60));
		dadosClie.setAtivo(NullUtil.booleanNotNull(clie.getAtivo()) ? "S" : "N");

		if ((Object) clie.getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) (Object) clie.getTipoPessoa();
			dadosClie.setCpf(StringUtil.limitaTamanho(NullUtil.stringNotNull(fisica.getCpf()), 18));
			dadosClie.setCnpj("");
			dadosClie.setIe("");
			dadosClie.setIm("");
		} else {
			Juridica juridica = (Juridica) (Object) clie.getTipoPessoa();
			dadosClie.setCpf("");
			dadosClie.setCnpj(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getCnpj()), 18));
			dadosClie.setIe(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 15));
			dadosClie.setIm(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()), 15));
		}

		if ((clie.getCelular() != null) && (clie.getCelular().getFone() != null)) {
			dadosClie.setCelular(clie.getCelular().getFone());
		}

		dadosClie.setEmail(clie.getEmail());

		if ((clie.getTelefone() != null) && (clie.getTelefone().getFone() != null)) {
			dadosClie.setFone(clie.getTelefone().getFone());
		}

		if (!PersistentUtil.isNull(clie.getEndereco())) {
			Endereco end = clie.getEndereco();
			dadosClie.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
			if (!PersistentUtil.isNull(end.getCep())) {
				dadosClie.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
			}
			if (!PersistentUtil.isNull(end.getCidade())) {
				dadosClie.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
				dadosClie.setCodIBGE(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
				if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
					dadosClie.setUf(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
				}
			}
			dadosClie.setComplemento(NullUtil.stringNotNull(end.getComplemento()));
			dadosClie.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
			dadosClie.setNro(NullUtil.stringNotNull(end.getNumero()));
		}

		if (clie instanceof Cliente) {
			Cliente cliente = (Cliente) clie;
			if (!PersistentUtil.isNull(cliente.getEnderecoEntrega())) {
				Endereco end = cliente.getEnderecoEntrega();
				dadosClie.setBairroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
				if (!PersistentUtil.isNull(end.getCep())) {
					dadosClie.setCepEnt(NullUtil.stringNotNull(end.getCep().getNumero()));
				}
				if (!PersistentUtil.isNull(end.getCidade())) {
					dadosClie.setCidadeEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
					dadosClie.setCodIBGEEnt(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
					if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
						dadosClie.setUfEnt(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
					}
				}
				dadosClie.setComplementoEnt(NullUtil.stringNotNull(end.getComplemento()));
				dadosClie.setLogradouroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
				dadosClie.setNroEnt(NullUtil.stringNotNull(end.getNumero()));
			}
		}

		return dadosClie;
	}

	
	/**
	 * Maps a branch; a null branch or one without id yields an empty DTO. Texts are cut to the ECF
	 * lengths: name 60, email 50, street 50, complement 60, district and city 30, trade name 30,
	 * state registration 14.
	 */
	private DadosFilialJavaImportacaoECF carregaDadosFilial(Filial filial) {
		if (filial != null && filial.getId() != null) {
    		DadosFilialJavaImportacaoECF dadosFilial = new DadosFilialJavaImportacaoECF();
    		
    		dadosFilial.setIdFilialJava(NullUtil.longNotNull(filial.getId()));
    		dadosFilial.setAtiva(NullUtil.booleanNotNull(filial.getAtivo()) ? "S": "N" );
    		dadosFilial.setCodigo(NullUtil.stringNotNull(filial.getCodigo()));
    		dadosFilial.setCodigoFilial(NullUtil.stringNotNull(filial.getCodigoFilial()));
    		dadosFilial.setNome( StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()), 60));
    		dadosFilial.setEmail(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getEmail()), 50));
    		
    		if(filial.getCnae() != null && filial.getCnae().getId() != null) {
    			dadosFilial.setCnae(NullUtil.stringNotNull(filial.getCnae().getCodigoCnae()));
    		} else {
    			dadosFilial.setCnae("");
    		}
    		
    		// The phone is international code, area code and number joined without separators:
    		// "55", "11" and "5551234" give "55115551234".
    		if(filial.getTelefone() != null && filial.getTelefone().getId() != null) {    			
    			StringBuilder tel = new StringBuilder();

    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getDdi()));
    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getDdd()));
    			tel.append(NullUtil.stringNotNull(filial.getTelefone().getFone()));

    			dadosFilial.setTelefone(tel.toString());
    		} else {
    			dadosFilial.setTelefone("");
    		}
    		
    		// A company branch sends CNPJ, municipal and state registration and trade name; any
    		// other type is cast to Fisica and sends only the CPF.
    		if(filial.getTipoPessoa() != null) {
    			if((Object) filial.getTipoPessoa() instanceof Juridica) {
    				Juridica juridica = (Juridica) (Object) filial.getTipoPessoa();
    				
    				dadosFilial.setCpfCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
    				dadosFilial.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
    				dadosFilial.setNomeFantasia(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getNomeFantasia()), 30));
    				dadosFilial.setInscricaoEstadual(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 14));
    				
    			}  else {
    				Fisica fisica = (Fisica) (Object) filial.getTipoPessoa();
    				
    				dadosFilial.setCpfCnpj(NullUtil.stringNotNull(fisica.getCpf()));
    			}
    		}
    		
    		// Only the three regimes listed are copied by name; any other value leaves the field
    		// unset.
    		if(filial.getRegimeTributario() != null) {
    			RegimeTributario regTribut = filial.getRegimeTributario();
    			if(regTribut.equals(RegimeTributario.LUCRO_REAL)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_REAL.name());
    			} else if (regTribut.equals(RegimeTributario.SIMPLES_NACIONAL)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL.name());
    			} else if (regTribut.equals(RegimeTributario.LUCRO_PRESUMIDO)) {
    				dadosFilial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO.name());
    			}
    		}
    		
    		if(filial.getEndereco() != null && filial.getEndereco().getId() != null) {
    			Endereco end = filial.getEndereco();
    			
    			dadosFilial.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 50));
    			dadosFilial.setNro(NullUtil.stringNotNull(end.getNumero()));
    			dadosFilial.setComplemento(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getComplemento()), 60));
    			dadosFilial.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
    			
    			if(end.getCidade() != null && end.getCidade().getId() != null) {
    				Cidade cidade = end.getCidade();
    				
    				dadosFilial.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(cidade.getNome()), 30));
    				dadosFilial.setCodIBGE(NullUtil.integerNotNull(cidade.getCodigoIBGE()).toString());
    				
    				if(cidade.getEstado() != null && cidade.getEstado().getId() != null) {
    					dadosFilial.setUf(NullUtil.stringNotNull(cidade.getEstado().getUf()));
    				}
    			}
    			
    			if(end.getCep() != null && end.getCep().getId() != null) {
    				dadosFilial.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
    			}
    		}
    		
    		return dadosFilial;
    	}    	
		return new DadosFilialJavaImportacaoECF();
	}

	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosCondPagJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// A null or unparsable version sends every payment condition, otherwise only those changed
		// since that day.
		Date version = converteData(dataVersion);
		Collection<CondicaoPagamento> condPag = new ArrayList<CondicaoPagamento>();
		if(version == null){
			condPag = NullUtil.collectionNotNull(getCondicaoPagamentoBO().buscaTodos());
		} else {
			condPag = NullUtil.collectionNotNull(getCondicaoPagamentoBO().getCondPagParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(condPag)){
			ArrayDadosCondPagJavaSincronizacaoECF arrayCondPag = new ArrayDadosCondPagJavaSincronizacaoECF();
			DadosCondPagJavaImportacaoECF[] itens = new DadosCondPagJavaImportacaoECF[condPag.size()];
			Integer i = 0;
			for(CondicaoPagamento cdPag : condPag){
				itens[i] = carregaDadosCondPag(cdPag);
				i++;
			}
			arrayCondPag.setDadosCondPag(itens);
			return arrayCondPag;
		} else {
			return new ArrayDadosCondPagJavaSincronizacaoECF();
		}
	}

	
	/**
	 * @param dataVersion
	 * @return Date
	 */
	private Date converteData(XMLGregorianCalendar dataVersion) {
		// Drops the time zone and the time of day, so a version of 14:30 selects everything
		// changed since the start of that day. Any conversion error is logged and yields null,
		// which callers treat as a full sync.
		Date version = null;
		try{
			version = DateUtil.somenteData(DateUtil.getDateSemTimeZone(dataVersion));
		} catch (Exception e) {
			logger.warn("Data inválida: "+dataVersion, e);
			version = null;
		} 
		return version;
	}

	/**
	 * @param cdPag
	 * @return DadosCondPagJavaImportacaoECF
	 */
	private DadosCondPagJavaImportacaoECF carregaDadosCondPag(CondicaoPagamento cdPag) {
		// The condition id is sent as its code and the term text is sent empty for every
		// condition.
		DadosCondPagJavaImportacaoECF condPag = new DadosCondPagJavaImportacaoECF();
		
		condPag.setCodCondPag(cdPag.getId().toString());
		condPag.setDesc1Parc(cdPag.getDescricaoPrazo1());
		condPag.setDescCondPag(cdPag.getDescricao());
		condPag.setDiasCarencia(cdPag.getCarencia());
		condPag.setDiaVencimento(cdPag.getVencendoDia());
		condPag.setPrazoCondPag("");
		condPag.setQtdeParcelas(cdPag.getNumeroParcelas());
		
		return condPag;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosVendedorJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// A null or unparsable version sends every seller, otherwise only those changed since that
		// day.
		Date version = converteData(dataVersion);
		Collection<Vendedor> vend = new ArrayList<Vendedor>();
		if(version == null){
			vend = NullUtil.collectionNotNull(getVendedorBO().buscaTodos());
		} else {
			vend = NullUtil.collectionNotNull(getVendedorBO().getVendedoresParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(vend)){
			ArrayDadosVendedorJavaSincronizacaoECF arrayVend = new ArrayDadosVendedorJavaSincronizacaoECF();
			DadosVendedorJavaSincronizacaoECF[] itens = new DadosVendedorJavaSincronizacaoECF[vend.size()];
			Integer i = 0;
			for(Vendedor vd : vend){
				itens[i] = this.preencheDadosVendedor(vd);
				i++;
			}
			arrayVend.setDadosVend(itens);
			return arrayVend;
		} else {
			return new ArrayDadosVendedorJavaSincronizacaoECF();
		}
	}

	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#buscaDadosVendedor(java.lang.String)
	 * @param codigoVendedor
	 * @throws ValidationException
	 */
	@Override
	public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(String codigoVendedor) throws ValidationException {
		// An empty code returns an empty DTO and an unknown code throws; every error is rethrown
		// with joined messages.
		try {
			DadosVendedorJavaSincronizacaoECF dadosVendedor = new DadosVendedorJavaSincronizacaoECF();		
			if(!NullUtil.isEmpty(NullUtil.stringNotNull(codigoVendedor))) {
				Vendedor vendedor = getVendedorBO().buscaPeloCodigo(codigoVendedor);
				if(PersistentUtil.isNull(vendedor)) {
					throw new ValidationException(MessageFormat.format("Não foi encontrado um vendedor cadastrado com o código informado. Código informado: {0}", codigoVendedor));
				}
				dadosVendedor = this.preencheDadosVendedor(vendedor);
			}		
			return dadosVendedor;
		} catch (Exception e) {
			throw new ValidationException(this.montaMensagem(e), e);
		} 
	}

	/**
	 * @param vendedor
	 */
	private DadosVendedorJavaSincronizacaoECF preencheDadosVendedor(Vendedor vendedor) {
		// The seller's database id, not its code, is sent as codVend; the same id is sent as
		// codVend for users linked to a seller.
		DadosVendedorJavaSincronizacaoECF dadosVend = new DadosVendedorJavaSincronizacaoECF();
	
		dadosVend.setCodVend(vendedor.getId().toString());
		dadosVend.setNome(vendedor.getNome());
		dadosVend.setAtivo(NullUtil.booleanNotNull(vendedor.getAtivo()) ? "S" : "N");
	
		return dadosVend;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosConvenioJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// Sends each agreement with its nickname cut to 40 characters, fixed type "2", due day,
		// active flag, CNPJ and code. The agreement's person type is cast to Juridica.
		Date version = converteData(dataVersion);
		Collection<ConvenioFinanceiro> conv = new ArrayList<ConvenioFinanceiro>();
		if(version == null) {
			conv = NullUtil.collectionNotNull(getConvenioFinanceiroBO().buscaTodos());
		} else {
			conv = NullUtil.collectionNotNull(getConvenioFinanceiroBO().getConveniosParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(conv)){
			ArrayDadosConvenioJavaSincronizacaoECF arrayConv = new ArrayDadosConvenioJavaSincronizacaoECF();
			DadosConvenioJavaImportacaoECF[] itens = new DadosConvenioJavaImportacaoECF[conv.size()];
			Integer i = 0;
			for(ConvenioFinanceiro cv : conv){
				DadosConvenioJavaImportacaoECF dadosConv= new DadosConvenioJavaImportacaoECF();
				dadosConv.setIdConvenioCartao(NullUtil.stringNotNull(cv.getId().toString()));
				dadosConv.setVersion(cv.getVersion());
				dadosConv.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(cv.getApelido()), 40));
				dadosConv.setTipo("2");
				dadosConv.setDiaVencimento(NullUtil.integerNotNull(cv.getDiaVencimento()));
				dadosConv.setAtivo(NullUtil.booleanNotNull(cv.getAtivo()) ? "S" : "N");
				Juridica juridica = (Juridica) (Object) cv.getTipoPessoa();					
				dadosConv.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
				dadosConv.setCodPessoa(NullUtil.stringNotNull(cv.getCodigo()));
				itens[i] = dadosConv;
				i++;
			}
			arrayConv.setDadosConv(itens);
			return arrayConv;
		} else {
			return new ArrayDadosConvenioJavaSincronizacaoECF();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosAdmCartaoJava(javax.xml.datatype.XMLGregorianCalendar)
	 */
	@Override
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(XMLGregorianCalendar dataVersion) throws ValidationException {
		// Sends card administrators changed since the version day, or all when the version is
		// null. Only administrators of card type with at least one plan are mapped, each with its
		// plans and the branches allowed for each plan.
		logger.info("Entrando em sincronizaDadosAdmCartaoJava("+(dataVersion == null ? null : dataVersion.toGregorianCalendar().getTime())+")");
		Date version = converteData(dataVersion);
		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if(version == null) {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version));
		}		
		if(!NullUtil.isEmpty(cart)){			
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for(AdmCartaoFinanceira ct : cart) {
				if(ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
						&& !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
					DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
					dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
					dadosCart.setVersion(ct.getVersion());
					dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
					dadosCart.setTipo("1");
					dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
					dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
					
					ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
					DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
					ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
					Integer ind = 0;
					for(PlanoFinanceira pl : ct.getPlanosFinanceira()) {
						DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
						plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
						plano.setNroParc(pl.getNumeroParcelas());
						plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
						// Plan name is the administrator name, plan code and installment count,
						// cut to 40 characters: "ADM", "P1" and 6 give "ADM P1 6x".
						plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x", 40));
						ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
						DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
						int x = 0;
						for(Filial fil : pl.getFiliais()){
							DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
							filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
							filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
							dadosFiliais[x] = filial;
							x++;
						}
						filiais.setFiliais(dadosFiliais);
						plano.setDadosFiliais(filiais);
						planos[ind] = plano;
						ind++;
					}
					
					arrayPlan.setPlanos(planos);
					dadosCart.setPlanosFinanc(arrayPlan);			
					
					Juridica juridica = (Juridica) (Object) ct.getTipoPessoa();
					dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());
					itens[i] = dadosCart;
					i++;
				}
			}
			arrayCart.setDadosAdmCartao(itens);
			return arrayCart;
		} else {
			return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade#sincronizaDadosAdmCartaoJava_v2(javax.xml.datatype.XMLGregorianCalendar, java.lang.Long)
	 */
	@Override
	public ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(XMLGregorianCalendar dataVersion, Long idFilial) throws ValidationException {
		// Same as the first version but filtered by branch id, and each plan also sends its
		// debit/credit type for one bandeira.
		logger.info("Entrando em sincronizaDadosAdmCartaoJava_v2("+(dataVersion == null ? null : dataVersion.toGregorianCalendar().getTime())+","+idFilial+")");
		Date version = converteData(dataVersion);
		Collection<AdmCartaoFinanceira> cart = new ArrayList<AdmCartaoFinanceira>();
		if(version == null) {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(null, idFilial));
		} else {
			cart = NullUtil.collectionNotNull(getAdmCartaoFinanceiraBO().getAdmCartaoParaSincronizacaoECF(version, idFilial));
		}		
		if(!NullUtil.isEmpty(cart)){			
			ArrayDadosAdmCartaoJavaSincronizacaoECF arrayCart = new ArrayDadosAdmCartaoJavaSincronizacaoECF();
			DadosAdmCartaoJavaImportacaoECF[] itens = new DadosAdmCartaoJavaImportacaoECF[cart.size()];
			Integer i = 0;
			for(AdmCartaoFinanceira ct : cart) {
				if(ct.getTipoCartaoFinanceira() != null && ct.getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO
						&& !NullUtil.isEmpty(NullUtil.collectionNotNull(ct.getPlanosFinanceira()))) {
					DadosAdmCartaoJavaImportacaoECF dadosCart = new DadosAdmCartaoJavaImportacaoECF();
					dadosCart.setIdConvenioCartao(NullUtil.stringNotNull(ct.getId().toString()));
					dadosCart.setVersion(ct.getVersion());
					dadosCart.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(ct.getApelido()),40));
					dadosCart.setTipo("1");
					dadosCart.setAtivo(NullUtil.booleanNotNull(ct.getAtivo()) ? "S" : "N");
					dadosCart.setBandeira(ct.getBandeira() != null ? ct.getBandeira().name() : "");
					
					ArrayDadosPlanoFinancJavaImportacaoECF arrayPlan = new ArrayDadosPlanoFinancJavaImportacaoECF();
					DadosPlanoFinancJavaImportacaoECF[] planos = new DadosPlanoFinancJavaImportacaoECF[ct.getPlanosFinanceira().size()];
					ct.setPlanosFinanceira(NullUtil.collectionNotNull(ct.getPlanosFinanceira()));
					Integer ind = 0;
					for(PlanoFinanceira pl : ct.getPlanosFinanceira()) {
						DadosPlanoFinancJavaImportacaoECF plano = new DadosPlanoFinancJavaImportacaoECF();
						plano.setIdPlano(NullUtil.stringNotNull(pl.getId().toString()));
						plano.setNroParc(pl.getNumeroParcelas());
						plano.setAtivo(NullUtil.booleanNotNull(pl.getPlanoAtivo()) ? "S" : "N");
						plano.setNome(StringUtil.limitaTamanho(dadosCart.getNome()+" "+pl.getCodigoPlano()+" "+pl.getNumeroParcelas()+"x", 40));
						// The debit/credit type is sent only for the bandeira constant tested here
						// and only when the plan has one; other plans send an empty string.
						if(ct.getBandeira() == TipoTefEcf.CAPPTA && pl.getTipoDebitoCredito() != null) {
							plano.setTipoDebitoCreditoCappta(pl.getTipoDebitoCredito().name());
						} else {
							plano.setTipoDebitoCreditoCappta("");
						}
						ArrayDadosFiliaisJavaSincronizacaoECF filiais = new ArrayDadosFiliaisJavaSincronizacaoECF();
						DadosFilialJavaImportacaoECF[] dadosFiliais = new DadosFilialJavaImportacaoECF[pl.getFiliais().size()];
						int x = 0;
						for(Filial fil : pl.getFiliais()){
							DadosFilialJavaImportacaoECF filial = new DadosFilialJavaImportacaoECF();
							filial.setCodigo(NullUtil.stringNotNull(fil.getCodigo()));
							filial.setIdFilialJava(NullUtil.longNotNull(fil.getId()));
							dadosFiliais[x] = filial;
							x++;
						}
						filiais.setFiliais(dadosFiliais);
						plano.setDadosFiliais(filiais);
						planos[ind] = plano;
						ind++;
					}
					
					arrayPlan.setPlanos(planos);
					dadosCart.setPlanosFinanc(arrayPlan);			
					
					Juridica juridica = (Juridica) (Object) ct.getTipoPessoa();
					dadosCart.setCnpj(juridica.getCnpj());
					dadosCart.setCodPessoa(ct.getCodigo());
					itens[i] = dadosCart;
					i++;
				}
			}
			arrayCart.setDadosAdmCartao(itens);
			return arrayCart;
		} else {
			return new ArrayDadosAdmCartaoJavaSincronizacaoECF();
		}
	}

 
  
	@Override
	public ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(
		String codCliente, String codFilial) throws ValidationException
	{
		// Sends the client's available credits with a used-in-order value of zero. A null client
		// code yields no credits and an empty holder.
		Collection<Credito> cred = NullUtil.collectionNotNull(buscaCreditosCliente(codCliente,codFilial));
		if(NullUtil.isEmpty(cred)){
			return new ArrayDadosCreditoJavaSincronizacaoECF();
		}
		ArrayDadosCreditoJavaSincronizacaoECF arrayCred = new ArrayDadosCreditoJavaSincronizacaoECF();
		DadosCreditoJavaSincronizacaoECF[] itens = new DadosCreditoJavaSincronizacaoECF[cred.size()];
		Integer i = 0;
		for (Credito cr : cred){
			itens[i] = criaDadosCredito(cr,0D);
			i++;
		}
		arrayCred.setCreditos(itens);
		return arrayCred;  
	}

	
	/**
	 * Builds one entry per credit liquidation of each credit payment of the order. Each entry
	 * carries the payment's whole value as valorUtilizadoNoPedido: a payment of 50.00 settled by
	 * two credits gives two entries of 50.00. A liquidation without credit is mapped from an empty
	 * Credito.
	 */
	private List<DadosCreditoJavaSincronizacaoECF> preparaListaDadosCreditoPedido(Pedido ped){
		List<DadosCreditoJavaSincronizacaoECF> itens = new ArrayList<DadosCreditoJavaSincronizacaoECF>();
		List<PagamentoPedidoCredito> pagamentosCreditoPedido = NullUtil.listNotNull(retornaPagamentosPedidoCreditoPedido(ped));
		if(NullUtil.isEmpty(pagamentosCreditoPedido)){
			return itens;
		}
		for (PagamentoPedidoCredito pagCredito : pagamentosCreditoPedido){
			if(!NullUtil.isEmpty(pagCredito.getLiquidacoesCredito())){
				for(LiquidacaoCredito liq : NullUtil.collectionNotNull(pagCredito.getLiquidacoesCredito())){
					Credito cred = (liq.getCredito() != null) ? liq.getCredito() : new Credito();
					itens.add(criaDadosCredito(cred,pagCredito.getValor())); 
				}
			}
		}
		return itens;
	}

	
	/**
	 * Returns the order's credit payments in iteration order; an order without payments yields an
	 * empty list.
	 */
	private List<PagamentoPedidoCredito> retornaPagamentosPedidoCreditoPedido(Pedido ped){
		List<PagamentoPedidoCredito> itens = new ArrayList<PagamentoPedidoCredito>();
		if((ped != null) && (temFormasPagamento(ped))){
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento().getFormasPagamento())){
				if(forma instanceof PagamentoPedidoCredito){
					itens.add((PagamentoPedidoCredito)forma);
				}
			}
			return itens;
		}
		return itens;
	}

	
	/**
	 * A null credit yields an empty DTO; otherwise code, client and branch codes, date in toString
	 * form, observation, credit value, used value and the value used in the order are copied.
	 */
	private DadosCreditoJavaSincronizacaoECF criaDadosCredito(Credito cred, Double valorUtilizadoNoPedido){
		DadosCreditoJavaSincronizacaoECF dadosCred = new DadosCreditoJavaSincronizacaoECF();
		if(cred != null){
			dadosCred.setCodigo(cred.getCodigo());
			dadosCred.setCodCliente(cred.getPessoa().getCodigo());
			dadosCred.setCodFilial(cred.getFilial().getCodigo());
			dadosCred.setDataCredito(cred.getDataCredito().toString());
			dadosCred.setObservacao(cred.getObservacao());
			dadosCred.setValorCredito(NullUtil.doubleNotNull(cred.getValorCredito()));
			dadosCred.setValorUtilizado(NullUtil.doubleNotNull(cred.getValorUtilizado()));
			dadosCred.setValorUtilizadoNoPedido(NullUtil.doubleNotNull(valorUtilizadoNoPedido));
		}
		return dadosCred;
	}

	
	/**
	 * Returns null for a null client code. With the setting for using credits of all branches off,
	 * credits are filtered by the branch found by code; with it on, the branch filter is null.
	 */
	private Collection<Credito> buscaCreditosCliente(String codCliente, String codFilial){
		Collection<Credito> creditos = new ArrayList<Credito>();
		if(codCliente == null){
			return null;
		}
		Pessoa cliente = getClienteBO().buscaPeloCodigo(codCliente);
		Filial filial = new Filial();
		if(!NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())){
			filial = getFilialBO().buscaPeloCodigo(codFilial);
    		creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(filial,cliente));
		}else{
			creditos = NullUtil.collectionNotNull(getCreditoBO().buscaCreditosDisponiveis(null,cliente));
		}
		return creditos;
	}

	@Override
	public ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(
		XMLGregorianCalendar dataVersion) throws ValidationException
	{
		// A null or unparsable version sends every user, otherwise the operators changed since
		// that day. An error on one user aborts the whole sync with that user's name in the
		// message.
		Date version = converteData(dataVersion);
		Collection<Usuario> usu = new ArrayList<Usuario>();
		if(version == null){
			usu = NullUtil.collectionNotNull(getUsuarioBO().buscaTodos());
		}else{
			usu = NullUtil.collectionNotNull(getUsuarioBO().getUsuariosOperadoresParaSincronizacaoECF(version));
		}		
		if(NullUtil.isEmpty(usu)){
			return new ArrayDadosUsuariosJavaSincronizacaoECF();
		}
		ArrayDadosUsuariosJavaSincronizacaoECF arrayUsu = new ArrayDadosUsuariosJavaSincronizacaoECF();
		DadosUsuarioJavaSincronizacaoECF[] itens = new DadosUsuarioJavaSincronizacaoECF[usu.size()];
		Integer i = 0;
		for (Usuario u : usu){
			try{
				DadosUsuarioJavaSincronizacaoECF dadosUsu = new DadosUsuarioJavaSincronizacaoECF();
				dadosUsu.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(u.getNome()),40));
				// An empty operator password is sent as null; otherwise the stored value is
				// decrypted with the reversible scheme before sending.
				dadosUsu.setSenha(NullUtil.isEmpty(u.getSenhaOperador())? null : EncryptionUtil.decriptaReversivel(u.getSenhaOperador()));
				dadosUsu.setUsuario(u.getLogin());
				dadosUsu.setBloqueado(NullUtil.booleanNotNull(u.getBloqueado())? "S" : "N");
				dadosUsu.setGerente(NullUtil.booleanNotNull(u.getGerente())? "S" : "N");
				// The maximum discount comes from the linked seller when there is one, else from
				// the user's own percentage.
				dadosUsu.setPercentualMaxDesconto((u.getVendedor() != null) ? NullUtil.doubleNotNull(u.getVendedor().getPercentualMaxDesconto()) : 
					NullUtil.doubleNotNull(u.getPercMaxDesconto()));
				dadosUsu.setCodVend((u.getVendedor() != null && (u.getVendedor().getId() != null))? u.getVendedor().getId().toString() : null);
				setaOperacoesEcfUsuario(dadosUsu,u.getOperacoesECF());
				// History access is sent as 2 when granted, 1 when denied and 0 when unset.
				dadosUsu.setAcessoHistoriocoCliente((u.getPossuiAcessoHistoricoECF() != null)? (u.getPossuiAcessoHistoricoECF()? 2:1) : 0);
				itens[i] = dadosUsu;
			}catch(Exception e){
				ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
        		throw new ValidationException("Erro ao processar o usuário "+u.getNome(),msg,e);
			}
			i++;
		}
		arrayUsu.setUsuarios(itens);
		return arrayUsu;  
	}

	
	/**
	 * Every ECF permission starts as "N" and turns "S" for each operation code the user holds;
	 * codes not listed here are ignored.
	 */
	private void setaOperacoesEcfUsuario(DadosUsuarioJavaSincronizacaoECF dadosUsu, 
		Set<OperacaoECF> operacoesEcfUsuario)
	{
		dadosUsu.setSangriaSuprimento("N");
		dadosUsu.setCancelaItem("N");
		dadosUsu.setCancelaVenda("N");
		dadosUsu.setReducaoZ("N");
		dadosUsu.setAberturaGaveta("N");
		dadosUsu.setCancelaCupomAtual("N");
		dadosUsu.setLiquidacaoDoc("N");
		for(OperacaoECF op : operacoesEcfUsuario){
			if(op.getCodigoOperacao().equals(CodigoOperacaoECF.SANGRIA_SUPRIMENTO.getCodigoOperacao())){
				dadosUsu.setSangriaSuprimento("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_ITEM_ANT.getCodigoOperacao())){
				dadosUsu.setCancelaItem("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELA_VENDA_ANT.getCodigoOperacao())){
				dadosUsu.setCancelaVenda("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.REDUCAO_Z.getCodigoOperacao())){
				dadosUsu.setReducaoZ("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.ABERTURA_GAVETA.getCodigoOperacao())){
				dadosUsu.setAberturaGaveta("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.CANCELAMENTO_CP_ATUAL.getCodigoOperacao())){
				dadosUsu.setCancelaCupomAtual("S");
			}else if(op.getCodigoOperacao().equals(CodigoOperacaoECF.LIQUIDACAO_DOCUMENTO.getCodigoOperacao())){
				dadosUsu.setLiquidacaoDoc("S");
			}
		}
	}

	
	/**
	 * Empty on purpose: a call that returns without a fault shows the service is reachable.
	 */
	@Override
	public void testaConexaoServidor() throws ValidationException{}

	
	@Override
	public String retornaMaxVersionImpostoJava() throws ValidationException{
		// Scans every tax profile for the latest version and returns it in Date.toString form, or
		// an empty string when there are none.
		Collection<ImpostoProduto> impostos = getImpostoProdutoBO().buscaTodos();
		Date version = null;
		for(ImpostoProduto imp : impostos){
			if(version == null){
				version = imp.getVersion();
			}
			if(version.before(imp.getVersion())){
				version = imp.getVersion();
			}
		}
		return version != null ? version.toString() : "";
	}

	/**
	 * Método responsável em verificar se existe dados na tabela IBPT para ser sincronizar maiores que a data passada
	 * por parametro
	 * @param dataVersion <code>XMLGregorianCalendar</code>
	 * @return - <code>true</code> se existir dados
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar(XMLGregorianCalendar dataVersion){
		// An unparsable version becomes null before the BO check.
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar(version));
	}

	/**
	 * Método responsável em verificar se existe dados na tabela IBPT para ser sincronizar maiores que a data passada
	 * por parametro, considerando a UF da filial logada, buscada através do parametro <code>codigoFilialLogada</code>.
	 * 
	 * @param dataVersion <code>XMLGregorianCalendar</code>
	 * @param ultimoIdSincronizado - <code>long</code>
	 * @param codigoFilialLogada - <code>String</code> 
	 * @return - <code>true</code> se existir dados
	 * @throws ValidationException caso não seja informado o código da filial ou a filial não seja encontrada.
	 */
	@Override
	public Boolean existeDadosTabelaIbptParaSincronizar_v2(XMLGregorianCalendar dataVersion,	Long ultimoIdSincronizado,
		String codigoFilialLogada) throws ValidationException 
	{
		// A last synced id of zero, null included, replaces the version with a fixed early default
		// date, so the check covers the whole table for the branch state.
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Estado estado = retoraEstadoFilial(filial);
		if(ultimoIdSincronizado == 0){
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}
		return NullUtil.booleanNotNull(getTabelaIbptBO().existeDadosTabelaIbptParaSincronizar_v2(version,ultimoIdSincronizado, estado));
	}

	
	/**
	 * Método responsável em retornar a data versão do último registro da tabela IBPT previsto para 
	 * sincronização nos ECFs. 
	 * 
	 * @return - <code>String</code> 
	 */
	@Override
	public String retornaMaxVersionTabelaIBPT(){
		// Delegates to the BO, which returns the version as text.
		return getTabelaIbptBO().retornaMaxVersionTabelaIBPT();
	}

	
	/**
	 * Método responsável em retornar a data versão da tabela IBPT do último registro considerandos
	 * a versão e também a chave deste último.
	 * Será retornado um objeto composto por uma String chamada <code>versao</code>
	 * e por uma chave(PK) <code>chave</code>.
	 * 
	 * @param codigoFilialLogada <code>String</code>
	 * @return - <code>DadosUltimaVersaoTabelaIBPTSincronizacaoECF</code> 
	 * @throws ValidationException caso o ECF não envie o código da filial, ou seja, o mesmo tenha o campo
	 * código java não preenchido na configuração da filial logada no ECF, ou caso a filial não seja encontrada.
	 */
	@Override
	public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(String codigoFilialLogada)
		throws ValidationException 
	{
		// Returns the version and key of the last IBPT record for the branch. Any BO result other
		// than a two-element array yields an empty DTO; element 0 is the version and element 1 the
		// key.
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Object[] dados = ((TabelaIbptBO) getTabelaIbptBO()).retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(filial);
		DadosUltimaVersaoTabelaIBPTSincronizacaoECF ultimaVersao = new DadosUltimaVersaoTabelaIBPTSincronizacaoECF();
		if(dados == null || dados.length != 2){
			return ultimaVersao;
		}
		ultimaVersao.setVersao(NullUtil.stringNotNull(dados[0]));
		ultimaVersao.setChave(NullUtil.stringNotNull(dados[1]));
		return ultimaVersao;
	}

	
	/**
	 * Método responsável em carregar a lista de objetos <code>TabelaIBPT</code> a partir da data informada
	 * no parametro <code>dataVersion</code>, desconsiderando o timeZone da mesma.
	 * 
	 * @param dataVersion <code>XMLGregorianCalendar</code> 
	 * @return - <code>ArrayDadosTabelaIBPT</code> 
	 */
	@Override
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(XMLGregorianCalendar dataVersion){
		// Sends IBPT rows changed after the version, with an unparsable version turned into null,
		// without paging.
		Date version = verificaDataVersion(DateUtil.getDateSemTimeZone(dataVersion));
		List<TabelaIBPT> registros = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF(version);
		return carregaDadosTabelaIBPT(registros);
	}

	
	/**
	 * Método responsável em marcar o pedido como importado pelo ECF.
	 */
	@Override
	public void sinalizaPedidoJavaComoImportado(Integer numDav, String codFilial) 
		throws ValidationException 
	{
		// Flags the DAV as imported by the ECF and saves it directly, then flushes. An unknown DAV
		// is silently ignored.
		Pedido pedido = getPedidoBO().buscaDAV(numDav, codFilial);
		if(pedido != null){
			pedido.setImportadoPeloEcf(true);
			 /*é utilizando para carregar os seriais do item e do pedido.*/ 
			 for(PedidoItem item : pedido.getItens()){
				 // Iterating forces the lazy serial collections to load before alteracaoDireta
				 // saves the order.
				 if(item.getSeriais() != null){
					 item.getSeriais().iterator();
				 }
				 if(item.getSeriaisPedido() != null){
					 item.getSeriaisPedido().iterator();
				 }
			 }
			 getPedidoBO().alteracaoDireta(pedido);
			 getPedidoBO().executaFlush();
		}		
	}

	
	/**
	 * Método responsável em carregar a lista de objetos <code>TabelaIBPT</code> através do código do último
	 * registro sincronizado e do estado de acordo com a filial logada. O estado será utilizado
	 * para carregar somente os registros previstos para utilização no ECF da UF da filial logada. O código da
	 * filial logada é utilizado somente para buscar o estado.<br/>
	 * Caso não seja passado nenhum código, será considerado o código "0", ou seja, será sincronizado toda a tabela.
	 * 
	 * @param ultimoIdSincronizado - <code>long</code>
	 * @param codigoFilialLogada - <code>String</code>
	 * 
	 * @return - <code>ArrayDadosTabelaIBPT</code> 
	 */
	@Override
	public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(
		XMLGregorianCalendar dataVersion,Long ultimoIdSincronizado,String codigoFilialLogada) 
		throws ValidationException
	{
		// Requires a branch code that resolves to a branch, and a state for it that has an IBPT
		// table in the newer structure. A last synced id of zero replaces the version with a fixed
		// early default date, so the whole table for that state is sent.
		codigoFilialLogada = NullUtil.stringNotNull(codigoFilialLogada);
		ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
		validaCodigoFilialLogada(codigoFilialLogada);
		Filial filial = getFilialBO().buscaPeloCodigo(codigoFilialLogada);
		validaFilial(filial, codigoFilialLogada);
		Date version = DateUtil.getDateSemTimeZone(dataVersion);
		if(ultimoIdSincronizado == 0){
			Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
			version = dtDefault;
		}
		Estado estado = retoraEstadoFilial(filial);
		boolean contemTabelaComNovaEstrutura = getTabelaIbptBO().contemTabelaIBPTComNovaEstrutura(estado);
		if(!contemTabelaComNovaEstrutura || PersistentUtil.isNull(estado)){
			throw new ValidationException("Visando atender ao projeto de lei DE OLHO NO IMPOSTO," +
				" para emissão de cupom fiscal é necessário possuir importada no sistema Resulth WEB" +
				" a tabela IBPT mais atual, através da rotina Menu > Utilitários > Configurações > Importação da tabela IBPT.\n"+
				"Faça a importação da tabela e tente novamente.");
		}
		Long totalItens = NullUtil.longNotNull(getTabelaIbptBO().totalRegistrosParaSincronizar(version, ultimoIdSincronizado, estado));
		ArrayDadosTabelaIBPT array = new ArrayDadosTabelaIBPT();
		List<DadosTabelaIBPTImportacaoECF> dados = new ArrayList<DadosTabelaIBPTImportacaoECF>();
		if(totalItens > 0){
			// Pages of 20 are read until the start position passes the total: 45 rows read
			// positions 0, 20 and 40, three pages.
			Integer tamanhoPagina = 20; /*quantidade de registros carregados em cada página da consulta.*/
			Integer posicaoInicial = 0;
			do{
				Paginator<TabelaIBPT> paginator = getTabelaIbptBO().listaRegistrosTabelaIbptSincronizacaoECF_v2(version, 
					ultimoIdSincronizado, estado, posicaoInicial, tamanhoPagina);
				List<TabelaIBPT> colecao = CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina));
				if(!NullUtil.isEmpty(colecao)){
					dados.addAll(retornaDadosTabelaIBPT(colecao));
				}
				posicaoInicial += tamanhoPagina; 
			}while(posicaoInicial < totalItens);
		}
		array.setTabelaIBPT(dados.toArray(new DadosTabelaIBPTImportacaoECF[dados.size()])); 
		return array;
	}

	
	/**
	 * An empty code means the ECF configuration lacks the branch code, and the sync stops with
	 * that explanation.
	 */
	private void validaCodigoFilialLogada(String codigoFilialLogada){
		if(NullUtil.isEmpty(codigoFilialLogada)){
			throw new ValidationException("O código da filial logada no ECF não foi enviado para o sistema Resulth WEB.\n"+
				"Obs. Verifique nas configurações do ECF as informações da filial logada, "+
				"é se a mesma contem o campo código filial java preenchido.");
		}
	}

	
	/**
	 * A code that resolves to no branch stops the IBPT sync, naming the code in the message.
	 */
	private void validaFilial(Filial filial, String codigoFilialLogada){
		if(PersistentUtil.isNull(filial)){
			String msg = MessageFormat.format("Não foi encontrado uma filial com o código informado: {0} no sistema Resulth WEB"+
				", sendo assim não será possivel sincronizar os dados da tabela IBPT.\n"+
				"Obs. Verifique nas configurações do ECF as informações da filial logada, "+
				"é se a mesma contem o campo código filial java preenchido.",codigoFilialLogada);
			throw new ValidationException(msg);
		}
	}

	@Override
	public Long idClienteAvulso() throws ValidationException {
    	// Returns the id of the walk-in client from the order configuration, or 0 when none is
    	// set.
    	Long idClienteAvulso = 0L;
    	Cliente cliente = getPedidoConfiguration().getVendedorCliente().getClienteAvulso();
    	if(!PersistentUtil.isNull(cliente))
    		idClienteAvulso = cliente.getId();
    	return idClienteAvulso;
	}

	
	@Override
	public ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException{
		ArrayDadosCSTJavaSincronizacaoECF arrayCST =  new ArrayDadosCSTJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CST DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, CST.class);

				List<CST> csts = NullUtil.listNotNull(getCstBO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCSTJavaSincronizacaoECF[] dados = new DadosCSTJavaSincronizacaoECF[csts.size()];
				Integer i = 0;
				for (CST cst : csts) {
					DadosCSTJavaSincronizacaoECF dadosCST = new DadosCSTJavaSincronizacaoECF();
					dadosCST.setIdCST(NullUtil.longNotNull(cst.getId()));
					dadosCST.setVersion(DateUtil.dataHoraParaString(cst.getVersion()));
					dadosCST.setAtivo(NullUtil.booleanNotNull(cst.getAtivo()) ? "S" : "N");
					dadosCST.setCst(NullUtil.stringNotNull(cst.getCodigoCST()));
					dadosCST.setParteNaoTributadaICMS(cst.getIsentoOutrasICMS().name());
					dadosCST.setParteNaoTributadaIPI(cst.getIsentoOutrasIPI().name());
					
					dados[i] = dadosCST;
					i++;
				}
				
				arrayCST.setListaDeCST(dados);
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de produtos", msg, e);
		}

		return arrayCST;
	}

	@Override
	public void atualizaParametroIntegracaoECF(String parametrosIntegracaoECF) throws ValidationException {
		// Unlike criaXStream, this parser starts from XStream's default security setup and opens
		// only the parameter class and the classes directly in its package, since the single *
		// wildcard does not reach subpackages.
		XStream xs = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(xs);
		xs.allowTypes(new Class[] { ParametroIntegracaoECFDelphi.class });
		xs.allowTypesByWildcard(new String[] { ParametroIntegracaoECFDelphi.class.getPackage().getName() + ".*" });

		try {
			xs.alias("parametrosECF", ParametroIntegracaoECFDelphi.class);
			ParametroIntegracaoECFDelphi dados = (ParametroIntegracaoECFDelphi) xs.fromXML(parametrosIntegracaoECF);
			// Payload, operator login and PDV number are checked before any session is opened.
			validaDadosParametrosIntregacaoECF(dados);

			getSessaoService().criaContextoTemporario();

			// carregando a filial
			Filial filial = getFilial(NullUtil.longNotNull(dados.getIdFilialLogada()),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.",
					NullUtil.longNotNull(dados.getIdFilialLogada()).toString()));
			Usuario usuario = getUsuario(dados.getLoginOperador(),
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para atualizar os parâmetros da integração ECF.",
					dados.getLoginOperador()));
			inicializaSessaoTemporaria(filial, usuario);
			// The operator is also logged in on the web service user; the finally block logs it
			// off again.
			getMontaCupomService().logaUsuarioWebService(dados.getLoginOperador());

			logger.warn(MessageFormat.format("-- INICIANDO A ATUALIZAÇÃO DOS PARÂMETROS DA INTEGRAÇÃO ECF DA FILIAL: {0} - {1} PDV: {2} --", filial.getCodigo(), filial.getNome(), dados.getNumeroPDV()));
			logger.debug(MessageFormat.format("Selecionando a filial:{0}-{1}.", filial.getCodigo(), filial.getNome()));
			// The update goes ahead when the branch can be selected or the user has the branch in
			// its list; only when both fail is it rejected.
			Boolean selecionada = NullUtil.booleanNotNull(Boolean.valueOf(getAcessoService().selecionaFilial(filial)));
			if(!selecionada && !usuario.getFiliais().contains(filial)){
				throw new ValidationException(MessageFormat.format("O usuário/operador {0} não possui acesso a filial {1}, sendo assim não é possível atualizar o parâmetro importa serviço para o cupom fiscal.", usuario.getNome(), filial.getNome()));
			}

			// Parameters are saved for the branch; the PDV number travels inside the payload.
			getParametroIntegracaoECFFacade().atualizaParametrosECF(dados, filial);
			logger.debug(MessageFormat.format("Deslogando o usuário: {0} da filial {1}.", dados.getLoginOperador(), filial.getNome()));
		} catch (Exception e) {
			logger.warn("Erro ao atualizar os parâmetros da integração ECF.");
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
			logger.warn("Usuario desconectado da sessão com sucesso");
			getMontaCupomService().logOffUserWebService();
		}
	}

	
	/**
	 * Rejects a payload that could not be read, or one without operator login or PDV number.
	 */
	private void validaDadosParametrosIntregacaoECF(ParametroIntegracaoECFDelphi dados) {
		if(dados == null) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois não foi possível carregar os dados enviados pelo delphi.");
		
		if(NullUtil.isEmpty(dados.getLoginOperador())) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o login do operador não foi enviado pelo ECF.");
		
		if(NullUtil.isEmpty(dados.getNumeroPDV())) throw new ValidationException("Não é possível atualizar os parâmetros da integração do ECF, pois o nº PDV não foi enviado pelo ECF.");
	}

	
	@Override
	public Boolean precisaAtualizaParametroIntegracaoECF(XMLGregorianCalendar dataDeLogin, Long idFilialLogada, String numeroPdv, String loginOperador) throws ValidationException {
		// Returns true when there are no stored parameters for the branch and PDV, or when their
		// version, truncated to the minute, is before the login time, also truncated. Example:
		// stored 10:15:40 and login 10:15:05 are both 10:15, so no update is needed; a login at
		// 10:16 asks for one.
		try {
			getSessaoService().criaContextoTemporario();

			if(dataDeLogin == null) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois a data de login não foi enviada pelo ECF.");
			}
			
			Filial filial = getFilial(NullUtil.longNotNull(idFilialLogada),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar se os parâmetros da integração do ECF estão atualizados.",
					NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = getUsuario(loginOperador,
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se os parâmetros da integração ECF estão atualizados.",
					loginOperador));
			inicializaSessaoTemporaria(filial, usuario);
			
			if(NullUtil.isEmpty(numeroPdv)) {
				throw new ValidationException("Não é possível verificar se os parâmetros da integração do ECF estão atualizados, pois o número do pdv não foi enviado pelo ECF.");
			}
			
			Date dataVersionParametro = getParametroIntegracaoECFFacade().retornaDataVersionParametroIntegracaoECF(filial, numeroPdv);
			if(dataVersionParametro == null){
				return true;
			}
			
			return DateUtil.somenteDataHoraMinuto(dataVersionParametro).before(DateUtil.somenteDataHoraMinuto(DateUtil.getDateSemTimeZone(dataDeLogin)));
		} catch (Exception e) {
			logger.warn("Erro ao verificar se precisa atualizar os parâmetros da integração ECF.", e);
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}

	
	@Override
	public Boolean existeConfiguracaoECFDiferente(Long idFilialLogada, String loginOperador) {
		// Checks, inside a temporary session for the branch and operator, whether the branch has
		// differing ECF configurations; errors are rethrown with joined messages.
		try {
			getSessaoService().criaContextoTemporario();

			Filial filial = getFilial(NullUtil.longNotNull(idFilialLogada),
					MessageFormat.format("Não foi encontrada filial para o ID: {0} retornado pelo ECF para verificar  se existe parâmetros da integração do ECF diferentes.",
					NullUtil.longNotNull(idFilialLogada)));
			Usuario usuario = getUsuario(loginOperador,
					MessageFormat.format("Não foi encontrado usuário para o login: {0} retornado pelo ECF para verificar se existe parâmetros da integração do ECF diferentes.",
					loginOperador));
			inicializaSessaoTemporaria(filial, usuario);
			
			return getParametroIntegracaoECFFacade().existeConfiguracaoDiferente(filial);
		} catch (Exception e) {
			logger.warn("Erro ao verificar se existe parâmetros da integração ECF diferentes para a filial.");
			throw new ValidationException(montaMensagem(e), e);
		} finally {
			logger.warn("Finalizando a sesão do usuario.");
			getSessaoService().finalizaSessaoUsuario();
		}
	}

	@Override
	public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		// CEST sync: version adjusted through the last synced id, then each CEST mapped with id,
		// version text, code and description under the instance lock.
		ArrayDadosCESTJavaSincronizacaoECF array =  new ArrayDadosCESTJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CEST DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cest.class);

				List<Cest> cest = NullUtil.listNotNull(getCestBO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado));
				DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cest.size()];
				Integer i = 0;
				for (Cest c : cest) {
					DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();
					obj.setIdCEST(NullUtil.longNotNull(c.getId()));
					obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
					obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
					obj.setDescricao(c.getDescricao());
					
					dados[i] = obj;
					i++;
				}
				
				array.setListaDeCEST(dados);
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de CEST", msg, e);
		}

		return array;
	}

	@Override
	public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
		// Promotion sync: the BO returns the DTOs ready to send, and they are only copied into the
		// array.
		ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
		
		try{
			synchronized (this) {
				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DA TABELA DE PROMOÇÃO DE ID: {0}.", ultimoIdSincronizado));
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, TabelaPreco.class);

				List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(getTabelaPrecoBO().getItensPromocaoParaSincronizacaoECF(version, ultimoIdSincronizado));
				array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));
			}
		}catch(Exception e){
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização das tabelas de promoção.", msg, e);
		}

		return array;
	}

	
	/**
	 * Maps the rows through retornaDadosTabelaIBPT; a null list becomes an empty array.
	 */
	private ArrayDadosTabelaIBPT carregaDadosTabelaIBPT(List<TabelaIBPT> registros) {
		registros = NullUtil.listNotNull(registros);
		ArrayDadosTabelaIBPT dados =  new ArrayDadosTabelaIBPT();

		List<DadosTabelaIBPTImportacaoECF> itens = retornaDadosTabelaIBPT(registros);
		dados.setTabelaIBPT(itens.toArray(new DadosTabelaIBPTImportacaoECF[itens.size()]));

		return dados;
	}

	
	 /**
	  * Copies each IBPT row, with null numbers replaced by defaults, null texts by empty strings,
	  * and validity dates formatted through DateUtil.
	  */
	 private List<DadosTabelaIBPTImportacaoECF> retornaDadosTabelaIBPT(List<TabelaIBPT> registros) {
		List<DadosTabelaIBPTImportacaoECF> lista = new ArrayList<>();
		registros = NullUtil.listNotNull(registros);
		
		for(TabelaIBPT registro : registros){
			DadosTabelaIBPTImportacaoECF registroAux = new DadosTabelaIBPTImportacaoECF();
			registroAux.setId(NullUtil.longNotNull(registro.getId()));
			registroAux.setVersion(registro.getVersion());
			registroAux.setCodigo(NullUtil.stringNotNull(registro.getCodigo()));
			registroAux.setDescricao(NullUtil.stringNotNull(registro.getDescricao()));
			registroAux.setAliqImp(NullUtil.bigDecimalNotNull(registro.getAliqImp()));
			registroAux.setAliqNac(NullUtil.bigDecimalNotNull(registro.getAliqNac()));
			registroAux.setEx(NullUtil.integerNotNull(registro.getEx()));
			registroAux.setTabela(NullUtil.integerNotNull(registro.getTabela().getCodigo()));
			registroAux.setVersao(NullUtil.stringNotNull(registro.getVersao()));
			registroAux.setAliqEstadual(NullUtil.bigDecimalNotNull(registro.getAliqEstadual()));
			registroAux.setAliqMunicipal(NullUtil.bigDecimalNotNull(registro.getAliqMunicipal()));
			registroAux.setFonte(NullUtil.stringNotNull(registro.getFonte()));
			registroAux.setChave(NullUtil.stringNotNull(registro.getChave()));
			registroAux.setVigenciaInicio(DateUtil.dataParaString(registro.getVigenciaInicio()));
			registroAux.setVigenciaFim(DateUtil.dataParaString(registro.getVigenciaFim()));
			
			lista.add(registroAux);
		}
		
		return lista;
	}

	 
	 /**
	  * Returns null when the date cannot be formatted or formats to an empty string, so callers
	  * fall back to their full-load path.
	  */
	 private Date verificaDataVersion(Date dataVersion) {
			try{
				String dt = DateUtil.dataParaString(dataVersion);
				dataVersion = !NullUtil.isEmpty(dt) ? dataVersion : null;
			}catch(Exception e){
				logger.warn(new StringBuilder("Data inválida: ").append(dataVersion).toString(), e);
				dataVersion = null;
			}
			return dataVersion;
		}

		/**
		 * A last synced id of zero, null included, yields a fixed early default date, so the
		 * client receives everything. Otherwise the version of that last record is looked up and,
		 * when the client's date is later, the record's date-time is used instead; for example a
		 * client date of 10:05 with a last record at 10:00 syncs from 10:00, so nothing changed in
		 * between is skipped.
		 */
		private Date verificaDataVersionUltimoId(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
			ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
			if(ultimoIdSincronizado == 0l){
				Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
				dataVersion = dtDefault;
			}else{
				Date version = retornaDataVersionClass(ultimoIdSincronizado, classe);

				if(version != null){
					// compara a data version com o id para saber se e a data correta
					Date dataHoraUltimoIdSincronizado =  DateUtil.combinaDataHora(version, version);
					// An equal or earlier client date is kept as sent.
					if(!dataVersion.equals(dataHoraUltimoIdSincronizado) && dataVersion.after(dataHoraUltimoIdSincronizado)) {
						dataVersion = dataHoraUltimoIdSincronizado;
					}
				}
			}
			return dataVersion;
		}

	/**
	 * Reads the version of the last synced record for Produto, Servico, Cliente or CST. Any other
	 * class, such as Cest or TabelaPreco, returns null, so the caller keeps the client's date.
	 */
	private Date retornaDataVersionClass(Long ultimoIdSincronizado, Class classe) {
		Date data = null;
		if (classe.isAssignableFrom(Produto.class)) {
			data = getProdutoBO().versionItem(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(Servico.class)) {
			data = getServicoBO().versionItem(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(Cliente.class)) {
			data = getClienteBO().versionPessoa(ultimoIdSincronizado);
		} else if (classe.isAssignableFrom(CST.class)) {
			data = getCstBO().versionCST(ultimoIdSincronizado);
		}
		return data;
	}

	
	/**
	 * Stops the import when a fiscal note already used the order, naming the note number and
	 * series in the message.
	 */
	protected void validaPedidoUtilizadoEmNota(Pedido ped, Integer numDav){
		// consulta se já existe alguma nota fiscal com o pedido que está sendo importado
		DocumentoSaida notaPedido = getPedidoBO().pedidoUtilizadoEmNota(ped);
		if(notaPedido != null){
			throw new ValidationException(MessageFormat.format("O pedido {0} já foi utilizado na nota fiscal {1} série {2}, por esse motivo o pedido não será importado para o ECF.",
					StringUtil.somenteDigitos(Integer.toString(numDav)), notaPedido.getNumero(), notaPedido.getSerie()));
		}
	}

	/**
	 * Remove os acentos do parâmetro informado.
	 * @param s
	 * @return String com os acentos removidos
	 */
	private String removeAcentos(String s) {
		// Null becomes an empty string before removing accents, so callers can pass nullable
		// fields.
		return StringUtil.removeAcentos(NullUtil.stringNotNull(s));
	}

	/**
	 * Creates the branch cache on first use; preencheMapaFiliais then replaces it with a full load
	 * while it is empty.
	 */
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
	 * Loads every branch into the cache only while it is empty, so later calls reuse the first
	 * load.
	 */
	private void preencheMapaFiliais() {
		instanciaMapaFiliais();
		if (mapaFiliais.size() == 0) {
			mapaFiliais = PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(getFilialBO().buscaTodos()));
		}
	}

	/**
	 * Loads the BO's tax profile map into the cache while it is empty; synchronized, like
	 * addImpostoProduto, which calls it first.
	 */
	private synchronized void preencheMapaImpostoProduto() {
		instanciaMapaImpostoProduto();
		if (mapaImpostoProduto.size() == 0) {
			mapaImpostoProduto = getImpostoProdutoBO().mapaPerfilImpostoProduto();
		}
	}

	/**
	 * Adds a tax profile to the cache unless it is null or its id is already there, so the first
	 * instance seen for an id is kept.
	 */
	private synchronized void addImpostoProduto(ImpostoProduto impostoProduto) {
		preencheMapaImpostoProduto();
		if (!PersistentUtil.isNull(impostoProduto) && !mapaImpostoProduto.containsKey(impostoProduto.getId())) {
			mapaImpostoProduto.put(impostoProduto.getId(), impostoProduto);
		}
	}

	/**
	 * Sorts the log list in place by its natural order, then maps each entry. A billing entry
	 * sends type "C" with only DAV code, CPF or CNPJ, order date and client name; other entries
	 * send the full line with type "I", "A" or "E". Changes also send the previous quantity,
	 * discount, surcharge and total, with decimal counts taken from the current quantity and unit
	 * value.
	 */
	private ArrayLogDav carregaLogDavPedidoItem(List<LogDavPedidoItem> itensLogDav) {
		Collections.sort(itensLogDav);
		ArrayLogDav arrayLogDav = new ArrayLogDav();
		List<LogDav> listaLogDav = new ArrayList<LogDav>();
		SimpleDateFormat formataData = new SimpleDateFormat("dd-MM-yyyy");
		for (LogDavPedidoItem logPedItem : NullUtil.listNotNull(itensLogDav)) {
			LogDav logDav = new LogDav();
			logDav.setIdLog(logPedItem.getId());
			logDav.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(logPedItem.getVersion())));
			logDav.setExistiaItensGravados(NullUtil.booleanNotNull(logPedItem.getExistiaItensGravados()));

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
				logDav.setUnidade(logPedItem.getUnidade() != null ? logPedItem.getUnidade().getUnidade() : "");
				logDav.setVlrUnitario(logPedItem.getVlrUnitario());
				logDav.setVlrDesconto(logPedItem.getVlrDesconto());
				logDav.setVlrAcrescimo(logPedItem.getVlrAcrescimo());
				logDav.setTotalLiquido(logPedItem.getTotalLiquido());
				logDav.setSubsTributaria(logPedItem.getSubsTributaria());
				logDav.setAliqIcmsIssqn(logPedItem.getAliqIcmsIssqn());
			}

			if (logPedItem.getTipoAlteracao().equals(AcaoPedido.INCLUSAO)) {
				logDav.setTipoAlteracao("I");
			} else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.ALTERACAO)) {
				logDav.setTipoAlteracao("A");
				logDav.setQuantidadeAnterior(logPedItem.getQuantidadeAnterior());
				logDav.setVlrDescontoAnterior(logPedItem.getVlrDescontoAnterior());
				logDav.setVlrAcrescimoAnterior(logPedItem.getVlrAcrescimoAnterior());
				logDav.setTotalLiquidoAnterior(logPedItem.getTotalLiquidoAnterior());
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
		// An unparsable version is logged at debug level and becomes null, which the BO receives
		// as is.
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
			return carregaLogDavPedidoItem(listaLogDavPedidoItem);
		}
		return new ArrayLogDav();
	}

	/**
	 * Returns the branch for a positive id from the cache, loading and caching it on a miss; ids
	 * that are not positive return null. The cache is first filled with every branch.
	 */
	private Filial retornaFilial(Long idFilial) {
		Filial filial = null;
		preencheMapaFiliais();
		if (idFilial > 0) {
			// caso a filial ainda não tenha sido carregada, carregamos a mesma
			if (!mapaFiliais.containsKey(idFilial)) {
				// A lookup that finds nothing is also cached, as null, for that id.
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
		// Receives a CF-e (SAT) payload, resolves branch and user from it, binds them to a
		// temporary session and hands processing to the CF-e integration facade. Validation errors
		// keep their messages, other errors are translated, and the session is closed in every
		// case.
		try {
			DadosCFeDelphi dadosCFeDelphi = carregaCFe(dadosCFe);
			getSessaoService().criaContextoTemporario();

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
	 * Same allow-list as criaXStream plus arrays, with Date allowed as an exact type rather than a
	 * hierarchy; the root "cupom" maps to the CF-e DTO and the other tags match the cupom import.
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
		xs.alias("cupom", DadosCFeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava", DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);

		return (DadosCFeDelphi) xs.fromXML(dadosCFe);
	}


	/**
	 * Pattern for every getter below: throw ConfigurationException with a readable message while
	 * the dependency is unset, otherwise return it.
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

	/**
	 * Some calls in this class read the montaCupomService field directly instead of going through
	 * this getter.
	 */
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

    public void setVendedorBO(final VendedorBO<Vendedor> vendedorBO) {
        this.vendedorBO = vendedorBO;
    }

    /**
     * @return the convenioFinanceiroBO
     */
    public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
        if (convenioFinanceiroBO == null) {
            throw new ConfigurationException("BO de convênio de financeira não configurado.");
        }
        return convenioFinanceiroBO;
    }

    /**
     * @param convenioFinanceiroBO the convenioFinanceiroBO to set
     */
    public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
        this.convenioFinanceiroBO = convenioFinanceiroBO;
    }

    /**
     * @return the admCartaoFinanceiraBO
     */
    public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
        if (admCartaoFinanceiraBO == null) {
            throw new ConfigurationException("BO de financeira não configurado.");
        }
        return admCartaoFinanceiraBO;
    }

    /**
     * @param admCartaoFinanceiraBO the admCartaoFinanceiraBO to set
     */
    public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
        this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
    }

    /**
     * @return the creditoBO
     */
    public CreditoBO<Credito> getCreditoBO() {
        if (creditoBO == null) {
            throw new ConfigurationException("BO de créditos não configurado.");
        }
        return creditoBO;
    }

    /**
     * @param creditoBO the creditoBO to set
     */
    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    /**
     * @return the filialBO
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("A FilialBO não está configurada.");
        }
        return filialBO;
    }

    /**
     * @param filialBO the filialBO to set
     */
    public void setFilialBO(final FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public void setParametroGeralFatura(final ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        if (parametroGeralFatura == null) {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return parametroGeralFatura;
    }

    /**
     * @param usuarioBO the usuarioBO to set
     */
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    /**
     * @return the usuarioBO
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de controle de usuário não informado.");
        }
        return usuarioBO;
    }

    /**
     * @return the cancelamentoCupomFiscalService
     */
    public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
        if (cancelamentoCupomFiscalService == null) {
            throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
        }
        return cancelamentoCupomFiscalService;
    }

    /**
     * @param cancelamentoCupomFiscalService the cancelamentoCupomFiscalService
     * to set
     */
    public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
        this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
    }

    /**
     * @return the cancelamentoServiceFactory
     */
    public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
        // The factory is resolved per payment in getCancelamentoService during cupom cancellation.
        if (cancelamentoServiceFactory == null) {
            throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
        }
        return cancelamentoServiceFactory;
    }

    /**
     * @param pagamentoServiceFactory the cancelamentoServiceFactory to set
     */
    public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
        this.cancelamentoServiceFactory = pagamentoServiceFactory;
    }

    /**
     * @return the faturamentoService
     */
    public FaturamentoPedidoService<Pedido> getFaturamentoService() {
        if (faturamentoService == null) {
            throw new ConfigurationException("Serviço de faturamento de pedido não configurado.");
        }
        return faturamentoService;
    }

    /**
     * @param faturamentoService the faturamentoService to set
     */
    public void setFaturamentoService(FaturamentoPedidoService<Pedido> faturamentoService) {
        this.faturamentoService = faturamentoService;
    }

    /**
     * @return the alteracaoManualService
     */
    public AlteracaoManualService getAlteracaoManualService() {
        if (alteracaoManualService == null) {
            throw new ConfigurationException("Serviço de detecção de alteração manual não informado.");
        }
        return alteracaoManualService;
    }

    /**
     * @param deteccaoAlteracaoManualService the alteracaoManualService
     * to set
     */
    public void setAlteracaoManualService(AlteracaoManualService deteccaoAlteracaoManualService) {
        this.alteracaoManualService = deteccaoAlteracaoManualService;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the relacionamentoGradeBO
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado corretamente.");
        }
        return relacionamentoGradeBO;
    }

    /**
     * @param relacionamentoGradeBO the relacionamentoGradeBO to set
     */
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * @return the perfilGradeBO
     */
    public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
        if (perfilGradeBO == null) {
            throw new ConfigurationException("BO de perfil de grade não configurado corretamente.");
        }
        return perfilGradeBO;
    }

    /**
     * @param perfilGradeBO the perfilGradeBO to set
     */
    public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
        this.perfilGradeBO = perfilGradeBO;
    }

    /**
     * @return the tabelaIbptBO
     */
    public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
        if (tabelaIbptBO == null) {
            throw new ConfigurationException("BO da tabela IBPT não configurado corretamente.");
        }
        return tabelaIbptBO;
    }

    /**
     * @param tabelaIbptBO the tabelaIbptBO to set
     */
    public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
        this.tabelaIbptBO = tabelaIbptBO;
    }

    /**
     * @return the classificacaoFiscalBO
     */
    public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
        if (classificacaoFiscalBO == null) {
            throw new ConfigurationException("BO de classificação fiscal não configurado corretamente.");
        }
        return classificacaoFiscalBO;
    }

    /**
     * @param classificacaoFiscalBO the classificacaoFiscalBO to set
     */
    public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
        this.classificacaoFiscalBO = classificacaoFiscalBO;
    }

    /**
     * @return the servicoBO
     */
    public ServicoBO<Servico> getServicoBO() {
        if (servicoBO == null) {
            throw new ConfigurationException("BO de serviço não configurado corretamente.");
        }
        return servicoBO;
    }

    /**
     * @param servicoBO the servicoBO to set
     */
    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    /**
     * @return the pedidoConfiguration
     */
    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        // Supplies the DAV type flag read by buscaPedidoJava and the walk-in client read by
        // idClienteAvulso.
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Parâmetros de pedido não configurado corretamente.");
        }
        return pedidoConfiguration;
    }

    /**
     * @param pedidoConfiguration the pedidoConfiguration to set
     */
    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }

    /**
     * @return the exceptionTranslationService
     */
    public ExceptionTranslationService getExceptionTranslationService() {
        // Turns exceptions into message lists for nearly every error path in this class, including
        // montaMensagem.
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
        }
        return exceptionTranslationService;
    }

    /**
     * @param exceptionTranslationService the exceptionTranslationService to set
     */
    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }

    /**
     * @return the enderecoBO
     */
    public EnderecoBO<Endereco> getEnderecoBO() {
        if (enderecoBO == null) {
            throw new ConfigurationException("BO de endereço não configurado corretamente.");
        }
        return enderecoBO;
    }

    /**
     * @param enderecoBO the enderecoBO to set
     */
    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
        this.enderecoBO = enderecoBO;
    }

    /**
     * @return the cstBO
     */
    public CSTBO<CST> getCstBO() {
        if (cstBO == null) {
            throw new ConfigurationException("BO de CST não configurado corretamente.");
        }
        return cstBO;
    }

    /**
     * @param cstBO the cstBO to set
     */
    public void setCstBO(CSTBO<CST> cstBO) {
        this.cstBO = cstBO;
    }

    /**
     * @return the sessaoService
     */
    public TemporarioSessaoService getSessaoService() {
        // Used by each method that opens a temporary session; its finalizaSessaoUsuario call sits
        // in their finally blocks.
        if (sessaoService == null) {
            throw new ConfigurationException("Serviço de sessão não configurado corretamente.");
        }
        return sessaoService;
    }

    /**
     * @param sessaoService the sessaoService to set
     */
    public void setSessaoService(TemporarioSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

    /**
     * @return the parametroIntegracaoECFFacade
     */
    public ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> getParametroIntegracaoECFFacade() {
        // Saves ECF parameters and reports their version and differences per branch for the three
        // parameter methods above.
        if (parametroIntegracaoECFFacade == null) {
            throw new ConfigurationException("Fachada dos parâmetros da integração do ECF não configurada corretamente.");
        }
        return parametroIntegracaoECFFacade;
    }

    /**
     * @param parametroIntegracaoECFFacade the parametroIntegracaoECFFacade to
     * set
     */
    public void setParametroIntegracaoECFFacade(ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade) {
        this.parametroIntegracaoECFFacade = parametroIntegracaoECFFacade;
    }

    /**
     * @return the integracaoEcfNfceFacade
     */
    public IntegracaoEcfNfceFacade getIntegracaoEcfNfceFacade() {
        if (integracaoEcfNfceFacade == null) {
            throw new ConfigurationException("Fachada para dos dados do ECF/NFC-e não configurada corretamente.");
        }
        return integracaoEcfNfceFacade;
    }

    /**
     * @param integracaoEcfNfceFacade the integracaoEcfNfceFacade to set
     */
    public void setIntegracaoEcfNfceFacade(IntegracaoEcfNfceFacade integracaoEcfNfceFacade) {
        this.integracaoEcfNfceFacade = integracaoEcfNfceFacade;
    }

    /**
     * @return the pessoaBO
     */
    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não configurado corretamente.");
        }
        return pessoaBO;
    }

    /**
     * @param pessoaBO the pessoaBO to set
     */
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    /**
     * @return the cestBO
     */
    public CestBO<Cest> getCestBO() {
        if (cestBO == null) {
            throw new ConfigurationException("CestBO não configurado corretamente.");
        }
        return cestBO;
    }

    /**
     * @param cestBO the cestBO to set
     */
    public void setCestBO(CestBO<Cest> cestBO) {
        this.cestBO = cestBO;
    }

    /**
     * @return the tabelaPrecoBO
     */
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (tabelaPrecoBO == null) {
            throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
        }
        return tabelaPrecoBO;
    }

    /**
     * @param tabelaPrecoBO the tabelaPrecoBO to set
     */
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * @return the integracaoCFeFacade
     */
    public IntegracaoCFeFacade getIntegracaoCFeFacade() {
        if (integracaoCFeFacade == null) {
            throw new ConfigurationException("Fachada de integracao CFe não configurada.");
        }
        return integracaoCFeFacade;
    }

    /**
     * @param integracaoCFeFacade the integracaoCFeFacade to set
     */
    public void setIntegracaoCFeFacade(IntegracaoCFeFacade integracaoCFeFacade) {
        this.integracaoCFeFacade = integracaoCFeFacade;
    }
}
