/*
 * Copies manufacturer rows from a source table into Fabricante records and pairs each source
 * codFabric with the id of the Fabricante it ends up on. The constructor loads the stored
 * manufacturers into fabricantesJava, keyed by removeAcentos of the name. Both valida and
 * converterDados walk the source rows the same way. When the trimmed, accent-stripped description
 * is not yet a key, they insert a new Fabricante and add it to the map. Either way they call
 * gravarNovoCodigo for the row. valida counts failures and keeps going after validation errors,
 * while converterDados lets the first exception propagate.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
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

public class ConverteFabricante extends ConverteGeneric {

	/**
	 * Lookups are exact string matches, so "ACME" and "Acme" are two different keys and would
	 * produce two records.
	 */
	protected HashMap<String, Fabricante> fabricantesJava;

	public ConverteFabricante(final ApplicationContext applicationContext, final String caminhoBDDelphi,
			final String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("fabricanteBO"); //$NON-NLS-1$
		// The BO lookup must come before the next statement, whose map build queries
		// getGenericBO().buscaTodos().
		this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		// The map is built once, keyed by the accent-stripped names of every stored Fabricante.
		// Records inserted later by valida and converterDados are added to it.
		this.fabricantesJava = buscaFabricantesJava(true); // busca fabricantes cadastrados aplicação Java
		                                                  // removendo acentos da chave
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Writes the table name, the Fabricante id and the source codFabric. A SQLException
			// here is only logged at debug level, so the calling loop carries on with the next
			// row.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Fabricante) pojo).getId(), rs.getString("codFabric")); //$NON-NLS-1$
		} catch (final SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage()); //$NON-NLS-1$
		}	
	}
	
	@Override
	public Integer valida(final JProgressBar barraProgresso, final TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		PersistentImpl pojoGeneric;
		// The bar is reset and sized to the source row count. It then advances once per row,
		// including rows that raised a ValidationException.
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		// Mapping rows for this source table are cleared before the loop, so each run records its
		// pairs from scratch.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {

				try {
					// The lookup key is removeAcentos of the trimmed description. Keys loaded by
					// buscaFabricantesJava come from getNome as stored, with no trim.
					String nomeFabricante = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

					if (!fabricantesJava.containsKey(getFuncoesUtil().removeAcentos(nomeFabricante))) {
						pojoGeneric = null;
						// valida inserts as well as checks. preencheDados gets a null pojo, so it
						// builds a new Fabricante, and inclui stores it. The map entry that
						// follows makes a repeated description later in the same run match instead
						// of inserting again.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						fabricantesJava.put(getFuncoesUtil().removeAcentos(nomeFabricante), (Fabricante) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs); // grava o id java com o id do delphi
					} else {
						pojoGeneric = null;
						if(fabricantesJava.containsKey(getFuncoesUtil().removeAcentos(nomeFabricante))) {
							pojoGeneric = fabricantesJava.get(getFuncoesUtil().removeAcentos(nomeFabricante));
						}
						
						if (pojoGeneric != null) {
							 // A matched Fabricante is left unchanged, and only its id is paired
							 // with this row's codFabric. As a result, several source codes can
							 // point to one record.
							 gravarNovoCodigo(pojoGeneric, rs); 
						}
						getLogger().debug("Validando fabricante: " + rs.getString("codFabric") + " - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								+ rs.getString("descricao")); //$NON-NLS-1$
					}

				} catch (final ValidationException e) {
					// A ValidationException is counted and skipped. Any other exception leaves
					// the loop through the outer catch, so later rows are not read, and counts as
					// one more error.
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
			// Reached for any exception other than ValidationException, for example a SQLException
			// from rs.next(). The loop stops, the total grows by one, and the ResultSet is still
			// closed in finally.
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
		// The count is the number of rows that raised a ValidationException, plus one if the loop
		// was aborted. A result of 0 means no exception reached these catches.
		return totalErros;
	}

	/** --- FUNÇÕES DE CONVERSÃO GENÉRICAS --- */

	@SuppressWarnings("nls")
	@Override
	protected PersistentImpl preencheDados(final ResultSet rs, final TextArea memoHistorico, PersistentImpl pojo, final TOperacao operacao) throws Exception {
		
		Fabricante fabricante = null;
		
		// operacao only chooses the debug text, and the fields set below are the same for every
		// operation. A value not listed in the switch logs nothing.
		switch (operacao) {
			case Validacao:
				getLogger().debug("Validando fabricante: " + rs.getString("codFabric") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo fabricante: " + rs.getString("codFabric") + " - " + rs.getString("descricao"));
				break;
			case Alteracao:
				getLogger().debug("Alterando fabricante: " + rs.getString("codFabric") + " - " + rs.getString("descricao"));			
				break;
		}		
		
		// With a null pojo a new Fabricante is created. Otherwise the given object is filled in
		// place and returned, so the caller gets back the same instance.
		if (pojo == null) {
			fabricante = new Fabricante(); // nova instancia
		} else {
			fabricante = (Fabricante) pojo; // casting de PersistentImpl para Fabricante
		}
		
		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

		// Every converted manufacturer is active, is named with the trimmed description, and gets
		// the current time as its version.
		fabricante.setAtivo(true);
		fabricante.setNome(descricao);
		fabricante.setVersion(new Date());

		return fabricante;
	}

	@SuppressWarnings("nls")
	@Override
	protected void converterDados(final JProgressBar barraProgresso, final TextArea memoHistorico) throws Exception {
		Fabricante fabricante = null;
		ResultSet r = buscaRegistrosDelphi();

		getRepoGravaId().CriaTabela(); // cria tabelas auxiliares para registro dos IDs
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		try {
		// There is no catch in this loop: the first exception ends it and reaches the caller after
		// finally closes the ResultSet. The bar is not reset here; it only gains one per row.
		while (r.next()) {
			String descricao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (!fabricantesJava.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
				// ainda não cadastrado no sistema JAVA	
				fabricante = (Fabricante) preencheDados(r, memoHistorico);
				getGenericBO().inclui(fabricante);
				// The new record is stored under the same key used for the lookup, so a later
				// source row with that description reuses it.
				fabricantesJava.put(getFuncoesUtil().removeAcentos(descricao), fabricante);
				gravarNovoCodigo(fabricante, r);
			} else {
				getLogger().debug("fabricante: " + r.getString("codFabric") + " - "+r.getString("descricao")+" já cadastrado.");
				fabricante = fabricantesJava.get(getFuncoesUtil().removeAcentos(descricao));
				if (fabricante != null) {
					gravarNovoCodigo(fabricante, r);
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
	
	public HashMap<String, Fabricante> buscaFabricantesJava() {
		return buscaFabricantesJava(false);
	}	
	
	/**
	 * Each call runs a fresh buscaTodos and builds a new map. When two stored names give the same
	 * key, put keeps whichever came last.
	 */
	public HashMap<String, Fabricante> buscaFabricantesJava(Boolean removeAcentos) {
		Collection<Persistent> arrayFabricantes = new ArrayList<Persistent>();
		HashMap<String, Fabricante> fabricantes = new HashMap<String, Fabricante>();

		arrayFabricantes = getGenericBO().buscaTodos();

		String descricao;
		for (final Persistent fabricante : arrayFabricantes) {
			descricao = removeAcentos
					? getFuncoesUtil().removeAcentos(((Fabricante) fabricante).getNome())
					: ((Fabricante) fabricante).getNome();
			fabricantes.put(descricao, (Fabricante) fabricante); // nome do fabricante
		}

		return fabricantes;
	}
	
	/**
	 * The map is keyed by getId, with one entry per id, and is rebuilt from a new query on every
	 * call.
	 */
	public HashMap<Long, Fabricante> buscaFabricantesJavaChaveId() {
		Collection<Persistent> arrayFabricantes = new ArrayList<Persistent>();
		HashMap<Long, Fabricante> fabricantes = new HashMap<Long, Fabricante>();

		arrayFabricantes = getGenericBO().buscaTodos();

		for (final Persistent fabricante : arrayFabricantes) {
			fabricantes.put(((Fabricante) fabricante).getId(), (Fabricante) fabricante); // id do fabricante
		}

		return fabricantes;
	}
}
