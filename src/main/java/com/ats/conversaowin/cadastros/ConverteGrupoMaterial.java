/*
 * Converts the Delphi material-group table into GrupoMaterial entities saved through the "grupoBO"
 * bean, and skips any group whose name already exists in Java. At construction every existing
 * group is loaded into a map keyed by accent-stripped name. valida and converterDados look each
 * Delphi description up in that map and insert the group when it is missing. In both cases they
 * pass the matching entity to gravarNovoCodigo, so the Delphi code is paired with a Java code.
 * valida replaces the base version and sends ValidationException messages to LogUtil.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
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

public class ConverteGrupoMaterial extends ConverteGeneric {
	/**
	 * Keyed by the accent-stripped name. It is filled in the constructor and updated by the
	 * inclusions made here.
	 */
	protected HashMap<String,GrupoMaterial> gruposMaterialJavaChaveNome;
	
	/**
	 * Order matters: the BO must be fetched before the map is built, since
	 * buscaGruposMatJavaChaveNome goes through getGenericBO, which throws while the BO is null.
	 */
	public ConverteGrupoMaterial(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("grupoBO");
		genericBO = (BO<Persistent>) getApplicationContext().getBean(getNomeBeanBO());
		gruposMaterialJavaChaveNome = buscaGruposMatJavaChaveNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((GrupoMaterial)pojo).getCodigo(),  rs.getString("codGrupoMat"));			
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
		
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = buscaRegistrosDelphi();
		PersistentImpl pojoGeneric = null;
		Integer totalErros = 0;		
		
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		try {
			while(rs.next()){
				try {	
					String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("Descricao")).trim();
					// Looks up the trimmed description as read, while a new entry is stored under
					// the entity's name, which preencheDados may have replaced with the code-based
					// fallback.
					if (!gruposMaterialJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
						pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						gruposMaterialJavaChaveNome.put(getFuncoesUtil().removeAcentos(((GrupoMaterial) pojoGeneric).getNome()), (GrupoMaterial) pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
					} else {
						pojoGeneric = gruposMaterialJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						getLogger().debug("Validando grupo de material: " + rs.getString("codGrupoMat") + " - " + rs.getString("descricao"));
					}
					
					
				} catch (ValidationException e) {
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String exceptionAlerta : e.getMensagens().getAlertas()) {
							LogUtil.addLog(exceptionAlerta + "\n");
							
						}
					}
					
					if (e.getMensagens().contemErros()){
						for (String exceptionErro : e.getMensagens().getErros()) {
							LogUtil.addLog(exceptionErro + "\n");
							
						}					
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}			
			
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() +
					"\r\n Motivo: " + e.getMessage() + ".\r\n");
		}
		finally{
			try {
				fechaConexao(rs);				
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}				
		}

		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		// The switch only picks the log message; the fields filled below are the same for every
		// operation.
		switch (operacao) {
			case Validacao:
				getLogger().debug("Validando grupo de material: " + rs.getString("codGrupoMat") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo grupo de material: " + rs.getString("codGrupoMat") + " - " + rs.getString("descricao"));
				break;
			case Alteracao:
				getLogger().debug("Alterando grupo de material: " + rs.getString("codGrupoMat") + " - " + rs.getString("descricao"));
				break;
	
			default:
				break;
		}		
		
		GrupoMaterial retorno;
		if (pojo == null) {
			retorno = new GrupoMaterial();			
		} else {
			retorno = (GrupoMaterial) pojo;
		}
		
		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("Descricao")).trim();		
		// A blank description gets a name built from the Delphi code: codGrupoMat "12" with
		// Descricao "  " trims to empty and becomes "GRUPO DE MATERIAL 12".
		if (getFuncoesUtil().Empty(descricao)) {
			descricao = "GRUPO DE MATERIAL " + rs.getString("codGrupoMat");				
		}

		// Stock-day limits start at zero, the group is active, and the version is stamped with the
		// current time.
		retorno.setDiasEstoqueMaximo(0);
		retorno.setDiasEstoqueMinimo(0);
		retorno.setNome(descricao);
		retorno.setAtivo(true);
		retorno.setVersion(new Date());
		
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		// Exceptions are not caught here, so they reach converte; the finally block still closes
		// the result set, its statement and its connection.
		ResultSet rs = buscaRegistrosDelphi();
		try {
		
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());			
		while(rs.next()){							
			String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("Descricao")).trim();			
			// The fallback name is applied before the lookup, so the map key and the saved name
			// agree.
			if (getFuncoesUtil().Empty(descricao)) {
				descricao = "GRUPO DE MATERIAL " + rs.getString("codGrupoMat");
			}
			if (!gruposMaterialJavaChaveNome.containsKey(getFuncoesUtil().removeAcentos(descricao))) {
				GrupoMaterial grupoMaterial = (GrupoMaterial) preencheDados(rs, memoHistorico);	
				getGenericBO().inclui(grupoMaterial);
				gruposMaterialJavaChaveNome.put(getFuncoesUtil().removeAcentos(descricao), grupoMaterial);
				gravarNovoCodigo(grupoMaterial, rs);
			} else {
				getLogger().debug("Grupo de material: " + rs.getString("codGrupoMat") + " - " + rs.getString("descricao") + " já cadastrado.");
				GrupoMaterial grupoMaterial = gruposMaterialJavaChaveNome.get(getFuncoesUtil().removeAcentos(descricao));
				if (grupoMaterial != null) {
					gravarNovoCodigo(grupoMaterial, rs);
				}
			}							
			
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(rs);				
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}		
	}	
	
	/**
	 * Keys keep their accents; the constructor builds its map with the true variant instead.
	 */
	public HashMap<String,GrupoMaterial> buscaGruposMatJavaChaveNome(){
		return buscaGruposMatJavaChaveNome(false);
	}

	public HashMap<String,GrupoMaterial> buscaGruposMatJavaChaveNome(Boolean removeAcentos){
		String nomeGrupo;
		Collection<Persistent> arrayGruposMaterial = new ArrayList<>();
		HashMap<String,GrupoMaterial> gruposMaterial = new HashMap<>();	
		
		// Only GrupoMaterial elements are kept, and when two share a key the one later in
		// buscaTodos order wins.
		arrayGruposMaterial = (Collection<Persistent>)getGenericBO().buscaTodos();	
		
		
		for (Persistent grupoMat : arrayGruposMaterial) {
			if (grupoMat instanceof GrupoMaterial) {
				nomeGrupo = removeAcentos ? getFuncoesUtil().removeAcentos(((GrupoMaterial) grupoMat).getNome()) : ((GrupoMaterial) grupoMat).getNome();
				gruposMaterial.put(nomeGrupo, (GrupoMaterial) grupoMat);
			}
		}
		
		return gruposMaterial;
	}
	
	/**
	 * Loads the same groups keyed by getCodigo; groups with the same code overwrite one another.
	 */
	public HashMap<String,GrupoMaterial> buscaGruposMatJavaChaveCodigo(){
		Collection<Persistent> arrayGruposProduto = new ArrayList<>();
		HashMap<String,GrupoMaterial> gruposProduto = new HashMap<>();	
		
		arrayGruposProduto = (Collection<Persistent>)getGenericBO().buscaTodos();		
		
		for (Persistent grupoProd : arrayGruposProduto) {
			if (grupoProd instanceof GrupoMaterial) {
				gruposProduto.put(((GrupoMaterial) grupoProd).getCodigo(), (GrupoMaterial) grupoProd);
			}
		}
		
		return gruposProduto;
	}
}
