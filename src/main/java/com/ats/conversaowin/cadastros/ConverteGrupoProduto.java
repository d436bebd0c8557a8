/*
 * Converts product groups from the Delphi table into GrupoProduto records through the grupoBO
 * bean. A row is matched to an existing group by its accent-stripped name, so repeated
 * descriptions reuse one group. Both valida and converterDados clear this table's entries in the
 * comparison table, then walk the Delphi rows. For each row they either include a new group or
 * reuse the matched one, and in both cases record the Java code against the Delphi codGrupo. The
 * name map built by the constructor is shared state that grows with each inclusion, and after the
 * rows a default group is ensured and its code handed to ConfigConversor.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteGrupoProduto extends ConverteGeneric {

	/**
	 * Groups keyed by accent-stripped name. The map is filled from the database in the constructor
	 * and extended as groups are included, so each key holds one group and later rows with that
	 * name reuse it.
	 */
	protected HashMap<String, GrupoProduto> gruposProdutoJavaChaveNome;

	public ConverteGrupoProduto(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		setNomeBeanBO("grupoBO");
		genericBO = (BO) this.getApplicationContext().getBean(getNomeBeanBO());

		// Loaded once here; valida and converterDados add the groups they include, so later rows
		// find them.
		gruposProdutoJavaChaveNome = buscaGruposProdJavaChaveNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((GrupoProduto) pojo).getCodigo(),
					rs.getString("codGrupo"));
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		int totalErros = 0;
		ResultSet rs = buscaRegistrosDelphi();

		barraProgresso.setValue(0);
		// totalRegistrosDelphi returns the row count plus one, or -1 if counting fails. For
		// example, 10 Delphi rows give a maximum of 11.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// garante a tabela fisica de comparação
		getRepoGravaId().CriaTabela();

		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {
			try {
				String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("Descricao")).trim();
				
				
				// The key is the trimmed, accent-stripped description. A match means a group with
				// that name already exists, so no new one is included.
				if (!gruposProdutoJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
					PersistentImpl pojoGeneric = null;

					pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
					genericBO.inclui(pojoGeneric);
					// The key is taken from the name preencheDados set, which for a blank
					// description is 'GRUPO DE PRODUTO ' plus codGrupo. Later rows with the same
					// name then find this group.
					gruposProdutoJavaChaveNome.put(getFuncoesUtil().removeAcentos(((GrupoProduto) pojoGeneric).getNome()), (GrupoProduto) pojoGeneric);

					gravarNovoCodigo(pojoGeneric, rs);
				} else {

					// For an existing group only the code pairing is written, so several Delphi
					// codes with the same description all point to one Java group.
					PersistentImpl pojoGeneric = gruposProdutoJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
					if (pojoGeneric != null) {
						gravarNovoCodigo(pojoGeneric, rs);
					}

					this.getLogger().debug("Validando grupo de produto: " + rs.getString("codGrupo")
							+ " - " + rs.getString("descricao"));
				}
			} catch (ValidationException e) {
				totalErros++;

				if (e.getMensagens().contemAlertas()) {
					for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
						LogUtil.addLog(s + "\n");
					}
				}

				if (e.getMensagens().contemErros()) {
					for (String s : (List<String>) (List) e.getMensagens().getErros()) {
						LogUtil.addLog(s + "\n");
					}
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
			
			// Reached only after every row was read without an unexpected exception. By then,
			// groups loaded or included from the Delphi data are already in the map when the
			// default is looked up.
			criarGrupoPadrao();
		} catch (Exception e) {
			totalErros++;
			// Any non-validation exception ends the loop and counts as one more error.
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi()
			+ "\r\n Motivo: " + e.getMessage() + ".\r\n");
		}finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}

		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {

		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando grupo de produto: " + rs.getString("codGrupo") + " - "
					+ rs.getString("descricao"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo grupo de produto: " + rs.getString("codGrupo") + " - "
					+ rs.getString("descricao"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando grupo de produto: " + rs.getString("codGrupo") + " - "
					+ rs.getString("descricao"));
			break;
		}

		GrupoProduto retorno;

		// A pojo that is passed in is updated in place; null yields a new group.
		if (pojo == null) {
			retorno = new GrupoProduto();
		} else {
			retorno = (GrupoProduto) pojo;
		}

		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("Descricao")).trim();
		// A blank description gets a name built from the code, e.g. code 7 becomes 'GRUPO DE
		// PRODUTO 7', so each blank row's name differs by code.
		if (getFuncoesUtil().Empty(descricao)) {
		    descricao = "GRUPO DE PRODUTO " + rs.getString("codGrupo");
		}
		retorno.setNome(descricao);
		retorno.setDiasEstoqueMinimo(rs.getInt("DiasEstMinimo"));
		retorno.setDiasEstoqueMaximo(rs.getInt("DiasEstMaximo"));
		retorno.setAtivo(true);
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		ResultSet r = buscaRegistrosDelphi();

		// garante a tabela fisica de comparação
		getRepoGravaId().CriaTabela();

		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		GrupoProduto grupoProduto = new GrupoProduto();

		try {
		while (r.next()) {
			String descricao = getFuncoesUtil().retornaStringNotNull(r.getString("Descricao")).trim();
			if (getFuncoesUtil().Empty(descricao)) {
				descricao = "GRUPO DE PRODUTO " + r.getString("codGrupo");
			}
			// Here the key includes the blank-description fallback, so blank rows with different
			// codes become different groups.
			if (!gruposProdutoJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {

				grupoProduto = (GrupoProduto) preencheDados(r, memoHistorico);
				getGenericBO().inclui(grupoProduto);
				gruposProdutoJavaChaveNome.put(getFuncoesUtil().removeAcentos(descricao), grupoProduto);

				gravarNovoCodigo(grupoProduto, r);
			} else {
				getLogger().debug("Grupo de produto: " + r.getString("codGrupo") + " - "
						+ r.getString("descricao") + " já cadastrado.");
				grupoProduto = gruposProdutoJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
				if (grupoProduto != null) {
					gravarNovoCodigo(grupoProduto, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		criarGrupoPadrao();
		} finally {
			fechaConexao(r);
		}
	}

	protected void criarGrupoPadrao() {
		// The lookup uses the literal key 'GRUPO PADRAO'. Either branch ends by storing the
		// default group's code in ConfigConversor.
		if (!gruposProdutoJavaChaveNome.containsKey("GRUPO PADRAO")) {
			GrupoProduto grupoProduto = new GrupoProduto();

			grupoProduto.setAtivo(true);
			grupoProduto.setNome("Grupo Padrão");
			grupoProduto.setDiasEstoqueMinimo(0);
			grupoProduto.setDiasEstoqueMaximo(0);
			grupoProduto.setVersion(new Date());

			getGenericBO().inclui(grupoProduto);

			// The code is read after inclui, so the value stored is the one the group carries once
			// included.
			ConfigConversor.setCodGrupoProdutoPadrao(grupoProduto.getCodigo());
		}else {
			GrupoProduto grupoProduto = gruposProdutoJavaChaveNome.get("GRUPO PADRAO");
			
			ConfigConversor.setCodGrupoProdutoPadrao(grupoProduto.getCodigo());
		}
	}

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		GenericRepository repoBusca;
		Statement sql;
		ResultSet rs;
		int totalRegistros = -1;

		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			sql = repoBusca.createStatement();
			rs = sql.executeQuery("Select count(*) as Total From GruProd");
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL") + 1;
			}
			fechaConexao(rs);
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi()
			+ "' do delphi: " + ex.getMessage());
			return -1;
		}
		return totalRegistros;
	}

	public HashMap<String, GrupoProduto> buscaGruposProdJavaChaveNome() {
		return buscaGruposProdJavaChaveNome(false);
	}

	/**
	 * Keys are group names, accent-stripped when removeAcentos is true. Groups sharing a key
	 * overwrite each other, so the last one returned by buscaTodos is kept, and elements that are
	 * not GrupoProduto are skipped.
	 */
	public HashMap<String, GrupoProduto> buscaGruposProdJavaChaveNome(Boolean removeAcentos) {
		Collection<Persistent> arrayGruposProduto = new ArrayList<Persistent>();
		HashMap<String, GrupoProduto> gruposProduto = new HashMap<String, GrupoProduto>();

		arrayGruposProduto = getGenericBO().buscaTodos();

		for (Persistent grupoProd : arrayGruposProduto) {
			if (grupoProd instanceof GrupoProduto) {

				String nomeGrupo = (removeAcentos)?getFuncoesUtil().removeAcentos(((GrupoProduto) grupoProd).getNome()):((GrupoProduto) grupoProd).getNome();

				gruposProduto.put(nomeGrupo, (GrupoProduto) grupoProd);
			}
		}

		return gruposProduto;
	}

	/**
	 * Same load, keyed by group code instead of name; elements that are not GrupoProduto are
	 * skipped.
	 */
	public HashMap<String, GrupoProduto> buscaGruposProdJavaChaveCodigo() {

		Collection<Persistent> arrayGruposProduto = new ArrayList<Persistent>();
		HashMap<String, GrupoProduto> gruposProduto = new HashMap<String, GrupoProduto>();

		arrayGruposProduto = getGenericBO().buscaTodos();

		for (Persistent grupoProd : arrayGruposProduto) {

			if (grupoProd instanceof GrupoProduto) {
				gruposProduto.put(((GrupoProduto) grupoProd).getCodigo(), (GrupoProduto) grupoProd);
			}
		}

		return gruposProduto;
	}
}
