/*
 * Converts accounts-payable rows from the DOCUPAG table of the Delphi database into DocumentoPagar
 * records saved through the "documentoPagarBO" bean. The constructor builds lookup maps for
 * filiais, bancos and carteiras, plus an index of documents already stored, keyed by document
 * code. buscaRegistrosDelphi runs one query that joins CONVERSORJAVA to turn Delphi keys into Java
 * keys, and preencheDados builds one DocumentoPagar from each row. valida and converterDados each
 * walk the result set, include new documents or reuse existing ones, and record the id mapping
 * through gravarNovoCodigo. The order in the constructor matters: genericBO must be set before the
 * index of existing documents is loaded.
 */
package com.ats.conversaowin.movimentacoes.half;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.cadastros.ConverteBanco;
import com.ats.conversaowin.cadastros.ConverteCarteira;
import com.ats.conversaowin.cadastros.ConverteFilial;
import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteContasPagar extends ConverteGeneric {

	/**
	 * Snapshot of the stored documents, keyed by codigoDocumento. It is built once in the
	 * constructor and never updated while rows are converted.
	 */
	protected HashMap<String, DocumentoPagar> documentoPagarJavaChaveCodDocto;
	/**
	 * Looked up with the query's CODFILIALJAVA column. A company with no CONVERSORJAVA mapping
	 * yields a null key and so, normally, a null filial.
	 */
	protected HashMap<String, Filial> filialJavaChaveCodigo;
	/**
	 * Keyed by Long. rs.getLong returns 0 for SQL NULL, so an unmapped bank is looked up as 0L.
	 */
	protected HashMap<Long, Banco> bancoJavaChaveId;
	protected HashMap<String, Carteira> carteiraJavaChaveCodigo;

	private OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private TipoDocumentoBO<TipoDocumento> tipoDocumentoBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	private ConverteFilial converteFilial;
	private ConverteBanco converteBanco;
	private ConverteCarteira converteCarteira;

	/**
	 * Loaded only when a default operation id is configured. When present, it overrides the
	 * per-row operation in preencheDados.
	 */
	private OperacaoDocumentoPagar operacaoDocumentoPagarPadrao;

	/**
	 * Supplies getDataAcesso, the upper limit for a document's emission date.
	 */
	private AcessoService<Permissao> acessoService;

	public ConverteContasPagar(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("documentoPagarBO");
		// Must come before buscaDocumentoPagarJavaChaveCodDocto below, which reads every document
		// through getGenericBO().
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		// Each getter lazily creates its converter with its own fixed table name, so these three
		// calls always build the maps from fresh converters.
		this.filialJavaChaveCodigo = this.getConverteFilial().buscaFiliaisJavaChaveCodigo();
		this.bancoJavaChaveId = this.getConverteBanco().buscaBancosJavaChaveId();
		this.carteiraJavaChaveCodigo = this.getConverteCarteira().buscaCarteirasChaveCodigo();

		this.operacaoDocumentoPagarBO = (OperacaoDocumentoPagarBO<OperacaoDocumentoPagar>) this
				.getApplicationContext().getBean("operacaoDocumentoPagarBO");
		this.fornecedorBO = (FornecedorBO<Fornecedor>) this.getApplicationContext().getBean("fornecedorBO");
		this.tipoDocumentoBO = (TipoDocumentoBO<TipoDocumento>) this.getApplicationContext().getBean("tipoDocumentoBO");
		this.contaCaixaBO = (ContaCaixaBO<ContaCaixa>) this.getApplicationContext().getBean("contaCaixaBO");

		// Taken once. Documents included later in the same run are not added, so the inclusion
		// check in both passes sees only what existed at construction.
		this.documentoPagarJavaChaveCodDocto = this.buscaDocumentoPagarJavaChaveCodDocto();

		this.acessoService = (AcessoService<Permissao>) this.getApplicationContext().getBean("acessoService");

		// -1L is the configured value meaning "no default operation"; rows then use their own
		// CODOPERACAOJAVA.
		if (!ConfigConversor.getIdOpDocumentoPagarPadrao().equals(-1L)) {
			this.operacaoDocumentoPagarPadrao = this.getOperacaoDocumentoPagarBO()
					.buscaPeloId(ConfigConversor.getIdOpDocumentoPagarPadrao());
		}
	}

	/**
	 * Grava o novo código do documento a pagar na tabela de conversão de ID
	 * 
	 * @param pojo
	 * @param rs
	 */
	@Override
	protected void gravarNovoCodigo(final PersistentImpl pojo, final ResultSet rs) {
		try {
			// Pairs the Java id with the source codDocto under this Delphi table name. The pojo
			// must already have an id, so this runs only after inclui or altera. A SQLException is
			// only logged at debug level, so the loop goes on without that mapping.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((DocumentoPagar) pojo).getId(),
					rs.getString("codDocto"));
		} catch (final SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	/**
	 * Valida a conversão dos documentos a pagar
	 * 
	 * @param barraProgresso (Variável de controle do componente JProgressbar)
	 * @param memoHistorico (Variável de controle do componente memoHistorico)
	 * @return totalErros
	 */
	@Override
	public Integer valida(final JProgressBar barraProgresso, final TextArea memoHistorico) {
		// New codes are filled in Validacao mode and are included through inclui. Existing codes
		// only get their id mapping rewritten.
		ResultSet rs;
		DocumentoPagar documentoPagar;
		String codDocto;

		int totalErros = 0;

		// May return null on a query error; rs.next() then throws inside the outer try, which
		// counts one error.
		rs = this.buscaRegistrosDelphi();

		barraProgresso.setValue(0);
		// The count uses the same SITUACAO filter as the row query. It is -1 when counting fails.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		/**
		 * Cria e limpa a tabela de conversão de ID
		 */
		this.getRepoGravaId().CriaTabela();
		// The conversion table is created and then emptied for this table name, so the mappings
		// written below come only from this pass.
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					codDocto = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codDocto"));

					if (!this.documentoPagarJavaChaveCodDocto.containsKey(codDocto)) {
						// A null pojo makes preencheDados create a new DocumentoPagar instead of
						// filling an existing one.
						documentoPagar = null;
						documentoPagar = (DocumentoPagar) this.preencheDados(rs, memoHistorico, documentoPagar,
								TOperacao.Validacao);

						this.getGenericBO().inclui(documentoPagar);

						this.gravarNovoCodigo(documentoPagar, rs);
					} else {
						documentoPagar = this.documentoPagarJavaChaveCodDocto.get(codDocto);

						if (documentoPagar != null) {
							this.gravarNovoCodigo(documentoPagar, rs);
						}

						LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | "
								+ "Validando Documento a pagar: " + rs.getString("codDocto") + "\n");
						this.getLogger().debug("Validando Documento a pagar: " + rs.getString("codDocto") + "");
					}

				} catch (final ValidationException e) {
					// A row failure: it is counted, its alerts and errors are logged, and the
					// history is saved at once, then the loop continues with the next row.
					totalErros++;
					LogUtil.addLog("Contas Pagar: " + rs.getString("codEmpresa") + " - " + rs.getString("codDocto")
							+ " - ");
					if (e.getMensagens().contemAlertas()) {
						for (final String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (final String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\n");
						}
					}

					LogUtil.salvaTxtHistorico();
				} catch (final Exception e) {
					// Any other exception on a row is counted as fatal for that row only; the loop
					// continues.
					totalErros++;
					LogUtil.addLog("Contas Pagar: " + rs.getString("codEmpresa") + " - " + rs.getString("codDocto")
							+ " - ");
					LogUtil.addLog("Erro fatal: " + e.getMessage() + "\n");
					this.getLogger().debug("Erro fatal: " + e);

					LogUtil.salvaTxtHistorico();
				}

				// Advanced for every row, whether it succeeded or failed, so the bar ends at the
				// row count.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (final Exception e) {
			// Reached only when the loop itself fails, for example a null rs or a getString that
			// throws inside a catch. This stops the pass and adds one error.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\n Motivo: " + e.getMessage() + ".\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\n Motivo: " + e + ".\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				// Runs whether the loop ended or aborted. A close failure is only logged.
				this.fechaConexao(rs);
			} catch (final Exception e) {
				this.getLogger()
						.debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

		LogUtil.salvaTxtHistorico();

		// Number of failed rows, plus one if the loop aborted.
		return totalErros;
	}

	/**
	 * Método Preenche dados do DocumentoPagar
	 * 
	 * @param rs
	 * @return documentoPagar
	 */
	@Override
	protected PersistentImpl preencheDados(final ResultSet rs, final TextArea memoHistorico, final PersistentImpl pojo,
			final TOperacao operacao) throws Exception {

		// The mode only chooses the debug text; the fields are filled the same way in every mode.
		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando Conta a pagar: " + rs.getString("codDocto"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo Conta a pagar: " + rs.getString("codDocto"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando Conta a pagar: " + rs.getString("codDocto"));
			break;
		}

		DocumentoPagar retorno;

		// With a pojo given, that same instance is overwritten in place and returned.
		if (pojo == null) {
			retorno = new DocumentoPagar();
		} else {
			retorno = (DocumentoPagar) pojo;
		}

		// Número da filial
		final Filial filial = this.filialJavaChaveCodigo.get(rs.getString("codFilialJava"));
		retorno.setFilial(filial);

		// Operação do documento a ser pago
		if (this.operacaoDocumentoPagarPadrao != null) {
			// The configured default takes precedence. Otherwise the row's CODOPERACAOJAVA is
			// used, which the query resolves from DOCUPAG.CODOPER or, when that is null, from
			// PARAPAG.OPENTDOCPAGAR.
			retorno.setOperacao(this.operacaoDocumentoPagarPadrao);
		} else {
			final OperacaoDocumentoPagar operacaoDocumentoPagar = this.getOperacaoDocumentoPagarBO()
					.buscaPeloId(rs.getLong("codOperacaoJava"));
			retorno.setOperacao(operacaoDocumentoPagar);
		}

		// This is the only lookup that fails the row. It also guards the getInformarContaCaixa
		// call further down. The other lookups are set even when they return null.
		if (retorno.getOperacao() == null) {
			throw new ValidationException("Operação do documento a pagar não informada ou inválida.");
		}

		// Fornecedor
		final Fornecedor fornecedor = this.getFornecedorBO()
				.buscaPeloCodigo(rs.getString("codFornecedorJava"));
		retorno.setPessoa(fornecedor);

		// ID do TIPO DOCUMENTO
		final TipoDocumento tipoDocumento = this.getTipoDocumentoBO()
				.buscaPeloId(rs.getLong("codTipoDocJava"));
		retorno.setTipoDocumento(tipoDocumento);

		// Código do documento
		retorno.setCodigoDocumento(rs.getString("codDocto"));

		// Situação inicial sempre é "EM ABERTO"
		retorno.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);

		// Banco
		final Banco banco = this.bancoJavaChaveId.get(rs.getLong("codBancoJava"));
		retorno.setBanco(banco);

		// Carteira
		final Carteira carteira = this.carteiraJavaChaveCodigo.get(rs.getString("codCarteiraJava"));
		retorno.setCarteira(carteira);

		// Data de emissão
		retorno.setDataEmissao(rs.getDate("dt_Emissao"));
		
		// An emission date later than the access date is capped to it. Example: emission on day 20
		// with access date day 15 becomes day 15. A null dt_Emissao throws here.
		if (retorno.getDataEmissao().after(getAcessoService().getDataAcesso())) {
			retorno.setDataEmissao(getAcessoService().getDataAcesso());
		}
		
		// Data de vencimento
		retorno.setDataVencimento(rs.getDate("dt_Vencimento"));

		// The check uses the capped emission date. Example: emission capped to day 15 and due day
		// 10 gives due day 15, and a log line is written.
		if (retorno.getDataVencimento().before(retorno.getDataEmissao())) {
			retorno.setDataVencimento(retorno.getDataEmissao());
			LogUtil.addLog("Contas Pagar: " + rs.getString("codEmpresa") + " - " + rs.getString("codDocto")
					+ " | Data de vencimento menor que a data de emissão. A data de vencimento será preenchida com a mesma data de emissão\n");
		}

		// Observação do documento
		final ObservacaoDocumento obs = new ObservacaoDocumento();
		obs.setObservacao(rs.getString("historico"));
		retorno.setObservacaoDocumento(obs);

		// Conta do caixa
		if (retorno.getOperacao().getInformarContaCaixa().equals(TipoConfirmacao.SEMPRE)) {
			final Collection<RateioContaCaixa> rateioContaCaixas = new ArrayList<RateioContaCaixa>();
			final RateioContaCaixa rateioContaCaixa = new RateioContaCaixa();
			rateioContaCaixa.setPercentual(new BigDecimal(100));
			rateioContaCaixa.setValor(rs.getBigDecimal("vlrRestante"));
			final ContaCaixa contaCaixa = this.getContaCaixaBO()
					.buscaPeloId(rs.getLong("codContaCaixaJava"));
			rateioContaCaixa.setContaCaixa(contaCaixa);
			rateioContaCaixas.add(rateioContaCaixa);

			retorno.setRateiosContaCaixa(rateioContaCaixas);
		}

		// Valor Original
		if (rs.getDouble("vlrRestante") <= 0) {
			retorno.setValorOriginal(.01);
		} else {
			retorno.setValorOriginal(rs.getDouble("vlrRestante"));
		}

		// Valor do Desconto/Abatimento
		retorno.setValorDescontoDocto(rs.getDouble("valorDesc"));

		// Valor de Acréscimo
		retorno.setValorAcrescimo(0.00);

		return retorno;
	}

	/**
	 * Converte os dados para cadastro de contas a pagar
	 * 
	 * @param barraProgresso (Variável de controle do componente JProgressbar)
	 * @param memoHistorico (Variável de controle do componente memoHistorico)
	 * @throws Exception
	 */
	@Override
	protected void converterDados(final JProgressBar barraProgresso, final TextArea memoHistorico) throws Exception {
		// New codes are filled through the two-argument preencheDados and included. Existing codes
		// are refilled in Alteracao mode and updated with altera. Unlike valida, there is no
		// per-row catch: the first exception stops the loop and propagates after finally closes
		// the result set.
		ResultSet r;
		DocumentoPagar documentoPagar;
		String codDocto;

		r = this.buscaRegistrosDelphi();

		/**
		 * Cria e limpa a tabela de conversão de ID
		 */
		this.getRepoGravaId().CriaTabela();
		// Same reset as in valida: the mappings for this table name are rebuilt from this pass.
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
		while (r.next()) {
			codDocto = this.getFuncoesUtil().retornaStringNotNull(r.getString("codDocto"));

			// The map is not updated here, so two source rows with the same new code are each
			// included.
			if (!this.documentoPagarJavaChaveCodDocto.containsKey(codDocto)) {
				documentoPagar = (DocumentoPagar) this.preencheDados(r, memoHistorico);

				this.getGenericBO().inclui(documentoPagar);

				this.gravarNovoCodigo(documentoPagar, r);
			} else {
				LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | " + "Documento a pagar: "
						+ r.getString("codDocto") + " - " + " já cadastrado.\n");
				this.getLogger()
						.debug("Documento a pagar: " + r.getString("codDocto") + " - " + " já cadastrado.");

				documentoPagar = this.documentoPagarJavaChaveCodDocto.get(codDocto);

				if (documentoPagar != null) {
					documentoPagar = (DocumentoPagar) this.preencheDados(r, memoHistorico, documentoPagar,
							TOperacao.Alteracao);

					this.getGenericBO().altera(documentoPagar);

					this.gravarNovoCodigo(documentoPagar, r);	
				}				
			}

			// The bar's maximum is not set in this method; it keeps whatever value was set before.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}

		} finally {
			try {
				this.fechaConexao(r);
			} catch (final Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}

		LogUtil.salvaTxtHistorico();
	}

	/**
	 * Método que conta a quantidade total de registros na tabela de origem
	 * 
	 * @param nomeTabela
	 * @return totalRegistros
	 */
	@Override
	protected int totalRegistrosDelphi(final String nomeTabela) {
		// The count applies the same SITUACAO filter but none of the joins. The row query also
		// inner-joins PARAPAG, so the two totals match only when exactly one PARAPAG row passes
		// that join.
		ResultSet rs;
		int totalRegistros = -1;

		try {

			final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());

			final Statement sql = repoBusca.createStatement();
			rs = sql.executeQuery(
					"SELECT COUNT(*) AS TOTAL FROM DOCUPAG WHERE DOCUPAG.SITUACAO IN ('1', '3', '5')");

			// totalRegistros stays -1 if the query returns no row.
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}

			this.fechaConexao(rs);
		} catch (final Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi()
					+ "' do delphi: " + ex.getMessage());
			return -1;
		}

		return totalRegistros;
	}

	/**
	 * Método que busca os registros da tabela de origem
	 * 
	 * @return rs
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		// On any error this logs and returns null, so callers must expect null. The statement
		// stays open because the result set is returned; callers close it through fechaConexao.
		ResultSet rs;

		try {

			final GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());

			final Statement sql = repoBusca.createStatement();
			// Each CONVERSORJAVA join is filtered by TABELA and CHAVEDELPHI01 and exposes
			// CHAVEJAVA01 under a *JAVA alias. Because these are LEFT JOINs, an unmapped key gives
			// a null column rather than dropping the row. preencheDados reads these labels in
			// mixed case, which JDBC matches without regard to case.
			rs = sql.executeQuery(" SELECT " + "\n" + "    DOCUPAG.CODEMPRESA, " + // 1
					" \n" + "    DOCUPAG.CODFORNEC, " + // 2
					" \n" + "    DOCUPAG.CODDOCTO, " + // 3
					" \n" + "    DOCUPAG.DT_EMISSAO, " + // 4
					" \n" + "    DOCUPAG.DT_VENCIMENTO, " + // 5
					" \n" + "    DOCUPAG.HISTORICO, " + // 6
					" \n" + "    DOCUPAG.VALORDOCTO, " + // 7
					" \n" + "    DOCUPAG.VALORDESC, " + // 8
					" \n" + "    DOCUPAG.VALORPAGO, " + // 9
					" \n" + "    DOCUPAG.VALORDOCTO - DOCUPAG.VALORPAGO VLRRESTANTE, " + // 10
					" \n" + "    DOCUPAG.CODBCOPGTO, " + // 11
					" \n" + "    DOCUPAG.CODCART, " + // 12
					" \n" + "    EMPRESAJAVA.CHAVEJAVA01 AS CODFILIALJAVA, " + // 13
					" \n" + "    OPERACAOJAVA.CHAVEJAVA01 AS CODOPERACAOJAVA, " + // 14
					" \n" + "    FORNECEDORJAVA.CHAVEJAVA01 AS CODFORNECEDORJAVA, " + // 15
					" \n" + "    TIPODOCJAVA.CHAVEJAVA01 AS CODTIPODOCJAVA, " + // 16
					" \n" + "    BANCOJAVA.CHAVEJAVA01 AS CODBANCOJAVA, " + // 17
					" \n" + "    CARTEIRAJAVA.CHAVEJAVA01 AS CODCARTEIRAJAVA, " + // 18
					" \n" + "    CONTACAIXAJAVA.CHAVEJAVA01 AS CODCONTACAIXAJAVA " + // 19
					" \n" + " " + " \n" + "FROM " + " \n" + "    DOCUPAG " + " \n" + " "
					+ " \n" + "    INNER JOIN PARAPAG " + " \n" + "       ON PARAPAG.OPENTDOCPAGAR <> '' "
					+ " \n" + " " + " \n" + "    LEFT JOIN CONVERSORJAVA EMPRESAJAVA " + " \n"
					+ "      ON EMPRESAJAVA.TABELA = 'FILIAIS' " + " \n"
					+ "     AND EMPRESAJAVA.CHAVEDELPHI01 = DOCUPAG.CODEMPRESA " + " \n" + " "
					+ " \n" + "    LEFT JOIN CONVERSORJAVA OPERACAOJAVA " + " \n"
					+ "      ON OPERACAOJAVA.TABELA = 'OPERACAOPAGAR' " + " \n"
					// Se a operação do documento for nula, usa a operação padrão de PARAPAG
					+ "     AND OPERACAOJAVA.CHAVEDELPHI01 =  COALESCE(DOCUPAG.CODOPER, PARAPAG.OPENTDOCPAGAR) "
					+ " \n" + " " + " \n" + "    LEFT JOIN CONVERSORJAVA FORNECEDORJAVA " + " \n"
					+ "      ON FORNECEDORJAVA.TABELA = 'FORNECE' " + " \n"
					+ "     AND FORNECEDORJAVA.CHAVEDELPHI01 = DOCUPAG.CODFORNEC " + " \n" + " "
					+ " \n" + "    LEFT JOIN CONVERSORJAVA TIPODOCJAVA " + " \n"
					+ "      ON TIPODOCJAVA.TABELA = 'TIPODOC' " + " \n"
					+ "     AND TIPODOCJAVA.CHAVEDELPHI01 = DOCUPAG.TIPODOCTO " + " \n" + " "
					+ " \n" + "    LEFT JOIN CONVERSORJAVA BANCOJAVA " + " \n"
					+ "      ON BANCOJAVA.TABELA = 'BANCOS' " + " \n"
					+ "     AND BANCOJAVA.CHAVEDELPHI01 = '9999' " + " \n" + " " + " \n"
					+ "    LEFT JOIN CONVERSORJAVA CARTEIRAJAVA " + " \n"
					+ "      ON CARTEIRAJAVA.TABELA = 'CARTEIR' " + " \n"
					+ "     AND CARTEIRAJAVA.CHAVEDELPHI01 = '999' " + " \n" + " " + " \n"
					+ "    LEFT JOIN CONVERSORJAVA CONTACAIXAJAVA " + " \n"
					+ "      ON CONTACAIXAJAVA.TABELA = 'PCONTAS' " + " \n"
					+ "     AND CONTACAIXAJAVA.CHAVEDELPHI01 = DOCUPAG.CONTACXA " + " \n" + " "
					+ " \n" + "WHERE " + " \n"
					+ "    DOCUPAG.SITUACAO IN ('1', '3', '5') " + " \n");

			return rs;

		} catch (final Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi()
					+ "\" do delphi: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Busca todos os documentos a pagar cadastrados no JAVA
	 * 
	 * @return HashMap
	 */
	public HashMap<String, DocumentoPagar> buscaDocumentoPagarJavaChaveCodDocto() {
		// Loads every stored document. When two documents share a code, the one read last replaces
		// the earlier one in the map.
		HashMap<String, DocumentoPagar> documentos = new HashMap<>();

		final Collection<Persistent> arrayDocumento = this.getGenericBO().buscaTodos();

		for (final Persistent documento : arrayDocumento) {
			documentos.put(((DocumentoPagar) documento).getCodigoDocumento(), (DocumentoPagar) documento);
		}

		return documentos;
	}

	/**
	 * Created on first use with the fixed table name "FILIAIS". The constructor calls this getter,
	 * so the field is set from then on unless replaced.
	 */
	public ConverteFilial getConverteFilial() {
		if (this.converteFilial == null) {
			this.converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"FILIAIS");
		}
		return this.converteFilial;
	}

	public void setConverteFilial(final ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	public ConverteBanco getConverteBanco() {
		if (this.converteBanco == null) {
			this.converteBanco = new ConverteBanco(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"BANCOS");
		}

		return this.converteBanco;
	}

	public void setConverteBanco(final ConverteBanco converteBanco) {
		this.converteBanco = converteBanco;
	}

	public ConverteCarteira getConverteCarteira() {
		if (this.converteCarteira == null) {
			this.converteCarteira = new ConverteCarteira(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"CARTEIR");
		}

		return this.converteCarteira;
	}

	public void setConverteCarteira(final ConverteCarteira converteCarteira) {
		this.converteCarteira = converteCarteira;
	}

	public OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> getOperacaoDocumentoPagarBO() {
		if (this.operacaoDocumentoPagarBO == null) {
			// Thrown only when the field is null, for example after the setter is given null.
			throw new ConfigurationException("Bean operacaoDocumentoPagarBO não encontrado.");
		}
		return this.operacaoDocumentoPagarBO;
	}

	public void setOperacaoDocumentoPagarBO(
			final OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO) {
		this.operacaoDocumentoPagarBO = operacaoDocumentoPagarBO;
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if (this.fornecedorBO == null) {
			throw new ConfigurationException("Bean fornecedorBO não encontrado.");
		}
		return this.fornecedorBO;
	}

	public void setFornecedorBO(final FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	public TipoDocumentoBO<TipoDocumento> getTipoDocumentoBO() {
		if (this.tipoDocumentoBO == null) {
			throw new ConfigurationException("Bean tipoDocumentoBO não encontrado.");
		}
		return this.tipoDocumentoBO;
	}

	public void setTipoDocumentoBO(final TipoDocumentoBO<TipoDocumento> tipoDocumentoBO) {
		this.tipoDocumentoBO = tipoDocumentoBO;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (this.contaCaixaBO == null) {
			throw new ConfigurationException("Bean contaCaixaBO não encontrado.");
		}
		return this.contaCaixaBO;
	}

	public void setContaCaixaBO(final ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			// Same rule as the BO getters. Both date checks in preencheDados depend on this
			// service.
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
