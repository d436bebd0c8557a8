/*
 * Converts customer records from the source database reached through repoBusca into Cliente
 * entities and saves them through the bean named "clienteBO". The constructor loads lookup maps
 * for cities, segments, routes, sellers, carriers and customer classifications, plus the CPF and
 * CNPJ values already stored. valida and converterDados first turn the source's ten free-field
 * labels into CampoLivre rows, then read customers in pages and pass each row to preencheDados,
 * which builds the Cliente, its addresses, contacts and registration form. Each saved customer's
 * new code is recorded against its source code, and the shared session is flushed every hundred
 * rows. Problems are written to LogUtil; validation also counts them.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.DadoBancario;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.FichaCadastralPessoaFisica;
import com.ats.basico.model.pojo.FichaCadastralPessoaJuridica;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.FonteRenda;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.EstadoCivil;
import com.ats.basico.model.pojo.enumeration.TipoAtividade;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.AlertUtil;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.bo.campolivre.TabelaCampoLivreBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.google.common.base.Function;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.StopWatch;

/**
 * Subclass of ConverteGeneric for the customer table. It holds lookup maps and document sets that
 * are loaded once in the constructor and updated as rows are saved, so a single instance should
 * handle a single run.
 */
public class ConverteCliente extends ConverteGeneric {

	private static final Logger logger = LoggerFactory.getLogger(ConverteCliente.class);
	/**
	 * Page size for buscaRegistrosDelphi's First/Skip query. With 25,000 source rows the page
	 * loops run with salto 0, 10000 and 20000, which makes three queries.
	 */
	private static final int SALTO_REGISTROS = 10000;
	/**
	 * Number of processed rows between session flushes. The modulo test in the loops fires on rows
	 * 100, 200 and so on.
	 */
	private static final int INTERVALO_FLUSH = 100;

	private CampoLivreBO<CampoLivre> campoLivreBO;
	private TabelaCampoLivreBO<TabelaCampoLivre> tabelaCampoLivreBO;

	private ConverteSegmento converteSegmento;
	private ConverteCidade converteCidade;
	private ConverteRota converteRota;
	private ConverteVendedor converteVendedor;
	private ConverteClassificacaoCliente converteClassificacaoCliente;
	private ConverteTransportadora converteTransportadora;

	/**
	 * Alert flag for the current row. preencheDados and its helpers set it to true whenever a
	 * value is blanked, truncated or replaced. valida resets it before each row and reads it
	 * afterwards to call AlertUtil.incTotalAlertas.
	 */
	private Boolean contemAlerta = false;
	/**
	 * Statement source for every query in this class: the page query, the count, the free-field
	 * labels and the contacts. The constructor sets it before any of these can run.
	 */
	private GenericRepository repoBusca;

	/**
	 * Lookups from a Java id to an entity. The Function-typed fields come from the helper
	 * converters' cache methods. The HashMap-typed fields are snapshots built once in the
	 * constructor, so a segment, route or classification created later in the run will not be
	 * found here.
	 */
	protected Function<Long, Cidade> cidadesJavaChaveId;
	protected HashMap<Long, Segmento> segmentosJavaChaveId;
	protected HashMap<Long, Rota> rotasJavaChaveId;
	protected Function<String, Vendedor> vendedoresJavaChaveCodigo;
	protected Function<String, Transportadora> transportadorasJavaChaveCodigo;
	protected HashMap<Long, ClassificacaoCliente> classificacaoClientesJavaChaveId;
	/**
	 * Free-field definitions keyed by their position 1 to 10. They are filled by
	 * processaCamposLivresClientes at the start of valida or converterDados, and
	 * processaValoresCamposLivresCliente reads them for every row.
	 */
	protected HashMap<Integer, CampoLivre> camposLivresClientes;

	/**
	 * CPF and CNPJ values already stored for Cliente, as returned by WorkerConversao. Each saved
	 * row adds its final document here, which may be an empty string. preencheDados checks these
	 * sets to blank a repeated CPF or CNPJ.
	 */
	protected Set<String> listaCpfClienteJava;
	protected Set<String> listaCnpjClienteJava;
	/**
	 * Union of both document sets plus the digits-only CGCCPF of every row handled so far. It is
	 * used only for the skip test controlled by ConfigConversor.getNaoConvClienteRepetidos.
	 */
	protected Set<String> listaCpfCnpj;

	/**
	 * The order of steps matters here. The bean name must be set before getBean reads it,
	 * repoBusca must exist before any query, and the lookup maps are loaded from the lazily
	 * created helper converters. A converter passed to a setter afterwards has no effect on maps
	 * that are already loaded.
	 */
	public ConverteCliente(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		this.setNomeBeanBO("clienteBO");

		// Obtem a conexao com o Delphi
		repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
		// The bean named by getNomeBeanBO is cast to BO and kept in the inherited genericBO field,
		// which valida uses for inclui.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		campoLivreBO = (CampoLivreBO) getApplicationContext().getBean("campoLivreBO");
		tabelaCampoLivreBO = (TabelaCampoLivreBO) getApplicationContext().getBean("tabelaCampoLivreBO");

		// Each helper getter creates its converter on first use with the source table name that
		// converter works on. These calls therefore create the six helpers during construction.
		cidadesJavaChaveId = getConverteCidade().cacheCidadesJavaChaveId();
		segmentosJavaChaveId = getConverteSegmento().buscaSegmentosJavaChaveId();
		rotasJavaChaveId = getConverteRota().buscaRotasJavaChaveId();
		vendedoresJavaChaveCodigo = getConverteVendedor().cacheVendedoresJavaChaveCodigo();
		transportadorasJavaChaveCodigo = getConverteTransportadora().cacheTransportadorasJavaChaveCodigo();
		classificacaoClientesJavaChaveId = getConverteClassificacaoCliente().buscaClassificacaoClienteJavaId();

		// Both sets are passed through NullUtil.setNotNull before they are merged, so the union is
		// built even when WorkerConversao returns null for one of them. The original sets
		// themselves are kept as they are.
		listaCpfClienteJava = WorkerConversao.listaCpf(Cliente.class);
		listaCnpjClienteJava = WorkerConversao.listaCnpj(Cliente.class);
		listaCpfCnpj = new HashSet<String>();
		listaCpfCnpj.addAll(NullUtil.setNotNull(listaCpfClienteJava));
		listaCpfCnpj.addAll(NullUtil.setNotNull(listaCnpjClienteJava));
	}

