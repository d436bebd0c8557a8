/*
 * Copies family rows from a source table into Familia records, using the same flow as the
 * manufacturer conversion. Matching is by the trimmed, accent-stripped description against
 * familiasJavaChaveNome. New families are inserted and added to the map, and matched ones are
 * reused. The mapping written by gravarNovoCodigo pairs the Familia codigo, not an id, with the
 * source codigo. For new families preencheDados derives that codigo from the source code, padded
 * by strZero to width 8.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.Familia;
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

public class ConverteFamilia extends ConverteGeneric {

	/**
	 * Exact string keys, so names differing only in case are separate entries. A matched family
	 * keeps the codigo it already had.
	 */
	protected HashMap<String, Familia> familiasJavaChaveNome;

	public ConverteFamilia(final ApplicationContext applicationContext, final String caminhoBDDelphi,
			final String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("familiaBO"); //$NON-NLS-1$
		// The BO must be in place before the map build below calls getGenericBO().buscaTodos().
		this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// The map is built once from the stored families, keyed by accent-stripped name. Families
		// inserted by valida and converterDados are added to it.
		this.familiasJavaChaveNome = buscaFamiliasJavaChaveNome(true); // busca familias cadastradas aplicação Java
		                                                                // removendo acentos da chave
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// For a matched family this pairs its existing codigo with the row's code. That codigo
			// need not equal the one preencheDados would derive from this row.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Familia) pojo).getCodigo(), rs.getString("codigo")); //$NON-NLS-1$
		} catch (final SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage()); //$NON-NLS-1$
		}	
	}
	
	@Override
	public Integer valida(final JProgressBar barraProgresso, final TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		PersistentImpl pojoGeneric;
		// The bar is reset and sized to the source row count. It advances once per row, even after
		// a ValidationException.
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		// Pairs already recorded for this table are cleared first, so only pairs from this run
		// remain.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {

				try {
					
					// The trimmed description is passed through removeAcentos for every lookup and
					// put below. Map keys loaded from storage were not trimmed.
					String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

					if (!familiasJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
						pojoGeneric = null;
						// Validation here also inserts. A null pojo makes preencheDados build a
						// new Familia, which inclui stores before the map and the mapping are
						// updated.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);						
						familiasJavaChaveNome.put(getFuncoesUtil().removeAcentos(descricao), (Familia) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						// The matched family is not modified; only its codigo is paired with this
						// row.
						pojoGeneric = familiasJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
						if (pojoGeneric != null) {
							 gravarNovoCodigo(pojoGeneric, rs); 
						}
						getLogger().debug("Validando família: " + rs.getString("codigo") + " - " + rs.getString("descricao")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$				
					}

				} catch (final ValidationException e) {
					// A ValidationException is counted and skipped. Any other exception ends the
					// loop through the outer catch and counts as one more error.
					totalErros++;
					
					if (e.getMensagens().contemAlertas()) {
						for(String msg : (List<String>) (List) e.getMensagens().getAlertas()) {
						}						
					}
					if (e.getMensagens().contemErros()) {
						for(String msg : (List<String>) (List) e.getMensagens().getErros()) {
						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (final Exception e) {
			// Any exception other than ValidationException, such as one from rs.next(), stops
			// reading further rows and adds one to the total.
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() //$NON-NLS-1$
					+ "\r\n Motivo: " + e.getMessage() + ".\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			try {
				fechaConexao(rs);
			} catch (final Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + "."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Failed rows plus one if the loop was aborted.
		return totalErros;
	}

	/** --- FUNÇÕES DE CONVERSÃO GENÉRICAS --- */

	@SuppressWarnings("nls")
	@Override
	protected PersistentImpl preencheDados(final ResultSet rs, final TextArea memoHistorico, PersistentImpl pojo, final TOperacao operacao) throws Exception {
		
		Familia familia = null;
		
		// Only the log text depends on operacao. The fields below are set identically for all
		// operations.
		switch (operacao) {
			case Validacao:
				getLogger().debug("Validando família: " + rs.getString("codigo") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo família: " + rs.getString("codigo") + " - " + rs.getString("descricao"));								
				break;
			case Alteracao:
				getLogger().debug("Alterando família: " + rs.getString("codigo") + " - " + rs.getString("descricao"));			
				break;
		}
		
		// A null pojo yields a new Familia. Otherwise the passed object is filled and returned.
		if (pojo == null) {
			familia = new Familia(); // nova instancia
		} else {
			familia = (Familia) pojo; // casting de PersistentImpl para Familia
		}
		
		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();				

		// codigo comes from the source codigo, not the description. It goes through
		// retornaSomenteNumeros, then strZero with width 8.
		familia.setCodigo(getFuncoesUtil().strZero(getFuncoesUtil().retornaSomenteNumeros(rs.getString("codigo")), 8));
		familia.setNome(descricao);
		familia.setVersion(new Date());
		familia.setAtivo(true);

		return familia;
	}

	@SuppressWarnings("nls")
	@Override
	protected void converterDados(final JProgressBar barraProgresso, final TextArea memoHistorico) throws Exception {
		Familia familia = null;
		ResultSet r = buscaRegistrosDelphi();

		getRepoGravaId().CriaTabela(); // cria tabelas auxiliares para registro dos IDs
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		try {
		// Without a catch, the first exception aborts the loop and propagates once finally has
		// closed the ResultSet.
		while (r.next()) {
			String descricao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (!familiasJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
				// ainda não cadastrado no sistema JAVA	
				familia = (Familia) preencheDados(r, memoHistorico);
				getGenericBO().inclui(familia);
				// Putting the new family under the lookup key means a repeated description later
				// in the source reuses it.
				familiasJavaChaveNome.put(getFuncoesUtil().removeAcentos(descricao), familia);
				gravarNovoCodigo(familia, r);
			} else {
				getLogger().debug("Familia: " + r.getString("codigo") + " - "+r.getString("descricao")+" já cadastrado.");
				familia = familiasJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
				if (familia != null) {
					gravarNovoCodigo(familia, r);
				}
			}						
			barraProgresso.setValue(barraProgresso.getValue() + 1);				
		}
		
		} finally {
		try {
			fechaConexao(r);
		} catch (final Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		}
	}
	
	public HashMap<String, Familia> buscaFamiliasJavaChaveNome() {
		return buscaFamiliasJavaChaveNome(false); 
	}
	
	/**
	 * Each call queries again and builds a new map. When two names share a key, the last one
	 * returned wins.
	 */
	public HashMap<String, Familia> buscaFamiliasJavaChaveNome(Boolean removeAcentos) {
		Collection<Persistent> arrayFamilias = new ArrayList<Persistent>();
		HashMap<String, Familia> familias = new HashMap<String, Familia>();

		arrayFamilias = getGenericBO().buscaTodos();
		
		String nomeFamilia;
		for (final Persistent familia : arrayFamilias) {
			nomeFamilia = removeAcentos ? getFuncoesUtil().removeAcentos(((Familia) familia).getNome()) : ((Familia) familia).getNome();
			familias.put(nomeFamilia, (Familia) familia); 
		}

		return familias;
	}
	
	/**
	 * Keyed by codigo as stored. When two families share a codigo, the last one returned replaces
	 * the earlier one.
	 */
	public HashMap<String, Familia> buscaFamiliasJavaChaveCodigo() {
		Collection<Persistent> arrayFamilias = new ArrayList<Persistent>();
		HashMap<String, Familia> familias = new HashMap<String, Familia>();
		
		arrayFamilias = getGenericBO().buscaTodos();
		
		for (final Persistent familia : arrayFamilias) {
			familias.put(((Familia) familia).getCodigo(), (Familia) familia); 
		}

		return familias;
	}
}
