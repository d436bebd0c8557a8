/*
 * valida and converterDados both reset the key mapping, then walk GRADE and then SUBGRADE through
 * converteTabela. For each row it builds a Grade, saves it through the BO and records the new id.
 * tabelaAtual, set by converteTabela, is all preencheDados and gravarNovoCodigo consult to tell
 * the tables apart, so they work only inside that loop. valida sums both tables' errors;
 * converterDados stops at the first failure.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Converts the Delphi grades: each GRADE row (common or special grade) becomes a one-dimension
 * Grade mapped under 'GRADE' by its code; each SUBGRADE row (one axis of a composite grade)
 * becomes a Grade of its dimension mapped under 'SUBGRADE' by its code and dimension ('1' or '2'),
 * the keys ConverteProduto, ConverteMateriaPrima and ConverteSuprimento join on.
 */
public class ConverteGrade extends ConverteGeneric {

	private static final String TABELA_GRADE = "GRADE";
	private static final String TABELA_SUBGRADE = "SUBGRADE";

	/**
	 * The Delphi table being read, GRADE or SUBGRADE.
	 */
	private String tabelaAtual;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ConverteGrade(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		this.setNomeBeanBO("gradeBO");
		// The BO comes from the Spring bean gradeBO, and every save in this class goes through it.
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
	}

	/**
	 * The rows of both Delphi tables.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		int grades = super.totalRegistrosDelphi(TABELA_GRADE);
		int subGrades = super.totalRegistrosDelphi(TABELA_SUBGRADE);
		// Returns -1 only when both counts are negative; otherwise a negative side counts as 0, so
		// 12 GRADE rows and a failed SUBGRADE count give 12.
		if (grades < 0 && subGrades < 0) {
			return -1;
		}
		return Math.max(grades, 0) + Math.max(subGrades, 0);
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		barraProgresso.setValue(0);
		// Clamped at 0 for the progress bar, which then advances once per row across both tables.
		barraProgresso.setMaximum(Math.max(totalRegistrosDelphi(getNomeTabelaDelphi()), 0));
		preparaMapeamento();
		// Both tables run even when the first has errors, and their error counts add up.
		return converteTabela(TABELA_GRADE, barraProgresso, memoHistorico, true)
				+ converteTabela(TABELA_SUBGRADE, barraProgresso, memoHistorico, true);
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		preparaMapeamento();
		// Here a failure in GRADE propagates, so SUBGRADE is not converted.
		converteTabela(TABELA_GRADE, barraProgresso, memoHistorico, false);
		converteTabela(TABELA_SUBGRADE, barraProgresso, memoHistorico, false);
	}

	private void preparaMapeamento() {
		// Old GRADE and SUBGRADE mappings are deleted first, so a rerun leaves no stale rows
		// beside the new ones.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(TABELA_GRADE);
		getRepoGravaId().apagarRegistrosTabela(TABELA_SUBGRADE);
	}

	/**
	 * In validation a ValidationException is counted and the next row follows; in conversion it
	 * stops the conversion.
	 */
	private int converteTabela(String tabela, JProgressBar barraProgresso, TextArea memoHistorico, boolean validacao) {
		int totalErros = 0;
		ResultSet rs = null;
		try {
			// Set before the rows are read, since ehSubGrade consults it for each row.
			tabelaAtual = tabela;
			Statement sql = GenericRepository.getInstance(getCaminhoBDDelphi()).createStatement();
			rs = sql.executeQuery("Select * From " + tabela);
			while (rs.next()) {
				try {
					// preencheDados ignores the operation, so both modes save the grade and record
					// its mapping.
					PersistentImpl grade = preencheDados(rs, memoHistorico, null,
							validacao ? TOperacao.Validacao : TOperacao.Inclusao);
					getGenericBO().inclui((Persistent) grade);
					// Runs after inclui because the mapping needs the id that the save assigns.
					gravarNovoCodigo(grade, rs);
				} catch (ValidationException e) {
					if (!validacao) {
						throw e;
					}
					totalErros++;
					// Only error messages are logged; a row whose exception has none still counts
					// once.
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
				} catch (Exception e) {
					if (!validacao) {
						throw new ValidationException("Ocorreu um erro ao converter a tabela: " + tabela + ". Motivo: " + e.getMessage());
					}
					totalErros++;
					LogUtil.addLog("Erro: " + e.getMessage() + "\r\n");
				}
				// Advances for failed rows too, so the bar still reaches the total row count.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (ValidationException e) {
			// Rethrown as is, so the generic catch below does not wrap it again.
			throw e;
		} catch (Exception e) {
			// In validation, a failure opening or querying the table counts as a single error.
			getLogger().warn("Ocorreu um erro ao converter a tabela: " + tabela, e);
			if (!validacao) {
				throw new ValidationException("Ocorreu um erro ao converter a tabela: " + tabela + ". Motivo: " + e.getMessage());
			}
			totalErros++;
			LogUtil.addLog("Erro: " + e.getMessage() + "\r\n");
		} finally {
			fechaConexao(rs);
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao)
			throws Exception {
		Grade grade = pojo == null ? new Grade() : (Grade) pojo;
		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
		grade.setDescricao(descricao);
		// Cut from the trimmed text: 'CAMISETA INFANTIL' (17 characters) gives 'CAMISETA I'.
		grade.setDescricaoResumida(descricao.length() > 10 ? descricao.substring(0, 10) : descricao);
		// GRADE rows always get dimension 1; for SUBGRADE, a non-numeric dimensao throws
		// NumberFormatException, which converteTabela counts or wraps.
		grade.setDimensao(ehSubGrade(rs) ? Integer.valueOf(rs.getString("dimensao").trim()) : 1);
		grade.setAtivo(true);
		return grade;
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			if (ehSubGrade(rs)) {
				// The id goes in both Java keys: the item conversions read CHAVEJAVA01, the order
				// conversions CHAVEJAVA02.
				getRepoGravaId().GravaIdJava(TABELA_SUBGRADE, pojo.getId(), pojo.getId(), rs.getString("codSubGrade"),
						rs.getString("dimensao").trim());
			} else {
				getRepoGravaId().GravaIdJava(TABELA_GRADE, pojo.getId(), rs.getString("codGrade"));
			}
		} catch (Exception e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	private boolean ehSubGrade(ResultSet rs) {
		// Ignores rs; the answer depends only on tabelaAtual.
		return TABELA_SUBGRADE.equals(tabelaAtual);
	}

	/**
	 * Every grade in the Java database, keyed by id.
	 */
	public HashMap<Long, Grade> buscaGradesJavaChaveId() {
		HashMap<Long, Grade> grades = new HashMap<Long, Grade>();
		// Loads every grade into memory; each id appears once in the map.
		for (Object grade : getGenericBO().buscaTodos()) {
			grades.put(((Grade) grade).getId(), (Grade) grade);
		}
		return grades;
	}
}
