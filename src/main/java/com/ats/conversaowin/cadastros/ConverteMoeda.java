/*
 * Copies currency rows from a Delphi table into Moeda entities through the "moedaBO" bean, and
 * skips any name that already exists once accents are removed. The constructor loads all current
 * currencies into a name-keyed map. Both valida and converterDados first clear this table's id
 * pairs. They then walk the Delphi rows, insert a new Moeda or reuse the matching one, and record
 * the pairing of its Java id with the row's codMoeda. The map grows during the loop, so later rows
 * with the same name reuse the first entity.
 */
package com.ats.conversaowin.cadastros;

import com.ats.financeiro.model.pojo.Moeda;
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
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteMoeda extends ConverteGeneric{

	
  /**
   * Keys are names with accents removed. For example, a row "Dólar" that follows "Dolar" finds the
   * earlier entity and is not inserted again.
   */
  protected HashMap<String, Moeda> moedasJavaChaveNome;

	public ConverteMoeda(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("moedaBO");
		// The BO has to be set before the map is loaded, since buscaMoedasJavaChaveNome reads
		// every currency through getGenericBO.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		moedasJavaChaveNome = buscaMoedasJavaChaveNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// An SQLException is only logged at debug level, so the row still counts as handled
			// and no error is added.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Moeda) pojo).getId(), rs.getString("codMoeda"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		barraProgresso.setValue(0);
		// The maximum is the Delphi row count, and each row advances the bar by one whether it
		// succeeds or fails.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		getRepoGravaId().CriaTabela();
		// Clearing earlier pairs for this table keeps a rerun from leaving stale id mappings.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		ResultSet rs = buscaRegistrosDelphi();
		try {
			while (rs.next()) {
				try {
					PersistentImpl pojoGeneric;
					String nomeMoeda = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					// The lookup uses the trimmed description before preencheDados applies its
					// empty-name fallback.
					if (moedasJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(nomeMoeda)) == false) {
						pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						// The key comes from the stored name, so a row with an empty description
						// is keyed as "MOEDA " plus its code.
						moedasJavaChaveNome.put(getFuncoesUtil().removeAcentos(((Moeda) pojoGeneric).getNome()), (Moeda) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = moedasJavaChaveNome.get(getFuncoesUtil().removeAcentos(nomeMoeda));
						if (pojoGeneric != null)
							gravarNovoCodigo(pojoGeneric, rs);
					}
				} catch (ValidationException e) {
					// A validation failure counts one error and the loop moves on to the next row.
					// Any other row failure is counted the same way in the catch below.
					totalErros++;
					getLogger().debug("Moeda, erro no registro:" + rs.getString("codMoeda") + " - "
							+ rs.getString("descricao"));
					if (e.getMensagens().contemAlertas()) {
						for (String alerta : (List<String>) (List) e.getMensagens().getAlertas()) {
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String erro : (List<String>) (List) e.getMensagens().getErros()) {
						}
					}
				} catch (Exception e) {
					totalErros++;
					getLogger().debug("Moeda, erro no registro:" + rs.getString("codMoeda") + " - "
							+ e.getMessage());
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: "
					+ e.getMessage() + ".\r\n");
		} finally {
			try {
				// The finally block closes the Delphi result on every path, and a close failure is
				// logged but not counted.
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {

		// Every operation takes the default branch, so validation and conversion fill the same
		// fields.
		switch (operacao) {
		default:
			Moeda retorno;
			// A null pojo gives a new Moeda, and any other pojo is filled in place.
			if (pojo == null) {
				retorno = new Moeda();
			} else {
				retorno = (Moeda) pojo;
			}
			String nomeMoeda = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
			retorno.setAtivo(true);
			if (getFuncoesUtil().Empty(nomeMoeda)) {
				nomeMoeda = "MOEDA " + rs.getString("codMoeda");
			}
			retorno.setNome(nomeMoeda);
			// The Delphi digit placeholder 9 becomes #, e.g. "999.99" gives "###.##". A null
			// Mascara gives "", which the BO rejects as a missing mask.
			retorno.setMascara(getFuncoesUtil().retornaStringNotNull(rs.getString("Mascara")).replaceAll("9", "#"));
			retorno.setSimbolo(rs.getString("Simbolo"));
			// The version is set to the current time on each fill.
			retorno.setVersion(new Date());
			return retorno;
		}
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		ResultSet r = buscaRegistrosDelphi();
		try {
		// No row here has its own catch, so any exception stops the remaining rows and propagates
		// once the finally closes the result.
		while (r.next()) {
			String nomeMoeda = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(nomeMoeda)) {
				nomeMoeda = "MOEDA " + r.getString("codMoeda");
			}
			if (moedasJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(nomeMoeda)) == false) {
				getLogger().debug("Gravando moeda: " + r.getString("codMoeda") + " - " + r.getString("descricao"));
				Moeda moeda = (Moeda) preencheDados(r, memoHistorico);
				getGenericBO().inclui(moeda);
				// This key is the name after the fallback, so it matches the lookup a few lines
				// above.
				moedasJavaChaveNome.put(getFuncoesUtil().removeAcentos(nomeMoeda), moeda);
				gravarNovoCodigo(moeda, r);
			} else {
				Moeda moeda = moedasJavaChaveNome.get(getFuncoesUtil().removeAcentos(nomeMoeda));
				if (moeda != null) {
					gravarNovoCodigo(moeda, r);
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
	 * These keys keep their accents, unlike the map the constructor builds.
	 */
	public HashMap<String, Moeda> buscaMoedasJavaChaveNome() {
		return buscaMoedasJavaChaveNome(false);
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String, Moeda> buscaMoedasJavaChaveNome(Boolean removeAcentos) {
		HashMap<String, Moeda> moedas = new HashMap<String, Moeda>();
		Collection<Persistent> arrayMoeda = new ArrayList<Persistent>();
		arrayMoeda = getGenericBO().buscaTodos();
		for (Persistent moeda : arrayMoeda) {
			// When accents are removed, two names that differ only by accents share one key, and
			// the one later in buscaTodos replaces the earlier.
			String nomeMoeda = removeAcentos ? getFuncoesUtil().removeAcentos(((Moeda) moeda).getNome()) : ((Moeda) moeda).getNome();
			moedas.put(nomeMoeda, (Moeda) moeda);
		}
		return moedas;
	}
	
}
