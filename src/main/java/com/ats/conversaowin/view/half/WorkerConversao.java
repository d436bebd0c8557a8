package com.ats.conversaowin.view.half;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.conversaowin.cadastros.ConverteAdministradoraCartao;
import com.ats.conversaowin.cadastros.ConverteAgencia;
import com.ats.conversaowin.cadastros.ConverteAplicacao;
import com.ats.conversaowin.cadastros.ConverteBanco;
import com.ats.conversaowin.cadastros.ConverteCFOP;
import com.ats.conversaowin.cadastros.ConverteCNAE;
import com.ats.conversaowin.cadastros.ConverteCST;
import com.ats.conversaowin.cadastros.ConverteCarteira;
import com.ats.conversaowin.cadastros.ConverteCentroCusto;
import com.ats.conversaowin.cadastros.ConverteCidade;
import com.ats.conversaowin.cadastros.ConverteClassificacaoCliente;
import com.ats.conversaowin.cadastros.ConverteClassificacaoFiscal;
import com.ats.conversaowin.cadastros.ConverteCliente;
import com.ats.conversaowin.cadastros.ConverteComprador;
import com.ats.conversaowin.cadastros.ConverteCondicaoPagamento;
import com.ats.conversaowin.cadastros.ConverteContaBancaria;
import com.ats.conversaowin.cadastros.ConverteContaCaixa;
import com.ats.conversaowin.cadastros.ConverteConvenio;
import com.ats.conversaowin.cadastros.ConverteCredito;
import com.ats.conversaowin.cadastros.ConverteCsosn;
import com.ats.conversaowin.cadastros.ConverteEstado;
import com.ats.conversaowin.cadastros.ConverteFabricante;
import com.ats.conversaowin.cadastros.ConverteFamilia;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteFormaPagamento;
import com.ats.conversaowin.cadastros.ConverteFornecedor;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.cadastros.ConverteGrade;
import com.ats.conversaowin.cadastros.ConverteGrupoMaterial;
import com.ats.conversaowin.cadastros.ConverteGrupoProduto;
import com.ats.conversaowin.cadastros.ConverteHistoricoCaixa;
import com.ats.conversaowin.cadastros.ConverteImpostoProduto;
import com.ats.conversaowin.cadastros.ConverteImpostoProdutoNacional;
import com.ats.conversaowin.cadastros.ConverteImpostoProdutoRedOrange;
import com.ats.conversaowin.cadastros.ConverteLocalizacaoEstoque;
import com.ats.conversaowin.cadastros.ConverteMateriaPrima;
import com.ats.conversaowin.cadastros.ConverteMensagemTributaria;
import com.ats.conversaowin.cadastros.ConverteMoeda;
import com.ats.conversaowin.cadastros.ConverteOperacaoEntrada;
import com.ats.conversaowin.cadastros.ConverteOperacaoEntradaPagar;
import com.ats.conversaowin.cadastros.ConverteOperacaoEntradaReceber;
import com.ats.conversaowin.cadastros.ConverteOperacaoSaida;
import com.ats.conversaowin.cadastros.ConvertePais;
import com.ats.conversaowin.cadastros.ConvertePlanoFinanceira;
import com.ats.conversaowin.cadastros.ConverteProduto;
import com.ats.conversaowin.cadastros.ConverteProdutoAgregado;
import com.ats.conversaowin.cadastros.ConverteProdutoSimilar;
import com.ats.conversaowin.cadastros.ConverteRota;
import com.ats.conversaowin.cadastros.ConverteSegmento;
import com.ats.conversaowin.cadastros.ConverteServico;
import com.ats.conversaowin.cadastros.ConverteSubGrupoMaterial;
import com.ats.conversaowin.cadastros.ConverteSubGrupoProduto;
import com.ats.conversaowin.cadastros.ConverteSuprimento;
import com.ats.conversaowin.cadastros.ConverteTabelaPreco;
import com.ats.conversaowin.cadastros.ConverteTipoDocumento;
import com.ats.conversaowin.cadastros.ConverteTipoFornecedor;
import com.ats.conversaowin.cadastros.ConverteTipoLancamentoBanco;
import com.ats.conversaowin.cadastros.ConverteTransportadora;
import com.ats.conversaowin.cadastros.ConverteUnidade;
import com.ats.conversaowin.cadastros.ConverteUsuario;
import com.ats.conversaowin.cadastros.ConverteVendedor;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.movimentacoes.half.ConverteContasPagar;
import com.ats.conversaowin.movimentacoes.half.ConverteContasReceber;
import com.ats.conversaowin.movimentacoes.half.ConverteInicioEstoque;
import com.ats.conversaowin.movimentacoes.half.ConvertePedido;
import com.ats.conversaowin.movimentacoes.half.ConvertePedidoTroca;
import com.ats.conversaowin.movimentacoes.half.ConverteSaldoCaixaInical;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.FuncoesUtil;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.spring.LazyFileSystemXmlApplicationContext;

import java.lang.reflect.InvocationTargetException;
import java.security.InvalidParameterException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Subqueries;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.StopWatch;

public class WorkerConversao extends SwingWorker<Void, Void> {

	// Cliente com conversão específica de imposto de produto (vazio para a conversão padrão)
	private final String empresaImpostoProduto = "";
	private StopWatch stopWatch;

	private static final Logger logger = Logger.getLogger(WorkerConversao.class);
	/**
	 * True only while doInBackground is running. It is static, so every worker sees the same flag.
	 */
	public static Boolean convertendo = false;
	private static ApplicationContext applicationContext = null;
	/**
	 * Shared static session bound to the worker thread by getSession and unbound by closeSession.
	 */
	private static Session session = null;
	public static SessionFactory sessionFactory = null;
	private static PlatformTransactionManager transactionManager = null;
	private TransactionStatus transaction;

	private JButton btnExecuta;
	private JButton btnValida;
	private JButton btnConfig;
	private JButton btnConfigPadrao;
	private JProgressBar barraTabela;
	private JProgressBar barraGeral;
	private JPanel panelProgresso;

	/**
	 * tpNone falls to the default case; only the item sequence check after the switch can still
	 * run.
	 */
	private TOperacao method;
	public enum TOperacao {tpNone, tpConveter, tpValidar};
	/**
	 * Passed to every conversor and used to get the repository instance.
	 */
	private String CaminhoBD;
	private FuncoesUtil funcoesUtil;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;

	private int totalErros;
	private int totalGeralErros;

	// Executa a operação em background
	@Override
	protected Void doInBackground() {

		// A failure here, for example because the table does not exist, is only logged at debug
		// level, and the run continues under the next tenant id.
		try {
			TenantUtil.setTenantId("conversor");
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBD());
			Statement sql = repoBusca.createStatement();
			try {
				// For a DDL statement executeUpdate returns 0, so 0 is the expected success result.
				int linhas = sql.executeUpdate("DROP TABLE CONVERSORJAVA");
				if (linhas == 0) {
					logger.debug("Tabela dropada com sucesso");
				}
			} finally {
				sql.close();
			}
		} catch (Exception ex) {

			logger.debug("Erro ao dropar tabela \"ConversorJava\": " + ex.getMessage());
		}

