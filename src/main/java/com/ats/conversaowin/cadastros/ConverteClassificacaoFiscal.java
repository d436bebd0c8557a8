/*
 * Copies fiscal classification rows from a source database into ClassificacaoFiscal entities,
 * matching them by NCM code. The constructor loads every existing entity into clasFiscalNCM, and
 * both valida and converterDados then read the source rows through buscaRegistrosDelphi. For each
 * row they either create and include a new entity or refill the one already mapped to that NCM,
 * and in both cases they record the Java code against the source CODCLASFIS through
 * gravarNovoCodigo. When ConfigConversor has a non-empty NBS code, a default classification is
 * ensured first. The map is shared, changing state, so includes from one call are seen by later
 * rows and later calls.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteClassificacaoFiscal extends ConverteGeneric {
	/**
	 * Set from the Spring bean in the constructor; getGeradorCodigo throws ConfigurationException
	 * if it is null, for example after setGeradorCodigo(null).
	 */
	private GeradorNumerico geradorCodigo;
	
	/**
	 * Keyed by the normalized NCM string; if two entities share an NCM, the one loaded last
	 * replaces the other.
	 */
	protected HashMap<String, ClassificacaoFiscal> clasFiscalNCM;

	public ConverteClassificacaoFiscal(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		this.geradorCodigo = (GeradorNumerico) this.getApplicationContext()
				.getBean("geradorCodigoClassificacaoFiscal");
		setNomeBeanBO("classificacaoFiscalBO");
		// genericBO must be assigned before the next line, because buscaClasFiscalNCN reads all
		// records through getGenericBO().
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		this.clasFiscalNCM = this.buscaClasFiscalNCN();
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			ConverteClassificacaoFiscal.this.getRepoGravaId()
					.GravaIdJava(ConverteClassificacaoFiscal.this.getNomeTabelaDelphi(),
							((ClassificacaoFiscal) pojo).getCodigo(), rs.getString("CODCLASFIS"));
		} catch (SQLException e) {
			throw new ValidationException(
					"Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}

	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		// Runs before any row so that the default entity exists in the map, and its id is in
		// ConfigConversor, before the rows are converted.
		if (!ConfigConversor.getCodNbs().isEmpty()) {
			this.criaClassificacaoFiscalPadrao();
		}

		// May be null if the query failed; rs.next() then throws, the outer catch counts a single
		// error, and no rows are processed.
		ResultSet rs = this.buscaRegistrosDelphi();

		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));

		// Both calls come before the loop, so the mapping rows written for this table all come
		// from this run.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					// The key is normalized the same way here, in preencheDados and in
					// converterDados, so lookups match the codigoNcm stored on the entities.
					String codigoNCM = this.getFuncoesUtil().retornaStringNotNull(
							this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("CODIGONCM"))).trim();
					// The map is filled in the constructor and updated in this loop, so NCMs
					// already in the Java database or included by an earlier row count as existing.
					if (!this.clasFiscalNCM.containsKey(codigoNCM)) {
						PersistentImpl pojoGeneric = null;

						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric,
								TOperacao.Validacao);

						// Include comes before put: if inclui throws, the NCM stays absent and a
						// later row with the same NCM tries to include it again.
						ConverteClassificacaoFiscal.this.genericBO.inclui(pojoGeneric);
						this.clasFiscalNCM.put(codigoNCM, (ClassificacaoFiscal) pojoGeneric);
						ConverteClassificacaoFiscal.this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						// For an existing NCM, the fields are refreshed only on the in-memory
						// entity; only the code mapping is written for it.
						PersistentImpl pojoGeneric = this.clasFiscalNCM.get(codigoNCM);
						if (pojoGeneric != null) {
							pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric,
									TOperacao.Validacao);
							ConverteClassificacaoFiscal.this.gravarNovoCodigo(pojoGeneric, rs);
						}

					}

				} catch (ValidationException e) {
					// The row's error is logged with every alert and error message, and the loop
					// goes on to the next row.
					totalErros++;
					LogUtil.addLog("Classificação Fiscal: " + rs.getString("CODCLASFIS") + "\n");
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + '\n');
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + '\n');
						}
					}
					LogUtil.salvaTxtHistorico();
				}
				// Advances for every row, including failed ones, so the bar reaches the maximum
				// set from totalRegistrosDelphi.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Any other exception, such as a null result set or a SQLException while reading a
			// column in the catch, ends the whole loop.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\n Motivo: " + e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			this.getLogger().warn("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\r\n Motivo: " + e.getMessage() + ".\r\n", e);
		} finally {
			try {
				// Runs whether the loop ends normally or by exception; a failure while closing is
				// only logged at debug level.
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".", e);
			}
		}
		LogUtil.salvaTxtHistorico();

		return totalErros;

	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico,
			PersistentImpl pojo, ConverteGeneric.TOperacao operacao) throws Exception {
		ClassificacaoFiscal retorno;

		// The operation only chooses the debug message; the fields are filled the same way for
		// every operation.
		switch (operacao) {
			case Validacao:
				this.getLogger().debug("Validando classificação Fiscal: " + rs.getString("CODCLASFIS"));
				break;
			case Inclusao:
				this.getLogger().debug("Incluindo classificação Fiscal: " + rs.getString("CODCLASFIS"));
				break;
			case Alteracao:
				this.getLogger().debug("Alterando classificação Fiscal: " + rs.getString("CODCLASFIS"));
				break;
			default:
				break;
		}


		if (pojo == null) {
			retorno = new ClassificacaoFiscal();
		} else {
			retorno = (ClassificacaoFiscal) pojo;
		}

		String codigoNCM = this.getFuncoesUtil().retornaStringNotNull(
				this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("CODIGONCM"))).trim();

		// A new code is drawn from the generator only for a new record, so a record that already
		// exists keeps its code, and that code is what gets stored in the id mapping.
		if (pojo == null) {
			// The generator is reached through getGeradorCodigo, so a missing generator fails here
			// with ConfigurationException.
			retorno.setCodigo(this.getGeradorCodigo().proximo().intValue());
		}
		// ALIQIPI is read with getBigDecimal, so the IPI rate keeps its decimal places; null becomes zero.
		BigDecimal aliquotaIPI = rs.getBigDecimal("ALIQIPI");
		retorno.setAliquotaIPI(aliquotaIPI == null ? BigDecimal.ZERO : aliquotaIPI);
		retorno.setCodigoNcm(codigoNCM);
		// The NBS code is cleared on every converted row; only the default entity carries the
		// configured NBS.
		retorno.setCodigoNbs("");
		// The receita columns come from the left outer join and are null when no NatReceita row
		// matches.
		retorno.setCodNatReceita(NullUtil.stringNotNull(rs.getString("CodReceita")));
		retorno.setDescNatReceita(NullUtil.stringNotNull(rs.getString("DescReceita")));
		retorno.setVersion(new Date());
		// Monofasico is false only when PisConfRetido is exactly "1"; "0", any other value, or
		// null give true.
		retorno.setMonofasico(!"1".equals(rs.getString("PisConfRetido")));

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		if (!ConfigConversor.getCodNbs().isEmpty()) {
			this.criaClassificacaoFiscalPadrao();
		}

		ResultSet r = this.buscaRegistrosDelphi();
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
		while (r.next()) {

			String codigoNCM = this.getFuncoesUtil().retornaStringNotNull(
					this.getFuncoesUtil().retornaSomenteNumeros(r.getString("CODIGONCM"))).trim();
			if (!this.clasFiscalNCM.containsKey(codigoNCM)) {
				// Uses the superclass's two-argument preencheDados, not the four-argument override
				// used in valida.
				ClassificacaoFiscal classificacaoFiscal = (ClassificacaoFiscal) this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(classificacaoFiscal);
				this.clasFiscalNCM.put(codigoNCM, classificacaoFiscal);
				this.gravarNovoCodigo(classificacaoFiscal, r);
				// The bar moves only for newly included records, not for rows that match an
				// existing NCM.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			} else {
				if (!this.clasFiscalNCM.containsKey(codigoNCM)) {
					this.getLogger().debug("Código NCM: " + r.getString("CODIGONCM")
							+ " já utilizado em um cadastro de classificação no banco de dados java.");
					throw new Exception("Código NCM: " + r.getString("CODIGONCM")
							+ " já utilizado em um cadastro de classificação no banco de dados java.");
				} else {
					this.getLogger().debug("Classificação fiscal: " + r.getString("CODCLASFIS") + " já cadastrado.");
					ClassificacaoFiscal classificacaoFiscal = this.clasFiscalNCM
							.get(codigoNCM);
					if (classificacaoFiscal != null) {
						// The existing entity keeps its codigo, because preencheDados draws a new
						// one only when it is given no entity, so the mapping points to the stored
						// record.
						this.preencheDados(r, memoHistorico, classificacaoFiscal, ConverteGeneric.TOperacao.Alteracao);
						this.gravarNovoCodigo(classificacaoFiscal, r);
					}

				}
			}

		}

		} finally {
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".", e);
		}
		}

	}

	protected void criaClassificacaoFiscalPadrao() {
		// A single space is used as the key; row keys are trimmed, so no source row can produce
		// this key and clash with it.
		ClassificacaoFiscal padraoExistente = this.clasFiscalNCM.get(" ");
		if (padraoExistente != null) {
			// Reuses the default already loaded or created, so calling valida and then
			// converterDados on the same instance includes it only once.
			ConfigConversor.setIdClassificacaoFiscaoPadrao(padraoExistente.getId());
			return;
		}
		ClassificacaoFiscal classificacaoFiscal = new ClassificacaoFiscal();
		classificacaoFiscal.setCodigoNcm(" ");
		classificacaoFiscal.setCodigoNbs(ConfigConversor.getCodNbs());

		classificacaoFiscal.setCodNatReceita(ConfigConversor.getCodNatReceita());
		classificacaoFiscal.setDescNatReceita(ConfigConversor.getDescNatReceita());

		this.getGenericBO().inclui(classificacaoFiscal);
		// The id is read after inclui, and the entity is put in the map so that later calls find
		// it.
		ConfigConversor.setIdClassificacaoFiscaoPadrao(classificacaoFiscal.getId());
		this.clasFiscalNCM.put(" ", classificacaoFiscal);

	}

	public HashMap<String, ClassificacaoFiscal> buscaClasFiscalNCN() {
		Collection<Persistent> arrayClasFiscal = new ArrayList<Persistent>();
		HashMap<String, ClassificacaoFiscal> clasFiscais = new HashMap<String, ClassificacaoFiscal>();

		arrayClasFiscal = this.getGenericBO().buscaTodos();

		for (Persistent clasFiscal : arrayClasFiscal) {
			// The map is keyed by each entity's codigoNcm, so duplicate NCMs collapse to the
			// entity loaded last.
			clasFiscais.put(((ClassificacaoFiscal) clasFiscal).getCodigoNcm(), (ClassificacaoFiscal) clasFiscal);
		}
		return clasFiscais;
	}

	public HashMap<Integer, ClassificacaoFiscal> buscaClasFiscalJavaChaveCodigo() {
		Collection<Persistent> arrayClasFiscal = new ArrayList<Persistent>();
		HashMap<Integer, ClassificacaoFiscal> clasFiscais = new HashMap<Integer, ClassificacaoFiscal>();

		arrayClasFiscal = this.getGenericBO().buscaTodos();

		for (Persistent clasFiscal : arrayClasFiscal) {
			// Same load as buscaClasFiscalNCN, but keyed by codigo; the entity loaded last wins
			// for a repeated code.
			clasFiscais.put(((ClassificacaoFiscal) clasFiscal).getCodigo(), (ClassificacaoFiscal) clasFiscal);
		}
		return clasFiscais;
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Selects every ClasFisc column plus CodReceita and DescReceita; the left outer join
			// keeps classifications with no matching NatReceita row.
			return sql.executeQuery("Select\tClasFisc.*,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  NatReceita.CodReceita,\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  NatReceita.DescReceita\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "From ClasFisc\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "\tLeft Outer Join NatReceita NatReceita \t\t\t\t\t\t\t\n"
					+ "\t\tOn NatReceita.CodReceita = ClasFisc.CodNatReceita\t\t\t\n"
			);
		} catch (Exception ex) {
			this.getLogger().warn("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: "
					+ ex.getMessage(), ex);
			// Callers receive null after the failure is logged, so they must cope with a missing
			// result set.
			return null;
		}
	}

	public GeradorNumerico getGeradorCodigo() {
		if (geradorCodigo == null) {
			throw new ConfigurationException("Bean geradorCodigoClassificacaoFiscal não encontrado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

}