	/**
	 * Records the pairing of the source codCliente with the saved Cliente's codigo through
	 * GravaIdJava, under this converter's source table name. Both loops call it after inclui. An
	 * SQLException is rethrown as ValidationException, which valida's per-row handler logs as a
	 * row error.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId()
					.GravaIdJava(this.getNomeTabelaDelphi(), ((Cliente) pojo).getCodigo(),
							getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente")));
		} catch (SQLException e) {
			throw new ValidationException(
					"Ocorreu um erro ao gravar o novo c\u00f3digo. Motivo: " + e.getMessage(), e);
		}
	}

	/**
	 * Validation run that returns the number of errors. It recreates and empties the id table for
	 * this source table, builds the free fields, and then processes every page row by row. A
	 * ValidationException or any other exception inside a row is logged and counted, and the loop
	 * moves on. An exception outside the row handlers, such as a failed page query, ends the run
	 * and is counted once. The history file is saved before the method returns.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		// Mappings from an earlier run for this table are deleted first, so afterwards the id
		// table holds only what gravarNovoCodigo writes during this run.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		int totalRegistros = this.totalRegistrosDelphi(this.getNomeTabelaDelphi());
		try {
			// The free fields must exist before the first row, because preencheDados attaches
			// values to these CampoLivre objects.
			camposLivresClientes = processaCamposLivresClientes();
			// Paging stops once salto reaches the count. If totalRegistrosDelphi failed and
			// returned -1, the loop body never runs.
			for (int salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS) {
				StopWatch sw = new StopWatch("Valida\u00e7\u00e3o do cliente na posi\u00e7\u00e3o " + salto);

				sw.start("Busca registros do Delphi");
				ResultSet rs = this.buscaRegistrosDelphi(salto);
				sw.stop();

				sw.start("Processa registros");
				int count = 0;
				// If the page query failed, rs is null. The first next() call then throws, and the
				// outer catch records it as a table-level error.
				while (rs.next()) {
					StopWatch sw2 = new StopWatch("Processando cliente");
					// Reset so that an alert counts only for the row that raised it.
					this.contemAlerta = false;
					try {
						sw2.start("Verifica CPF/CNPJ");
						// CGCCPF is reduced to digits, so for example "12.345.678/0001-90" becomes
						// a fourteen-digit string. That string is the key for the duplicate tests
						// below.
						String cpfCnpj = getFuncoesUtil().retornaStringNotNull(rs.getString("CGCCPF")).trim();
						cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(cpfCnpj);
						// When the configuration asks to skip repeated documents, a row whose
						// non-empty document is already known is skipped. The continue statement
						// bypasses the progress bar update, the flush counter and the alert check
						// for that row.
						if (NullUtil.booleanNotNull(ConfigConversor.getNaoConvClienteRepetidos())
								&& !NullUtil.isEmpty(cpfCnpj) && this.listaCpfCnpj.contains(cpfCnpj)) {
							getLogger().debug("Cliente " + rs.getString("codCliente") + " - " + rs.getString("nome")
									+ " foi ignorado, conforme par\u00e2metro, pois j\u00e1 existe outro com o mesmo CPF/CNPJ.");
							continue;
						}
						// The document is registered before the row is saved, so it remains in the
						// set even if saving the row fails later.
						if (!NullUtil.isEmpty(cpfCnpj)) {
							this.listaCpfCnpj.add(cpfCnpj);
						}
						sw2.stop();

						sw2.start("Preenchendo dados");
						// A null pojo makes preencheDados create a new Cliente.
						PersistentImpl pojoGeneric = null;
						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric,
								ConverteGeneric.TOperacao.Validacao);
						sw2.stop();

						sw2.start("Inclus\u00e3o");
						// Saving happens before the code is recorded, so gravarNovoCodigo reads
						// the codigo of the Cliente that was just included.
						genericBO.inclui(pojoGeneric);
						sw2.stop();

						sw2.start("Registrando CPF/CNPJ");
						// The final document is added after saving, which may be an empty string
						// if it was blanked. A later row with the same CPF or CNPJ will then have
						// that value blanked by preencheDados.
						if (((Cliente) pojoGeneric).getTipoPessoa() instanceof Fisica) {
							this.listaCpfClienteJava.add(((Fisica) ((Cliente) pojoGeneric).getTipoPessoa()).getCpf());
						} else {
							this.listaCnpjClienteJava
									.add(((Juridica) ((Cliente) pojoGeneric).getTipoPessoa()).getCnpj());
						}
						sw2.stop();

						sw2.start("Gravando o novo c\u00f3digo");
						// Writing the code mapping is the last step, so a row that failed earlier
						// leaves no mapping behind.
						this.gravarNovoCodigo(pojoGeneric, rs);
						sw2.stop();

						pojoGeneric = null;
					} catch (ValidationException e) {
						if (sw2.isRunning()) {
							sw2.stop();
						}

						sw2.start("Tratando erro de valida\u00e7\u00e3o");

						totalErros++;
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Cliente, erro no registro: "
								+ rs.getString("codCliente") + "-" + rs.getString("nome") + "\r\n");
						this.getLogger().warn("Cliente, erro no registro: " + rs.getString("codCliente") + " - "
								+ rs.getString("nome"), e);

						// A ValidationException carries separate alert and error lists, and each
						// message is written to the history file as its own line under the row
						// header.
						if (e.getMensagens().contemAlertas()) {
							for (String mensagem : e.getMensagens().getAlertas()) {
								LogUtil.addLog("Alerta: " + mensagem + "\r\n");
							}
						}
						if (e.getMensagens().contemErros()) {
							for (String mensagem : e.getMensagens().getErros()) {
								LogUtil.addLog("Erro: " + mensagem + "\r\n");
							}
						}
						LogUtil.addLog("\r\n");
						LogUtil.salvaTxtHistorico();
						sw2.stop();
					} catch (Exception e) {
						if (sw2.isRunning()) {
							sw2.stop();
						}

						sw2.start("Tratando erro inesperado");

						totalErros++;
						LogUtil.addLog("Cliente: " + rs.getString("codCliente") + "-" + rs.getString("nome") + "\n");
						LogUtil.addLog("Erro: " + e.getMessage());
						LogUtil.salvaTxtHistorico();
						this.getLogger().warn("Erro ao validar cliente: " + e.getMessage(), e);

						sw2.stop();
					}

					// The flag is read after the row is finished, whether it succeeded or failed,
					// so alerts raised before a failure are still counted.
					if (contemAlerta) {
						AlertUtil.incTotalAlertas();
					}

					barraProgresso.setValue(barraProgresso.getValue() + 1);

					count++;
					// count starts again at zero on each page, so within a page the flush runs
					// after rows 100, 200 and so on, counting failed rows but not skipped ones.
					if ((count % INTERVALO_FLUSH) == 0) {
						sw2.start("Realizando o flush e a limpeza da sess\u00e3o.");
						flushAndClear();
						sw2.stop();
					}

					logger.debug("Tempo de processamento do cliente: {}", sw2.prettyPrint());

				} // Fim do while

				sw.stop();

				// A failure to close the ResultSet is logged only at debug level, and paging
				// continues.
				sw.start("Fecha ResultSet");
				try {
					this.fechaConexao(rs);
				} catch (Exception e) {
					this.getLogger()
							.debug("Erro ao fechar conex\u00e3o delphi. Tabela: " + this.getNomeTabelaDelphi() + ".", e);
				}
				sw.stop();

				sw.start("GC");
				// Asks the JVM for a collection between pages. The JVM may ignore the request.
				System.gc();
				sw.stop();

				logger.debug("Tempo para processar a p\u00e1gina de clientes: {}", sw.prettyPrint());

			} // Fim do for loop
		} catch (Exception e) {
			// Reached when something outside the row handlers fails, such as the page query, the
			// free-field setup or a flush. The remaining pages are not processed.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: "
					+ e.getMessage() + ".\r\n");
			this.getLogger().warn("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\n Motivo: " + e.getMessage() + ".", e);
			e.printStackTrace();
			com.ats.framework.util.LogUtil.debugDumpXML(logger, "Erro ", e);

			// Walks the cause chain. For every BatchUpdateException it finds, it logs each chained
			// getNextException, because a batch failure keeps the per-statement details in those
			// linked exceptions.
			Throwable throwable = e;

			while (throwable != null) {
				if (throwable instanceof BatchUpdateException) {
					SQLException e2 = (SQLException) throwable;
					while (e2.getNextException() != null) {
						logger.info("Exce\u00e7\u00e3o adicional", e2.getNextException());
						e2 = e2.getNextException();
					}
				}
				throwable = throwable.getCause();
			}
			
			LogUtil.salvaTxtHistorico();
		}

		// Saved again on the normal path as well, so the history file is written whether or not
		// the outer catch ran.
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}

	/**
	 * Writes pending changes from the shared WorkerConversao session and then clears it. The flush
	 * has to come first, otherwise clear would drop unsaved entities, and clearing stops memory
	 * from growing over thousands of rows.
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
	 * Reads the label columns CAMPOLIVRECLIE1 to CAMPOLIVRECLIE10 and creates a CampoLivre for
	 * each non-blank label. Each one is an active, optional text field of size 60 under the
	 * "Cliente" table, and its label is used as both rotulo and campo. It returns a map from
	 * position to field. On any exception the map is returned as filled so far, which may be
	 * empty, and the error is logged.
	 */
	private HashMap<Integer, CampoLivre> processaCamposLivresClientes() {
		HashMap<Integer, CampoLivre> camposLivres = new HashMap<>();
		try {
			ResultSet rs = this.buscaCamposLivresClienteDelphi();
			String prefixoCampoLivre = "CAMPOLIVRECLIE";
			while (rs.next()) {
				// Position i matches the customer column CAMPOLIVREi that
				// processaValoresCamposLivresCliente reads, so the two loops must keep the same
				// numbering.
				for (int i = 1; i <= 10; i++) {
					String nomeCampo = prefixoCampoLivre + i;
					if (NullUtil.isEmpty(rs.getString(nomeCampo))) {
						continue;
					}

					CampoLivre campoLivre = new CampoLivre();
					// buscaOuCria is called for every label, so every field is attached to the
					// same "Cliente" table record.
					campoLivre.setTabelaCampoLivre(this.tabelaCampoLivreBO.buscaOuCria("Cliente"));
					campoLivre.setAtivo(true);
					campoLivre.setTipo(TipoCampoLivre.TEXTO);
					campoLivre.setObrigatorio(false);
					campoLivre.setRotulo(rs.getString(nomeCampo).trim());
					campoLivre.setCampo(rs.getString(nomeCampo).trim());
					campoLivre.setTamanho(60);
					this.campoLivreBO.inclui(campoLivre);

					// If the source returns more than one row, a later row's label replaces an
					// earlier one at the same position, and a CampoLivre is saved for each of
					// them.
					camposLivres.put(i, campoLivre);
				}
			}
			// Not reached when the loop throws. The catch below does not close the ResultSet.
			this.fechaResultSet(rs);
		} catch (Exception e) {
			LogUtil.addLog("Ocorreu um erro ao converter campos livres dos clientes. \r\n Motivo: " + e.getMessage()
					+ ".\r\n");
			this.getLogger().warn("Ocorreu um erro ao converter campos livres dos clientes.\r\n Motivo: "
					+ e.getMessage() + ".\r\n", e);
			LogUtil.salvaTxtHistorico();
		}
		return camposLivres;
	}

	/**
	 * Closes a ResultSet and logs any failure instead of throwing it.
	 */
	private void fechaResultSet(ResultSet rs) {
		try {
			this.fechaConexao(rs);
		} catch (Exception e) {
			this.getLogger().error("Erro ao fechar conex\u00e3o delphi.", e);
		}
	}