		try {
			// The tenant id stays set for the whole run and is cleared in the outer finally.
			TenantUtil.setTenantId("conversorJava");
			// The controls stay disabled so no second run starts while this one works. They are
			// re-enabled in the outer finally, whatever the outcome.
			this.getBtnConfig().setEnabled(false);
			this.getBtnExecuta().setEnabled(false);
			this.getBtnValida().setEnabled(false);
			this.getBtnConfigPadrao().setEnabled(false);
			convertendo = true;

			// Zera a quantidade de alertas gerados pelo programa.
			AlertUtil.setTotalAlertas(0);

			// Limpa o historico de converçao
			LogUtil.limpaHistorico();

			switch (method) {

			case tpConveter:

				panelProgresso.setVisible(true);

				barraGeral.setValue(0);
				// Each table that is handled advances this bar by one, so its maximum is the
				// number of selected tables.
				barraGeral.setMaximum(ConfigConversor.getQuantidadeCadastrosSelecionados());
				barraGeral.setStringPainted(true);
				barraTabela.setMaximum(100);
				barraTabela.setValue(0);
				barraTabela.setStringPainted(true);

				try {

					// iniciando a transaçao antes de tudo
					beginTransaction();

					logger.debug("Iniciando Transação.");

					logger.debug("Logando com o usuário.");

					// The beans are looked up here. getFilialBO and getAcessoService throw
					// ConfigurationException if these fields are still null.
					filialBO = (FilialBO<Filial>) getApplicationContext().getBean("filialBO");
					acessoService = (AcessoService<Permissao>) getApplicationContext().getBean("acessoService");

					// Logs in against the filial with this code before any table is converted. A
					// failed login lands in the catch and rolls the transaction back.
					Filial filial = getFilialBO().buscaPeloCodigo("00000001");
					getAcessoService().logInValidado("SISTEMA", "<SENHA>".toCharArray(),
							filial, new Date());

					// Se o usuario selecionou para converter moeda
					if (ConfigConversor.getTabelaMoeda()) {
						converte(getSession(), ConverteMoeda.class, "IDENMOE", "IDENMOE");
					}

					// Se o usuario selecionou para converter pais
					if (ConfigConversor.getTabelaPais()) {
						converte(getSession(), ConvertePais.class, "PAISES", "PAISES");
					}

					// Se o usuario selecionou para converter estado
					if (ConfigConversor.getTabelaEstado()) {
						converte(getSession(), ConverteEstado.class, "ESTADOS", "ESTADOS");
					}

					// Se o usuario selecionou para converter cidade
					if (ConfigConversor.getTabelaCidade()) {
						converte(getSession(), ConverteCidade.class, "CIDADES", "CIDADES");
					}

					// Se o usuario selecionou para converter cnae
					if (ConfigConversor.getTabelaCNAE()) {
						converte(getSession(), ConverteCNAE.class, "CNAE", "CNAE");
					}

					// Se o usuario selecionou para converter filial
					if (ConfigConversor.getTabelaFilial()) {
						converte(getSession(), ConverteFilial.class, "FILIAIS", "FILIAIS");
					}

					// Se o usuario selecionou para converter banco
					if (ConfigConversor.getTabelaBanco()) {
						converte(getSession(), ConverteBanco.class, "BANCOS", "BANCOS");
					}

					// Se o usuario selecionou para converter agencia
					if (ConfigConversor.getTabelaAgencia()) {
						converte(getSession(), ConverteAgencia.class, "AGENCIA", "AGENCIA");
					}

					// Se o usuario selecionou para converter banco/conta
					if (ConfigConversor.getTabelaContaBancaria()) {
						converte(getSession(), ConverteContaBancaria.class, "CONTAS", "CONTAS");
					}

					// Se o usuario selecionou para converter conta/caixa
					if (ConfigConversor.getTabelaContaCaixa()) {
						converte(getSession(), ConverteContaCaixa.class, "PCONTAS", "PCONTAS");
					}

					// Se o usuario selecionou para converter aplicacao
					if (ConfigConversor.getTabelaAplicacao()) {
						converte(getSession(), ConverteAplicacao.class, "APLICACOES", "APLICACOES");
					}

					// Se o usuario selecionou para converter carteira
					if (ConfigConversor.getTabelaCarteira()) {
						converte(getSession(), ConverteCarteira.class, "CARTEIR", "CARTEIR");
					}

					// Se o usuario selecionou para converter segmento
					if (ConfigConversor.getTabelaSegmento()) {
						converte(getSession(), ConverteSegmento.class, "CADSEGM", "CADSEGM");
					}

					// Se o usuario selecionou para converter cfop
					if (ConfigConversor.getTabelaCFOP()) {
						converte(getSession(), ConverteCFOP.class, "CFOP", "CFOP");
					}

					// Se o usuario selecionou para converter cst
					if (ConfigConversor.getTabelaCST()) {
						converte(getSession(), ConverteCST.class, "CST", "CST");
					}

					// Se o usuario selecionou para converter csosn
					if (ConfigConversor.getTabelaCsosn()) {
						converte(getSession(), ConverteCsosn.class, "CSOSN", "CSOSN");
					}

					// Se o usuario selecionou para converter unidade de medida
					if (ConfigConversor.getTabelaUnidade()) {
						converte(getSession(), ConverteUnidade.class, "UNIDADES", "UNIDADES");
					}

					// Se o usuario selecionou para converter comprador
					if (ConfigConversor.getTabelaComprador()) {
						converte(getSession(), ConverteComprador.class, "COMPRADOR", "COMPRADOR");
					}

					// Se o usuario selecionou para converter rota
					if (ConfigConversor.getTabelaRota()) {
						converte(getSession(), ConverteRota.class, "ROTAS", "ROTAS");
					}

					// Se o usuario selecionou para converter mensagem tributaria
					if (ConfigConversor.getTabelaMensagemTributaria()) {
						converte(getSession(), ConverteMensagemTributaria.class, "TABMENS", "TABMENS");
					}

					// Se o usuario selecionou para converter administradora de cartao
					if (ConfigConversor.getTabelaAdministradoraCartao()) {
						converte(getSession(), ConverteAdministradoraCartao.class, "CARTCON", "CARTCON");
					}

					// Se o usuario selecionou para converter localização estoque
					if (ConfigConversor.getTabelaLocalizacaoEstoque()) {
						converte(getSession(), ConverteLocalizacaoEstoque.class, "LOCPROD", "LOCPROD");
					}

					// Se o usuario selecionou para converter histórico caixa
					if (ConfigConversor.getTabelaHistoricoCaixa()) {
						converte(getSession(), ConverteHistoricoCaixa.class, "HISTPAD", "HISTPAD");
					}
					
					// Se o usuario selecionou para converter Familia
					if (ConfigConversor.getTabelaFamilia()) {
						converte(getSession(), ConverteFamilia.class, "FAMILIA", "FAMILIA");
					}

					// Se o usuario selecionou para converter Fabricante
					if (ConfigConversor.getTabelaFabricante()) {
						converte(getSession(), ConverteFabricante.class, "CADFABR", "CADFABR");
					}

					// Se o usuario selecionou para converter classificacao cliente
					if (ConfigConversor.getTabelaClassificacaoCliente()) {
						converte(getSession(), ConverteClassificacaoCliente.class, "CLASCLI", "CLASCLI");
					}
					
					// Se o usuario selecionou para converter tipo documento
					if (ConfigConversor.getTabelaTipoDocumento()) {
						converte(getSession(), ConverteTipoDocumento.class, "TIPODOC", "TIPODOC");
					}

					// Se o usuario selecionou para converter classificacao fiscal
					if (ConfigConversor.getTabelaClassificacaoFiscal()) {
						converte(getSession(), ConverteClassificacaoFiscal.class, "CLASFISC", "CLASFISC");
					}
					
					// Se o usuario selecionou para converter grade
					if (ConfigConversor.getTabelaGrade()) {

						// Grade is converted inline, not through converte(). It gets no
						// transaction check, no timing and no gc, but it still advances the bar
						// and flushes and clears the session.
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()
												+ " | Aguarde: Iniciando conversão da tabela \"GRADE e SUBGRADE\".\r\n");
						ConverteGrade converteGrade = new ConverteGrade(getApplicationContext(),
													this.CaminhoBD, "GRADE e SUBGRADE");
						converteGrade.converte(barraTabela, null);

						barraGeral.setValue(barraGeral.getValue() + 1);
						this.getSession().flush();
						this.getSession().clear();
						LogUtil.salvaTxtHistorico();
					}

					// Se o usuario selecionou para converter cliente
					if (ConfigConversor.getTabelaCliente()) {
						converte(getSession(), ConverteCliente.class, "CLIENTE", "CLIENTE");
					}

					// Se o usuario selecionou para converter usuario
					if (ConfigConversor.getTabelaUsuario()) {
						converte(getSession(), ConverteUsuario.class, "CADUSUA", "CADUSUA");
					}

					// Se o usuario selecionou para converter credito cliente
					if (ConfigConversor.getTabelaCreditoCliente()) {
						converte(getSession(), ConverteCredito.class, "CREDITOS", "CREDITOS");
					}
					
					// Se o usuario selecionou para converter condicao pagamento
					if (ConfigConversor.getTabelaCondicaoPagamento()) {
						converte(getSession(), ConverteCondicaoPagamento.class, "CONDPAG", "CONDPAG");
					}

					// Se o usuario selecionou para converter convenio
					if (ConfigConversor.getTabelaConvenio()) {
						converte(getSession(), ConverteConvenio.class, "CARTCON", "CONVENIO");
					}

					// Se o usuario selecionou para converter forma pagamento
					if (ConfigConversor.getTabelaFormaPagamento()) {
						converte(getSession(), ConverteFormaPagamento.class, "FORPGTO", "FORPGTO");
					}
					
					// Se o usuario selecionou para converter plano/financeira
					if (ConfigConversor.getTabelaPlanoFinanceiro()) {
						converte(getSession(), ConvertePlanoFinanceira.class, "CARTCON", "CARTCON");
					}
					
					// Se o usuario selecionou para converter transportadora
					if (ConfigConversor.getTabelaTransportadora()) {
						converte(getSession(), ConverteTransportadora.class, "TRANSPT", "TRANSPT");
					}

					// Se o usuario selecionou para converter tipo fornecedor
					if (ConfigConversor.getTabelaTipoFornecedor()) {
						converte(getSession(), ConverteTipoFornecedor.class, "TIPOFOR", "TIPOFOR");
					}
					
					// Se o usuario selecionou para converter fornecedor
					if (ConfigConversor.getTabelaFornecedor()) {
						converte(getSession(), ConverteFornecedor.class, "FORNECE", "FORNECE");
					}

					// Se o usuario selecionou para converter tipo de lançamento banco
					if (ConfigConversor.getTabelaTipoLancamentoBanco()) {
						converte(getSession(), ConverteTipoLancamentoBanco.class, "TIPOLAN", "TIPOLAN");
					}
					
					// Se o usuario selecionou para converter vendedor
					if (ConfigConversor.getTabelaVendedor()) {
						converte(getSession(), ConverteVendedor.class, "VENDEND", "VENDEND");
					}

					// Se o usuario selecionou para converter operacao de entrada
					if (ConfigConversor.getTabelaOperacaoEntrada()) {
						converte(getSession(), ConverteOperacaoEntrada.class, "OPERACAOENTRADA", "OPERACAOENTRADA");
					}
					
					// Se o usuario selecionou para converter operacao de saida
					if (ConfigConversor.getTabelaOperacaoSaida() && ConfigConversor.getIdOperacaoSaidaPadrao().equals(-1L)) {
						converte(getSession(), ConverteOperacaoSaida.class, "OPERACAOSAIDA", "OPERACAOSAIDA");
					}
					
					// Se o usuario selecionou para converter operacao documento_pagar
					if (ConfigConversor.getTabelaOperacaoEntradaPagar() && ConfigConversor.getIdOpDocumentoPagarPadrao().equals(-1L)) {
						converte(getSession(), ConverteOperacaoEntradaPagar.class, "OPERACAOPAGAR", "OPERACAOPAGAR");
					}

					// Se o usuário selecionou para converter operacao documento_receber
					if (ConfigConversor.getTabelaOperacaoEntradaReceber() && ConfigConversor.getIdOpDocumentoReceberPadrao().equals(-1L)) {
						converte(getSession(), ConverteOperacaoEntradaReceber.class, "OPERACAORECEBER", "OPERACAORECEBER");
					}

					// Se o usuario selecionou para converter grupo produto
					if (ConfigConversor.getTabelaGrupoProduto()) {
						converte(getSession(), ConverteGrupoProduto.class, "GRUPROD", "GRUPROD");
					}

					// Se o usuario selecionou para converter sub grupo produto
					if (ConfigConversor.getTabelaSubGrupoProduto()) {
						converte(getSession(), ConverteSubGrupoProduto.class, "SUBGRUP", "SUBGRUP");
					}

					// Se o usuario selecionou para converter grupo material
					if (ConfigConversor.getTabelaGrupoMaterial()) {
						converte(getSession(), ConverteGrupoMaterial.class, "GRUPOMATERIAIS", "GRUPOMATERIAIS");
					}

					// Se o usuario selecionou para converter subgrupo material
					if (ConfigConversor.getTabelaSubGrupoMaterial()) {
						converte(getSession(), ConverteSubGrupoMaterial.class, "SUBGRUPOMATERIAIS", "SUBGRUPOMATERIAIS");
					}

					// Se o usuario selecionou para converter tabela preço
					if (ConfigConversor.getTabelaTabelaPreco()) {
						converte(getSession(), ConverteTabelaPreco.class, "TIPOVENDA", "TIPOVENDA");
					}

					// Se o usuario selecionou para converter centro custo
					if (ConfigConversor.getTabelaCentroCusto()) {
						converte(getSession(), ConverteCentroCusto.class, "CENTROCUSTO", "CENTROCUSTO");
					}
					
					// Se o usuario selecionou para converter Imposto de Produtos
					// Esse if verifica cada cliente
					if (ConfigConversor.getTabelaImpostoProduto()) {
						
						// Selects the tax conversor by this field. When it matches neither name,
						// the generic conversor runs only when a nonzero default tax id is
						// configured; otherwise no tax conversion runs.
						if (empresaImpostoProduto.equals("NACIONAL")) {
							
							converte(getSession(), ConverteImpostoProdutoNacional.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						} else if (empresaImpostoProduto.equals("REDORANGE")) {
							
							converte(getSession(), ConverteImpostoProdutoRedOrange.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						} else if (ConfigConversor.getIdImpostoProdutoPadrao() != 0) {
							
							converte(getSession(), ConverteImpostoProduto.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						}
						 
					}
					
					// Se o usuario selecionou para converter Produto Acabado
					if (ConfigConversor.getTabelaProduto()) {
						
						// All branches are enabled on the price tables before products are
						// converted. The flush writes that change and the clear detaches it, so
						// the product conversor starts from an empty session.
						ConverteTabelaPreco converteTabelaPreco = new ConverteTabelaPreco(getApplicationContext(), this.CaminhoBD, "TIPOVENDA");
						converteTabelaPreco.habilitarTodasFiliais();
						this.getSession().flush();
						this.getSession().clear();
						converte(getSession(), ConverteProduto.class, "PRODUTO", "PRODUTO ACABADO");
					}

					// Se o usuário selecionou para converter Suprimento
					if (ConfigConversor.getTabelaSuprimento()) {
						
						converte(getSession(), ConverteSuprimento.class, "PRODUTO", "SUPRIMENTO");
					}

					// Se o usuário selecionou para converter Serviço
					if (ConfigConversor.getTabelaServico()) {
						
						converte(getSession(), ConverteServico.class, "SERVICO", "SERVIÇO");
					}

					// Se o usuário selecionou para converter Matéria-prima
					if (ConfigConversor.getTabelaMateriaPrima()) {
						
						converte(getSession(), ConverteMateriaPrima.class, "PRODUTO", "MATÉRIA PRIMA");
					}

					// Se o usuario selecionou para converter produto similar
					if (ConfigConversor.getTabelaProdutoSimilar()) {
						converte(getSession(), ConverteProdutoSimilar.class, "CADSIMILAR", "PRODUTO SIMILAR");
					}
					
					// Se o usuario selecionou para converter produto agregado
					if (ConfigConversor.getTabelaProdutoAgregado()) {
						converte(getSession(), ConverteProdutoAgregado.class, "SUGESTVENDAS", "PRODUTO AGREGADO");
					}

					// Se o usuario selecionou para converter estoque inicial
					if (ConfigConversor.getTabelaInicioEstoque()) {
						converte(getSession(), ConverteInicioEstoque.class, "INCIEST", "INICIO DE ESTOQUE");
					}

					// Se o usuario selecionou para converter saldo inicial caixa
					if (ConfigConversor.getTabelaSaldoInicialCaixa()) {
						converte(getSession(), ConverteSaldoCaixaInical.class, "SALDOST", "SALDO INICIAL CAIXA");
					}

					// Se o usuario selecionou para converter pedidos/item pedidos
					if (ConfigConversor.getTabelaPedidos()) {
						// One selection covers both orders and exchange orders, so the bar
						// advances twice here.
						converte(getSession(), ConvertePedido.class, "PEDIDOC", "PEDIDOS");
						converte(getSession(), ConvertePedidoTroca.class, "PEDIDOTROCA", "TROCA PEDIDOS");
					}

					// Se o usuario selecionou para converter contas receber
					if (ConfigConversor.getTabelaContasReceber()) {
						converte(getSession(), ConverteContasReceber.class, "DOCUREC", "DOCUMENTOS A RECEBER");
						// After receivables are converted, the access date is set to the current
						// date.
						acessoService.selecionaDataAcesso(DateUtil.getDataAtual());
					}

					// Se o usuario selecionou para converter contas pagar
					if (ConfigConversor.getTabelaContasPagar()) {
						converte(getSession(), ConverteContasPagar.class, "DOCUPAG", "DOCUMENTOS A PAGAR");
					}

					// Confirma a transação e atualiza os preços do complemento dos produtos
					if (isTransacaoAtiva() && empresaImpostoProduto.equals("NACIONAL")) {

						commitTransaction();
						logger.debug("Confirmando Transação.");
						if (ConfigConversor.getTabelaProduto()) {
							ConverteProduto convProd = new ConverteProduto(getApplicationContext(), this.CaminhoBD,
									"PRODUTO");
							convProd.AtualizaPrecosComplementoProduto(barraTabela);
						}
					}

					// Confirma a transação e atualiza a descrição dos produtos
					if (isTransacaoAtiva() && empresaImpostoProduto.equals("REDORANGE")) {

						commitTransaction();
						logger.debug("Confirmando Transação.");
						ConverteProduto convProd = new ConverteProduto(getApplicationContext(), this.CaminhoBD,
								"PRODUTO");
						convProd.AtualizaDescricaoProduto(barraTabela);
					}

					// Final commit for the normal path. It throws if the transaction was already
					// completed, because commitTransaction checks the status first.
					commitTransaction();

				} catch (Exception e) {
					LogUtil.addLog("Ocorreu um erro na conversão dos dados. Motivo: " + e.getMessage() + "\r\n");
					logger.debug("Ocorreu um erro na conversão dos dados. Motivo: ", e);
					// Only rolls back while the transaction is still open. A failure after a
					// commit leaves the committed data in place and does not try to roll back a
					// completed status.
					if (isTransacaoAtiva()) {
						logger.debug("Cancelando Transação.");
						rollbackTransaction();
					}
					LogUtil.salvaTxtHistorico();
				} finally {
					// Flush, clear and close run on success and on failure. Errors while closing
					// are logged and saved to the history, not rethrown, so logOff below still
					// runs.
					if (getSession() != null) {
						LogUtil.addLog(
								getFuncoesUtil().retornaDataHoraAtual() + " | Fechando a sessão.\r\n\r\n");
						logger.debug("Fechando a sessão.");
						try {
							getSession().flush();
							getSession().clear();
							closeSession();
						} catch (Throwable e) {
							LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()
									+ " | Erro ao fechar a sessão do banco de dados. Motivo: " + e.getMessage()
									+ ".\r\n");
							logger.error("Erro ao fechar a sessão do banco de dados.", e);
							LogUtil.salvaTxtHistorico();
						}
						LogUtil.salvaTxtHistorico();
					}
					logger.debug("Efetuando o logOff.");
					// Always logs off, pairing with the login above. If the login step failed
					// before acessoService was set, getAcessoService throws and the outer catch
					// records it.
					this.getAcessoService().logOff();
				}

				break;

			case tpValidar:

				panelProgresso.setVisible(true);

				barraGeral.setValue(0);
				barraGeral.setMaximum(ConfigConversor.getQuantidadeCadastrosSelecionados());
				barraGeral.setStringPainted(true);
				barraTabela.setMaximum(100);
				barraTabela.setValue(0);
				barraTabela.setStringPainted(true);

				try {

					// iniciando a transaçao antes de tudo
					beginTransaction();

					// The grand total is reset for each validation run; totalErros holds only the
					// last table's count.
					this.totalGeralErros = 0;

					logger.debug("Logando com o usuário.");

					filialBO = (FilialBO<Filial>) getApplicationContext().getBean("filialBO");
					acessoService = (AcessoService<Permissao>) getApplicationContext().getBean("acessoService");

					Filial filial = getFilialBO().buscaPeloCodigo("00000001");
					getAcessoService().logInValidado("SISTEMA", "<SENHA>".toCharArray(),
							filial, new Date());

					// Se o usuario selecionou para converter moeda
					if (ConfigConversor.getTabelaMoeda()) {
						valida(getSession(), ConverteMoeda.class, "IDENMOE", "IDENMOE");
					}

					// Se o usuario selecionou para converter pais
					if (ConfigConversor.getTabelaPais()) {
						valida(getSession(), ConvertePais.class, "PAISES", "PAISES");
					}

					// Se o usuario selecionou para converter estado
					if (ConfigConversor.getTabelaEstado()) {
						valida(getSession(), ConverteEstado.class, "ESTADOS", "ESTADOS");
					}

					// Se o usuario selecionou para converter cidade
					if (ConfigConversor.getTabelaCidade()) {
						valida(getSession(), ConverteCidade.class, "CIDADES", "CIDADES");
					}

					// Se o usuario selecionou para converter cnae
					if (ConfigConversor.getTabelaCNAE()) {
						valida(getSession(), ConverteCNAE.class, "CNAE", "CNAE");
					}

					// Se o usuario selecionou para converter filial
					if (ConfigConversor.getTabelaFilial()) {
						valida(getSession(), ConverteFilial.class, "FILIAIS", "FILIAIS");
					}

					// Se o usuario selecionou para converter banco
					if (ConfigConversor.getTabelaBanco()) {
						valida(getSession(), ConverteBanco.class, "BANCOS", "BANCOS");
					}

					// Se o usuario selecionou para converter agencia
					if (ConfigConversor.getTabelaAgencia()) {
						valida(getSession(), ConverteAgencia.class, "AGENCIA", "AGENCIA");
					}

					// Se o usuario selecionou para converter banco/conta
					if (ConfigConversor.getTabelaContaBancaria()) {
						valida(getSession(), ConverteContaBancaria.class, "CONTAS", "CONTAS");
					}

					// Se o usuario selecionou para converter conta/caixa
					if (ConfigConversor.getTabelaContaCaixa()) {

						// Conta/caixa is validated inline, not through valida(). It gets no log
						// header, no closing of previous connections and no per-table total line,
						// but its errors still add to the grand total.
						ConverteContaCaixa converteContaCaixa = new ConverteContaCaixa(getApplicationContext(),
								this.CaminhoBD, "PCONTAS");
						this.totalErros = converteContaCaixa.valida(barraTabela, null);
						this.totalGeralErros += this.totalErros;
						getSession().flush();
						getSession().clear();
						barraGeral.setValue(barraGeral.getValue() + 1);
					}

					// Se o usuario selecionou para converter aplicacao
					if (ConfigConversor.getTabelaAplicacao()) {
						valida(getSession(), ConverteAplicacao.class, "APLICACOES", "APLICACOES");
					}

					// Se o usuario selecionou para converter carteira
					if (ConfigConversor.getTabelaCarteira()) {
						valida(getSession(), ConverteCarteira.class, "CARTEIR", "CARTEIR");
					}

					// Se o usuario selecionou para converter segmento
					if (ConfigConversor.getTabelaSegmento()) {
						valida(getSession(), ConverteSegmento.class, "CADSEGM", "CADSEGM");
					}

					// Se o usuario selecionou para converter cfop
					if (ConfigConversor.getTabelaCFOP()) {
						valida(getSession(), ConverteCFOP.class, "CFOP", "CFOP");
					}

					// Se o usuario selecionou para converter cst
					if (ConfigConversor.getTabelaCST()) {
						valida(getSession(), ConverteCST.class, "CST", "CST");
					}

					// Se o usuario selecionou para converter csosn
					if (ConfigConversor.getTabelaCsosn()) {
						valida(getSession(), ConverteCsosn.class, "CSOSN", "CSOSN");
					}

					// Se o usuario selecionou para converter unidade de medida
					if (ConfigConversor.getTabelaUnidade()) {
						valida(getSession(), ConverteUnidade.class, "UNIDADES", "UNIDADES");
					}

					// Se o usuario selecionou para converter comprador
					if (ConfigConversor.getTabelaComprador()) {
						valida(getSession(), ConverteComprador.class, "COMPRADOR", "COMPRADOR");
					}

					// Se o usuario selecionou para converter rota
					if (ConfigConversor.getTabelaRota()) {
						valida(getSession(), ConverteRota.class, "ROTAS", "ROTAS");
					}

					// Se o usuario selecionou para converter mensagem tributaria
					if (ConfigConversor.getTabelaMensagemTributaria()) {
						valida(getSession(), ConverteMensagemTributaria.class, "TABMENS", "TABMENS");
					}

					// Se o usuario selecionou para converter administradora de cartao
					if (ConfigConversor.getTabelaAdministradoraCartao()) {
						valida(getSession(), ConverteAdministradoraCartao.class, "CARTCON", "ADM. CARTAO");
					}

					// Se o usuario selecionou para converter localização estoque
					if (ConfigConversor.getTabelaLocalizacaoEstoque()) {
						valida(getSession(), ConverteLocalizacaoEstoque.class, "LOCPROD", "LOCPROD");
					}

					// Se o usuario selecionou para converter histórico caixa
					if (ConfigConversor.getTabelaHistoricoCaixa()) {
						valida(getSession(), ConverteHistoricoCaixa.class, "HISTPAD", "HISTPAD");
					}
					
					// Se o usuario selecionou para converter Familia
					if (ConfigConversor.getTabelaFamilia()) {
						valida(getSession(), ConverteFamilia.class, "FAMILIA", "FAMILIA");
					}

					// Se o usuario selecionou para converter Fabricante
					if (ConfigConversor.getTabelaFabricante()) {
						valida(getSession(), ConverteFabricante.class, "CADFABR", "CADFABR");
					}

					// Se o usuario selecionou para converter classificacao cliente
					if (ConfigConversor.getTabelaClassificacaoCliente()) {
						valida(getSession(), ConverteClassificacaoCliente.class, "CLASCLI", "CLASCLI");
					}
					
					// Se o usuario selecionou para converter tipo documento
					if (ConfigConversor.getTabelaTipoDocumento()) {
						valida(getSession(), ConverteTipoDocumento.class, "TIPODOC", "TIPODOC");
					}

					// Se o usuario selecionou para converter classificacao fiscal
					if (ConfigConversor.getTabelaClassificacaoFiscal()) {
						valida(getSession(), ConverteClassificacaoFiscal.class, "CLASFISC", "CLASFISC");
					}
					
					// Se o usuario selecionou para converter grade
					if (ConfigConversor.getTabelaGrade()) {
						valida(getSession(), ConverteGrade.class, "GRADE e SUBGRADE", "GRADE e SUBGRADE");
					}

					// Se o usuario selecionou para converter cliente
					if (ConfigConversor.getTabelaCliente()) {
						valida(getSession(), ConverteCliente.class, "CLIENTE", "CLIENTE");
					}

					// Se o usuario selecionou para converter usuario
					if (ConfigConversor.getTabelaUsuario()) {
						valida(getSession(), ConverteUsuario.class, "CADUSUA", "CADUSUA");
					}

					// Se o usuario selecionou para converter credito cliente
					if (ConfigConversor.getTabelaCreditoCliente()) {
						valida(getSession(), ConverteCredito.class, "CREDITOS", "CREDITOS");
					}
					
					// Se o usuario selecionou para converter condicao pagamento
					if (ConfigConversor.getTabelaCondicaoPagamento()) {
						valida(getSession(), ConverteCondicaoPagamento.class, "CONDPAG", "CONDPAG");
					}

					// Se o usuario selecionou para converter convenio
					if (ConfigConversor.getTabelaConvenio()) {
						valida(getSession(), ConverteConvenio.class, "CARTCON", "CONVENIO");
					}

					// Se o usuario selecionou para converter forma pagamento
					if (ConfigConversor.getTabelaFormaPagamento()) {
						valida(getSession(), ConverteFormaPagamento.class, "FORPGTO", "FORPGTO");
					}
					
					// Se o usuario selecionou para converter plano/financeira
					if (ConfigConversor.getTabelaPlanoFinanceiro()) {
						valida(getSession(), ConvertePlanoFinanceira.class, "CARTCON", "CARTCON");
					}
					
					// Se o usuario selecionou para converter transportadora
					if (ConfigConversor.getTabelaTransportadora()) {
						valida(getSession(), ConverteTransportadora.class, "TRANSPT", "TRANSPT");
					}

					// Se o usuario selecionou para converter tipo fornecedor
					if (ConfigConversor.getTabelaTipoFornecedor()) {
						valida(getSession(), ConverteTipoFornecedor.class, "TIPOFOR", "TIPOFOR");
					}
					
					// Se o usuario selecionou para converter fornecedor
					if (ConfigConversor.getTabelaFornecedor()) {
						valida(getSession(), ConverteFornecedor.class, "FORNECE", "FORNECE");
					}

					// Se o usuario selecionou para converter tipo de lançamento banco
					if (ConfigConversor.getTabelaTipoLancamentoBanco()) {
						valida(getSession(), ConverteTipoLancamentoBanco.class, "TIPOLAN", "TIPOLAN");
					}
					
					// Se o usuario selecionou para converter vendedor
					if (ConfigConversor.getTabelaVendedor()) {
						valida(getSession(), ConverteVendedor.class, "VENDEND", "VENDEND");
					}

					// Se o usuario selecionou para converter operacao de entrada
					if (ConfigConversor.getTabelaOperacaoEntrada()) {
						valida(getSession(), ConverteOperacaoEntrada.class, "OPERACAOENTRADA", "OPERACAOENTRADA");
					}

					// Se o usuario selecionou para converter operacao de saida
					if (ConfigConversor.getTabelaOperacaoSaida() && ConfigConversor.getIdOperacaoSaidaPadrao().equals(-1L)) {
						valida(getSession(), ConverteOperacaoSaida.class, "OPERACAOSAIDA", "OPERACAOSAIDA");
					}

					// Se o usuario selecionou para converter operacao documento_pagar
					if (ConfigConversor.getTabelaOperacaoEntradaPagar() && ConfigConversor.getIdOpDocumentoPagarPadrao().equals(-1L)) {
						valida(getSession(), ConverteOperacaoEntradaPagar.class, "OPERACAOPAGAR", "OPERACAOPAGAR");
					}
					
					// Se o usuário selecionou para converter operacao documento_receber
					if (ConfigConversor.getTabelaOperacaoEntradaReceber() && ConfigConversor.getIdOpDocumentoReceberPadrao().equals(-1L)) {
						valida(getSession(), ConverteOperacaoEntradaReceber.class, "OPERACAORECEBER", "OPERACAORECEBER");
					}

					// Se o usuario selecionou para converter grupo produto
					if (ConfigConversor.getTabelaGrupoProduto()) {
						valida(getSession(), ConverteGrupoProduto.class, "GRUPROD", "GRUPROD");
					}

					// Se o usuario selecionou para converter sub grupo produto
					if (ConfigConversor.getTabelaSubGrupoProduto()) {
						valida(getSession(), ConverteSubGrupoProduto.class, "SUBGRUP", "SUBGRUP");
					}

					// Se o usuario selecionou para converter grupo material
					if (ConfigConversor.getTabelaGrupoMaterial()) {
						valida(getSession(), ConverteGrupoMaterial.class, "GRUPOMATERIAIS", "GRUPOMATERIAIS");
					}

					// Se o usuario selecionou para converter subgrupo material
					if (ConfigConversor.getTabelaSubGrupoMaterial()) {
						valida(getSession(), ConverteSubGrupoMaterial.class, "SUBGRUPOMATERIAIS", "SUBGRUPOMATERIAIS");
					}

					// Se o usuario selecionou para converter tabela preço
					if (ConfigConversor.getTabelaTabelaPreco()) {
						valida(getSession(), ConverteTabelaPreco.class, "TIPOVENDA", "TABELA PRECO");
					}

					// Se o usuario selecionou para converter centro custo
					if (ConfigConversor.getTabelaCentroCusto()) {
						valida(getSession(), ConverteCentroCusto.class, "CENTROCUSTO", "CENTROCUSTO");
					}
					
					// Se o usuario selecionou para converter Imposto de Produtos
					// Esse if verifica cada cliente
					if (ConfigConversor.getTabelaImpostoProduto()) {
						
						if (empresaImpostoProduto.equals("NACIONAL")) {
							
							valida(getSession(), ConverteImpostoProdutoNacional.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						} else if (empresaImpostoProduto.equals("REDORANGE")) {
							
							valida(getSession(), ConverteImpostoProdutoRedOrange.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						} else if (ConfigConversor.getIdImpostoProdutoPadrao() != 0) {
							
							valida(getSession(), ConverteImpostoProduto.class, "PRODUTO", "IMPOSTO DE PRODUTO");
						}
						 
					}

					// Se o usuario selecionou para converter Produto Acabado
					if (ConfigConversor.getTabelaProduto()) {
						
						// Here the price-table change is made without a flush. Like everything
						// else in validation, it is undone by the rollback in the finally block.
						ConverteTabelaPreco converteTabelaPreco = new ConverteTabelaPreco(getApplicationContext(), this.CaminhoBD, "TIPOVENDA");
						converteTabelaPreco.habilitarTodasFiliais();
						valida(getSession(), ConverteProduto.class, "PRODUTO", "PRODUTO ACABADO");
					}

					// Se o usuário selecionou para converter Matéria-prima
					if (ConfigConversor.getTabelaMateriaPrima()) {
						
						valida(getSession(), ConverteMateriaPrima.class, "PRODUTO", "MATÉRIA PRIMA");
					}

					// Se o usuário selecionou para converter Suprimento
					if (ConfigConversor.getTabelaSuprimento()) {
						
						valida(getSession(), ConverteSuprimento.class, "PRODUTO", "SUPRIMENTO");
					}

					// Se o usuário selecionou para converter Serviço
					if (ConfigConversor.getTabelaServico()) {
						
						valida(getSession(), ConverteServico.class, "SERVICO", "SERVIÇO");
					}

					// Se o usuario selecionou para converter produto similar
					if (ConfigConversor.getTabelaProdutoSimilar()) {
						valida(getSession(), ConverteProdutoSimilar.class, "CADSIMILAR", "PRODUTO SIMILAR");
					}

					// Se o usuario selecionou para converter produto agregado
					if (ConfigConversor.getTabelaProdutoAgregado()) {
						valida(getSession(), ConverteProdutoAgregado.class, "SUGESTVENDAS", "PRODUTO AGREGADO");
					}

					// Se o usuario selecionou para converter estoque inicial
					if (ConfigConversor.getTabelaInicioEstoque()) {
						valida(getSession(), ConverteInicioEstoque.class, "INCIEST", "INICIO DE ESTOQUE");
					}

					// Se o usuario selecionou para converter saldo inicial caixa
					if (ConfigConversor.getTabelaSaldoInicialCaixa()) {
						valida(getSession(), ConverteSaldoCaixaInical.class, "SALDOST", "SALDO INICIAL CAIXA");
					}

					// Se o usuario selecionou para converter pedidos/item pedidos
					if (ConfigConversor.getTabelaPedidos()) {
						valida(getSession(), ConvertePedido.class, "PEDIDOC", "PEDIDOS");
						valida(getSession(), ConvertePedidoTroca.class, "PEDIDOTROCA", "TROCA PEDIDOS");
					}

					// Se o usuario selecionou para converter contas receber
					if (ConfigConversor.getTabelaContasReceber()) {
						valida(getSession(), ConverteContasReceber.class, "DOCUREC", "DOCUMENTOS A RECEBER");
						acessoService.selecionaDataAcesso(DateUtil.getDataAtual());
					}

					// Se o usuario selecionou para converter contas pagar
					if (ConfigConversor.getTabelaContasPagar()) {
						valida(getSession(), ConverteContasPagar.class, "DOCUPAG", "DOCUMENTOS A PAGAR");
					}

					// The summary combines the per-table error sum with the global alert counter
					// reset at the start of the run.
					LogUtil.addLog("=================================================================================\r\n");
					LogUtil.addLog("Total Geral de Erro(s): " + this.getFuncoesUtil().intToStr(this.totalGeralErros) + ".\r\n");
					LogUtil.addLog("Total Geral de Alerta(s): " + this.getFuncoesUtil().intToStr(AlertUtil.getTotalAlertas())
							+ ".\r\n");
					LogUtil.addLog("=================================================================================\r\n\r\n");
					LogUtil.salvaTxtHistorico();

				} finally {
					if (getSession() != null) {
						// Validation never persists anything: whatever the validators or the
						// price-table step wrote is always rolled back here, on success and on
						// failure alike.
						if (isTransacaoAtiva()) {
							rollbackTransaction();
							logger.debug("Cancelando Transação.");
						}
						logger.debug("Fechando a sessão.");
						try {
							getSession().flush();
							getSession().clear();
							closeSession();
						} catch (Throwable e) {
							LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()
									+ " | Erro ao fechar a sessão do banco de dados. Motivo: " + e.getMessage()
									+ ".\r\n");
							logger.error("Erro ao fechar a sessão do banco de dados.", e);
							LogUtil.salvaTxtHistorico();
						}
					}
					logger.debug("Efetuando o logOff.");
					this.getAcessoService().logOff();
				}

				break;
			default:
				break;
			}
			
			// Runs after either branch, including tpNone and validation, and only when an
			// item-type table is selected and the existing product codes are kept. The session was
			// closed above, so getSession() opens a new one here.
			if ((ConfigConversor.getTabelaProduto() ||
					ConfigConversor.getTabelaMateriaPrima() ||
					ConfigConversor.getTabelaSuprimento() ||
					ConfigConversor.getTabelaServico()) &&
					ConfigConversor.getManterCodigoProduto()) {
				
				atualizaSequenceCodigoItem();
			}
			
		} catch (Throwable e) {
			logger.error("Erro inesperado durante a conversão.", e);
			LogUtil.addLog(MessageFormat.format("Erro fatal: {0}: {1}", e.getClass().getSimpleName(),
					e.getLocalizedMessage()));
			LogUtil.salvaTxtHistorico();
		} finally {
			this.getBtnConfig().setEnabled(true);
			this.getBtnExecuta().setEnabled(true);
			this.getBtnValida().setEnabled(true);
			this.getBtnConfigPadrao().setEnabled(true);
			convertendo = false;
			TenantUtil.setTenantId(null);
		}
		return null;
	}

	/**
	 * Open means a status exists and has not yet been committed or rolled back.
	 */
	private boolean isTransacaoAtiva() {
		if ((transaction != null) && !transaction.isCompleted()) {
			return true;
		}
		return false;
	}

	/**
	 * The default definition is PROPAGATION_REQUIRED with the default isolation. The whole
	 * conversion runs inside this single transaction.
	 */
	private void beginTransaction() {
		logger.info("Iniciando transação");
		getSession();
		transaction = getTransactionManager().getTransaction(new DefaultTransactionDefinition());
	}

	private void rollbackTransaction() {
		logger.info("Revertendo transação");
		verificaStatusTransacao();
		getTransactionManager().rollback(transaction);
	}

	private void commitTransaction() {
		logger.info("Confirmando transação");
		verificaStatusTransacao();
		getTransactionManager().commit(transaction);
	}

	/**
	 * Guard used around commit, rollback and each converte call. It throws
	 * InvalidParameterException whenever there is no status or the status is already completed.
	 */
	private void verificaStatusTransacao() {
		if (isTransacaoAtiva()) {
			return;
		}
		throw new InvalidParameterException(
				"A transação não está aberta. Algo comitou ou cancelou a transação antes da hora.");
	}

	private GenericRepository getRepositorio() {
		return GenericRepository.getInstance(getCaminhoBD());
	}

	/**
	 * Builds the conversor through its (ApplicationContext, String, String) constructor. Every
	 * reflection failure is wrapped in a RuntimeException naming the class.
	 */
	@SuppressWarnings("unchecked")
	private void valida(Session session, Class<? extends ConverteGeneric> classeConversor, String nomeTabela,
			String descricao) {
		LogUtil.addLog("=================================================================================\r\n");
		LogUtil.addLog(MessageFormat.format("{0} | Aguarde: Iniciando validação da tabela \"{1}\".\r\n",
				getFuncoesUtil().retornaDataHoraAtual(), descricao));
		LogUtil.addLog("=================================================================================\r\n");
		LogUtil.salvaTxtHistorico();

		// Previous repository connections are closed before each table is read.
		getRepositorio().fechaConexoesDelphi();

		ConverteGeneric conversor;
		try {
			conversor = classeConversor.getConstructor(ApplicationContext.class, String.class, String.class)
					.newInstance(getApplicationContext(), this.CaminhoBD, nomeTabela);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		} catch (SecurityException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		} catch (InstantiationException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Erro ao instanciar " + classeConversor.getSimpleName(), e);
		}
		// The error count of this table replaces totalErros and adds to the grand total.
		this.totalErros = conversor.valida(barraTabela, null);
		this.totalGeralErros += this.totalErros;
		flushAndClear(session);
		// Dropping the reference before System.gc() lets the conversor and what it holds be
		// reclaimed before the next table starts. The gc call is only a request.
		conversor = null;
		System.gc();

		LogUtil.addLog("=================================================================================\r\n");
		LogUtil.addLog("Total de Erro(s): " + this.getFuncoesUtil().intToStr(this.totalErros) + ".\r\n");
		LogUtil.addLog("=================================================================================\r\n\r\n");
		LogUtil.salvaTxtHistorico();

		barraGeral.setValue(barraGeral.getValue() + 1);
	}

	/**
	 * A null session is skipped. Clearing after the flush detaches the converted entities so
	 * memory does not grow from table to table.
	 */
	private void flushAndClear(Session session) {
		if (session == null) {
			return;
		}
		session.flush();
		session.clear();
	}

	/**
	 * Runs one table: it closes previous connections, builds the conversor by reflection,
	 * converts, requests a gc, advances the bar, then flushes and clears. The time of each step is
	 * logged.
	 */
	@SuppressWarnings("unchecked")
	private void converte(Session session, Class<? extends ConverteGeneric> classeConversor, String nomeTabela,
			String descricao)
			throws Exception {

		LogUtil.addLog(MessageFormat.format("{0} | Aguarde: Iniciando conversão da tabela \"{1}\".\r\n",
				getFuncoesUtil().retornaDataHoraAtual(), descricao));
		LogUtil.salvaTxtHistorico();

		// The transaction must still be open before each table. Any failure, including a
		// reflection failure building the conversor, propagates to the caller's catch, which rolls
		// everything back.
		verificaStatusTransacao();

		stopWatch = new StopWatch(classeConversor.toString());

		stopWatch.start("Fechando conexões anteriores.");
		getRepositorio().fechaConexoesDelphi();
		stopWatch.stop();

		stopWatch.start("Conversão");
		ConverteGeneric conversor = (ConverteGeneric) classeConversor
				.getConstructor(ApplicationContext.class, String.class, String.class)
				.newInstance(getApplicationContext(), this.CaminhoBD,
						nomeTabela);
		conversor.converte(barraTabela, null);
		conversor = null;
		stopWatch.stop();

		stopWatch.start(".gc()");
		System.gc();
		stopWatch.stop();

		barraGeral.setValue(barraGeral.getValue() + 1);

		stopWatch.start(".flush() .clear()");
		flushAndClear(session);
		stopWatch.stop();

		logger.info(stopWatch.prettyPrint());
		stopWatch = null;

		// Checked again after the conversor runs, so a conversor that commits or rolls back the
		// shared transaction itself fails the run here instead of letting later tables write
		// outside it.
		verificaStatusTransacao();
	}

	/**
	 * Swing calls this on the event thread after doInBackground returns, even after a failure, to
	 * reset both bars.
	 */
	@Override
	protected void done() {
		barraTabela.setMaximum(100);
		barraTabela.setValue(0);
		barraTabela.setStringPainted(false);
		barraGeral.setMaximum(100);
		barraGeral.setValue(0);
		barraGeral.setStringPainted(false);
	}

	public TOperacao getMethod() {
		return method;
	}

	public void setMethod(TOperacao method) {
		this.method = method;
	}

	public String getCaminhoBD() {
		return CaminhoBD;
	}

	public void setCaminhoBD(String caminhoBD) {
		CaminhoBD = caminhoBD;
	}

	public void setBarraGeral(JProgressBar barraGeral) {
		this.barraGeral = barraGeral;
	}

	public void setBarraTabela(JProgressBar barraTabela) {
		this.barraTabela = barraTabela;
	}

	public void setPanelProgresso(JPanel panelProgresso) {
		this.panelProgresso = panelProgresso;
	}

	/**
	 * Created on first use.
	 */
	public FuncoesUtil getFuncoesUtil() {
		if (funcoesUtil == null) {
			funcoesUtil = new FuncoesUtil();
		}
		return funcoesUtil;
	}

	/**
	 * The field is set inside doInBackground, so this throws if it is called before the login
	 * step.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Bean AcessoService não encontrado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("Bean filialBO não encontrado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public JButton getBtnExecuta() {
		return btnExecuta;
	}

	public void setBtnExecuta(JButton btnExecuta) {
		this.btnExecuta = btnExecuta;
	}

	public JButton getBtnValida() {
		return btnValida;
	}

	public void setBtnValida(JButton btnValida) {
		this.btnValida = btnValida;
	}

	public JButton getBtnConfig() {
		return btnConfig;
	}

	public void setBtnConfig(JButton btnConfig) {
		this.btnConfig = btnConfig;
	}

	public JButton getBtnConfigPadrao() {
		return btnConfigPadrao;
	}

	public void setBtnConfigPadrao(JButton btnConfigPadrao) {
		this.btnConfigPadrao = btnConfigPadrao;
	}

	/**
	 * The Spring context is loaded once and cached in a static field. The relative path is
	 * resolved against the working directory. Any load failure becomes a ConfigurationException,
	 * and the acessoService lookup makes a missing bean fail here.
	 */
	public static ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			try {

				applicationContext = new LazyFileSystemXmlApplicationContext(
						new String[] { "classpath*:META-INF/spring-*.xml", "bin/conf/spring/*.xml"});

			} catch (Exception e) {
				throw new ConfigurationException("Não conseguiu carregar o contexto do Spring.", e);
			}
			logger.debug(applicationContext.getBean("acessoService").getClass().getName());
		}
		return applicationContext;
	}

	public static void setApplicationContext(ApplicationContext applicationContext) {
		WorkerConversao.applicationContext = applicationContext;
	}

	/**
	 * Opens a session that may be created and binds it to the current thread through a
	 * SessionHolder, so Spring transaction code on the same thread finds it. The field stays set
	 * until closeSession.
	 */
	public static Session getSession() {
		if (session == null) {
			if (TransactionSynchronizationManager.hasResource(getSessionFactory())) {
				logger.debug("Já existe uma sessão.");
			} else {
				logger.debug("Abrindo a sessão.");
				session = SessionFactoryUtils.getSession(getSessionFactory(), true);
				TransactionSynchronizationManager.bindResource(getSessionFactory(), new SessionHolder(session));
			}
		}
		return session;
	}

	public static void setSession(Session session) {
		WorkerConversao.session = session;
	}

	/**
	 * unbindResource expects a session to be bound for the factory. The field is then cleared so
	 * the next getSession opens and binds a fresh one.
	 */
	public static void closeSession() {
		SessionHolder sessionHolder = (SessionHolder) TransactionSynchronizationManager.unbindResource(getSessionFactory());
		SessionFactoryUtils.closeSession(sessionHolder.getSession());
		setSession(null);
	}

	/**
	 * Lazily fetched from the Spring context and cached in a static field.
	 */
	public static SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = (SessionFactory) getApplicationContext().getBean("sessionFactory");
		}
		return sessionFactory;
	}

	/**
	 * Makes sure a session is bound to the thread before the transaction manager is first fetched.
	 * The manager is cached in a static field after that.
	 */
	public static PlatformTransactionManager getTransactionManager() {
		if (transactionManager == null) {
			getSession();
			transactionManager = getApplicationContext()
					.getBean("transactionManager", PlatformTransactionManager.class);
		}
		return transactionManager;
	}

	public static void setSessionFactory(SessionFactory sessionFactory) {
		WorkerConversao.sessionFactory = sessionFactory;
	}

	public static Set<String> listaCpf(Class<? extends Pessoa> pessoa) {
		return listaCpfCnpj(pessoa, Fisica.class);
	}

	public static Set<String> listaCnpj(Class<? extends Pessoa> pessoa) {
		return listaCpfCnpj(pessoa, Juridica.class);
	}

	/**
	 * Collects the CPF or CNPJ of every person of the given class whose tipoPessoa is of the given
	 * subtype. The exists subquery matches by id. Duplicates collapse in the set.
	 */
	private static Set<String> listaCpfCnpj(Class<? extends Pessoa> pessoa,
			Class<? extends TipoPessoa> fisicaJuridica) {
		Set<String> retorno = new HashSet<String>();
		String campo;
		if (fisicaJuridica == Fisica.class) {
			campo = "cpf";
		} else {
			campo = "cnpj";
		}
		DetachedCriteria criterioTipo = DetachedCriteria.forClass(fisicaJuridica, "tipoPessoaFJ")
				.setProjection(Projections.property("tipoPessoaFJ.id"))
				.add(Property.forName("tipoPessoaFJ.id").eqProperty("tipoPessoa.id"));
		Criteria criteria = getSession().createCriteria(pessoa);
		criteria.createAlias("tipoPessoa", "tipoPessoa").setProjection(Projections.property("tipoPessoa." + campo))
				.add(Subqueries.exists(criterioTipo)).setFlushMode(FlushMode.MANUAL);
		@SuppressWarnings("unchecked")
		Collection<String> arrayLista = criteria.list();
		for (String valor : arrayLista) {
			retorno.add(valor);
		}
		return retorno;
	}

	/**
	 * Highest IBGE code among the cities. The null result for an empty table goes through
	 * NullUtil.integerNotNull.
	 */
	public static Integer maxCodIBGE() {
		Criteria criteria = getSession().createCriteria(Cidade.class);
		criteria.setProjection(Projections.max("codigoIBGE"));
		return NullUtil.integerNotNull((Integer) criteria.uniqueResult());
	}
	
	// Reinicia a sequence do código do item a partir do maior código existente
	private void atualizaSequenceCodigoItem() {
		
		// This is a PostgreSQL anonymous DO block. The tab characters are only whitespace inside
		// the SQL text, and the sequence name is built into the statement with format().
		try {
		getSession().createSQLQuery(
				"DO\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "$$\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "DECLARE\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "    maxCodigo integer;\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "BEGIN\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "    EXECUTE 'SELECT COALESCE(CAST(MAX(codigo) AS INTEGER), 0) FROM Item' INTO maxCodigo;\t"
				+ "    EXECUTE format('ALTER SEQUENCE g_codigo_item RESTART WITH %s', (maxCodigo + 1));   \t"
				+ "END\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"
				+ "$$; \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").executeUpdate();
		} finally {
			closeSession();
		}
	}
}
