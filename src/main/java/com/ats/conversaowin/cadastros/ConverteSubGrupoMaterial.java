/*
 * Copies material subgroups from the Delphi table SubGrupoMateriais into SubGrupo records saved
 * through the subGrupoBO bean. It also records each pair of Delphi and Java codes in the key
 * table. The Delphi query joins ConversorJava to find the Java code of each row's material group,
 * and rows whose group has no Java code are skipped. Two maps loaded in the constructor decide
 * whether a row creates a new SubGrupo or reuses a stored one: groups by code, and existing
 * subgroups by group code plus name after removeAcentos. valida and converterDados first delete
 * this table's earlier key records, then walk every Delphi row, adding each created subgroup to
 * the map so later rows with the same key reuse it.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.conversaowin.conexao.GenericRepository;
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

public class ConverteSubGrupoMaterial extends ConverteGeneric {
	/**
	 * Group converter used here only to load the group map; the constructor creates it through
	 * getConverteMaterial, so calling setConverteGrupo afterwards does not change
	 * gruposMatJavaChaveCodigo.
	 */
	private ConverteGrupoMaterial converteMaterial;
	/**
	 * Material groups already in the Java system, looked up with the CodGrupoJava string of each
	 * Delphi row; a row whose code is missing here is not converted.
	 */
	protected HashMap<String, GrupoMaterial> gruposMatJavaChaveCodigo;	
	/**
	 * Subgroups keyed as group code, underscore, then the name passed through removeAcentos; a row
	 * whose key is already present reuses the stored SubGrupo instead of inserting another.
	 */
	protected HashMap<String, SubGrupo> subGrupoMatJavaChaveGrupoNome;

	public ConverteSubGrupoMaterial(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		// The bean name must be set before the lookup below, and genericBO must exist before the
		// subgroup map is loaded, because that load calls getGenericBO().buscaTodos().
		this.setNomeBeanBO("subGrupoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(getNomeBeanBO());
		this.gruposMatJavaChaveCodigo = this.getConverteMaterial().buscaGruposMatJavaChaveCodigo();
		// A chave é formada pelo código do grupo e pelo nome do SubGrupo de Material sem acentos,
		// para evitar que sejam duplicados SubGrupos de Material.
		this.subGrupoMatJavaChaveGrupoNome = this.buscaSubGruposMatJavaChaveGrupoNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Stores the Delphi table name, the Java code and the Delphi codSubGrupoMat; if the
			// column cannot be read, the failure is only logged at debug level and processing goes
			// on.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((SubGrupo) pojo).getCodigo(),rs.getString("codSubGrupoMat"));
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	/**
	 * Returns the number of rows rejected by a ValidationException, plus one if any other
	 * exception stops the loop early.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {		
		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0;
		
		barraProgresso.setValue(0);
		// The maximum is the Delphi row count, and the bar advances once per row, including
		// skipped and rejected rows.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		// cria a tabela de chave
		this.getRepoGravaId().CriaTabela();
		// apaga todos os registros onde a tabela é a do parâmetro
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());		
		
		PersistentImpl pojoGeneric;
		try {
			// If buscaRegistrosDelphi returned null, this call throws a NullPointerException,
			// which the outer catch counts as one error.
			while (rs.next()) {
				try {
					String codGrupoJava = rs.getString("CodGrupoJava");
					String descSubGrupo= this.getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim().toUpperCase();
					// Rows whose group was not converted are skipped and only logged, as in
					// converterDados. A verificação usa o código do Grupo e a descrição (nome) sem acentos
					if (this.getFuncoesUtil().Empty(codGrupoJava) || !this.gruposMatJavaChaveCodigo.containsKey(codGrupoJava)) {
						this.getLogger().debug("Grupo de material não importado para o sistema Java.");
					} else if (!this.subGrupoMatJavaChaveGrupoNome.containsKey(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo))) {
						pojoGeneric = null;
						// A new pojo is built each time; TOperacao.Validacao only selects the log
						// message in preencheDados.
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);						
						this.genericBO.inclui(pojoGeneric);
						// Registering the new subgroup makes later rows with the same group and
						// description take the reuse branch below.
						this.subGrupoMatJavaChaveGrupoNome.put(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo), (SubGrupo) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = this.subGrupoMatJavaChaveGrupoNome.get(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo));
						if (pojoGeneric != null) {
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
						
						this.getLogger().debug("Validando subgrupo de material: " + rs.getString("codSubGrupoMat") + " - " + rs.getString("descricao"));
					}
				} catch (ValidationException e) {
					// Only this row is rejected; the loop continues and the progress bar still
					// advances, while other exceptions end the whole loop.
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String msg : e.getMensagens().getAlertas()) {							
							LogUtil.addLog("Alerta: " + msg + "\r\n");
						}
					}

					if (e.getMensagens().contemErros()) {
						for (String msg : e.getMensagens().getErros()) {							
							LogUtil.addLog("Erro: " + msg + "\r\n");
						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception ex) {
			// Reached by a SQL failure or a null ResultSet; the rows not yet read are neither
			// converted nor counted.
			totalErros++;
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + ex.getMessage() + ".\r\n");
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception ee) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		return totalErros;
	}
		
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		try{
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
	        Statement sql = repoBusca.createStatement();
	        // The left outer join keeps subgroups whose group has no ConversorJava entry, with
	        // CodGrupoJava null, so callers can skip them with a log line instead of losing them
	        // silently.
	        return sql.executeQuery("Select						                                  \n"+
	        							    "  SubGrupoMateriais.CodGrupoMat,			                  \n"+
	        							    "  ConversorJava.Chavejava01 As CodGrupoJava,                \n"+		
	        							    "  SubGrupoMateriais.CodSubGrupoMat,                         \n"+
	        							    "  SubGrupoMateriais.Descricao                                \n"+
	        							    "From SubGrupoMateriais                                      \n"+
	        							    "Left Outer Join ConversorJava On ConversorJava.Tabela = 'GRUPOMATERIAIS'\n"+
	        							    "                             And ConversorJava.Chavedelphi01 = SubGrupoMateriais.CodGrupoMat\n");
		}catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			// Callers receive null and fail on their first next() call.
			return null;
		}
		
	}	
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception{
		
		// The operation only chooses the debug message; the fields are filled the same way for
		// every operation.
		switch (operacao) {
		case Validacao:
			String msgValidacao = "Validando subgrupo de material: " + rs.getString("codSubGrupoMat") + " - " +  rs.getString("descricao");
			this.getLogger().debug(msgValidacao);
			break;
			
		case Inclusao:  
			String msgInclusao = "Incluindo subgrupo de material: " + rs.getString("codSubGrupoMat") + " - " +  rs.getString("descricao");
			this.getLogger().debug(msgInclusao);
			break;
			
		case Alteracao:
			String msgAlteracao = "Alterando subgrupo de material: " + rs.getString("codSubGrupoMat") + " - " +  rs.getString("descricao");
			this.getLogger().debug(msgAlteracao);
			break;
			
		default:
			break;
		}
		
		SubGrupo retorno;
		// When a pojo is passed in, it is filled in place and returned, so the caller's object
		// changes.
		if (pojo == null) {
			retorno = new SubGrupo();
		} else {
			retorno = (SubGrupo) pojo;
		}
				
		// *********************
		// PREENCHE OS DADOS DO POJO
		// *********************
		String codGrupoJava = rs.getString("CodGrupoJava");
		String descSubGrupo= this.getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim().toUpperCase();				
		GrupoMaterial grupoMaterial;

		if (this.gruposMatJavaChaveCodigo.containsKey(codGrupoJava)) {
			grupoMaterial = this.gruposMatJavaChaveCodigo.get(codGrupoJava);
		} else {
			// A code missing from the map leaves the subgroup without a group; both callers check
			// the map before calling this method.
			grupoMaterial = null;
		}

		retorno.setGrupo(grupoMaterial);
		
		// In valida the lookup key is built before this default, so a blank description is matched
		// against an empty name. Delphi code 12 is stored as "SUBGRUPO DE MATERIAL 12".
		if (this.getFuncoesUtil().Empty(descSubGrupo)) {
			descSubGrupo = "SUBGRUPO DE MATERIAL " + rs.getString("codSubGrupoMat");
		}
				
		retorno.setNome(descSubGrupo);
		// Every converted subgroup gets zero minimum and maximum stock days, is marked active, and
		// gets the current time as its version.
		retorno.setDiasEstoqueMinimo(0);
		retorno.setDiasEstoqueMaximo(0);
		retorno.setAtivo(true);
		retorno.setVersion(new Date());
		
		// RETORNA O POJO
		return retorno;
	}
	
	/**
	 * Unlike valida, the blank-name default is applied before the key is built, group codes
	 * missing from the map get their own log line, and exceptions propagate to the caller after
	 * the ResultSet is closed.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		ResultSet r = this.buscaRegistrosDelphi();
				
		// cria a tabela de chave
		this.getRepoGravaId().CriaTabela();
		
		// apaga todos os registros onde a tabela é a do parâmetro
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try {
		while (r.next()) {
			// *********************
			// AVALIA A NECESSIDADE DE INCLUSÃO CASO FALTE CAMPOS QUE INDIQUE A CHAVE ÚNICA (NOME, INSCRIÇÃO
			// ETC.)
			// *********************
			String codGrupoJava = r.getString("CodGrupoJava");
			String descSubGrupo= this.getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim().toUpperCase();
			// With group "5", a blank description and Delphi code 12, the key becomes "5_" plus
			// removeAcentos of "SUBGRUPO DE MATERIAL 12", matching the name preencheDados stores.
			if (this.getFuncoesUtil().Empty(descSubGrupo)) {
				descSubGrupo = "SUBGRUPO DE MATERIAL " + r.getString("codSubGrupoMat");
			}
			if (!this.getFuncoesUtil().Empty(codGrupoJava)) {
				if (this.gruposMatJavaChaveCodigo.containsKey(codGrupoJava)) {
					// A verificação usa o código do Grupo e a descrição (nome) sem acentos
					if (!this.subGrupoMatJavaChaveGrupoNome.containsKey(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo))) {
						SubGrupo subGrupo = (SubGrupo) this.preencheDados(r, memoHistorico);
						this.getGenericBO().inclui(subGrupo);
						this.subGrupoMatJavaChaveGrupoNome.put(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo), subGrupo);
						this.gravarNovoCodigo(subGrupo, r);
					} else {
						this.getLogger().debug("SubGrupo de material: " + r.getString("codSubGrupoMat") + " - " + r.getString("descricao") + " já cadastrado.");
						SubGrupo subGrupo = this.subGrupoMatJavaChaveGrupoNome.get(codGrupoJava + "_" + this.getFuncoesUtil().removeAcentos(descSubGrupo));
		                if (subGrupo != null){
		                    this.gravarNovoCodigo(subGrupo, r);
		                }
					}
				} else {
					this.getLogger().debug("Grupo de material: " + r.getString("CodGrupoJava") + " não localizado no sistema Java.");
				}
			} else {
				this.getLogger().debug("Grupo de material não importado para o sistema Java.");
			}		
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			this.fechaConexao(r);
		} catch (Exception ee) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
		
	}
		
	/**
	 * Keys keep the raw name, so for names with accents they differ from the keys used by this
	 * converter's own map.
	 */
	public HashMap<String,SubGrupo> buscaSubMatGruposJavaChaveGrupoNome(){
		return this.buscaSubGruposMatJavaChaveGrupoNome(false);
	}
	
	/**
	 * Passing null throws on unboxing; subgroups whose group is not a GrupoMaterial, including a
	 * null group, are left out, and when two subgroups share a key, the later one returned by
	 * buscaTodos wins.
	 */
	public HashMap<String,SubGrupo> buscaSubGruposMatJavaChaveGrupoNome(Boolean removeAcentos){
		Collection<Persistent> arraySubGrupos;
		arraySubGrupos = new ArrayList<Persistent>();
		
		HashMap<String,SubGrupo> subGrupos = new HashMap<String,SubGrupo>();
		
		arraySubGrupos = this.getGenericBO().buscaTodos();
		
		for (Persistent subGrupo : arraySubGrupos ) {
			if (((SubGrupo) subGrupo).getGrupo() instanceof GrupoMaterial) {
				String nomeGrupo = removeAcentos ? this.getFuncoesUtil().removeAcentos( ( (SubGrupo) subGrupo ).getNome() ) : ( (SubGrupo) subGrupo ).getNome();
				subGrupos.put(((SubGrupo) subGrupo).getGrupo().getCodigo() + "_" + nomeGrupo, (SubGrupo) subGrupo);
			}			
		}		
		return subGrupos;
	}

	public ConverteGrupoMaterial getConverteMaterial() {
		// Created on first use with table "GRUPOMATERIAIS", the same name the Delphi query filters
		// ConversorJava by.
		if (converteMaterial == null){
			converteMaterial = new ConverteGrupoMaterial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "GRUPOMATERIAIS");
        }
		return converteMaterial;
	}

	public void setConverteGrupo(ConverteGrupoMaterial converteMaterial) {
		// Affects only later calls to getConverteMaterial; maps already loaded by the constructor
		// are kept.
		this.converteMaterial = converteMaterial;
	}


}
