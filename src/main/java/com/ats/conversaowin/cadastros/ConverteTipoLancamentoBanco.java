/*
 * Copies bank entry types from a legacy table into TipoLancamentoBanco records saved through a BO,
 * with one record per description. The constructor loads existing records into a map keyed by
 * accent-stripped description. valida and converterDados then read each legacy row and work out
 * its description. When that description is not in the map, preencheDados builds a new record,
 * which is inserted and added to the map; otherwise the existing record is reused. In both
 * branches gravarNovoCodigo stores the pairing of the legacy code and the new id.
 */
package com.ats.conversaowin.cadastros;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteTipoLancamentoBanco extends ConverteGeneric {

	/**
	 * Shared by valida and converterDados. Whichever of them runs second finds the records
	 * inserted by the first, so a description is never inserted twice.
	 */
	protected HashMap<String, TipoLancamentoBanco> tiposLancBancoJavaChaveDescricao;

	public ConverteTipoLancamentoBanco(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		// The bean name must be set before getBean, which reads it back through getNomeBeanBO.
		setNomeBeanBO("tipoLancamentoBancoBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// Built once, with accent-stripped description keys. Records added later by valida and
		// converterDados are put in it.
		tiposLancBancoJavaChaveDescricao = buscaTiposLancBancoJavaChaveDescricao(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Pairs the legacy "codigo" value with the record's id under this table's name. A
			// SQLException is only logged, so the caller's loop is not interrupted.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((TipoLancamentoBanco) pojo).getId(),
					rs.getString("codigo"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		ResultSet rs = null;
		rs = buscaRegistrosDelphi();
		barraProgresso.setValue(0);
		// The progress bar moves by one per row, whether the row succeeded or failed with a
		// ValidationException, so it can reach this total.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// The pairings for this table are cleared before the loop, so a rerun rebuilds them
		// instead of stacking on old ones.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			// A ValidationException on a row is counted and the loop goes on. Any other exception
			// ends the whole loop through the outer catch, which counts it as one more error.
			while (rs.next()) {
				try {
					String descricaoLanc = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					if (getFuncoesUtil().Empty(descricaoLanc)) {
						// For example, a blank "descricao" with "codigo" 7 yields "TIPO LANCAMENTO
						// 7", so blank rows with different codes stay distinct.
						descricaoLanc = "TIPO LANCAMENTO " + getFuncoesUtil().retornaStringNotNull(rs.getString("codigo"));
					}
					
					// Keys are compared accent-stripped, which only matches because the
					// constructor built the map with removeAcentos true. A record inserted here is
					// put in the map, so a later row with the same description finds it.
					if (!tiposLancBancoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoLanc))) {
						PersistentImpl pojoGeneric = null;
						// Passing null makes preencheDados create a new TipoLancamentoBanco. The
						// record is persisted here, during validation.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						tiposLancBancoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoLanc), (TipoLancamentoBanco) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						// A description that is already known still gets its legacy code paired,
						// so several legacy codes can point to one Java id.
						PersistentImpl pojoGeneric = tiposLancBancoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoLanc));
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						getLogger().debug("Validando tipo de lançamento bancário: " + rs.getString("codigo") + " - " + rs.getString("descricao"));
					}

				} catch (ValidationException e) {
					// Each ValidationException adds exactly one to the count, however many
					// messages it carries.
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String msgAlerta : (List<String>) (List) e.getMensagens().getAlertas()) {

						}
					}
					if (e.getMensagens().contemErros()) {
						for (String msgErro : (List<String>) (List) e.getMensagens().getErros()) {

						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: "
					+ e.getMessage() + ".\r\n");
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		// Returns the number of failed rows, plus one if the loop was aborted by another
		// exception.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		// The operation only selects the log text. The fields below are filled the same way for
		// every operation.
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando tipo de lançamento bancário: " + rs.getString("codigo") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo tipo de lançamento bancário: " + rs.getString("codigo") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando tipo de lançamento bancário: " + rs.getString("codigo") + " - " + rs.getString("descricao"));
			break;

		default:
			break;
		}

		TipoLancamentoBanco retorno;
		// A null pojo yields a fresh record; otherwise the given record is overwritten in place
		// and returned.
		if (pojo == null) {
			retorno = new TipoLancamentoBanco();
		} else {
			retorno = (TipoLancamentoBanco) pojo;
		}

		// valida and converterDados look up by this trimmed description or, when blank, by the
		// same generated name.
		String descricaoLanc = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
		if (getFuncoesUtil().Empty(descricaoLanc)) {
			descricaoLanc = "TIPO LANCAMENTO " + getFuncoesUtil().retornaStringNotNull(rs.getString("codigo"));
		}
		
		retorno.setDescricao(descricaoLanc);

		// Tipo
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipo")).equals("C")) {
			retorno.setDebCred(TipoDebCred.CREDITO);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipo")).equals("D")) {
			retorno.setDebCred(TipoDebCred.DEBITO);
		} else {
			retorno.setDebCred(TipoDebCred.CREDITO);
		}

		// Integra caixa
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipoIntegraCxa")).equals("0")) {
			retorno.setInformaContaCaixa(NuncaSempreOpcional.OPCIONAL);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipoIntegraCxa")).equals("1")) {
			retorno.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
		} else if (getFuncoesUtil().retornaStringNotNull(rs.getString("tipoIntegraCxa")).equals("2")) {
			retorno.setInformaContaCaixa(NuncaSempreOpcional.OPCIONAL);
		} else {
			retorno.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
		}

		retorno.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);

		// Repetir Nº Doc
		retorno.setRepeteDocumento(getFuncoesUtil().retornaStringNotNull(rs.getString("repetirNumDoc")).equals("S"));

		retorno.setGerarCaixa(false);
		retorno.setExigeDocumento(false);
		
		// The version is stamped with the current time on every fill.
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Unlike valida, this method has no per-row catch. The first exception stops the
		// conversion and propagates, after the finally block has closed the result set.
		ResultSet r = buscaRegistrosDelphi();
		try {
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		while (r.next()) {
			String descricaoLanc = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(descricaoLanc)) {
				descricaoLanc = "TIPO LANCAMENTO " + getFuncoesUtil().retornaStringNotNull(r.getString("codigo"));
			}
			
			if (!tiposLancBancoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoLanc))) {
				// This is the two-argument form of preencheDados, not the four-argument override
				// in this class.
				TipoLancamentoBanco tipoLancamentoBanco = (TipoLancamentoBanco) preencheDados(r, memoHistorico);
				getGenericBO().inclui(tipoLancamentoBanco);
				tiposLancBancoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoLanc), tipoLancamentoBanco);
				gravarNovoCodigo(tipoLancamentoBanco, r);
			} else {
				getLogger().debug("Tipo de lançamento bancário: " + r.getString("codigo") + " - " + r.getString("descricao") + " já cadastrado.");
				// The null check covers a key mapped to a null value.
				TipoLancamentoBanco tipoLancamentoBanco = tiposLancBancoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoLanc));
				if (tipoLancamentoBanco != null) {
					gravarNovoCodigo(tipoLancamentoBanco, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
	}

	/**
	 * Keys are the descriptions as stored. They are not accent-stripped, so they do not match the
	 * lookups done in valida and converterDados.
	 */
	public HashMap<String, TipoLancamentoBanco> buscaTiposLancBancoJavaChaveDescricao() {
		return buscaTiposLancBancoJavaChaveDescricao(false);
	}

	/**
	 * When two records share a key, the later one returned by buscaTodos overwrites the earlier
	 * one. With accent stripping, descriptions that differ only in accents collapse into one key.
	 */
	public HashMap<String, TipoLancamentoBanco> buscaTiposLancBancoJavaChaveDescricao(Boolean removeAcentos) {
		HashMap<String, TipoLancamentoBanco> tiposLancamentoBanco = new HashMap<String, TipoLancamentoBanco>();
		Collection<Persistent> arrayTipoLancamentoBanco = new ArrayList<Persistent>();
		arrayTipoLancamentoBanco = getGenericBO().buscaTodos();
		for (Persistent tipoLancamentoBanco : arrayTipoLancamentoBanco) {
			
			String descricaoTipoLanc = (removeAcentos ? getFuncoesUtil().removeAcentos(((TipoLancamentoBanco) tipoLancamentoBanco).getDescricao()) : ((TipoLancamentoBanco) tipoLancamentoBanco).getDescricao());
			
			tiposLancamentoBanco.put(descricaoTipoLanc, ((TipoLancamentoBanco) tipoLancamentoBanco));
		}
		return tiposLancamentoBanco;
	}

	public HashMap<Long, TipoLancamentoBanco> buscaTiposLancBancoJavaChaveId() {
		HashMap<Long, TipoLancamentoBanco> tiposLancamentoBanco = new HashMap<Long, TipoLancamentoBanco>();
		// Keyed by id, so every record appears once, unlike the description map where records can
		// collapse.
		Collection<Persistent> arrayTipoLancamentoBanco = getGenericBO().buscaTodos();
		for (Persistent tipoLancamentoBanco : arrayTipoLancamentoBanco) {
			tiposLancamentoBanco.put(((TipoLancamentoBanco) tipoLancamentoBanco).getId(), ((TipoLancamentoBanco) tipoLancamentoBanco));
		}
		return tiposLancamentoBanco;
	}

}
