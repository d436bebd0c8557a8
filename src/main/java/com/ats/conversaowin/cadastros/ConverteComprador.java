/*
 * Migrates buyer rows from a source table into Comprador records saved through the "compradorBO"
 * bean, and records for each row which stored buyer its codComprador now maps to. valida and
 * converterDados walk the same rows in the same way. Each builds a name, using "COMPRADOR " plus
 * the code when the name is blank, and looks it up with accents removed in the shared name map
 * that the constructor fills from the stored buyers. An unknown name is filled by preencheDados,
 * saved, added to the map and mapped. A known name only gets its mapping recorded.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Fisica;
import com.ats.conversaowin.util.LogUtil;
import com.ats.documentofiscal.model.pojo.Comprador;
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

public class ConverteComprador extends ConverteGeneric {

	// Compradores já cadastrados, indexados pelo nome sem acentos
	protected HashMap<String, Comprador> compradoresJavaChaveNome;

	public ConverteComprador(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("compradorBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// Built once here with accent-stripped names as keys. Buyers inserted later in a run are
		// added to it, so two source rows with the same name share one record.
		compradoresJavaChaveNome = buscaCompradoresJavaChaveNome(true);
	}

	/**
	 * Saves the triple of table name, new codigo and source codComprador. An SQLException is
	 * rethrown as ValidationException, so in valida it counts as one failed row and the loop goes
	 * on.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Comprador) pojo).getCodigo(),
					rs.getString("codComprador"));
		} catch (SQLException e) {
			throw new ValidationException(
					"Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		PersistentImpl pojoGeneric = null;
		String nomeComprador = "";
		barraProgresso.setValue(0);
		// The maximum equals the row count. Each row adds one at the end of the loop, whether it
		// was saved or failed.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Clears the mappings kept under this table name before any row is mapped again, so a
		// rerun does not keep entries from an earlier run.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					nomeComprador = getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
					if (getFuncoesUtil().Empty(nomeComprador)) {
						nomeComprador = "COMPRADOR " + rs.getString("codComprador");
					}

					if (!compradoresJavaChaveNome
							.containsKey(getFuncoesUtil().removeAcentos(nomeComprador))) {
						// Reset on every new name so that preencheDados builds a fresh Comprador.
						// Otherwise it would change the previous row's object, which is already
						// saved and held in the map.
						pojoGeneric = null;

						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						// Keyed by the accent-stripped name. A later row whose name differs only
						// in accents takes the else branch and is mapped to this same buyer.
						compradoresJavaChaveNome.put(getFuncoesUtil().removeAcentos(nomeComprador), (Comprador) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = compradoresJavaChaveNome.get(getFuncoesUtil().removeAcentos(nomeComprador));
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						getLogger().debug("Validando comprador: " + rs.getString("codComprador") + " - "
								+ rs.getString("nome"));
					}
				} catch (ValidationException e) {
					// A validation failure only costs this row. The row is logged with its alerts
					// and errors and the loop moves on.
					totalErros++;
					LogUtil.addLog("Comprador: " + rs.getString("codComprador") + " - " + rs.getString("nome")
							+ "\n");
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\n");
						}
					}
					LogUtil.salvaTxtHistorico();
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Any other exception, such as one from rs.next(), ends the whole loop. It counts as a
			// single error however many rows were left.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\n Motivo: "
					+ e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: "
					+ e.getMessage() + ".\r\n");
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		// Failed rows, plus one if the loop was cut short.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {

		// The operation only picks the debug message. The fields below are set the same way for
		// every operation.
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando comprador: " + rs.getString("codComprador") + " - " + rs.getString("nome"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo comprador: " + rs.getString("codComprador") + " - " + rs.getString("nome"));
			break;
		case Alteracao:
			getLogger().debug("Alterando comprador: " + rs.getString("codComprador") + " - " + rs.getString("nome"));
			break;
		default:
			break;
		}

		Comprador retorno = null;

		// A non-null pojo is filled in place. null creates a new buyer.
		if (pojo == null) {
			retorno = new Comprador();
		} else {
			retorno = (Comprador) pojo;
		}

		String nomeComprador = getFuncoesUtil().retornaStringNotNull(rs.getString("nome")).trim();
		retorno.setAtivo(true);
		// Every migrated buyer is marked active and given a Fisica person type.
		retorno.setTipoPessoa(new Fisica());

		// A blank name becomes "COMPRADOR " plus the code, e.g. code 17 gives "COMPRADOR 17". The
		// map lookup uses the same generated name.
		if (getFuncoesUtil().Empty(nomeComprador)) {
			nomeComprador = "COMPRADOR " + rs.getString("codComprador");
		}

		retorno.setNome(nomeComprador);
		retorno.setVersion(new Date());

		if (!getFuncoesUtil().Empty(rs.getString("email"))) {
			retorno.setEmail(rs.getString("email"));
		}

		// getDouble yields 0 for SQL NULL, so a missing, zero or negative limit (for example -5)
		// is stored as 0.0.
		if (rs.getDouble("LimiteSemAutorizacao") > 0) {
			retorno.setValorOCPreAprovada(rs.getDouble("LimiteSemAutorizacao"));
		} else {
			retorno.setValorOCPreAprovada(0.0);
		}

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		String nomeComprador;
		Comprador comprador;

		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
		while (r.next()) {
			nomeComprador = getFuncoesUtil().retornaStringNotNull(r.getString("nome")).trim();
			if (getFuncoesUtil().Empty(nomeComprador)) {
				nomeComprador = "COMPRADOR " + r.getString("codComprador");
			}

			// No per-row catch here. The first exception from filling or saving a row stops the
			// conversion and reaches the caller, with earlier rows already saved.
			if (!compradoresJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(nomeComprador))) {
				comprador = (Comprador) preencheDados(r, memoHistorico);
				getGenericBO().inclui(comprador);
				compradoresJavaChaveNome.put(getFuncoesUtil().removeAcentos(nomeComprador), comprador);
				gravarNovoCodigo(comprador, r);
			} else {
				getLogger()
						.debug("Comprador: " + r.getString("codComprador") + " - " + r.getString("nome") + " já cadastrado.");
				comprador = compradoresJavaChaveNome.get(getFuncoesUtil().removeAcentos(nomeComprador));
				if (comprador != null) {
					gravarNovoCodigo(comprador, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		// Always reached. Exceptions from the loop still propagate to the caller after this point.
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}
	}

	/**
	 * The keys are the names exactly as stored. They do not match the accent-stripped keys of
	 * compradoresJavaChaveNome.
	 */
	public HashMap<String, Comprador> buscaCompradoresJavaChaveNome() {
		return buscaCompradoresJavaChaveNome(false);
	}

	public HashMap<String, Comprador> buscaCompradoresJavaChaveNome(Boolean removeAcentos) {

		HashMap<String, Comprador> compradores = new HashMap<String, Comprador>();
		Collection<Persistent> arrayComprador = new ArrayList<Persistent>();

		arrayComprador = getGenericBO().buscaTodos();
		String nomeComprador;
		for (Persistent comprador : arrayComprador) {
			nomeComprador = removeAcentos ? getFuncoesUtil().removeAcentos(((Comprador) comprador)
					.getNome()) : ((Comprador) comprador).getNome();

			// If two stored buyers share a key, the one that comes later from buscaTodos replaces
			// the earlier one.
			compradores.put(nomeComprador, (Comprador) comprador);
		}
		return compradores;
	}

	public HashMap<String, Comprador> buscaCompradoresJavaChaveId() {

		HashMap<String, Comprador> compradores = new HashMap<String, Comprador>();
		Collection<Persistent> arrayComprador = new ArrayList<Persistent>();

		arrayComprador = getGenericBO().buscaTodos();

		for (Persistent comprador : arrayComprador) {
			// Keyed by codigo. This is the value gravarNovoCodigo records as the new code for each
			// source row.
			compradores.put(((Comprador) comprador).getCodigo(), (Comprador) comprador);
		}
		return compradores;
	}
}