	/**
	 * Builds a Cliente from the current row. Every TOperacao value takes the same path, and an
	 * existing pojo is filled in place. It sets identity, status, credit, addresses, e-mail,
	 * legal-person data, phones, relations and finally the registration form. Invalid values are
	 * blanked or replaced and logged as alerts rather than thrown, so most bad input still
	 * produces a Cliente that can be saved.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		switch (operacao) {
			case Alteracao:
			case Inclusao:
			case Validacao:
			default:
				Cliente retorno;
				if (pojo == null) {
					retorno = new Cliente();
				} else {
					retorno = (Cliente) pojo;
				}
				// Digits only. The length of this string decides the person type further down.
				String cpfCnpj = getFuncoesUtil().retornaStringNotNull(rs.getString("CGCCPF")).trim();
				cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(cpfCnpj);

				// A blank name falls back to "CLIENTE " plus the source code, so code 00000123
				// gives "CLIENTE 00000123".
				if (!getFuncoesUtil().Empty(getFuncoesUtil().retornaStringNotNull(rs.getString("nome")))) {
					retorno.setNome(getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim());
				} else {
					retorno.setNome("CLIENTE " + getFuncoesUtil().retornaStringNotNull(rs.getString("codCliente")));
				}

				retorno.setVersion(new Date());
				retorno.setDataCadastro(rs.getDate("dt_cadastro"));
				// Only an exact "N" makes the customer inactive. Null, blank or any other value
				// leaves it active.
				if (getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("N")) {
					retorno.setAtivo(false);
				} else {
					retorno.setAtivo(true);
				}

				// Only an exact "S" blocks the customer.
				if (getFuncoesUtil().retornaStringNotNull(rs.getString("CLIBLOQUEADO")).equals("S")) {
					retorno.setBloqueado(true);
				} else {
					retorno.setBloqueado(false);
				}
				// naoProtestar is true only when ProtestarCliente is exactly "N".
				retorno.setNaoProtestar(getFuncoesUtil().retornaStringNotNull(rs.getString("ProtestarCliente")).equals("N"));
				// JDBC getInt returns 0 for SQL NULL. Any value of zero or below is stored as zero
				// days, so -5 becomes 0.
				if (getFuncoesUtil().retornaIntegerNotNull(rs.getInt("PrazoProtesto")) > 0) {
					retorno.setDiasProtesto(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("PrazoProtesto")));
				} else {
					retorno.setDiasProtesto(0);
				}

				// LimiteCredito follows the same rule: SQL NULL or a non-positive value becomes
				// 0.00.
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("LimiteCredito")) > 0.00) {
					retorno.setLimiteCredito(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("LimiteCredito")));
				} else {
					retorno.setLimiteCredito(0.00);
				}

				// A renewal date in the future is kept. A date today or in the past becomes the
				// current moment. A null date leaves the field unset.
				if (rs.getDate("Dt_ValCad") != null) {
					if (rs.getDate("Dt_ValCad").after(new Date())) {
						retorno.setRenovarCadastroEm(rs.getDate("Dt_ValCad"));
					} else {
						retorno.setRenovarCadastroEm(new Date());
					}
				}

				// Campos livres
				this.processaValoresCamposLivresCliente(rs, retorno);

				// Endereco do cliente
				Endereco endereco = new Endereco();
				// The street is cut by copy with the arguments 1 and 60. An empty street becomes a
				// single space, which the other two addresses do not get.
				if (!getFuncoesUtil().Empty(rs.getString("endereco"))) {
					endereco.setLogradouro(getFuncoesUtil().copy(rs.getString("endereco"), 1, 60));
				} else {
					endereco.setLogradouro(" ");
				}
				// numero and complemento are read from the CompClie columns the query aliases as
				// Numero and Complemento. The delivery address reuses the same two columns.
				endereco.setNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("numero")));
				endereco.setComplemento(getFuncoesUtil().retornaStringNotNull(rs.getString("complemento")));
				if (!getFuncoesUtil().Empty(rs.getString("bairro"))) {
					endereco.setBairro(getFuncoesUtil().retornaStringNotNull(rs.getString("bairro")));
				}
				// The city is looked up by the mapped Java id, not by CodCidade. getLong returns 0
				// when the mapping join found no match. A lookup that returns null is only logged,
				// and the address then has no city.
				if (!getFuncoesUtil().Empty(rs.getString("CodCidade"))) {

					Long codCidadeJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codCidadeJava"));
					Cidade cidade = this.cidadesJavaChaveId.apply(codCidadeJava);

					if (cidade != null) {
						endereco.setCidade(cidade);
					} else {
						String msg = "Cliente: " + rs.getString("codCliente") + " - " + rs.getString("nome")
								+ "| Cidade: " + getFuncoesUtil().retornaStringNotNull(rs.getString("codCidadeJava"))
								+ " n\u00e3o localizado no sistema Java.";
						LogUtil.addLog(msg + "\r\n");
						this.getLogger().debug(msg);
					}
				}
				endereco.setVersion(new Date());
				// The address type is taken from the full street text before
				// retornaEnderecoSemTipo strips it, so these two lines must keep this order.
				endereco.setTipo(getFuncoesUtil().retornaTipoEndereco(endereco.getLogradouro()));
				endereco.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(endereco.getLogradouro()));

				// The CEP is stored exactly as read, without reducing it to digits.
				if (!getFuncoesUtil().Empty(rs.getString("CEP"))) {
					Cep cep = new Cep();
					cep.setNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("CEP")));
					cep.setVersion(new Date());
					endereco.setCep(cep);
				}

				retorno.setEndereco(endereco);

				// Endereco entrega do cliente
				Endereco enderecoEntrega = new Endereco();
				// Unlike the main address, an empty delivery street is left unset rather than
				// replaced by a space.
				if (!getFuncoesUtil().Empty(rs.getString("enderecoEnt"))) {
					enderecoEntrega.setLogradouro(getFuncoesUtil().copy(rs.getString("enderecoEnt"), 1, 60));
				}
				enderecoEntrega.setNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("numero")));
				enderecoEntrega.setComplemento(getFuncoesUtil().retornaStringNotNull(rs.getString("complemento")));
				if (!getFuncoesUtil().Empty(rs.getString("bairroEnt"))) {
					enderecoEntrega.setBairro(getFuncoesUtil().retornaStringNotNull(rs.getString("bairroEnt")));
				}
				if (!getFuncoesUtil().Empty(rs.getString("CodCidadeEnt"))) {
					Long codCidadeEntJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codCidadeEntJava"));
					Cidade cidade = this.cidadesJavaChaveId.apply(codCidadeEntJava);
					if (cidade != null) {
						enderecoEntrega.setCidade(cidade);
					} else {
						String msg = "Cliente: " + rs.getString("codCliente") + " - " + rs.getString("nome")
								+ "| Cidade de entrega: "
								+ getFuncoesUtil().retornaStringNotNull(rs.getString("codCidadeEntJava"))
								+ " n\u00e3o localizado no sistema Java.";
						LogUtil.addLog(msg + "\r\n");
						this.getLogger().debug(msg);
					}
				}
				enderecoEntrega.setVersion(new Date());
				enderecoEntrega.setTipo(getFuncoesUtil().retornaTipoEndereco(enderecoEntrega.getLogradouro()));
				enderecoEntrega.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(enderecoEntrega.getLogradouro()));

				if (!getFuncoesUtil().Empty(rs.getString("cepEnt"))) {
					Cep cepEnt = new Cep();
					cepEnt.setNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("cepEnt")));
					cepEnt.setVersion(new Date());
					enderecoEntrega.setCep(cepEnt);
				}

				retorno.setEnderecoEntrega(enderecoEntrega);

				// Endereco cobranca do cliente
				Endereco enderecoCobranca = new Endereco();
				// The billing street is not passed through copy, numero is forced to an empty
				// string further down, and complemento is not set.
				if (!getFuncoesUtil().Empty(rs.getString("enderecoCob"))) {
					enderecoCobranca.setLogradouro(getFuncoesUtil().retornaStringNotNull(rs.getString("enderecoCob")));
				}
				if (!getFuncoesUtil().Empty(rs.getString("bairroCob"))) {
					enderecoCobranca.setBairro(getFuncoesUtil().retornaStringNotNull(rs.getString("bairroCob")));
				}
				if (!getFuncoesUtil().Empty(rs.getString("CodCidadeCob"))) {

					Long codCidadeCobJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codCidadeCobJava"));
					Cidade cidade = this.cidadesJavaChaveId.apply(codCidadeCobJava);
					if (cidade != null) {
						enderecoCobranca.setCidade(cidade);
					} else {
						String msg = "Cliente: " + rs.getString("codCliente") + " - " + rs.getString("nome")
								+ " | Cidade de cobran\u00e7a: "
								+ getFuncoesUtil().retornaStringNotNull(rs.getString("codCidadeCobJava"))
								+ " n\u00e3o localizado no sistema Java.\r\n";
						LogUtil.addLog(msg);
						this.getLogger().debug(msg);
					}
				}
				enderecoCobranca.setVersion(new Date());
				enderecoCobranca.setNumero("");

				enderecoCobranca.setTipo(getFuncoesUtil().retornaTipoEndereco(enderecoCobranca.getLogradouro()));
				enderecoCobranca.setLogradouro(getFuncoesUtil().retornaEnderecoSemTipo(enderecoCobranca.getLogradouro()));

				if (!getFuncoesUtil().Empty(rs.getString("cepCob"))) {
					Cep cepCob = new Cep();
					cepCob.setNumero(getFuncoesUtil().retornaStringNotNull(rs.getString("cepCob")));
					cepCob.setVersion(new Date());
					enderecoCobranca.setCep(cepCob);
				}

				retorno.setEnderecoCobranca(enderecoCobranca);

				// Dados de e-mail, se invalido, alerta e insere em branco
				if (!getFuncoesUtil().Empty(rs.getString("email"))) {
					Pattern pat;
					Matcher mat;
					pat = Pattern.compile("^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$");
					mat = pat.matcher(NullUtil.stringNotNull(rs.getString("email")));
					// An invalid address is stored as an empty string and raises an alert. The row
					// is not rejected.
					if (!mat.find()) {
						LogUtil.addLog("Alerta: E-mail inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O e-mail ser\u00e1 preenchido em branco.\r\n");
						this.getLogger()
								.debug("Alerta: E-mail inv\u00e1lido para o cliente: " + rs.getString("codCliente")
										+ ". O e-mail ser\u00e1 preenchido em branco.");
						retorno.setEmail("");
						this.contemAlerta = true;
					} else {
						// A valid address is cut to 60 by copy and then lowercased.
						retorno.setEmail(getFuncoesUtil()
								.copy(getFuncoesUtil().retornaStringNotNull(rs.getString("email")), 1, 60)
								.toLowerCase());
					}
				}

				// More than eleven digits means a legal person. Eleven or fewer, including an
				// empty string, means a natural person, so a fourteen-digit CNPJ goes here and an
				// eleven-digit CPF goes to the else branch.
				if (cpfCnpj.length() > 11) {
					// Pessoa Juridica (CNPJ)
					Juridica juridica = new Juridica();
					if (!getFuncoesUtil().Empty(cpfCnpj)) {
						// An invalid CNPJ becomes an empty string. A valid one is passed through
						// copy with the arguments 1 and 14.
						if (this.getValidacaoUtil().CNPJValido(cpfCnpj)) {
							juridica.setCnpj(getFuncoesUtil().copy(cpfCnpj, 1, 14));
						} else {
							LogUtil.addLog("Alerta: CNPJ inv\u00e1lido para o cliente: " + rs.getString("codCliente")
									+ ". O CNPJ ser\u00e1 preenchido em branco.\r\n");
							this.getLogger().debug("Alerta: CNPJ inv\u00e1lido para o cliente: " + rs.getString("codCliente")
									+ ". O CNPJ ser\u00e1 preenchido em branco.\r\n");
							juridica.setCnpj("");
							this.contemAlerta = true;
						}
					}
					if (!getFuncoesUtil().Empty(rs.getString("homePage"))) {
						juridica.setHomePage(getFuncoesUtil().retornaStringNotNull(rs.getString("homePage")));
					}
					// The partly built Cliente is passed along with InscEst. By this point it
					// already holds its addresses.
					if (this.getValidacaoUtil().inscricaoEstadualValida(rs.getString("inscEst"), retorno)) {
						juridica.setInscricaoEstadual(getFuncoesUtil().retornaStringNotNull(rs.getString("inscEst")).trim());
					} else {
						LogUtil.addLog(
								"Alerta: Inscri\u00e7\u00e3o estadual inv\u00e1lida para o cliente: " + rs.getString("codCliente")
										+ ". A inscri\u00e7\u00e3o estadual ser\u00e1 preenchida em branco.\r\n");
						this.getLogger()
								.debug("Alerta: Inscri\u00e7\u00e3o estadual inv\u00e1lida para o cliente: "
										+ rs.getString("codCliente")
										+ ". A inscri\u00e7\u00e3o estadual ser\u00e1 preenchida em branco.\r\n");
						juridica.setInscricaoEstadual("");
						this.contemAlerta = true;
					}
					if (!getFuncoesUtil().Empty(rs.getString("INSCMUNICIPAL"))) {
						String inscMun = getFuncoesUtil().retornaStringNotNull(rs.getString("INSCMUNICIPAL")).trim();
						// A municipal registration longer than 14 characters after trimming is
						// blanked with an alert.
						if (StringUtil.tamanho(inscMun) <= 14) {
							juridica.setInscricaoMunicipal(inscMun);
						} else {
							LogUtil.addLog(
									"Alerta: Inscri\u00e7\u00e3o municipal inv\u00e1lida (mais de 14 caracteres) para o cliente: "
											+ rs.getString("codCliente")
											+ ". A inscri\u00e7\u00e3o municipal ser\u00e1 preenchida em branco.\r\n");
							this.getLogger().debug(
									"Alerta: Inscri\u00e7\u00e3o municipal inv\u00e1lida (mais de 14 caracteres) para o cliente: "
											+ rs.getString("codCliente")
											+ ". A inscri\u00e7\u00e3o municipal ser\u00e1 preenchida em branco.\r\n");
							juridica.setInscricaoMunicipal("");
							this.contemAlerta = true;
						}
					}
					if (!getFuncoesUtil().Empty(rs.getString("NOMEFANTASIA"))) {
						juridica.setNomeFantasia(getFuncoesUtil().retornaStringNotNull(rs.getString("NOMEFANTASIA")));
					}

					juridica.setVersion(new Date());
					retorno.setTipoPessoa(juridica);

					// Runs after the type has been attached. A CNPJ already stored, or saved
					// earlier in this run, is blanked, so the new customer is saved without it.
					if (!getFuncoesUtil().Empty(juridica.getCnpj())
							&& this.listaCnpjClienteJava.contains(juridica.getCnpj())) {
						LogUtil.addLog("Alerta: CNPJ repetido para o cliente: " + rs.getString("codCliente")
								+ ". O CNPJ ser\u00e1 preenchido em branco.\r\n");
						this.getLogger().debug("Alerta: CNPJ repetido para o cliente: " + rs.getString("codCliente")
								+ ". O CNPJ ser\u00e1 preenchido em branco.\r\n");
						juridica.setCnpj("");
						this.contemAlerta = true;
					}

				} else {
					// Pessoa Fisica (CPF)
					Fisica fisica = new Fisica();
					// The CPF starts as an empty string, so a missing or invalid document still
					// leaves a non-null CPF.
					fisica.setCpf("");
					if (!getFuncoesUtil().Empty(cpfCnpj)) {
						if (this.getValidacaoUtil().CPFValido(cpfCnpj)) {
							fisica.setCpf(cpfCnpj);
						} else {
							LogUtil.addLog("Alerta: CPF inv\u00e1lido para o cliente: " + rs.getString("codCliente")
									+ ". O CPF ser\u00e1 preenchido em branco.\r\n");
							this.getLogger().debug("Alerta: CPF inv\u00e1lido para o cliente: " + rs.getString("codCliente")
									+ ". O CPF ser\u00e1 preenchido em branco.\r\n");
							this.contemAlerta = true;
						}
					}
					// DT_NASCIMENTO is kept only when its date part is before today.
					// processaDadosFichaCadastral later sets the birth date again from
					// dataNascimentoCli.
					if (rs.getDate("DT_NASCIMENTO") != null) {
						if (DateUtil.somenteData(rs.getDate("DT_NASCIMENTO")).before(DateUtil.getDataAtual())) {
							fisica.setDataNascimento(rs.getDate("DT_NASCIMENTO"));
						}
					}
					fisica.setVersion(new Date());
					retorno.setTipoPessoa(fisica);

					// Same repeat rule as for CNPJ, checked against listaCpfClienteJava.
					if (!getFuncoesUtil().Empty(fisica.getCpf())
							&& this.listaCpfClienteJava.contains(fisica.getCpf())) {
						LogUtil.addLog("Alerta: CPF repetido para o cliente: " + rs.getString("codCliente")
								+ ". O CPF ser\u00e1 preenchido em branco.\r\n");
						this.getLogger().debug("Alerta: CPF repetido para o cliente: " + rs.getString("codCliente")
								+ ". O CPF ser\u00e1 preenchido em branco.\r\n");
						fisica.setCpf("");
						this.contemAlerta = true;
					}

				}

				// Phone numbers follow one pattern. The value is reduced to digits and
				// retornaUltimosCaracteres is applied with 10. With exactly ten digits the DDD and
				// the number are copied from positions 1 and 3, for example "(11) 3456-7890"
				// becomes 1134567890. Otherwise only the number is set. The DDI is always "55". A
				// number that fails TelefoneUtil.isValid is dropped with an alert.
				if (!getFuncoesUtil().Empty(rs.getString("fone"))) {
					Telefone telefone = new Telefone();
					telefone.setDdi("55");
					String telefoneFilial = getFuncoesUtil()
							.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(rs.getString("fone")));
					telefoneFilial = getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 10);
					if (telefoneFilial.length() == 10) {
						telefone.setDdd(getFuncoesUtil().copy(telefoneFilial, 1, 2));
						telefone.setFone(getFuncoesUtil().copy(telefoneFilial, 3, 8));
					} else {
						telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneFilial, 8));
					}

					if (TelefoneUtil.isValid(telefone)) {
						retorno.setTelefone(telefone);
					} else {
						LogUtil.addLog("Alerta: Telefone inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O telefone ser\u00e1 preenchido em branco.\r\n");
						this.getLogger().debug("Alerta: Telefone inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O telefone ser\u00e1 preenchido em branco.\r\n");
						this.contemAlerta = true;
					}
				}

				if (!getFuncoesUtil().Empty(rs.getString("celular"))) {
					Telefone celular = new Telefone();
					celular.setDdi("55");
					String celularFornecedor = getFuncoesUtil()
							.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(rs.getString("celular")));
					celularFornecedor = getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 10);
					if (celularFornecedor.length() == 10) {
						celular.setDdd(getFuncoesUtil().copy(celularFornecedor, 1, 2));
						celular.setFone(getFuncoesUtil().copy(celularFornecedor, 3, 8));
					} else {
						celular.setFone(getFuncoesUtil().retornaUltimosCaracteres(celularFornecedor, 8));
					}

					if (TelefoneUtil.isValid(celular)) {
						retorno.setCelular(celular);
					} else {
						LogUtil.addLog("Alerta: Celular inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O celular ser\u00e1 preenchido em branco.\r\n");
						this.getLogger().debug("Alerta: Celular inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O celular ser\u00e1 preenchido em branco.\r\n");
						this.contemAlerta = true;
					}
				}

				if (!getFuncoesUtil().Empty(rs.getString("fax"))) {
					Telefone fax = new Telefone();
					fax.setDdi("55");
					// The fax value goes straight to retornaSomenteNumeros without the
					// retornaStringNotNull wrapper used for fone and celular. The Empty check
					// above has already run on it.
					String faxFornecedor = getFuncoesUtil().retornaSomenteNumeros(rs.getString("fax"));
					faxFornecedor = getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 10);
					if (faxFornecedor.length() == 10) {
						fax.setDdd(getFuncoesUtil().copy(faxFornecedor, 1, 2));
						fax.setFone(getFuncoesUtil().copy(faxFornecedor, 3, 8));
					} else {
						fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxFornecedor, 8));
					}

					if (TelefoneUtil.isValid(fax)) {
						retorno.setFax(fax);
					} else {
						LogUtil.addLog("Alerta: Fax inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O fax ser\u00e1 preenchido em branco.\r\n");
						this.getLogger().debug("Alerta: Fax inv\u00e1lido para o cliente: " + rs.getString("codCliente")
								+ ". O fax ser\u00e1 preenchido em branco.\r\n");
						this.contemAlerta = true;
					}
				}

				// The observation is stored as a non-null string, so a missing value becomes an
				// empty observation.
				retorno.setObservacao(getFuncoesUtil().retornaStringNotNull(rs.getString("OBSERVACAO")));

				// Segment and route come from the HashMap snapshots. An id that is not mapped sets
				// a null relation without any log entry, unlike the city lookups.
				if (!getFuncoesUtil().Empty(rs.getString("codSegmentoJava"))) {
					Long codSegmentoJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codSegmentoJava"));
					Segmento segmento = this.segmentosJavaChaveId.get(codSegmentoJava);
					retorno.setSegmento(segmento);
				}

				if (!getFuncoesUtil().Empty(rs.getString("codRotaJava"))) {
					Long codRotaJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codRotaJava"));
					Rota rota = this.rotasJavaChaveId.get(codRotaJava);
					retorno.setRota(rota);
				}

				// Seller and carrier are looked up by their mapped code string through the cached
				// Function fields.
				if (!getFuncoesUtil().Empty(rs.getString("codVendedorJava"))) {
					String codVendedorJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codVendedorJava"));
					Vendedor vendedorJava = this.vendedoresJavaChaveCodigo.apply(codVendedorJava);
					retorno.setVendedor(vendedorJava);
				}

				if (!getFuncoesUtil().Empty(rs.getString("codTransportadoraJava"))) {
					String codTransportadoraJava = getFuncoesUtil()
							.retornaStringNotNull(rs.getString("codTransportadoraJava"));
					Transportadora transportadora = this.transportadorasJavaChaveCodigo.apply(codTransportadoraJava);
					retorno.setTransportadora(transportadora);
				}

				// The classification id is read with rs.getLong directly. The Empty test on the
				// string value prevents SQL NULL from reaching the lookup as 0.
				if (!getFuncoesUtil().Empty(rs.getString("codClassificacaoClienteJava"))) {
					Long codClassificacaoClienteJava = rs.getLong("codClassificacaoClienteJava");
					ClassificacaoCliente classificacaoCliente = this.classificacaoClientesJavaChaveId.get(codClassificacaoClienteJava);
					retorno.setClassificacaoCliente(classificacaoCliente);
				}

				// Only an exact "S" sets retemISS. Null and every other value clear it.
				retorno.setRetemISS(rs.getString("retemIss") != null && rs.getString("retemIss").equals("S")); // Somente se
																														// marcado "S"

				// dados da Ficha Cadastral
				this.processaDadosFichaCadastral(rs,retorno);

				return retorno;
		}
	}

	/**
	 * Fills the registration form. It must run after the person type is set, because the form
	 * class is chosen from it: FichaCadastralPessoaFisica for Fisica, otherwise the legal-person
	 * form. Only the natural-person form gets birth date, marital status, ID document, parents,
	 * spouse and income. Both kinds get the observation, references and bank data.
	 */
	private void processaDadosFichaCadastral(ResultSet rs, Cliente retorno) throws SQLException {
		// An existing form is kept and filled in. A new one is created only when the Cliente has
		// none.
		if (retorno.getFichaCadastral() == null) {
			if (retorno.getTipoPessoa() instanceof Fisica) {
				retorno.setFichaCadastral(new FichaCadastralPessoaFisica());
			} else {
				retorno.setFichaCadastral(new FichaCadastralPessoaJuridica());
			}
		}

		// dados de pessoa fisica
		if (retorno.getFichaCadastral() instanceof FichaCadastralPessoaFisica) {
			((Fisica) retorno.getTipoPessoa()).setDataNascimento(rs.getDate("dataNascimentoCli"));
			// The birth date is replaced by dataNascimentoCli, which is null when the left join
			// found no form row. A date that is not before today is cleared with an alert.
			if (((Fisica) retorno.getTipoPessoa()).getDataNascimento() != null
					&& !DateUtil.somenteData(((Fisica) retorno.getTipoPessoa()).getDataNascimento())
							.before(DateUtil.getDataAtual())) {
				((Fisica) retorno.getTipoPessoa()).setDataNascimento(null);
				LogUtil.addLog("Alerta: Data de nascimento maior que a data atual para o cliente: "
						+ rs.getString("codCliente") + ". A data de nascimento ser\u00e1 preenchida em branco.\r\n");
				this.getLogger()
						.debug("Alerta: Data de nascimento maior que a data atual para o cliente: "
								+ rs.getString("codCliente") + ". A data de nascimento ser\u00e1 preenchida em branco.\r\n");
				this.contemAlerta = true;
			}

			// Codes S, C, V and D map to single, married, widowed and judicially separated. Any
			// other value leaves the marital status unset.
			if (!NullUtil.isEmpty(rs.getString("estadoCivilCli"))) {
				String estadoCivil = rs.getString("estadoCivilCli").trim();
				if (estadoCivil.equals("S")) {
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setEstadoCivil(EstadoCivil.SOLTEIRO);
				} else if (estadoCivil.equals("C")) {
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setEstadoCivil(EstadoCivil.CASADO);
				} else if (estadoCivil.equals("V")) {
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setEstadoCivil(EstadoCivil.VIUVO);
				} else if (estadoCivil.equals("D")) {
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setEstadoCivil(EstadoCivil.SEPARADO_JUDICIALMENTE);
				}
			}
			((Fisica) retorno.getTipoPessoa()).setDocumentoid(rs.getString("rgCli"));
			((Fisica) retorno.getTipoPessoa()).setTipoid(rs.getString("orgaoEmissorCli"));

			// An issuing body longer than five characters is cleared with an alert. For example
			// "SSP/SP" has six characters and is cleared.
			if (NullUtil.stringNotNull(((Fisica) retorno.getTipoPessoa()).getTipoid()).length() > 5) {
				((Fisica) retorno.getTipoPessoa()).setTipoid(null);
				LogUtil.addLog(
						"Alerta: O \u00f3rg\u00e3o emissor da ficha cadastral para o cliente: " + rs.getString("codCliente")
								+ " possui mais de 5 caracteres. O \u00f3rg\u00e3o emissor ser\u00e1 preenchido em branco.\r\n");
				this.getLogger().debug(
						"Alerta: O \u00f3rg\u00e3o emissor da ficha cadastral para o cliente: " + rs.getString("codCliente")
								+ " possui mais de 5 caracteres. O \u00f3rg\u00e3o emissor ser\u00e1 preenchido em branco.\r\n");
				this.contemAlerta = true;
			}

			((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setNomeConjuge(rs.getString("nomeCon"));
			((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setNomeMae(rs.getString("nomeMaeCli"));
			((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setNomePai(rs.getString("nomePaiCli"));

			// A FonteRenda is created for each positive amount, and rendaTotal is their sum. With
			// rendaCli 1500.00 and outrasRendasCli 300.00 there are two entries and a total of
			// 1800.00. With only 300.00 there is one OUTROS entry and a total of 300.00.
			if (NullUtil.doubleNotNull(rs.getDouble("rendaCli")) > 0.00
					|| NullUtil.doubleNotNull(rs.getDouble("outrasRendasCli")) > 0.00) {
				// The sum starts at zero and grows by BigDecimal add, so the total equals the sum
				// of the salaries stored in the entries.
				BigDecimal totalFonteRenda = BigDecimalUtil.ZERO;
				if (((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).getFonteRenda() == null) {
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setFonteRenda(new ArrayList<FonteRenda>());
				}
				// The salaried entry takes employer, position and contact from the form. The
				// contact repeats nomeEmp, and a blank value becomes "Não informado" with an
				// alert.
				if (NullUtil.doubleNotNull(rs.getDouble("rendaCli")) > 0.00) {
					FonteRenda fonteRenda = new FonteRenda();
					fonteRenda.setFichaCadastralPessoaFisica((FichaCadastralPessoaFisica) retorno.getFichaCadastral());
					fonteRenda.setTipoAtividade(TipoAtividade.ASSALARIADO);
					fonteRenda.setEmpresa(rs.getString("nomeEmp"));
					fonteRenda.setCargo(rs.getString("cargoFuncaoCli"));
					fonteRenda.setContato(rs.getString("nomeEmp"));
					if (NullUtil.isEmpty(fonteRenda.getContato())) {
						fonteRenda.setContato("N\u00e3o informado");
						LogUtil.addLog(
								"Alerta: N\u00e3o informado o nomeEmp da ficha cadastral do cliente: "
										+ rs.getString("codCliente")
										+ ". Este campo ser\u00e1 preenchido como \"N\u00e3o informado\".\r\n");
						this.getLogger().debug("Alerta: N\u00e3o informado o nomeEmp da ficha cadastral do  cliente: "
								+ rs.getString("codCliente")
								+ ". Este campo ser\u00e1 preenchido como \"N\u00e3o informado\".\r\n");
						this.contemAlerta = true;
					}
					fonteRenda.setSalario(BigDecimal.valueOf(NullUtil.doubleNotNull(rs.getDouble("rendaCli"))));

					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).getFonteRenda().add(fonteRenda);
					totalFonteRenda = totalFonteRenda.add(fonteRenda.getSalario());
				}
				// The other-income entry has no employer or position, only the same nomeEmp
				// contact and its fallback.
				if (NullUtil.doubleNotNull(rs.getDouble("outrasRendasCli")) > 0.00) {
					FonteRenda fonteRendaOutros = new FonteRenda();
					fonteRendaOutros.setFichaCadastralPessoaFisica((FichaCadastralPessoaFisica) retorno.getFichaCadastral());
					fonteRendaOutros.setTipoAtividade(TipoAtividade.OUTROS);
					fonteRendaOutros.setContato(rs.getString("nomeEmp"));
					if (NullUtil.isEmpty(fonteRendaOutros.getContato())) {
						fonteRendaOutros.setContato("N\u00e3o informado");
						LogUtil.addLog(
								"Alerta: N\u00e3o informado o nomeEmp da ficha cadastral do cliente: "
										+ rs.getString("codCliente")
										+ ". Este campo ser\u00e1 preenchido como \"N\u00e3o informado\".\r\n");
						this.getLogger().debug("Alerta: N\u00e3o informado o nomeEmp da ficha cadastral do  cliente: "
								+ rs.getString("codCliente")
								+ ". Este campo ser\u00e1 preenchido como \"N\u00e3o informado\".\r\n");
						this.contemAlerta = true;
					}
					fonteRendaOutros.setSalario(
							BigDecimal.valueOf(NullUtil.doubleNotNull(rs.getDouble("outrasRendasCli"))));
					((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).getFonteRenda().add(fonteRendaOutros);
					totalFonteRenda = totalFonteRenda.add(fonteRendaOutros.getSalario());
				}
				((FichaCadastralPessoaFisica) retorno.getFichaCadastral()).setRendaTotal(totalFonteRenda);
			}
		}

		// campos em comum (pessoa fisica e juridica)
		retorno.getFichaCadastral().setObservacao(rs.getString("observacaoFicha"));

		// referencias pessoais e comerciais
		this.processaReferenciasPessoaisComerciais(rs,retorno);

		// informacoes bancarias
		if (!NullUtil.isEmpty(rs.getString("nomeBancoCli")) || !NullUtil.isEmpty(rs.getString("numBancoCli"))) {
			// A bank entry is created when either the bank name or the bank number is present. The
			// list is created lazily so that an existing list keeps its entries.
			if (retorno.getFichaCadastral().getBancos() == null) {
				retorno.getFichaCadastral().setBancos(new ArrayList<DadoBancario>());
			}
			DadoBancario banco = new DadoBancario();
			banco.setDescricao(rs.getString("nomeBancoCli"));
			// A missing bank name becomes "Não informado", and then the account type is appended
			// after a space. For example "Banco X" with type "CC" gives "Banco X CC".
			if (NullUtil.isEmpty(rs.getString("nomeBancoCli"))) {
				banco.setDescricao("N\u00e3o informado");
			}
			if (!NullUtil.isEmpty(rs.getString("tipoContaCli"))) {
				banco.setDescricao(banco.getDescricao() + " " + rs.getString("tipoContaCli"));
			}
			banco.setBanco(rs.getString("numBancoCli"));
			banco.setAgencia(rs.getString("codAgenciaCli"));
			banco.setConta(rs.getString("contaCli"));
			// tempoContaCli goes through AnoMesUtil.criaMesAno and then paraData to become the
			// clienteDesde date.
			if (!NullUtil.isEmpty(rs.getString("tempoContaCli"))) {
				banco.setClienteDesde(AnoMesUtil.paraData(AnoMesUtil.criaMesAno(rs.getString("tempoContaCli"))));
			}

			// The agency phone uses the same digit handling as the customer phones, but it is
			// stored without the TelefoneUtil.isValid check.
			if (!getFuncoesUtil().Empty(rs.getString("telAgenciaCli"))) {
				Telefone telefone = new Telefone();
				telefone.setDdi("55");
				String telefoneAgencia = getFuncoesUtil()
						.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(rs.getString("telAgenciaCli")));
				telefoneAgencia = getFuncoesUtil().retornaUltimosCaracteres(telefoneAgencia, 10);
				if (telefoneAgencia.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telefoneAgencia, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telefoneAgencia, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneAgencia, 8));
				}

				banco.setTelefoneBanco(telefone);
			}
			retorno.getFichaCadastral().getBancos().add(banco);
		}
	}

	/**
	 * Adds up to two personal and three commercial references to the form's referencias list,
	 * creating the list the first time it is needed. Personal references come from name or phone
	 * columns. Commercial references come from name columns only.
	 */
	private void processaReferenciasPessoaisComerciais(ResultSet rs,Cliente retorno) throws SQLException {
		// A personal reference is created when either its name or its phone is present, so a phone
		// without a name gets the "Não informado" name.
		if (!NullUtil.isEmpty(rs.getString("nomeRef1")) || !NullUtil.isEmpty(rs.getString("telefoneRef1"))) {
			if (retorno.getFichaCadastral().getReferencias() == null) {
				retorno.getFichaCadastral().setReferencias(new ArrayList<Contato>());
			}
			Contato refPessoal1 = new Contato();
			refPessoal1.setTipo(TipoContato.REFERENCIA_PESSOAL);
			refPessoal1.setNome(rs.getString("nomeRef1"));
			if (NullUtil.isEmpty(refPessoal1.getNome())) {
				refPessoal1.setNome("N\u00e3o informado");
				LogUtil.addLog("Alerta: N\u00e3o informado o nomeRef1 da ficha cadastral do cliente: "
						+ rs.getString("codCliente") + ". Este campo ser\u00e1 preenchido como \"\"N\u00e3o informado\".\r\n");
				this.getLogger().debug("Alerta: N\u00e3o informado o nomeRef1 da ficha cadastral do  cliente: "
						+ rs.getString("codCliente")
						+ ". Este campo ser\u00e1 preenchido como \\\"\\\"N\u00e3o informado\\\".\r\n");
				this.contemAlerta = true;
			} else if (refPessoal1.getNome().length() > 60) {
				// Names longer than 60 characters are cut to 60 by StringUtil.limitaTamanho with
				// an alert. A 75-character name keeps its first 60.
				refPessoal1.setNome(StringUtil.limitaTamanho(refPessoal1.getNome(), 60));
				LogUtil.addLog("Alerta: O campo nomeRef1 da ficha cadastral do cliente: "
						+ rs.getString("codCliente")
						+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.getLogger().debug(
						"Alerta: O campo nomeRef1 da ficha cadastral do cliente: " + rs.getString("codCliente")
								+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.contemAlerta = true;
			}
			// The phone is parsed with the same ten-digit rule as the customer phones. The
			// original text is also kept in observacao.
			if (!getFuncoesUtil().Empty(rs.getString("telefoneRef1"))) {
				Telefone telefone = new Telefone();
				telefone.setDdi("55");
				String telRefPessoal1 = getFuncoesUtil()
						.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(rs.getString("telefoneRef1")));
				telRefPessoal1 = getFuncoesUtil().retornaUltimosCaracteres(telRefPessoal1, 10);
				if (telRefPessoal1.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telRefPessoal1, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telRefPessoal1, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telRefPessoal1, 8));
				}

				refPessoal1.setTelefone(telefone);
				refPessoal1.setObservacao(rs.getString("telefoneRef1"));
			}
			retorno.getFichaCadastral().getReferencias().add(refPessoal1);
		}
		if (!NullUtil.isEmpty(rs.getString("nomeRef2")) || !NullUtil.isEmpty(rs.getString("telefoneRef2"))) {
			if (retorno.getFichaCadastral().getReferencias() == null) {
				retorno.getFichaCadastral().setReferencias(new ArrayList<Contato>());
			}
			Contato refPessoal2 = new Contato();
			refPessoal2.setTipo(TipoContato.REFERENCIA_PESSOAL);
			refPessoal2.setNome(rs.getString("nomeRef2"));
			if (NullUtil.isEmpty(refPessoal2.getNome())) {
				refPessoal2.setNome("N\u00e3o informado");
				LogUtil.addLog("Alerta: N\u00e3o informado o nomeRef2 da ficha cadastral do cliente: "
						+ rs.getString("codCliente") + ". Este campo ser\u00e1 preenchido como \"\"N\u00e3o informado\".\r\n");
				this.getLogger().debug("Alerta: N\u00e3o informado o nomeRef2 da ficha cadastral do  cliente: "
						+ rs.getString("codCliente")
						+ ". Este campo ser\u00e1 preenchido como \\\"\\\"N\u00e3o informado\\\".\r\n");
				this.contemAlerta = true;
			} else if (refPessoal2.getNome().length() > 60) {
				refPessoal2.setNome(StringUtil.limitaTamanho(refPessoal2.getNome(), 60));
				LogUtil.addLog("Alerta: O campo nomeRef2 da ficha cadastral do cliente: "
						+ rs.getString("codCliente")
						+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.getLogger().debug(
						"Alerta: O campo nomeRef2 da ficha cadastral do cliente: " + rs.getString("codCliente")
								+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.contemAlerta = true;
			}
			if (!getFuncoesUtil().Empty(rs.getString("telefoneRef2"))) {
				Telefone telefone = new Telefone();
				telefone.setDdi("55");
				String telRefPessoal2 = getFuncoesUtil()
						.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(rs.getString("telefoneRef2")));
				telRefPessoal2 = getFuncoesUtil().retornaUltimosCaracteres(telRefPessoal2, 10);
				if (telRefPessoal2.length() == 10) {
					telefone.setDdd(getFuncoesUtil().copy(telRefPessoal2, 1, 2));
					telefone.setFone(getFuncoesUtil().copy(telRefPessoal2, 3, 8));
				} else {
					telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telRefPessoal2, 8));
				}

				refPessoal2.setTelefone(telefone);
				refPessoal2.setObservacao(rs.getString("telefoneRef2"));
			}
			retorno.getFichaCadastral().getReferencias().add(refPessoal2);
		}
		// Commercial references depend only on their name, and each one gets the same fixed phone:
		// DDI 55, DDD 99, number 99999999.
		if (!NullUtil.isEmpty(rs.getString("refComercial1"))) {
			if (retorno.getFichaCadastral().getReferencias() == null) {
				retorno.getFichaCadastral().setReferencias(new ArrayList<Contato>());
			}
			Contato refComercial1 = new Contato();
			refComercial1.setTipo(TipoContato.REFERENCIA_COMERCIAL);
			refComercial1.setNome(rs.getString("refComercial1"));
			if (refComercial1.getNome().length() > 60) {
				refComercial1.setNome(StringUtil.limitaTamanho(refComercial1.getNome(), 60));
				LogUtil.addLog("Alerta: O campo refComercial1 da ficha cadastral do cliente: "
						+ rs.getString("codCliente")
						+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.getLogger().debug(
						"Alerta: O campo refComercial1 da ficha cadastral do cliente: " + rs.getString("codCliente")
								+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.contemAlerta = true;
			}

			Telefone telRefComercial1 = new Telefone();
			telRefComercial1.setDdi("55");
			telRefComercial1.setDdd("99");
			telRefComercial1.setFone("99999999");
			refComercial1.setTelefone(telRefComercial1);

			retorno.getFichaCadastral().getReferencias().add(refComercial1);
		}
		if (!NullUtil.isEmpty(rs.getString("refComercial2"))) {
			if (retorno.getFichaCadastral().getReferencias() == null) {
				retorno.getFichaCadastral().setReferencias(new ArrayList<Contato>());
			}
			Contato refComercial2 = new Contato();
			refComercial2.setTipo(TipoContato.REFERENCIA_COMERCIAL);
			refComercial2.setNome(rs.getString("refComercial2"));
			if (refComercial2.getNome().length() > 60) {
				refComercial2.setNome(StringUtil.limitaTamanho(refComercial2.getNome(), 60));
				LogUtil.addLog("Alerta: O campo refComercial2 da ficha cadastral do cliente: "
						+ rs.getString("codCliente")
						+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.getLogger().debug(
						"Alerta: O campo refComercial2 da ficha cadastral do cliente: " + rs.getString("codCliente")
								+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.contemAlerta = true;
			}

			Telefone telRefComercial2 = new Telefone();
			telRefComercial2.setDdi("55");
			telRefComercial2.setDdd("99");
			telRefComercial2.setFone("99999999");
			refComercial2.setTelefone(telRefComercial2);

			retorno.getFichaCadastral().getReferencias().add(refComercial2);
		}
		if (!NullUtil.isEmpty(rs.getString("refComercial3"))) {
			if (retorno.getFichaCadastral().getReferencias() == null) {
				retorno.getFichaCadastral().setReferencias(new ArrayList<Contato>());
			}
			Contato refComercial3 = new Contato();
			refComercial3.setTipo(TipoContato.REFERENCIA_COMERCIAL);
			refComercial3.setNome(rs.getString("refComercial3"));
			if (refComercial3.getNome().length() > 60) {
				refComercial3.setNome(StringUtil.limitaTamanho(refComercial3.getNome(), 60));
				LogUtil.addLog("Alerta: O campo refComercial3 da ficha cadastral do cliente: "
						+ rs.getString("codCliente")
						+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.getLogger().debug(
						"Alerta: O campo refComercial3 da ficha cadastral do cliente: " + rs.getString("codCliente")
								+ " possui mais de 60 caracteres, este campo ser\u00e1 limitado a 60 caracteres.\r\n");
				this.contemAlerta = true;
			}

			Telefone telRefComercial3 = new Telefone();
			telRefComercial3.setDdi("55");
			telRefComercial3.setDdd("99");
			telRefComercial3.setFone("99999999");
			refComercial3.setTelefone(telRefComercial3);

			retorno.getFichaCadastral().getReferencias().add(refComercial3);
		}
	}

	/**
	 * Adds a ValorCampoLivre for each configured position whose CAMPOLIVREn column has a non-blank
	 * trimmed value. With fields at positions 2 and 5, a row with CAMPOLIVRE2 = " VIP " and
	 * CAMPOLIVRE5 null gets one value, "VIP". It returns without doing anything when the fields
	 * have not been built yet.
	 */
	private void processaValoresCamposLivresCliente(ResultSet rs, Cliente retorno) throws SQLException {
		if (this.camposLivresClientes == null) {
			return;
		}
		// Only positions that processaCamposLivresClientes found are read, so columns without a
		// label are ignored.
		for (Integer numCampoLivre : this.camposLivresClientes.keySet()) {
			String nomeCampoLivre = "CAMPOLIVRE" + numCampoLivre;
			String valor = NullUtil.stringNotNull(rs.getString(nomeCampoLivre)).trim();
			if (NullUtil.isEmpty(valor)) {
				continue;
			}

			ValorCampoLivre valorCampoLivre = new ValorCampoLivre();
			valorCampoLivre.setCampoLivre(this.camposLivresClientes.get(numCampoLivre));
			valorCampoLivre.setValor(valor);

			// The set is created only when the Cliente has none, so values already on a passed-in
			// pojo are kept.
			if (retorno.getCamposLivres() == null) {
				retorno.setCamposLivres(new HashSet<ValorCampoLivre>());
			}
			retorno.getCamposLivres().add(valorCampoLivre);
		}
	}

	/**
	 * Conversion run with the same paging, duplicate skip, saving, document registration and code
	 * mapping as valida, but without a per-row catch. The first failing row ends the method with
	 * its exception. The finally block still closes that page's ResultSet.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		int totalRegistros = this.totalRegistrosDelphi(this.getNomeTabelaDelphi());

		this.camposLivresClientes = processaCamposLivresClientes();
		// Unlike in valida, count is declared outside the page loop, so flushes happen every
		// hundred rows counted over the whole run.
		int count = 0;
		for (int salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS) {
			ResultSet r = this.buscaRegistrosDelphi(salto);
			// The try block covers the whole row loop, so the ResultSet is closed whether the page
			// completes or a row throws.
			try {
			while (r.next()) {
				String cpfCnpj = getFuncoesUtil().retornaStringNotNull(r.getString("CGCCPF")).trim();
				cpfCnpj = getFuncoesUtil().retornaSomenteNumeros(cpfCnpj);
				if (NullUtil.booleanNotNull(ConfigConversor.getNaoConvClienteRepetidos())
						&& !NullUtil.isEmpty(cpfCnpj) && this.listaCpfCnpj.contains(cpfCnpj)) {
					getLogger().debug("Cliente " + r.getString("codCliente") + " - " + r.getString("nome")
							+ " foi ignorado, conforme par\u00e2metro, pois j\u00e1 existe outro com o mesmo CPF/CNPJ.");
					continue;
				}
				if (!NullUtil.isEmpty(cpfCnpj)) {
					this.listaCpfCnpj.add(cpfCnpj);
				}

				// The two-argument overload of preencheDados from ConverteGeneric is used here.
				Cliente cliente = (Cliente) this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(cliente);

				if (cliente.getTipoPessoa() instanceof Fisica) {
					this.listaCpfClienteJava.add(((Fisica) cliente.getTipoPessoa()).getCpf());
				} else {
					this.listaCnpjClienteJava.add(((Juridica) cliente.getTipoPessoa()).getCnpj());
				}

				this.gravarNovoCodigo(cliente, r);

				barraProgresso.setValue(barraProgresso.getValue() + 1);

				count++;
				if ((count % INTERVALO_FLUSH) == 0) {
					this.flushAndClear();
				}
			} // Fim do while
			} finally {
			// A failure to close the ResultSet is logged as a warning and does not replace an
			// exception already in flight.
			try {
				this.fechaConexao(r);
			} catch (Exception e) {
				this.getLogger().warn("Erro ao fechar conex\u00e3o delphi. Tabela: " + this.getNomeTabelaDelphi() + ".", e);
			}
			}
			System.gc();

		} // Fim do for loop
	}

	/**
	 * Returns a Guava LoadingCache of up to 1000 customers keyed by chave, loaded on demand
	 * through lookupPorChave. The declared type is Cache, so getIfPresent returns only entries
	 * already loaded. LoadingCache.get throws rather than caching null when the lookup finds
	 * nothing.
	 */
	public Cache<String, Cliente> buscaClientesJavaChaveCodigo() {
		LoadingCache<String, Cliente> cacheClientes = CacheBuilder.newBuilder().maximumSize(1000)
				.build(new CacheLoader<String, Cliente>() {
					@Override
					public Cliente load(String chave) {
						return (Cliente) ConverteCliente.this.getGenericBO().lookupPorChave(chave);
					}
				});
		return cacheClientes;
	}

	/**
	 * Builds the contacts of one customer from CLIENTECONTATOS. It returns null when the query
	 * returned null or when reading rows throws, and an empty list when the customer has no rows.
	 * Contacts get name, phone, fax, e-mail and type OUTROS. Unlike the customer phones, no DDI is
	 * set here.
	 */
	protected Collection<Contato> retornaColecaoContatos(String codCliente) {
		Collection<Contato> colecaoContatos = new ArrayList<Contato>();
		ResultSet registros = null;
		try {
			registros = this.buscaContatosClientesDelphi(codCliente);
			if (registros == null) {
				return null;
			}
			while (registros.next()) {
				Contato contato = new Contato();
				if (!getFuncoesUtil().Empty(registros.getString("contato"))) {
					contato.setNome(getFuncoesUtil().retornaStringNotNull(registros.getString("contato")));
				}
				if (!getFuncoesUtil().Empty(registros.getString("telefone"))) {
					Telefone telefone = new Telefone();
					String telefoneContanto = getFuncoesUtil()
							.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(registros.getString("telefone")));
					// The ten-digit test runs on the full digit string with no trimming to the
					// last ten characters, so an eleven-digit value takes the else branch and
					// keeps only the number.
					if (telefoneContanto.length() == 10) {
						telefone.setDdd(getFuncoesUtil().copy(telefoneContanto, 1, 2));
						telefone.setFone(getFuncoesUtil().copy(telefoneContanto, 3, 8));
					} else {
						telefone.setFone(getFuncoesUtil().retornaUltimosCaracteres(telefoneContanto, 8));
					}
					contato.setTelefone(telefone);
				}

				if (!getFuncoesUtil().Empty(registros.getString("fax"))) {
					Telefone fax = new Telefone();
					String faxContato = getFuncoesUtil()
							.retornaSomenteNumeros(getFuncoesUtil().retornaStringNotNull(registros.getString("fax")));
					if (faxContato.length() == 10) {
						fax.setDdd(getFuncoesUtil().copy(faxContato, 1, 2));
						fax.setFone(getFuncoesUtil().copy(faxContato, 3, 8));
					} else {
						fax.setFone(getFuncoesUtil().retornaUltimosCaracteres(faxContato, 8));
					}
					contato.setFax(fax);
				}

				// The trimmed name set here overrides the one set above, so a contact without a
				// name ends up with an empty string.
				contato.setNome(getFuncoesUtil().retornaStringNotNull(registros.getString("contato")).trim());
				// Null e-mails become an empty string and take the first branch. Addresses shorter
				// than 60 characters are kept. Anything of 60 or more is cut to its first 59
				// characters, so a 75-character address keeps 59.
				if (getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL")).trim().length() < 60) {
					contato.setEmail(getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL")).trim());
				} else {
					contato.setEmail(
							getFuncoesUtil().retornaStringNotNull(registros.getString("EMAIL").trim()).substring(0, 59));
				}

				contato.setTipo(TipoContato.OUTROS);
				colecaoContatos.add(contato);
			}

		} catch (SQLException e) {
			// An SQLException discards the contacts built so far and returns null. The finally
			// block still closes the ResultSet.
			logger.warn("Problema ao obter a cole\u00e7\u00e3o dos contatos.", e);
			return null;
		} finally {
			try {
				this.fechaConexao(registros);
			} catch (Exception e) {
				this.getLogger().warn("Erro ao fechar conex\u00e3o delphi. Tabela: " + this.getNomeTabelaDelphi() + ".", e);
			}
		}
		return colecaoContatos;
	}

	/**
	 * Runs one page query for the customer rows. Cliente is joined to CompClie and left-joined to
	 * FichaCadastral and to ConversorJava mapping rows by table name, which supply the Java keys
	 * for city, billing city, delivery city, seller, route, segment, classification and carrier.
	 * The column aliases are the names preencheDados reads. It returns null after logging if the
	 * query fails.
	 */
	protected ResultSet buscaRegistrosDelphi(int salto) {
		try {
			Statement sql = this.repoBusca.createStatement();
			// First and Skip select a window of SALTO_REGISTROS rows starting at salto. Order By 1
			// sorts by CodCliente so the windows follow one fixed order. The Where clause must
			// stay identical to the one in totalRegistrosDelphi so the page loop covers exactly
			// the counted rows.
			ResultSet rs = sql.executeQuery("Select\tFirst " + String.valueOf(SALTO_REGISTROS) + " Skip "
					+ String.valueOf(salto) + "                                \n"
					+ "  Cliente.CodCliente,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Nome,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE1,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE3,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE4,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE5,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE6,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE7,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE8,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE9,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CAMPOLIVRE10,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.NomeFantasia,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CompClie.EnderecoNfe as Endereco,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CompClie.ComplementoNfe as Complemento,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CompClie.NumeroNfe as Numero,        \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Bairro,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CEP,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodCidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CidadeJava.ChaveJava01         As CodCidadeJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodVendend1,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  VendedorJava.ChaveJava01       As CodVendedorJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodRota,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  RotaJava.ChaveJava01           As CodRotaJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodSegmento,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  SegmentoJava.ChaveJava01       As CodSegmentoJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodClasCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  ClassClienteJava.ChaveJava01   As codClassificacaoClienteJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CGCCPF,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.InscEst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Pessoa_FJ,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Contato,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Fone,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Fax,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.EnderecoCob,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.BairroCob,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CepCob,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodCidadeCob,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CidadeCobJava.ChaveJava01      As CodCidadeCobJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodTranspt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  TransportadoraJava.ChaveJava01 As CodTransportadoraJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.EnderecoEnt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Bairroent, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodCidadeEnt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  CidadeEntJava.ChaveJava01      As CodCidadeEntJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Cepent, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Dt_Cadastro,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Email,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.HomePage,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CliBloqueado,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Ativo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Dt_ValCad,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.LimiteCredito,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Dt_Nascimento,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Observacao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.CodRota,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  RotaJava.ChaveJava01           As CodRotaJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.TipoCliente,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.Celular,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.InscMunicipal,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.ProtestarCliente,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Cliente.PrazoProtesto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t\t\n"
					+ "  Cliente.RetemIss,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.dataNascimentoCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.estadoCivilCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.rgCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\t\n"
					+ "  ficha.orgaoEmissorCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.nomeMaeCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.nomePaiCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.nomeCon,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t     \t\t        \n"
					+ "  ficha.nomeEmp,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.cargoFuncaoCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.rendaCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.outrasRendasCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \n"
					+ "  ficha.telefoneEmp,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  ficha.observacao as observacaoFicha,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.nomeRef1,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.telefoneRef1,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.nomeRef2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.telefoneRef2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.refComercial1,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.refComercial2,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.refComercial3,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.nomeBancoCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.numBancoCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.codAgenciaCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.contaCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.tipoContaCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.tempoContaCli,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "  ficha.telAgenciaCli\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     \t            \t\n"
					+ "From Cliente\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "    Inner Join CompClie                                                                                                \n"
					+ "       On CompClie.CodCliente = Cliente.CodCliente                                                                     \n"
					+ "Left Outer Join FichaCadastral ficha On ficha.codCliente = Cliente.codCliente\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava CidadeJava On CidadeJava.Tabela = 'CIDADES'\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                        And CidadeJava.Chavedelphi01 = Cliente.CodCidade\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava CidadeCobJava On CidadeCobJava.Tabela = 'CIDADES'\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                           And CidadeCobJava.Chavedelphi01 = Cliente.CodCidadeCob\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava CidadeEntJava On CidadeEntJava.Tabela = 'CIDADES'\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                           And CidadeEntJava.Chavedelphi01 = Cliente.CodCidadeEnt\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava VendedorJava On VendedorJava.Tabela = 'VENDEND'\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                          And VendedorJava.Chavedelphi01 = Cliente.CodVendend1\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava RotaJava On RotaJava.Tabela = 'ROTAS'\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                      And RotaJava.Chavedelphi01 = Cliente.CodRota\t\t\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava SegmentoJava On SegmentoJava.Tabela = 'CADSEGM'\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "                                          And SegmentoJava.Chavedelphi01 = Cliente.CodSegmento\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava ClassClienteJava On ClassClienteJava.Tabela = 'CLASCLI'\t\t\t\t\t\t\t\t\t\n"
					+ "                                              And ClassClienteJava.Chavedelphi01 = Cliente.Codclascli\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava TransportadoraJava On TransportadoraJava.Tabela = 'TRANSPT'\t\t\t\t\t\t\t\t\n"
					+ "                                                And TransportadoraJava.Chavedelphi01 = Cliente.CodTranspt\t\t\t\t\n"
					+ "Where Cliente.CodCliente > '00000000'                                                                                  \n"
					+ "Order By 1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");

			return rs;
		} catch (Exception ex) {
			this.getLogger().warn("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: "
					+ ex.getMessage(), ex);
			// A null result is handled by the callers. valida ends in its outer catch, and
			// converterDados throws from r.next().
			return null;
		}
	}

	/**
	 * Runs the contact query for one customer code. The code is inserted as a quoted literal, and
	 * String.valueOf turns a null code into the text "null". For example 12'3 is sent as '12''3'.
	 * It returns null after a debug log if the query fails.
	 */
	protected ResultSet buscaContatosClientesDelphi(String codCliente) {
		try {
			Statement sql = this.repoBusca.createStatement();
			// Aspas simples duplicadas para nao quebrar o literal SQL
			return sql
					.executeQuery("Select * From CLIENTECONTATOS \t\t\t\t\t           " + "Where CLIENTECONTATOS.CODCLIENTE = '"
							+ String.valueOf(codCliente).replace("'", "''") + "' ");
		} catch (Exception ex) {
			this.getLogger().debug(
					"Erro ao buscar dados na tabela: CLIENTECONTATOS do banco de dados Delphi: " + ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Reads the ten free-field label columns from PARACAD. It returns null after a debug log on
	 * failure, and processaCamposLivresClientes then ends in its catch with an empty map.
	 */
	protected ResultSet buscaCamposLivresClienteDelphi() {
		try {
			Statement sql = this.repoBusca.createStatement();
			return sql.executeQuery("Select CAMPOLIVRECLIE1, \t\t\t\t\t          " + "\t\tCAMPOLIVRECLIE2,"
					+ "\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE3,\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE4,"
					+ "\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE5,\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE6,"
					+ "\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE7,\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE8,"
					+ "\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE9,\t\t\t\t\t\t\t  " + "\t\tCAMPOLIVRECLIE10"
					+ "\t\t\t\t\t\t\t   " + "\tFrom PARACAD \t\t\t\t\t\t\t\t\t  ");
		} catch (Exception ex) {
			this.getLogger().debug(
					"Erro ao buscar dados na tabela: PARACAD do banco de dados Delphi: " + ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Counts customer rows with the same join and filter as the page query, so the count matches
	 * the rows paging will visit. It returns -1 on any failure, which makes the page loops run no
	 * times and sets the progress bar maximum to -1.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int totalRegistros = -1;
		Statement sql = null;
		try {
			sql = this.repoBusca.createStatement();
			ResultSet rs = sql.executeQuery("Select count(*) as Total \t\t\t\t\t\t\t\t \tFrom Cliente"
					+ "\t\t\t\t\t\t\t\t\t\t    \t Inner Join CompClie"
					+ "                                   \t\t On CompClie.CodCliente = Cliente.CodCliente"
					+ " \t\t Where Cliente.CodCliente > '00000000'\t\t\t ");
			// A count query always yields one row, so -1 remains only when next() finds none.
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			this.fechaConexao(rs);
			return totalRegistros;
		} catch (Exception ex) {
			this.getLogger().warn(
					"Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi() + "' do delphi: "
							+ ex.getMessage(),
					ex);
			// On failure the Statement is closed instead of the ResultSet, because the ResultSet
			// may never have been assigned.
			this.fechaConexao(sql);
			return -1;
		}
	}

	/**
	 * The helper getters create their converter on first use, with this converter's context and
	 * database path and the source table name given in each call. The constructor calls all six,
	 * so by the time it finishes each helper exists.
	 */
	public ConverteSegmento getConverteSegmento() {
		if (this.converteSegmento == null) {
			this.converteSegmento = new ConverteSegmento(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"CLIENTE");
		}
		return converteSegmento;
	}

	/**
	 * The setters only replace the helper object. The lookup maps the constructor loaded from the
	 * earlier helper stay as they are.
	 */
	public void setConverteSegmento(ConverteSegmento converteSegmento) {
		this.converteSegmento = converteSegmento;
	}

	public ConverteCidade getConverteCidade() {
		if (this.converteCidade == null) {
			this.converteCidade = new ConverteCidade(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CIDADES");
		}
		return converteCidade;
	}

	public void setConverteCidade(ConverteCidade converteCidade) {
		this.converteCidade = converteCidade;
	}

	public ConverteClassificacaoCliente getConverteClassificacaoCliente() {
		if (this.converteClassificacaoCliente == null) {
			this.converteClassificacaoCliente = new ConverteClassificacaoCliente(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "CLIENTE");
		}
		return converteClassificacaoCliente;
	}

	public void setConverteClassificacaoCliente(ConverteClassificacaoCliente converteClassificacaoCliente) {
		this.converteClassificacaoCliente = converteClassificacaoCliente;
	}

	public ConverteRota getConverteRota() {
		if (this.converteRota == null) {
			this.converteRota = new ConverteRota(this.getApplicationContext(), this.getCaminhoBDDelphi(), "ROTAS");
		}
		return converteRota;
	}

	public void setConverteRota(ConverteRota converteRota) {
		this.converteRota = converteRota;
	}

	public ConverteVendedor getConverteVendedor() {
		if (this.converteVendedor == null) {
			this.converteVendedor = new ConverteVendedor(this.getApplicationContext(), this.getCaminhoBDDelphi(),
					"VENDEND");
		}
		return converteVendedor;
	}

	public void setConverteVendedor(ConverteVendedor converteVendedor) {
		this.converteVendedor = converteVendedor;
	}

	public ConverteTransportadora getConverteTransportadora() {
		if (this.converteTransportadora == null) {
			this.converteTransportadora = new ConverteTransportadora(this.getApplicationContext(),
					this.getCaminhoBDDelphi(), "TRANSPT");
		}
		return converteTransportadora;
	}

	public void setConverteTransportadora(ConverteTransportadora converteTransportadora) {
		this.converteTransportadora = converteTransportadora;
	}
}
