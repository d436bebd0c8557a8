/*
 * Converts open receivable documents read from the DOCUREC table of the source database into
 * DocumentoReceber records. It runs either as a validation pass (valida), which counts per-row
 * errors and carries on, or as a conversion pass (converterDados), which stops at the first
 * validation failure. The constructor preloads the branch, bank, portfolio and client lookups, the
 * BO beans, the optional default operation and card administrator, the PARAREC interest parameters
 * and an index of existing documents, and both row loops share all of these. For each row,
 * preencheDados builds the document and folds in the interest from getTotalJurosDocto, the BO
 * persists it, and gravarNovoCodigo records the mapping from source code to new id. The shared
 * session is flushed and cleared every INTERVALO_FLUSH rows and once more after the loop.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.cadastros.ConverteBanco;
import com.ats.conversaowin.cadastros.ConverteCarteira;
import com.ats.conversaowin.cadastros.ConverteCliente;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.base.Function;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.StopWatch;

/**
 * Relies on ConverteGeneric for the genericBO field, getRepoGravaId, fechaConexao, getFuncoesUtil
 * and the two-argument preencheDados used by converterDados.
 */
public class ConverteContasReceber extends ConverteGeneric {
	private static final Logger logger = LoggerFactory.getLogger(ConverteContasReceber.class);

	/**
	 * Number of rows handled between flushAndClear calls in both loops: with 1000, rows 1000, 2000
	 * and so on trigger a flush, and one final flush follows the loop.
	 */
	private static int INTERVALO_FLUSH = 1000;
	/**
	 * Replaced with a new instance for each row by valida and converterDados and started and
	 * stopped inside preencheDados, so preencheDados must only run after a loop has assigned it.
	 */
	private StopWatch stopWatch;

	/**
	 * Index from the key "codFilialJava - codDocto" to an existing DocumentoReceber id; it decides
	 * insert versus update or skip for each row, and gravarNovoCodigo keeps it current during the
	 * run.
	 */
	protected VerificacaoExistenciaDocumento documentoReceberJavaChaveCodDocto;
	protected Map<String, Filial> filialJavaChaveCodigoFilial;
	/**
	 * Branch lookup keyed by the codFilialJava column; preencheDados sets the document's filial
	 * from it and gets null when the key is missing.
	 */
	protected HashMap<String, Filial> filialJavaChaveCodigo;
	/**
	 * Bank lookup keyed by the Long read from codBancoJava; JDBC getLong yields 0 for a NULL
	 * mapping, which is then looked up as key 0.
	 */
	protected HashMap<Long, Banco> bancoJavaChaveId;
	/**
	 * Portfolio lookup keyed by the codCarteiraJava string; a missing key leaves the document's
	 * carteira null.
	 */
	protected HashMap<String, Carteira> carteiraJavaChaveCodigo;
	/**
	 * Client lookup keyed by codClienteJava; preencheDados fails the row with a
	 * ValidationException when it yields null.
	 */
	protected Cache<String, Cliente> clientesJavaChaveCodigo;
	/**
	 * Lookup function obtained from getFuncoesUtil for card administrators by code; a null result
	 * fails the row in preencheDados.
	 */
	protected Function<String, AdmCartaoFinanceira> admCartaoChaveCodigo;
	/**
	 * Lookup function obtained from getFuncoesUtil for cash accounts by id; a null result raises a
	 * ConfigurationException when the operation demands a cash account.
	 */
	protected Function<Long, ContaCaixa> contaCaixaChaveId;
	/**
	 * Holds up to 1000 dates mapped to the business day that getDataUtilForaCache computes for
	 * them, so repeated due dates skip the FERIADOS queries.
	 */
	protected LoadingCache<Date, Date> dataUtilCache;
	/**
	 * Loaded once in the constructor and never null afterwards, because getParametroReceberDelhpi
	 * returns an object even when PARAREC has no row.
	 */
	protected ParametroReceberDelphi parametroReceberDelphi;

	private GenericRepository repoBusca;

	private OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO;
	private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private TipoDocumentoBO<TipoDocumento> tipoDocumentoBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private ConverteFilial converteFilial;
	private ConverteBanco converteBanco;
	private ConverteCarteira converteCarteira;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	/**
	 * Set only when the configured id is not -1; while null, preencheDados resolves the operation
	 * per row from codOperacaoJava.
	 */
	private OperacaoDocumentoReceber operacaoDocumentoReceberPadrao;
	private ConverteCliente converteCliente;
	/**
	 * Set only when the configured id is not -1; it becomes the document's pessoa for every row
	 * carrying an authorization code, so it stays null for those rows when unset.
	 */
	private AdmCartaoFinanceira admCartaoFinanceiraPadrao;
	private AcessoService<Permissao> acessoService;
	/**
	 * Captured once at construction, so every document in a run uses the same lower bound in
	 * selecionaDataAcesso.
	 */
	private final Date dataAtual = DateUtil.getDataAtual();

	public ConverteContasReceber(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi)
			throws SQLException {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("documentoReceberBO");

		// repoBusca must be assigned before getParametroReceberDelhpi runs below, because that
		// method queries PARAREC through it.
		this.repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());

		// genericBO is set before buscaDocumentoReceberJavaChaveCodDocto, because the
		// VerificacaoExistenciaDocumento constructor casts getGenericBO() to load existing ids.
		this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

		// The getConverte... getters create their converters on first use, so these calls also
		// build the helper converters against the same database path.
		this.filialJavaChaveCodigoFilial = getConverteFilial().buscaFiliaisJavaChaveCodigoFilial();
		this.filialJavaChaveCodigo = getConverteFilial().buscaFiliaisJavaChaveCodigo();
		this.bancoJavaChaveId = getConverteBanco().buscaBancosJavaChaveId();
		this.carteiraJavaChaveCodigo = getConverteCarteira().buscaCarteirasChaveCodigo();
		this.operacaoDocumentoReceberBO = (OperacaoDocumentoReceberBO<OperacaoDocumentoReceber>) getApplicationContext()
				.getBean("operacaoDocumentoReceberBO");
		this.convenioFinanceiroBO = (ConvenioFinanceiroBO<ConvenioFinanceiro>) getApplicationContext()
				.getBean("convenioFinanceiroBO");
		this.admCartaoFinanceiraBO = (AdmCartaoFinanceiraBO<AdmCartaoFinanceira>) getApplicationContext()
				.getBean("admCartaoFinanceiraBO");
		this.tipoDocumentoBO = (TipoDocumentoBO<TipoDocumento>) getApplicationContext()
				.getBean("tipoDocumentoBO");
		this.contaCaixaBO = (ContaCaixaBO<ContaCaixa>) getApplicationContext().getBean("contaCaixaBO");
		this.acessoService = (AcessoService<Permissao>) getApplicationContext().getBean("acessoService");

		this.documentoReceberJavaChaveCodDocto = buscaDocumentoReceberJavaChaveCodDocto();

		pedidoConfiguration = (PedidoConfigurationService<PedidoConfiguration>) getApplicationContext()
				.getBean("pedidoConfigurationService");
		clientesJavaChaveCodigo = getConverteCliente().buscaClientesJavaChaveCodigo();

		admCartaoChaveCodigo = getFuncoesUtil().cachePorCodigoPessoa(getAdmCartaoFinanceiraBO());
		contaCaixaChaveId = getFuncoesUtil().cachePorId(getContaCaixaBO());

