/*
 * Converts product subgroup rows from a source database into SubGrupo records saved through the
 * Spring bean "subGrupoBO". The constructor loads product groups keyed by code and existing
 * subgroups keyed by group code, "_" and accent-stripped name. valida and converterDados each read
 * the source rows and clear this table's ID mappings. For each row they either insert a new
 * subgroup or reuse the one already in the map, then record the source-to-target code pair through
 * gravarNovoCodigo. New subgroups are put into the shared map during the run, so repeated source
 * rows resolve to one subgroup.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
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

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteSubGrupoProduto extends ConverteGeneric {

	/**
	 * Created on first use by getConverteGrupo and used by the constructor to load the product
	 * groups.
	 */
	private ConverteGrupoProduto converteGrupo;
	
	/**
	 * Product groups keyed by their code. CodGrupoJava values from the source query are looked up
	 * here.
	 */
	protected HashMap<String, GrupoProduto> gruposProdJavaChaveCodigo;
	/**
	 * Key is group code, "_" and removeAcentos of the uppercased, trimmed description. For
	 * example, group "7" with description " Café " gives "7_" followed by removeAcentos("CAFÉ").
	 */
	protected HashMap<String, SubGrupo> subGrupoJavaChaveGrupoNome;
	
	
	public ConverteSubGrupoProduto(ApplicationContext applicationContext, String caminhoBDDelphi,
			String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);

		// The bean name must be set before genericBO is resolved from it on the next line.
		setNomeBeanBO("subGrupoBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());

		// *** Inicializando variaveis
		gruposProdJavaChaveCodigo = getConverteGrupo().buscaGruposProdJavaChaveCodigo();
		// Passing true strips accents from stored names so the keys match the ones the loops build
		// with removeAcentos.
		subGrupoJavaChaveGrupoNome = buscaSubGruposProdJavaChaveGrupoNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		// Stores table name, target group code, target subgroup code, source codGrupo and source
		// codSubGrupo as one mapping row.
		try {
			// *** Preenchendo lista de IDs..
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((SubGrupo) pojo).getGrupo().getCodigo(),
					((SubGrupo) pojo).getCodigo(), rs.getString("codGrupo"), rs.getString("codSubGrupo"));
		} catch (SQLException e) {
			// A failed mapping is only logged at debug level, so the calling loop carries on with
			// the next row.
			getLogger().debug(
					new StringBuilder().append("Ocorreu um erro ao gravar o novo código. Motivo: ").append(e.getMessage()).toString());
		}
	
	}

	/**
	 * Rows failing with ValidationException are counted and the loop goes on. Any other exception
	 * ends the loop and counts as one more error, and the result set is closed in finally either way.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();

		String codGrupoJava = "";
		String descSubGrupo = "";
		Integer totalErros = 0;
		barraProgresso.setValue(0);
		// The maximum is the source row count, and each row adds one to the progress.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// *** Preparando a tabela...
		getRepoGravaId().CriaTabela();
		// Old mappings for this table are removed so that a rerun does not leave stale pairs.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					codGrupoJava = rs.getString("CodGrupoJava");
					// Unlike converterDados, the key here uses the description before the
					// "SUBGRUPO DE PRODUTO" fallback, so an empty description yields the key
					// "<group>_" plus removeAcentos("").
					descSubGrupo = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim().toUpperCase();

					if (!subGrupoJavaChaveGrupoNome.containsKey(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString())) {
					
						PersistentImpl pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);

						// Even in validation each new subgroup is sent to genericBO.inclui, and
						// the map entry is added only after that call returns.
						genericBO.inclui(pojoGeneric);
						subGrupoJavaChaveGrupoNome.put(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString(), (SubGrupo) pojoGeneric);
						
						// *** Preenchendo lista de IDs..
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						
						PersistentImpl pojoGeneric = subGrupoJavaChaveGrupoNome.get(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString());
						
						// The map can hold a null value, so the mapping is recorded only when a
						// subgroup is actually present.
						if(pojoGeneric != null) {
							// *** Preenchendo lista de IDs..
							gravarNovoCodigo(pojoGeneric, rs);
						}
						getLogger().debug(new StringBuilder().append("Validando subgrupo de produto: ").append(rs.getString("codSubGrupo")).append(" - ").append(rs.getString("descricao")).toString());
					}
				} catch (ValidationException e) {
					totalErros++;
					// Alerts and errors from the exception's messages each go to LogUtil on their
					// own line, ending with "\r\n".
					if (e.getMensagens().contemAlertas()) {
						for (String item1 : e.getMensagens().getAlertas()) {
							LogUtil.addLog(new StringBuilder().append("Alerta: ").append(item1).append("\r\n").toString());
						}
					}

					if (e.getMensagens().contemErros()) {
						for (String item2 : e.getMensagens().getErros()) {
							LogUtil.addLog(new StringBuilder().append("Erro: ").append(item2).append("\r\n").toString());
						}
					}
				}
				// Also runs for rows that failed validation, so the bar reaches its maximum even
				// when errors occur.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug(new StringBuilder().append("Ocorreu um erro ao tentar validar a tabela: ")
					.append(getNomeTabelaDelphi()).append("\r\n Motivo: ").append(e.getMessage()).append(".\r\n").toString());
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder().append("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".")
						.toString());
			}
		}

		return totalErros;
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
		// ***Buscando dados no sistema delphi..
		GenericRepository repoBusca;
		try {
			repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// The left outer join keeps every SubGrup row. CodGrupoJava is null when no
			// ConversorJava entry with table 'GRUPROD' maps that CodGrupo.
			return sql.executeQuery("Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SubGrup.CodGrupo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  ConversorJava.Chavejava01 As CodGrupoJava,\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SubGrup.CodSubGrupo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SubGrup.Descricao,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SubGrup.DiasEstMinimo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"  SubGrup.DiasEstMaximo \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
					"From SubGrup\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
					"Left Outer Join ConversorJava On ConversorJava.Tabela = 'GRUPROD'\t\t\t\t\t\n" +
					"                             And ConversorJava.Chavedelphi01 = SubGrup.CodGrupo\t\n");
		} catch (Exception ex) {
			getLogger().debug(new StringBuilder().append("Erro ao buscar dados na tabela \"")
					.append(getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
			// On any failure the error is logged and callers receive null instead of a result set.
			return null;
		}

	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo,
			TOperacao operacao) throws Exception {
		switch (operacao) {
		case Validacao:
			getLogger().debug(new StringBuilder().append("Validando subgrupo de produto: ").append(rs.getString("codSubGrupo")).append(" - ").append(rs.getString("descricao")).toString());
			break;
		case Inclusao:
			getLogger().debug(new StringBuilder().append("Incluindo subgrupo de produto: ").append(rs.getString("codSubGrupo")).append(" - ").append(rs.getString("descricao")).toString());
			break;
		case Alteracao:
			getLogger().debug(new StringBuilder().append("Alterando subgrupo de produto: ").append(rs.getString("codSubGrupo")).append(" - ").append(rs.getString("descricao")).toString());
			break;
		default:
			break;
		}

		SubGrupo retorno;
		// An existing pojo passed in is updated in place. Otherwise a new SubGrupo is created.
		if (pojo == null) {
			retorno = new SubGrupo();
		} else {
			retorno = (SubGrupo) pojo;
		}

		// *** Buscando dados do registro...
		String codGrupoJava = rs.getString("CodGrupoJava");
		String descSubGrupo = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim().toUpperCase();

		// *** Preenchendo dados no novo pojo..
		
		GrupoProduto grupoProduto;
		// When the group code is not in the map, the subgroup's group is set to null.
		if (gruposProdJavaChaveCodigo.containsKey(codGrupoJava)) {
			grupoProduto = gruposProdJavaChaveCodigo.get(codGrupoJava);
		} else {
			grupoProduto = null;
		}
		
		retorno.setGrupo(grupoProduto);
		
		// An empty description becomes "SUBGRUPO DE PRODUTO " plus the source code. For example,
		// codSubGrupo 12 with a blank description gives "SUBGRUPO DE PRODUTO 12".
		if (getFuncoesUtil().Empty(descSubGrupo)) {
			descSubGrupo = new StringBuilder().append("SUBGRUPO DE PRODUTO ").append(rs.getString("codSubGrupo")).toString();
		}
		retorno.setNome(descSubGrupo);
		
		// Under JDBC, getInt returns 0 for SQL NULL, so missing stock-day limits are stored as 0.
		retorno.setDiasEstoqueMinimo(rs.getInt("DiasEstMinimo"));
		retorno.setDiasEstoqueMaximo(rs.getInt("DiasEstMaximo"));
		
		retorno.setAtivo(true);
		// Every filled subgroup is marked active and versioned with the current time.
		retorno.setVersion(new Date());

		return retorno;
	}
	
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = buscaRegistrosDelphi();
		
		// ***Excluindo registros da tabela "conversorjava" onde a tabela do delphi seja a atual...
		getRepoGravaId().CriaTabela();
		// This runs before the default subgroup and the row loop, so only mappings written in this
		// run remain.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
			
		SubGrupo subGrupo = new SubGrupo();
		String codGrupoJava;
		String descSubGrupo;
		
		// *** Criando um subgrupo padrão..
		subGrupo.setAtivo(true);
		subGrupo.setNome("Subgrupo Padrão");
		subGrupo.setVersion(new Date());
		// The default subgroup gets a group only if the configured default group code is among the
		// loaded product groups.
		if(gruposProdJavaChaveCodigo.containsKey(ConfigConversor.getCodGrupoProdutoPadrao())) {
			subGrupo.setGrupo(gruposProdJavaChaveCodigo.get(ConfigConversor.getCodGrupoProdutoPadrao()));
		}
		subGrupo.setDiasEstoqueMinimo(0);
		subGrupo.setDiasEstoqueMaximo(0);		
		getGenericBO().inclui(subGrupo);
		// The default subgroup's code, read after inclui, is stored in ConfigConversor for later
		// use.
		ConfigConversor.setCodSubGrupoProdutoPadrao(subGrupo.getCodigo());
		
		try {
		while (r.next()) {
			codGrupoJava = r.getString("CodGrupoJava");
			descSubGrupo = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim().toUpperCase();
			// The fallback name is applied before the key is built, so blank descriptions are
			// keyed by the generated name.
			if (getFuncoesUtil().Empty(descSubGrupo)) {
				descSubGrupo = new StringBuilder().append("SUBGRUPO DE PRODUTO ").append(r.getString("codSubGrupo")).toString();
			}
						
			// Rows with no mapped group, or with a group missing from the loaded groups, are
			// logged and skipped with no mapping recorded.
			if (!getFuncoesUtil().Empty(codGrupoJava)) {
				if(gruposProdJavaChaveCodigo.containsKey(codGrupoJava)) {
					if (!subGrupoJavaChaveGrupoNome.containsKey(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString())) {
						// *** Gravando o subgrupo, caso ainda não esteja cadastrado...
						subGrupo = (SubGrupo) preencheDados(r, memoHistorico);
						getGenericBO().inclui(subGrupo);
						subGrupoJavaChaveGrupoNome.put(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString(), subGrupo);
						
						// *** Preenchendo lista de IDs..
						gravarNovoCodigo(subGrupo, r);
					} else {
						getLogger().debug(new StringBuilder().append("SubGrupo de produto: ").append(r.getString("codSubGrupo")).append(" - ").append(r.getString("descricao")).append(" já cadastrado.").toString());
						
						subGrupo = subGrupoJavaChaveGrupoNome.get(new StringBuilder().append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).toString());
						if(subGrupo != null) {
							// *** Preenchendo lista de IDs..
							gravarNovoCodigo(subGrupo, r);
						}
					}
				} else {
					getLogger().debug(new StringBuilder().append("Grupo de produto: ").append(r.getString("CodGrupoJava")).append(" não localizado no sistema Java.").toString());
				}
			} else {
				getLogger().debug(new StringBuilder().append("Grupo de produto não importado para o sistema Java.").append(codGrupoJava).append("_").append(getFuncoesUtil().removeAcentos(descSubGrupo)).append(".").toString());
			}
			
			

			// This method neither resets the bar nor sets its maximum, so it adds to whatever
			// value the bar already has.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		
		} finally {
			try {
				// The finally block also closes the result set when an exception leaves the loop,
				// and a failure to close is only logged.
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder().append("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		}

	}
	
	public HashMap<String, SubGrupo> buscaSubProdGruposJavaChaveGrupoNome() {
		// Keeps stored names as they are, so the keys contain accents when the names do.
		return buscaSubGruposProdJavaChaveGrupoNome(false);
	}

	public HashMap<String, SubGrupo> buscaSubGruposProdJavaChaveGrupoNome(Boolean removeAcentos) {

		Collection<Persistent> arraySubGrupos = new ArrayList<>();
		HashMap<String, SubGrupo> subGrupos = new HashMap<>();

		arraySubGrupos = getGenericBO().buscaTodos();

		for (Persistent subGrupo : arraySubGrupos) {


			// Only subgroups whose group is a GrupoProduto are kept. A null group fails instanceof
			// and is skipped. If two subgroups produce the same key, the later one overwrites the
			// earlier.
			if (((SubGrupo) subGrupo).getGrupo() instanceof GrupoProduto) {
				String nomeGrupo = removeAcentos ? getFuncoesUtil().removeAcentos(((SubGrupo) subGrupo).getNome()) : ((SubGrupo) subGrupo).getNome();
				
				subGrupos.put(new StringBuilder().append(((SubGrupo) subGrupo).getGrupo().getCodigo()).append("_").append(nomeGrupo).toString(),
						(SubGrupo) subGrupo);
			}
		}

		return subGrupos;
	}
	
	public HashMap<String, SubGrupo> buscaSubGruposProdJavaChaveCodigo() {

		Collection<Persistent> arraySubGrupos = new ArrayList<>();
		HashMap<String, SubGrupo> subGrupos = new HashMap<>();

		arraySubGrupos = getGenericBO().buscaTodos();

		for (Persistent subGrupo : arraySubGrupos) {


			if (((SubGrupo) subGrupo).getGrupo() instanceof GrupoProduto) {
				// Keyed by the subgroup's own code rather than by group and name.
				subGrupos.put(((SubGrupo) subGrupo).getCodigo(),
						(SubGrupo) subGrupo);
			}
		}

		return subGrupos;
	}
	
	public ConverteGrupoProduto getConverteGrupo() {
		if(converteGrupo == null) {
			// The group converter is bound to the table "GRUPROD", the same name the source query
			// joins on. The constructor calls this getter, so an instance is always created during
			// construction.
			converteGrupo = new ConverteGrupoProduto(getApplicationContext(),
					getCaminhoBDDelphi(), "GRUPROD");
		}
		return converteGrupo;
	}

	public void setConverteGrupo(ConverteGrupoProduto converteGrupo) {
		this.converteGrupo = converteGrupo;
	}
	
}
