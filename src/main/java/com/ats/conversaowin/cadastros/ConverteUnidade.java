/*
 * Converts unit-of-measure rows from a source table (columns unidade, descricao, MultDivide,
 * fatorConversao) into stored Unidade objects through the "unidadeBO" bean. Both valida and
 * converterDados read the source rows and key each one by its trimmed, upper-cased code with
 * accents removed. Each row either creates a new Unidade or reuses the cached one. Either way, the
 * stored id is paired with the source code through getRepoGravaId. The shared
 * unidadesJavaChaveUnidade map grows as units are inserted, so a code repeated in the source
 * yields one stored unit.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteUnidade extends ConverteGeneric {

	/**
	 * Keys are unit codes with accents removed, so every probe must strip accents the same way or
	 * it will miss.
	 */
	protected HashMap<String, Unidade> unidadesJavaChaveUnidade;

	public ConverteUnidade(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		this.setNomeBeanBO("unidadeBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());

		// The cache is built once, at construction, from all stored units with accents removed
		// from their codes. Units added later in a run are put into it as they are created.
		this.unidadesJavaChaveUnidade = this.buscaUnidadeJavaChaveUnidade(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Unidade) pojo).getId(),
					rs.getString("unidade"));
		} catch (SQLException e) {
			this.getLogger()
					.debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		PersistentImpl pojoGeneric = null;
		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		// The bar's maximum is the source row count, and it advances once per row, including rows
		// that fail validation.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// The helper table is created, then this table's earlier pairs are deleted, so a rerun
		// does not mix old and new ids.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try {
			while (rs.next()) {
				try {
					// For example, " kg " becomes "KG" before the accent-stripped lookup.
					String codigoUnidade = this.getFuncoesUtil().retornaStringNotNull(rs.getString("unidade")).trim()
							.toUpperCase();
					if (!this.unidadesJavaChaveUnidade
							.containsKey(this.getFuncoesUtil().removeAcentos(codigoUnidade))) {
						pojoGeneric = null;
						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric,
								ConverteGeneric.TOperacao.Validacao);
						// gravarNovoCodigo reads getId from the unit, so it runs after inclui and
						// after the unit is cached.
						this.genericBO.inclui(pojoGeneric);
						this.unidadesJavaChaveUnidade.put(this.getFuncoesUtil().removeAcentos(codigoUnidade),
								(Unidade) pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = null;
						if (this.unidadesJavaChaveUnidade
								.containsKey(this.getFuncoesUtil().removeAcentos(codigoUnidade))) {
							pojoGeneric = this.unidadesJavaChaveUnidade
									.get(this.getFuncoesUtil().removeAcentos(codigoUnidade));
						}

						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}

						// Only the already-registered branch writes this history line.
						LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | Validando unidade: "
								+ rs.getString("unidade").trim() + "-" + rs.getString("descricao") + "\r\n");
						
						this.getLogger()
								.debug("Validando unidade: " + rs.getString("unidade").trim() + " - " + rs.getString("descricao"));
					}
				} catch (ValidationException e) {
					totalErros++;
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
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
			+ "\r\n Motivo: " + e.getMessage() + "." + "\r\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
			+ "\r\n Motivo: " + e.getMessage() + "." + "\r\n");
			LogUtil.salvaTxtHistorico();
		} finally {
			try {
				// The result set is closed even after a failure; a close error is only logged.
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		// The count is the number of rows that failed validation, plus one if the loop aborted.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {
		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando unidade: " + rs.getString("unidade").trim() + " - "
					+ rs.getString("descricao"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo unidade: " + rs.getString("unidade").trim() + " - "
					+ rs.getString("descricao"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando unidade: " + rs.getString("unidade").trim() + " - "
					+ rs.getString("descricao"));
			break;
		default:
			break;
		}

		Unidade retorno = null;
		// A unit that is passed in is overwritten field by field; otherwise a fresh one is filled.
		if (pojo == null) {
			retorno = new Unidade();
		} else {
			retorno = (Unidade) pojo;
		}

		String codigoUnidade = this.getFuncoesUtil().retornaStringNotNull(rs.getString("unidade")).trim().toUpperCase();
		String descricaoUnidade = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim()
				.toUpperCase();
		retorno.setUnidade(codigoUnidade);
		retorno.setDescricao(descricaoUnidade);

		// The match is exact and case-sensitive: "M" gives MULTIPLICA, "D" gives DIVIDE, and
		// anything else, null included, defaults to MULTIPLICA.
		if ("M".equals(rs.getString("MultDivide"))) {
			retorno.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		} else if ("D".equals(rs.getString("MultDivide"))) {
			retorno.setDivideMutiplica(DivideMultiplica.DIVIDE);
		} else {
			retorno.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		}

		// JDBC getDouble returns 0 for SQL NULL, so a missing factor also becomes 1. For example,
		// 0 or -2 gives 1, while 12 stays 12.
		if (rs.getDouble("fatorConversao") <= 0) {
			retorno.setFatorConversao((double) 1);
		} else {
			retorno.setFatorConversao(rs.getDouble("fatorConversao"));
		}

		retorno.setVersion(new Date());
		retorno.setAtivo(true);

		// Every converted unit is stamped with the current time, marked active, and set to
		// disallow fractional quantities.
		retorno.setPermiteQtdeFracionada(false);

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = this.buscaRegistrosDelphi();

		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		// There is no per-row catch here. The first exception stops the conversion and propagates
		// once the result set is closed.
		try {
		while (r.next()) {
			String codigoUnidade = this.getFuncoesUtil().retornaStringNotNull(r.getString("unidade")).trim()
					.toUpperCase();

			if (!this.unidadesJavaChaveUnidade.containsKey(this.getFuncoesUtil().removeAcentos(codigoUnidade))) {
				Unidade unidade = (Unidade) this.preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(unidade);
				this.unidadesJavaChaveUnidade.put(this.getFuncoesUtil().removeAcentos(codigoUnidade), unidade);
				this.gravarNovoCodigo(unidade, r);								
			} else {
				this.getLogger().debug("Unidade de medida: " + r.getString("unidade") + " - " + r.getString("descricao")
						+ " já cadastrado.");
				
				// An already-registered code still gets its id pair written, so later steps can
				// map the source code to the existing unit.
				Unidade unidade = this.unidadesJavaChaveUnidade.get(this.getFuncoesUtil().removeAcentos(codigoUnidade));				
				if (unidade != null) {
					gravarNovoCodigo(unidade, r);
				}
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}

	/**
	 * Despite the name, this keys on the stored unit code exactly as stored, without removing
	 * accents.
	 */
	public HashMap<String, Unidade> buscaUnidadesJavaChaveNome() {
		return this.buscaUnidadeJavaChaveUnidade(false);
	}

	public HashMap<String, Unidade> buscaUnidadeJavaChaveUnidade(Boolean removeAcentos) {
		HashMap<String, Unidade> unidades = new HashMap<String, Unidade>();
		Collection<Persistent> arrayUnidades = new ArrayList<Persistent>();

		arrayUnidades = this.getGenericBO().buscaTodos();
		for (Persistent unidade : arrayUnidades) {
			// The Boolean is unboxed here, so passing null throws NullPointerException.
			String nomeUnidade = removeAcentos ? this.getFuncoesUtil().removeAcentos(((Unidade) unidade).getUnidade())
					: ((Unidade) unidade).getUnidade();
			// If two stored codes become equal after accent removal, the one later in buscaTodos
			// order replaces the earlier one.
			unidades.put(nomeUnidade, (Unidade) unidade);
		}

		return unidades;
	}

	/**
	 * Every stored unit is indexed by its id, for lookups from an id rather than a code.
	 */
	public HashMap<Long, Unidade> buscaUnidadeJavaChaveId() {
		HashMap<Long, Unidade> unidades = new HashMap<Long, Unidade>();
		Collection<Persistent> arrayUnidades = new ArrayList<Persistent>();

		arrayUnidades = this.getGenericBO().buscaTodos();
		for (Persistent unidade : arrayUnidades) {
			unidades.put(((Unidade) unidade).getId(), (Unidade) unidade);
		}

		return unidades;
	}
}