		// -1 means no default is configured, so the lookup is skipped and the field stays null.
		if (!ConfigConversor.getIdOpDocumentoReceberPadrao().equals(-1l)) {
			operacaoDocumentoReceberPadrao = getOperacaoDocumentoReceberBO()
					.buscaPeloId(ConfigConversor.getIdOpDocumentoReceberPadrao());
		}

		if (!ConfigConversor.getIdAdminCartaoPadrao().equals(-1l)) {
			admCartaoFinanceiraPadrao = getAdmCartaoFinanceiraBO()
					.buscaPeloId(ConfigConversor.getIdAdminCartaoPadrao());
		}
		parametroReceberDelphi = getParametroReceberDelhpi();

		// The loader calls getDataUtilForaCache; getDataUtil reads through getUnchecked, which
		// wraps any loader exception in an unchecked exception.
		dataUtilCache = CacheBuilder.newBuilder().maximumSize(1000).build(new CacheLoader<Date, Date>() {
			@Override
			public Date load(Date data) throws Exception {
				return getDataUtilForaCache(data);
			}
		});
	}

	/**
	 * Delegates with the persisted document's id, so it must run after inclui or altera has given
	 * the document an id.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		gravarNovoCodigo(((DocumentoReceber) pojo).getId(), rs);
	}

	/**
	 * Writes the pair (table name, new id, codDocto) through the id-mapping repository, then
	 * registers the id in the in-memory index. A SQLException while reading codDocto is logged at
	 * debug level and does not stop the row.
	 */
	protected void gravarNovoCodigo(Long documentoId, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), documentoId, rs.getString("codDocto"));
		} catch (SQLException e) {
			getLogger().debug(
					new StringBuilder("Ocorreu um erro ao gravar o novo código. Motivo: ").append(e.getMessage())
							.toString(),
					e);
		}
		// Runs even when the mapping write failed, so a later row with the same branch and code in
		// this run is treated as an existing document.
		documentoReceberJavaChaveCodDocto.registra(documentoId, rs);
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// The mapping table is created and this table's old mappings are deleted before the loop,
		// so the mappings left afterwards come only from this run.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		int registrosValidados = 0;
		try {
			while (rs.next()) {
				String codDocto = empresaDocto(rs);
				try {
					stopWatch = new StopWatch("Conversão de Contas Receber: " + codDocto);
					logger.info("Convertando documento a receber: " + codDocto);

					// Key lookup by branch and code; null means no document with that key was
					// loaded at construction or registered earlier in this run.
					Long documentoExistenteId = documentoReceberJavaChaveCodDocto.getId(rs);
					if (documentoExistenteId == null) {
						DocumentoReceber pojoGeneric = (DocumentoReceber) preencheDados(rs, memoHistorico, null,
								TOperacao.Validacao);
						selecionaDataAcesso(pojoGeneric);
						stopWatch.start("inclui");
						getGenericBO().inclui(pojoGeneric);
						// Runs after inclui so the liquidation movement is attached to a document
						// that is already persisted.
						geraLiquidacaoSeNecessario(pojoGeneric);
						stopWatch.stop();
						stopWatch.start("gravaNovoCodigo");
						gravarNovoCodigo(pojoGeneric, rs);
						stopWatch.stop();
					} else {
						getLogger().debug(new StringBuilder().append("Validando Documento a receber: ")
								.append(rs.getString("codDocto")).toString());
						// Existing documents are not refilled or altered here; only their mapping
						// row and index entry are written again.
						gravarNovoCodigo(documentoExistenteId, rs);
					}
					registrosValidados++;
					// Counts only rows that got this far, so rows that failed do not move the
					// flush schedule.
					if (registrosValidados % INTERVALO_FLUSH == 0) {
						flushAndClear();
					}
				} catch (ValidationException e) {
					getLogger().warn(
							new StringBuilder().append("Erro durante a validação do documento ").append(codDocto)
									.toString(),
							e);
					totalErros++;
					MessageFormat formato = new MessageFormat("{0}: documento {1}: {2}\n");
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog(formato.format(new Object[] { "Alerta", codDocto, mensagem }));
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog(formato.format(new Object[] { "Erro", codDocto, mensagem }));
						}
					}
					LogUtil.salvaTxtHistorico();
				} catch (Exception e) {
					totalErros++;
					String msg = MessageFormat.format("Erro fatal: documento {0}: {1}", codDocto, e.getMessage());
					LogUtil.addLog(new StringBuilder(String.valueOf(msg)).append('\n').toString());
					getLogger().error(msg, e);
					LogUtil.salvaTxtHistorico();
				}
				LogUtil.salvaTxtHistorico();
				// stopWatch is still the one created for this row, even when the row failed
				// partway through.
				logger.info(stopWatch.prettyPrint());
				stopWatch = null;

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
			logger.info("Preparando o flush final.");
			flushAndClear();
		} catch (Exception e) {
			totalErros++;
			String msg = new StringBuilder("Ocorreu um erro ao tentar validar a tabela: ").append(getNomeTabelaDelphi())
					.append("\n Motivo: ").append(e.getMessage()).append(".\n").toString();
			LogUtil.addLog(msg);
			getLogger().debug(msg, e);
			e.printStackTrace();
			com.ats.framework.util.LogUtil.debugDumpXML(logger, "Erro ", e);
			Throwable causa = e;
			// Walks the cause chain, and for each BatchUpdateException logs every chained next
			// exception, which JDBC batch drivers use to report individual failed statements.
			while (causa != null) {
				if (causa instanceof BatchUpdateException) {
					for (SQLException sx = (SQLException) causa; sx.getNextException() != null; sx = sx
							.getNextException()) {
						logger.error("Exceção adicional", sx.getNextException(), e);
					}
				}
				causa = causa.getCause();
			}
		} finally {
			// Closing errors are only logged, so they never change the returned error count.
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().warn(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ")
						.append(getNomeTabelaDelphi()).append(".").toString(), e);
			}
		}
		return totalErros;
	}

	/**
	 * Builds the row label used in logs and stopwatch names, e.g. codEmpresa "01", codDocto "A10",
	 * codFilialJava "3" gives "01 - A10 - 3"; String.valueOf turns a null codEmpresa into "null".
	 */
	private String empresaDocto(ResultSet rs) throws SQLException {
		return new StringBuilder(String.valueOf(rs.getString("codEmpresa"))).append(" - ")
				.append(rs.getString("codDocto")).append(" - ").append(rs.getString("codFilialJava")).toString();
	}

	/**
	 * Applies only to a newly included document with a positive acréscimo and a due date before
	 * today. Example: acréscimo 3.00 and due yesterday gives acréscimo 3.01 plus one
	 * LIQUIDACAO_PARCIAL movement of 0.01 dated today for the current user, then the document is
	 * saved again with altera.
	 */
	private void geraLiquidacaoSeNecessario(DocumentoReceber pojoGeneric) {
		if (NullUtil.doubleNotNull(pojoGeneric.getValorAcrescimo()) > 0.0
				&& (pojoGeneric.getDataVencimento() != null)
				&& (pojoGeneric.getDataVencimento().compareTo(DateUtil.getDataAtual()) < 0)) {
			pojoGeneric.setValorAcrescimo(pojoGeneric.getValorAcrescimo() + 0.01d);

			MovimentoDocumento movimentoDocumento = new MovimentoDocumento();
			movimentoDocumento.setDataMovimentacao(DateUtil.getDataAtual());
			movimentoDocumento.setDataSistema(DateUtil.getDataAtual());
			movimentoDocumento.setDocumento(pojoGeneric);
			movimentoDocumento.setTipoMovimento(TipoMovimento.LIQUIDACAO_PARCIAL);
			movimentoDocumento.setUsuario(acessoService.getUsuario());
			movimentoDocumento.setValorDesconto(0d);
			movimentoDocumento.setValorJuros(0d);
			movimentoDocumento.setValorMovimento(0.01d);
			movimentoDocumento.setValorMulta(0d);
			movimentoDocumento.setValorOutrosAcrescimos(0d);
			pojoGeneric.getMovimentoDocumento().add(movimentoDocumento);

			getGenericBO().altera(pojoGeneric);
		}
	}

	/**
	 * Fills a new document, or the one passed in, from the current row. It resolves branch,
	 * operation, card fields, pessoa, document type, bank, portfolio and dates, then computes the
	 * open balance with interest and splits the difference from the original value into discount
	 * or acréscimo. It throws ValidationException or ConfigurationException when a required
	 * mapping is missing or the balance is not positive.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		stopWatch.start("Inicio");

		DocumentoReceber retorno;

		// Only selects the debug message; the filling below is the same for validation, inclusion
		// and alteration.
		switch (operacao) {
		case Validacao: {
			getLogger().debug(new StringBuilder().append("Validando Conta a receber: ")
					.append(rs.getString("codEmpresa")).append(" - ").append(rs.getString("codDocto")).toString());
		}
			break;
		case Inclusao: {
			getLogger().debug(new StringBuilder().append("Incluindo Conta a receber: ").append(rs.getString("codEmpresa"))
					.append(" - ").append(rs.getString("codDocto")).toString());
		}
			break;
		case Alteracao: {
			getLogger().debug(new StringBuilder().append("Alterando Conta a receber: ")
					.append(rs.getString("codEmpresa")).append(" - ").append(rs.getString("codDocto")).toString());
		}
			break;
		}

		if (pojo == null) {
			retorno = new DocumentoReceber();
		} else {
			retorno = (DocumentoReceber) pojo;
		}

		// codFilialJava comes from the FILIAIS mapping join; a row without a mapping leaves filial
		// null here.
		Filial filial = filialJavaChaveCodigo.get(rs.getString("codFilialJava"));

		retorno.setFilial(filial);
		stopWatch.stop();

		stopWatch.start("operacaoReceber");
		// Tratamento para as operações.
		if (operacaoDocumentoReceberPadrao != null) {
			retorno.setOperacao(operacaoDocumentoReceberPadrao);
		} else {
			// JDBC getLong yields 0 when codOperacaoJava is NULL, and any id the BO does not find
			// leads to the ConfigurationException below.
			OperacaoDocumentoReceber operacaoDocumentoReceber = getOperacaoDocumentoReceberBO()
					.buscaPeloId(rs.getLong("codOperacaoJava"));
			retorno.setOperacao(operacaoDocumentoReceber);

			if (retorno.getOperacao() == null) {
				throw new ConfigurationException(
						"O preenchimento do campo \"operação\" é obrigatório. Verifique se existe operação informada e se a mesma é de documentos a receber.");
			}
		}
		stopWatch.stop();

		// Tratamento do "Código de autorização"
		String codAutorizacao = getFuncoesUtil().retornaStringNotNull(rs.getString("CODAUTORIZACAO")).trim();
		retorno.setCodigoAutorizacaoCartao(codAutorizacao);

		// Tratamento do "Documento Operadora"
		String doctoAutorizacao = getFuncoesUtil().retornaStringNotNull(rs.getString("NUMDOCTOOPERADORA")).trim();
		retorno.setNumeroDocumentoCartao(doctoAutorizacao);

		// Tratamento do Produto Banderia Cartao
		retorno.setProdutoBandeiraCartao(getProdutoBandeiraCartao(rs));

		// The pessoa is chosen in priority order: a non-empty authorization code uses the default
		// card administrator, a zero codCliente uses the walk-in client, a mapped client code uses
		// that client, and otherwise the card administrator mapped from the same codCliente is
		// used.
		if (!getFuncoesUtil().Empty(retorno.getCodigoAutorizacaoCartao())) {
			retorno.setPessoa(admCartaoFinanceiraPadrao);
			stopWatch.start("adm padrao");

		} else if (getFuncoesUtil().retornaLongNotNull(rs.getLong("codCliente")).longValue() == 0l) {
			stopWatch.start("Cliente avulso");
			retorno.setPessoa(getPedidoConfiguration().getVendedorCliente().getClienteAvulso());

		} else {
			String codCliente = rs.getString("codClienteJava");
			if (!getFuncoesUtil().Empty(codCliente)) {
				// Each branch starts its own stopwatch task, and the single stop after the chain
				// closes whichever one was started.
				stopWatch.start("Cliente");
				Cliente cliente = clientesJavaChaveCodigo.get(codCliente);
				retorno.setPessoa(cliente);
				if (cliente == null) {
					throw new ValidationException(
							new StringBuilder("Não foi encontrado o cliente equivalente ao código ").append(codCliente)
									.toString());
				}
			} else {
				// codAdmCartaoJava comes from the CLIADMCARTAO join on the same
				// DOCUREC.CODCLIENTE, so this is reached when a client code has no CLIENTE
				// mapping.
				stopWatch.start("admCartao");
				String codAdmCartao = rs.getString("codAdmCartaoJava");

				AdmCartaoFinanceira admCartaoFinanceira = admCartaoChaveCodigo.apply(codAdmCartao);
				retorno.setPessoa(admCartaoFinanceira);
				if (admCartaoFinanceira == null) {
					throw new ValidationException(MessageFormat.format(
							"Não foi encontrada a administradora de cartão equivalente ao código {0} (cliente {1} no Delphi)",
							codAdmCartao, codCliente));
				}
			}
		}
		stopWatch.stop();

		stopWatch.start("tipoDocumento");
		TipoDocumento tipoDocumento = getTipoDocumentoBO().buscaPeloId(rs.getLong("codTipoDocJava"));
		retorno.setTipoDocumento(tipoDocumento);
		stopWatch.stop();

		stopWatch.start("meio");
		retorno.setCodigoDocumento(rs.getString("codDocto"));
		// Every converted document starts as EM_ABERTO; the source query selects only rows with
		// situação 1, 3 or 5.
		retorno.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);

		Banco banco = bancoJavaChaveId.get(rs.getLong("codBancoJava"));
		retorno.setBanco(banco);
		Carteira carteira = carteiraJavaChaveCodigo.get(rs.getString("codCarteiraJava"));
		retorno.setCarteira(carteira);

		retorno.setDataEmissao(rs.getDate("dt_Emissao"));

		// An emission date later than the current moment is clamped to now.
		if (retorno.getDataEmissao().after(new Date())) {
			retorno.setDataEmissao(new Date());
		}

		retorno.setDataVencimento(rs.getDate("dt_Vencimento"));

		// Runs after the emission clamp, so a due date is compared against the possibly adjusted
		// emission date and raised to it when earlier, with a history entry.
		if (retorno.getDataVencimento().before(retorno.getDataEmissao())) {
			retorno.setDataVencimento(retorno.getDataEmissao());
			LogUtil.addLog(new StringBuilder("Contas Receber: ").append(rs.getString("codEmpresa")).append(" - ")
					.append(rs.getString("codDocto"))
					.append(" | Data de vencimento menor que a data de emissão. A data de vencimento será preenchida com a mesma data de emissão\n")
					.toString());
		}

		ObservacaoDocumento obs = new ObservacaoDocumento();
		obs.setObservacao(rs.getString("observacao"));
		retorno.setObservacaoDocumento(obs);
		stopWatch.stop();

		// Open balance rounded to two places, e.g. valorDocto 100, valorDesc 5, valorPago 20 and
		// an effective devolvido of 10 give 65.00.
		Double valorRestante = DoubleUtil.round(NullUtil
				.doubleNotNull(getValorDocumento(rs.getDouble("valorDocto"), rs.getDouble("valorDesc"),
						rs.getDouble("valorPago"), rs.getDouble("VALORDEVOL"), rs.getString("codEmpresa"),
						rs.getString("tipoDocto"), rs.getString("codDocto"), rs.getString("codCliente"))),
				2);

		// Interest is computed from the raw source due date against today, on the balance before
		// interest.
		Double totalJuros = getTotalJurosDocto(rs.getDate("dt_Vencimento"), DateUtil.getDataAtual(), valorRestante,
				rs.getString("situacao"), rs.getString("codEmpresa"), rs.getString("tipoDocto"), rs.getString("codDocto"),
				rs.getString("codCliente"));

		// Continuing the example, 3.00 of interest gives 68.00.
		valorRestante = DoubleUtil.round((valorRestante + totalJuros), 2);

		// A balance of zero or less after interest rejects the row.
		if (valorRestante <= 0.00) {
			throw new ValidationException(
					new StringBuilder().append("O documento ").append(rs.getString("codDocto")).append(" da filial ")
							.append(rs.getString("codEmpresa"))
							.append(" aparenta estar liquidado mas com a situação diferente ")
							.append("de liquidado. Verifique as inconsistências deste registro e tente novamente.")
							.toString());
		}

		// Difference between the final balance and the source value; in the example 68.00 - 100 =
		// -32.00.
		Double acrescimo = DoubleUtil
				.round((valorRestante - NullUtil.doubleNotNull(rs.getDouble("valorDocto"))), 2);

		stopWatch.start("contacaixa");
		// preenche a conta caixa
		if (retorno.getOperacao().getInformarContaCaixa().equals(TipoConfirmacao.SEMPRE)) {
			Collection<RateioContaCaixa> rateioContaCaixas = new ArrayList<RateioContaCaixa>();
			RateioContaCaixa rateioContaCaixa = new RateioContaCaixa();
			rateioContaCaixa.setPercentual(new BigDecimal(100.0d));
			rateioContaCaixa
					.setValor(new BigDecimal(valorRestante.doubleValue()).setScale(2, RoundingMode.HALF_UP));

			// JDBC getLong yields 0 for a NULL mapping, and a null lookup result aborts the row
			// with a ConfigurationException.
			ContaCaixa contaCaixa = contaCaixaChaveId.apply(rs.getLong("codContaCaixaJava"));
			if (contaCaixa == null) {
				throw new ConfigurationException("o campo \"conta caixa\" é obrigatório");
			}
			rateioContaCaixa.setContaCaixa(contaCaixa);

			rateioContaCaixas.add(rateioContaCaixa);
			retorno.setRateiosContaCaixa(rateioContaCaixas);
		}

		// verifica se o valor do documento é zero caso seja ele coloca 0,01
		// NAO PERMITE SALVAR ZERO VALIDACAO DE CAMPO
		if (NullUtil.doubleNotNull(rs.getDouble("valorDocto")) <= 0) {
			retorno.setValorOriginal(0.01d);
		} else {
			retorno.setValorOriginal(NullUtil.doubleNotNull(rs.getDouble("valorDocto")));
		}

		// A negative difference becomes a discount (-32.00 gives valorDescontoDocto 32.00 and
		// acréscimo 0); otherwise it becomes the acréscimo with no discount.
		if (acrescimo < 0.0) {
			retorno.setValorDescontoDocto(Math.abs(acrescimo));
			retorno.setValorAcrescimo(0.0);
		} else {
			retorno.setValorDescontoDocto(0.0);
			retorno.setValorAcrescimo(acrescimo);
		}
		retorno.setNossoNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("nossoNumero")));
		stopWatch.stop();
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		try {
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		int registrosConvertidos = 0;

		while (r.next()) {
			String codDocto = empresaDocto(r);
			try {
				stopWatch = new StopWatch("Conversão de Contas Receber: " + codDocto);
				Long documentoExistenteId = documentoReceberJavaChaveCodDocto.getId(r);
				if (documentoExistenteId == null) {
					// The two-argument preencheDados is the superclass overload; stopWatch was
					// assigned just above, which preencheDados requires.
					DocumentoReceber documentoReceber = (DocumentoReceber) preencheDados(r, memoHistorico);
					selecionaDataAcesso(documentoReceber);
					stopWatch.start("inclui");
					getGenericBO().inclui(documentoReceber);
					// Only new documents get the liquidation step; updated documents skip it.
					geraLiquidacaoSeNecessario(documentoReceber);
					stopWatch.stop();
					stopWatch.start("gravaNovoCodigo");
					gravarNovoCodigo(documentoReceber, r);
					stopWatch.stop();
					LogUtil.salvaTxtHistorico();
					logger.info(stopWatch.prettyPrint());
					stopWatch = null;
				} else {
					LogUtil.addLog(new StringBuilder(String.valueOf(getFuncoesUtil().retornaDataHoraAtual()))
							.append(" | Documento a receber: ").append(r.getString("codDocto")).append(" - ")
							.append(" já cadastrado.\n").toString());
					getLogger().debug(new StringBuilder().append("Documento a receber: ").append(r.getString("codDocto"))
							.append(" - ").append(" já cadastrado.").toString());

					// The stored entity is loaded and overwritten field by field, so values
					// preencheDados does not set keep their stored state.
					DocumentoReceber documentoReceber = (DocumentoReceber) getGenericBO()
							.buscaPeloId(documentoExistenteId);
					documentoReceber = (DocumentoReceber) preencheDados(r, memoHistorico, documentoReceber,
							TOperacao.Alteracao);
					getGenericBO().altera(documentoReceber);
					gravarNovoCodigo(documentoReceber, r);
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
				registrosConvertidos++;
				// Rows that threw never reach this point, but a failure here already ends the
				// loop.
				if (registrosConvertidos % INTERVALO_FLUSH == 0) {
					flushAndClear();
				}
			} catch (ValidationException e) {
				throw new ValidationException(
						new StringBuilder().append("Erro ao converter o documento ").append(codDocto).toString(),
						e.getMensagens(), e);
			}
		}
		logger.info("Flush final.");
		flushAndClear();
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi())
					.append(".").toString(), e);
		} // fim do try catch
		}
	}

	/**
	 * Hands acessoService the date ObjectUtil.max picks from the construction-time date, the
	 * emission date and the due date, before the document is included.
	 */
	private void selecionaDataAcesso(DocumentoReceber documentoReceber) {
		Date dataAcesso = ObjectUtil.max(dataAtual, documentoReceber.getDataEmissao(),
				documentoReceber.getDataVencimento());
		((AcessoService) acessoService).selecionaDataAcesso(dataAcesso);
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int totalRegistros = -1;

		try {
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
					"SELECT COUNT(*) AS TOTAL FROM DOCUREC WHERE DOCUREC.SITUACAO IN ('1', '3', '5')");
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			fechaConexao(rs);
			return totalRegistros;
		} catch (Exception ex) {
			getLogger().debug(
					new StringBuilder("Erro ao buscar a quantidade de registros na tabela '")
							.append(getNomeTabelaDelphi()).append("' do delphi: ").append(ex.getMessage()).toString(),
					ex);
			return -1;
		}
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			Statement sql = repoBusca.createStatement();
			// Each LEFT JOIN on CONVERSORJAVA maps a source code to its CHAVEJAVA01 value for one
			// TABELA, so an unmapped code yields a NULL column rather than dropping the row. The
			// operation falls back to PARAREC.OPENTDOCREC when DOCUREC.CODOPER is NULL.
			ResultSet rs = sql.executeQuery(""
					+ "SELECT                                                                                   "
					+ "                                                                                       "
					+ "                                                                                       "
					+ "                                                                                       "
					+ "DOCUREC.CODEMPRESA,                                                                  "
					+ "DOCUREC.CODCLIENTE,                                                                  "
					+ "DOCUREC.CODDOCTO,                                                                    "
					+ "DOCUREC.DT_EMISSAO,                                                                  "
					+ "DOCUREC.DT_VENCIMENTO,                                                               "
					+ "DOCUREC.OBSERVACAO,                                                                  "
					+ "DOCUREC.VALORDOCTO,                                                                  "
					+ "DOCUREC.VALORDESC,                                                                   "
					+ "DOCUREC.VALORPAGO,                                                               	 "
					+ "DOCUREC.VALORDEVOL,														  	 "
					+ "DOCUREC.TIPODOCTO,															  	 " 
					+ "DOCUREC.SITUACAO,														  	     "
					+ "DOCUREC.CODBANCO,                                                                    "
					+ "DOCUREC.CODCART,                                                                     "
					+ "DOCUREC.CODAUTORIZACAO,                                                              "
					+ "DOCUREC.NUMDOCTOOPERADORA,                                                           "
					+ "DOCUREC.NOSSONUMERO,                                                                 "
					+ "DOCUREC.CODBANDEIRA,                                                                 "
					+ "DOCUREC.CODPRODUTOBANDEIRA,                                                          "
					+ "EMPRESAJAVA.CHAVEJAVA01 AS CODFILIALJAVA,                                            "
					+ "OPERACAOJAVA.CHAVEJAVA01 AS CODOPERACAOJAVA,                                         "
					+ "CLIENTEJAVA.CHAVEJAVA01 AS CODCLIENTEJAVA,                                           "
					+ "TIPODOCJAVA.CHAVEJAVA01 AS CODTIPODOCJAVA,                                           "
					+ "BANCOJAVA.CHAVEJAVA01 AS CODBANCOJAVA,                                               "
					+ "CARTEIRAJAVA.CHAVEJAVA01 AS CODCARTEIRAJAVA,                                         "
					+ "CLIADMCARTAOJAVA.CHAVEJAVA01 AS CODADMCARTAOJAVA,                                    "
					+ "CONTACAIXAJAVA.CHAVEJAVA01 AS CODCONTACAIXAJAVA                                      "
					+ "                                                                                       "
					+ "FROM                                                                                     DOCUREC"
					+ "                                                                                       "
					+ "                                                                                       "
					+ "INNER JOIN PARAREC                                                                      "
					+ "  ON PARAREC.OPENTDOCREC <> ''                                                                      "
					+ "                                                                                     "
					+ "LEFT JOIN CONVERSORJAVA EMPRESAJAVA                                                    "
					+ "  ON EMPRESAJAVA.TABELA = 'FILIAIS'                                                   "
					+ "  AND EMPRESAJAVA.CHAVEDELPHI01 = DOCUREC.CODEMPRESA                                  "
					+ "                                                                                     "
					+ "LEFT JOIN CONVERSORJAVA OPERACAOJAVA                                                   "
					+ "  ON OPERACAOJAVA.TABELA = 'OPERACAORECEBER'                                          "
					+ "  AND OPERACAOJAVA.CHAVEDELPHI01 =  COALESCE(DOCUREC.CODOPER, PARAREC.OPENTDOCREC)      "
					+ "                                                                                       "
					+ "LEFT JOIN CONVERSORJAVA CLIENTEJAVA                                                    "
					+ "  ON CLIENTEJAVA.TABELA = 'CLIENTE'                                                   "
					+ "  AND CLIENTEJAVA.CHAVEDELPHI01 = DOCUREC.CODCLIENTE                                  "
					+ "                                                                                     "
					+ "LEFT JOIN CONVERSORJAVA TIPODOCJAVA                                                    "
					+ "  ON TIPODOCJAVA.TABELA = 'TIPODOC'                                                   "
					+ "  AND TIPODOCJAVA.CHAVEDELPHI01 = DOCUREC.TIPODOCTO                                   "
					+ "                                                                                      "
					+ "LEFT JOIN CONVERSORJAVA BANCOJAVA                                                      "
					+ " ON BANCOJAVA.TABELA = 'BANCOS'                                                      "
					+ "  AND BANCOJAVA.CHAVEDELPHI01 = DOCUREC.CODBANCO                                      "
					+ "                                                                                      "
					+ "LEFT JOIN CONVERSORJAVA CARTEIRAJAVA                                                   "
					+ "  ON CARTEIRAJAVA.TABELA = 'CARTEIR'                                                  "
					+ "  AND CARTEIRAJAVA.CHAVEDELPHI01 = DOCUREC.CODCART                                    "
					+ "                                                                                        "
					+ "LEFT JOIN CONVERSORJAVA CLIADMCARTAOJAVA                                               "
					+ "  ON CLIADMCARTAOJAVA.TABELA = 'CLIADMCARTAO'                                         "
					+ "  AND CLIADMCARTAOJAVA.CHAVEDELPHI01 = DOCUREC.CODCLIENTE                                   "
					+ "                                                                                       "
					+ "LEFT JOIN CONVERSORJAVA CONTACAIXAJAVA                                                 "
					+ "  ON CONTACAIXAJAVA.TABELA = 'PCONTAS'                                                "
					+ "  AND CONTACAIXAJAVA.CHAVEDELPHI01 = DOCUREC.CONTACXA                                   "
					+ "                                                                                       "
					+ "WHERE                                                                                    "
					+ "                                                                                       "
					+ "  DOCUREC.SITUACAO IN ('1', '3', '5')                                         "
					+ "                                                                                  	"
					+ "");

			/*
			 * Apenas os documentos ainda não liquidados (situações '1', '3' e '5')
			 */
			return rs;
		} catch (Exception ex) {
			getLogger().warn(new StringBuilder("Erro ao buscar dados na tabela \"").append(getNomeTabelaDelphi())
					.append("\" do delphi: ").append(ex.getMessage()).toString(), ex);
			return null;
		}
	}

	/**
	 * Returns valorDocto minus discount, paid amount and the effective devolvido from
	 * getValorDevolvido; e.g. 100 - 5 - 20 - 10 = 65.
	 */
	private Double getValorDocumento(Double valorDocto, Double valorDesc, Double valorPago, Double valorDevolv,
			String codEmpresa, String tipoDocto, String codDocto, String codCliente) throws Exception {
		Double vValorDevol = getValorDevolvido(valorDevolv, codEmpresa, tipoDocto, codDocto, codCliente);
		return valorDocto - valorDesc - valorPago - vValorDevol;
	}

	/**
	 * Returns 0 unless the parameters suggest interest ("S") and the interest rate or the
	 * jurosVmDolar percentage is positive. Otherwise it counts days overdue and applies daily
	 * interest (compound when TipoJuros is "C", simple otherwise), plus a one-off charge of
	 * jurosVmDolar percent when any day is overdue.
	 */
	private Double getTotalJurosDocto(Date dtVenc, Date dtRef, Double valorFinalDocto, String situacao,
			String codEmpresa, String tipoDocto, String codDocto, String codCliente) throws SQLException {
		if (parametroReceberDelphi == null || !"S".equals(parametroReceberDelphi.getSugereJuros())
				|| (NullUtil.doubleNotNull(parametroReceberDelphi.taxaJuros) <= 0
						&& NullUtil.doubleNotNull(parametroReceberDelphi.jurosVmDolar) <= 0)) {
			return 0.0;
		}

		// The due date is moved to a business day, shifted by the grace days, then moved to a
		// business day again; e.g. due Friday with 2 grace days gives Sunday, then Monday.
		Date dataVenc = getDataUtil(dtVenc);
		Integer carencia = NullUtil.integerNotNull(parametroReceberDelphi.carenciaJuros);
		dataVenc = DateUtil.incrementaDia(dataVenc, carencia);
		dataVenc = getDataUtil(dataVenc);

		Integer diasAtraso = 0;
		// For situação "3" with TipoDiasJuros "1", days count from the latest matching payment,
		// raised to the adjusted due date when earlier, up to dtRef; when no payment is found the
		// count stays 0.
		if (NullUtil.stringNotNull(situacao).equals("3")
				&& NullUtil.stringNotNull(parametroReceberDelphi.getTipoDiasJuros()).equals("1")) {
			// This check uses the raw due date, not the adjusted one.
			if (dtRef.compareTo(dtVenc) < 0) {
				return 0.0;
			}

			Date dataUltimoPag = getDataUltimoPagamento(codEmpresa, tipoDocto, codDocto, codCliente);

			if (dataUltimoPag != null && dataUltimoPag.compareTo(dataVenc) < 0) {
				dataUltimoPag = dataVenc;
			}
			if (dataUltimoPag != null && dataUltimoPag.compareTo(dtRef) < 0) {
				diasAtraso = DateUtil.diferencaDias(dataUltimoPag, dtRef);
			}

		} else if (dataVenc.compareTo(dtRef) < 0) {
			diasAtraso = DateUtil.diferencaDias(dtVenc, dtRef);
		} else {
			diasAtraso = 0;
		}

		Double juros = 0.0;
		// The monthly rate becomes a daily compound factor: with 3 percent and 10 days, 100 *
		// (1.03^(10/30) - 1) gives about 0.99.
		if (NullUtil.stringNotNull(parametroReceberDelphi.getTipoJuros()).equals("C")) {
			// taxa mensal convertida em taxa diária composta
			juros = valorFinalDocto
					* (Math.pow(Math.pow(1 + (NullUtil.doubleNotNull(parametroReceberDelphi.taxaJuros) / 100), 1.0 / 30),
							diasAtraso) - 1);
		} else {
			// Simple interest: 200 * (3 / 30 / 100) * 15 days = 3.00.
			juros = valorFinalDocto * ((NullUtil.doubleNotNull(parametroReceberDelphi.taxaJuros) / 30) / 100)
					* diasAtraso;
		}

		// With jurosVmDolar 2, a balance of 200 adds 4.00 once, so the simple example totals 7.00.
		Double multa = 0.0;
		if (diasAtraso > 0) {
			multa = valorFinalDocto * (NullUtil.doubleNotNull(parametroReceberDelphi.getJurosVmDolar()) / 100);
		}

		return (juros + multa);
	}

	/**
	 * Returns the newest Dt_Movimento among MoviRec rows of this document with TipoMov '05' and
	 * Estornado not 'S', or null when none match. Values are quoted through escapaSql and both
	 * handles are closed in the finally block.
	 */
	private Date getDataUltimoPagamento(String codEmpresa, String tipoDocto, String codDocto, String codCliente)
			throws SQLException {
		Statement sql = null;
		ResultSet rs = null;
		try {
			sql = repoBusca.createStatement();
			rs = sql.executeQuery(new StringBuilder(
					"Select MoviRec.Dt_Movimento               				     ").append("From   MoviRec                            				 ").append("Where (MoviRec.CodEmpresa = '")
							.append(escapaSql(codEmpresa)).append("') 	").append("     And (MoviRec.TipoDocto = '").append(escapaSql(tipoDocto))
							.append("')   	").append("     And (MoviRec.CodDocto = '").append(escapaSql(codDocto)).append("')     	")
							.append("     And (MoviRec.CodCliente = '").append(escapaSql(codCliente)).append("') 	")
							.append("     And (MoviRec.TipoMov = '05')            					").append("     And (MoviRec.Estornado <> 'S')          				")
							.append("Order  By MoviRec.Dt_Movimento desc  								").toString());

			if (rs.next()) {
				return rs.getDate("Dt_Movimento");
			}

			return null;
		} finally {
			fecha(sql, rs);
		}
	}

	/**
	 * Closes the result set before its statement; callers pass null for a handle they never
	 * opened.
	 */
	private void fecha(Statement sql, ResultSet rs) throws SQLException {
		fechaConexao(rs);
		fechaConexao(sql);
	}

	// Duplica os apóstrofos para que o valor não encerre o literal SQL
	private String escapaSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * getUnchecked loads on a miss, so every call returns a business day, computed once per
	 * distinct date while it stays in the cache.
	 */
	private Date getDataUtil(Date data) throws SQLException {
		return dataUtilCache.getUnchecked(data);
	}

	/**
	 * Steps forward one day at a time while the date is a Saturday, a Sunday or has an entry in
	 * FERIADOS. Example: a Saturday with no holiday on Monday returns that Monday, and a weekday
	 * that is not a holiday returns itself. One statement is reused for every probe.
	 */
	private Date getDataUtilForaCache(Date data) throws SQLException {
		Date proximaDataUtil = data;

		Statement sql = null;
		try {
			sql = repoBusca.createStatement();
			boolean naoEncontrou = true;

			while (naoEncontrou) {
				// FERIADOS.DATA is compared with the first five characters of the formatted date,
				// so holidays match by that prefix regardless of year.
				String diaMes = DateUtil.dataParaString(proximaDataUtil).substring(0, 5);

				try (ResultSet rs = sql
						.executeQuery("SELECT COUNT(FERIADOS.DATA) as qtdeFeriado FROM FERIADOS WHERE FERIADOS.DATA = '"
								+ diaMes + "'")) {
					// COUNT always returns one row, so next() is not checked.
					rs.next();

					if ((DateUtil.getDiaSemana(proximaDataUtil) == DiasSemana.DOMINGO)
							|| (DateUtil.getDiaSemana(proximaDataUtil) == DiasSemana.SABADO)
							|| rs.getInt("qtdeFeriado") != 0) {
						proximaDataUtil = DateUtil.incrementaDia(proximaDataUtil);
					} else {
						naoEncontrou = false;
					}
				}
			}

			return proximaDataUtil;
		} finally {
			fecha(sql, null);
		}
	}

	/**
	 * Reads the first PARAREC row into a new ParametroReceberDelphi. With no row every field stays
	 * null, and getTotalJurosDocto then returns 0 because SugereJuros is not "S".
	 */
	private ParametroReceberDelphi getParametroReceberDelhpi() throws SQLException {

		Statement sql = null;
		ResultSet rs = null;
		try {
			sql = repoBusca.createStatement();
			rs = sql.executeQuery(
					"SELECT PARAREC.TipoDiasJuros, PARAREC.TaxaJuros,			"
							+ " 	PARAREC.CarenciaJuros, PARAREC.JurosVmDolar,			"
							+ " 	PARAREC.TipoJuros, PARAREC.UsarDtMov, 					"
							+ "						PARAREC.SugereJuros						"
							+ "						from PARAREC                            				");

			ParametroReceberDelphi paramRecDelphi = new ParametroReceberDelphi();

			if (rs.next()) {
				paramRecDelphi.setTipoDiasJuros(rs.getString("TipoDiasJuros"));
				paramRecDelphi.setTaxaJuros(rs.getDouble("TaxaJuros"));
				paramRecDelphi.setCarenciaJuros(rs.getInt("CarenciaJuros"));
				paramRecDelphi.setJurosVmDolar(rs.getDouble("JurosVmDolar"));
				paramRecDelphi.setTipoJuros(rs.getString("TipoJuros"));
				paramRecDelphi.setUsarDtMov(rs.getString("UsarDtMov"));
				paramRecDelphi.setSugereJuros(rs.getString("SugereJuros"));
			}

			return paramRecDelphi;
		} finally {
			fecha(sql, rs);
		}
	}

	/**
	 * Ignores the source's devolvido amount when existeProrrogacao is true for this document, so
	 * the balance in getValorDocumento is not reduced by it.
	 */
	private Double getValorDevolvido(Double valorDevolv, String codEmpresa, String tipoDocto, String codDocto,
			String codCliente) throws Exception {
		if (existeProrrogacao(codEmpresa, tipoDocto, codDocto, codCliente)) {
			return 0.0;
		} else {
			return valorDevolv;
		}
	}

	/**
	 * Reads this document's MoviRec rows ordered by numord and keeps the NumOrd of the last
	 * TipoMov "06" row and of the last "09" row, each defaulting to 0. It returns true only when
	 * the "06" number is the larger. Example: "06" at 4 and "09" at 2 gives true, and no rows
	 * gives false.
	 */
	private boolean existeProrrogacao(String codEmpresa, String tipoDocto, String codDocto, String codCliente)
			throws Exception {
		Statement sql = null;
		ResultSet rs = null;
		try {
			
			sql = repoBusca.createStatement();
			rs = sql.executeQuery(
					new StringBuilder("Select movirec.TipoMov, movirec.NumOrd                        	")
							.append("     	from movirec                            				   	")
							.append("   where movirec.codempresa   = '").append(escapaSql(codEmpresa)).append("' 	")
							.append("     	and movirec.tipodocto  = '").append(escapaSql(tipoDocto)).append("'		")
							.append("     	and movirec.coddocto   = '").append(escapaSql(codDocto)).append("'			")
							.append("     	and movirec.codcliente = '").append(escapaSql(codCliente)).append("'		")
							.append("order by movirec.numord                 								").toString());

			Long prorrogacao = 0l;
			Long devolucao = 0l;

			// Later rows overwrite earlier ones, so each variable ends with the NumOrd of the last
			// matching row in query order.
			while (rs.next()) {
				if (NullUtil.stringNotNull(rs.getString("TipoMov")).trim().equals("06")
						&& !NullUtil.isEmpty(rs.getString("NumOrd"))) {
					// A non-numeric NumOrd makes parseLong throw, which the catch below logs and
					// rethrows.
					prorrogacao = Long.parseLong(rs.getString("NumOrd"));
				}
				if (NullUtil.stringNotNull(rs.getString("TipoMov")).trim().equals("09")
						&& !NullUtil.isEmpty(rs.getString("NumOrd"))) {
					devolucao = Long.parseLong(rs.getString("NumOrd"));
				}
			}

			if (prorrogacao.compareTo(devolucao) > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			// Logs the message without the stack trace and rethrows, so the calling row fails.
			getLogger().debug(
					new StringBuilder("Erro ao buscar dados na tabela \"").append(getNomeTabelaDelphi())
							.append("\" do delphi: ").append(ex.getMessage()).toString());
			throw ex;
		} finally {
			fecha(sql, rs);
		}
	}

	/**
	 * Creating the index runs one BO query loading all existing ids, so this should be called once
	 * per converter, as the constructor does.
	 */
	public VerificacaoExistenciaDocumento buscaDocumentoReceberJavaChaveCodDocto() {
		return new VerificacaoExistenciaDocumento();
	}

	/**
	 * Prefers the product code over the brand code, tags it with its type and a fixed operator,
	 * and resolves it through buscaProdutoBandeiraCartao. It returns null when both columns are
	 * empty; a non-empty codProdutoBandeira "12" yields type PRODUTO with code "12" even if
	 * codBandeira is also set.
	 */
	public ProdutoBandeiraCartao getProdutoBandeiraCartao(ResultSet rs) throws SQLException {
		ProdutoBandeiraCartao retorno = new ProdutoBandeiraCartao();
		if (!getFuncoesUtil().Empty(rs.getString("codProdutoBandeira"))) {
			retorno.setCodProdutoBandeira(rs.getString("codProdutoBandeira"));
			retorno.setTipo(TipoProdutoBandeira.PRODUTO);
		} else if (!getFuncoesUtil().Empty(rs.getString("codBandeira"))) {
			retorno.setCodProdutoBandeira(rs.getString("codBandeira"));
			retorno.setTipo(TipoProdutoBandeira.BANDEIRA);
		}
		retorno.setOperadora(TipoOperadoraCartao.CIELO);
		if (!getFuncoesUtil().Empty(retorno.getCodProdutoBandeira())) {
			retorno = buscaProdutoBandeiraCartao(retorno);
		} else {
			retorno = null;
		}
		return retorno;
	}

	/**
	 * Looks up the record by operator, type and code, and creates and includes a new one with
	 * those three values when none exists. Later rows with the same triple then find it. The BO
	 * bean is fetched from the context on every call.
	 */
	public ProdutoBandeiraCartao buscaProdutoBandeiraCartao(ProdutoBandeiraCartao produtoBandeiraCartao) {
		ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO = (ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao>) getApplicationContext()
				.getBean("produtoBandeiraCartaoBO");
		ProdutoBandeiraCartao retorno = produtoBandeiraCartaoBO.buscaPelaOperadoraTipoCodigo(
				produtoBandeiraCartao.getOperadora(), produtoBandeiraCartao.getTipo(),
				produtoBandeiraCartao.getCodProdutoBandeira());
		if (retorno == null) {
			retorno = new ProdutoBandeiraCartao();
			retorno.setCodProdutoBandeira(produtoBandeiraCartao.getCodProdutoBandeira());
			retorno.setTipo(produtoBandeiraCartao.getTipo());
			retorno.setOperadora(produtoBandeiraCartao.getOperadora());
			produtoBandeiraCartaoBO.inclui(retorno);
		}
		return retorno;
	}

	/**
	 * Flushes and then clears the session returned by WorkerConversao.getSession(), timing each
	 * step, so the flush always happens before the clear.
	 */
	private void flushAndClear() {
		logger.debug("Entrando em flushAndClear()");
		StopWatch sw = new StopWatch("Flush e limpeza");
		sw.start("Flush");
		WorkerConversao.getSession().flush();
		sw.stop();
		sw.start("Clear");
		WorkerConversao.getSession().clear();
		sw.stop();
		logger.debug(sw.prettyPrint());
	}

	/**
	 * Created on first use against the same database path with the FILIAIS table name; the setter
	 * can replace it before the constructor's preload uses it.
	 */
	public ConverteFilial getConverteFilial() {
		if (converteFilial == null) {
			converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
		}
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	/**
	 * Created on first use for the BANCOS table; the constructor uses it to load bancoJavaChaveId.
	 */
	public ConverteBanco getConverteBanco() {
		if (converteBanco == null) {
			converteBanco = new ConverteBanco(getApplicationContext(), getCaminhoBDDelphi(), "BANCOS");
		}
		return converteBanco;
	}

	public void setConverteBanco(ConverteBanco converteBanco) {
		this.converteBanco = converteBanco;
	}

	/**
	 * Created on first use for the CARTEIR table; the constructor uses it to load
	 * carteiraJavaChaveCodigo.
	 */
	public ConverteCarteira getConverteCarteira() {
		if (converteCarteira == null) {
			converteCarteira = new ConverteCarteira(getApplicationContext(), getCaminhoBDDelphi(), "CARTEIR");
		}
		return converteCarteira;
	}

	public void setConverteCarteira(ConverteCarteira converteCarteira) {
		this.converteCarteira = converteCarteira;
	}

	/**
	 * Fails fast with ConfigurationException when the context had no such bean; the other BO and
	 * service getters below follow the same rule.
	 */
	public OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> getOperacaoDocumentoReceberBO() {
		if (operacaoDocumentoReceberBO == null) {
			throw new ConfigurationException("Bean operacaoDocumentoReceberBO não encontrado.");
		}
		return operacaoDocumentoReceberBO;
	}

	public void setOperacaoDocumentoReceberBO(
			OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO) {
		this.operacaoDocumentoReceberBO = operacaoDocumentoReceberBO;
	}

	public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		if (convenioFinanceiroBO == null) {
			throw new ConfigurationException("Bean convenioFinanceiroBO não encontrado.");
		}
		return convenioFinanceiroBO;
	}

	public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("Bean admCartaoFinanceiraBO não encontrado.");
		}
		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public TipoDocumentoBO<TipoDocumento> getTipoDocumentoBO() {
		if (tipoDocumentoBO == null) {
			throw new ConfigurationException("Bean tipoDocumentoBO não encontrado.");
		}
		return tipoDocumentoBO;
	}

	public void setTipoDocumentoBO(TipoDocumentoBO<TipoDocumento> tipoDocumentoBO) {
		this.tipoDocumentoBO = tipoDocumentoBO;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("Bean contaCaixaBO não encontrado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Bean pedidoConfiguration não encontrado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * Created on first use for the CLIENTE table; the constructor uses it to load
	 * clientesJavaChaveCodigo.
	 */
	public ConverteCliente getConverteCliente() {
		if (converteCliente == null) {
			converteCliente = new ConverteCliente(getApplicationContext(), getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteCliente;
	}

	public void setConverteCliente(ConverteCliente converteCliente) {
		this.converteCliente = converteCliente;
	}

	/**
	 * In-memory index of existing documents shared by both loops. It is seeded once from the BO
	 * and extended by registra as documents are mapped, so its keys must use the same
	 * "codFilialJava - codDocto" format as the BO's listaIdsPelosCodigosFiliais.
	 */
	private class VerificacaoExistenciaDocumento {
		private Map<String, Long> mapDocumentos;

		public VerificacaoExistenciaDocumento() {
			DocumentoReceberBO<DocumentoReceber> receberBO = (DocumentoReceberBO<DocumentoReceber>) getGenericBO();
			mapDocumentos = receberBO.listaIdsPelosCodigosFiliais();
		}

		/**
		 * Returns null when the key is absent, which the loops take as a new document.
		 */
		public Long getId(ResultSet rs) {
			String chave = montaChave(rs);

			return mapDocumentos.get(chave);
		}

		/**
		 * Adds or replaces the entry, so a later row with the same key is handled as an existing
		 * document.
		 */
		public void registra(Long documentoId, ResultSet rs) {
			String chave = montaChave(rs);

			mapDocumentos.put(chave, documentoId);
		}

		/**
		 * Example: codFilialJava "3" and codDocto "A10" give "3 - A10"; a NULL branch mapping
		 * gives a key starting with "null". A SQLException is rethrown as ConfigurationException
		 * so callers need no checked handling.
		 */
		private String montaChave(ResultSet rs) {
			try {
				return new StringBuilder(String.valueOf(rs.getString("codFilialJava")))
						.append(" - ").append(rs.getString("codDocto")).toString();
			} catch (SQLException e) {
				throw new ConfigurationException("Erro ao montar a chave do documento.", e);
			}
		}
	}

	/**
	 * Holds the PARAREC interest parameters. getTotalJurosDocto reads taxaJuros, carenciaJuros and
	 * jurosVmDolar as fields and the rest through getters, and each may be null when PARAREC has
	 * no row.
	 */
	public class ParametroReceberDelphi {
		private String tipoDiasJuros;
		private Double taxaJuros;
		private Integer carenciaJuros;
		private Double jurosVmDolar;
		private String tipoJuros;
		private String usarDtMov;
		private String sugereJuros;

		public String getTipoDiasJuros() {
			return tipoDiasJuros;
		}

		public void setTipoDiasJuros(String tipoDiasJuros) {
			this.tipoDiasJuros = tipoDiasJuros;
		}

		public Double getTaxaJuros() {
			return taxaJuros;
		}

		public void setTaxaJuros(Double taxaJuros) {
			this.taxaJuros = taxaJuros;
		}

		public Integer getCarenciaJuros() {
			return carenciaJuros;
		}

		public void setCarenciaJuros(Integer carenciaJuros) {
			this.carenciaJuros = carenciaJuros;
		}

		public Double getJurosVmDolar() {
			return jurosVmDolar;
		}

		public void setJurosVmDolar(Double jurosVmDolar) {
			this.jurosVmDolar = jurosVmDolar;
		}

		public String getTipoJuros() {
			return tipoJuros;
		}

		public void setTipoJuros(String tipoJuros) {
			this.tipoJuros = tipoJuros;
		}

		public String getUsarDtMov() {
			return usarDtMov;
		}

		public void setUsarDtMov(String usarDtMov) {
			this.usarDtMov = usarDtMov;
		}

		public String getSugereJuros() {
			return sugereJuros;
		}

		public void setSugereJuros(String sugereJuros) {
			this.sugereJuros = sugereJuros;
		}
	}
}
