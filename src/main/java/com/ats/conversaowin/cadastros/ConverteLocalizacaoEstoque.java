package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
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
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Migrates stock locations from the Delphi table into the new store. A row is matched to an
 * existing record by its trimmed description without accents, and its code is recorded in the id
 * table whether the record is new or already existed.
 */
public class ConverteLocalizacaoEstoque extends ConverteGeneric {
	protected HashMap<String, Localizacao> localizaEstoqueJavaChaveDescricao;

	public ConverteLocalizacaoEstoque(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// Busca do BO no Application Context
		setNomeBeanBO("localizacaoBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		
		// Prepara os componentes do tipo lista para trabalhar
		localizaEstoqueJavaChaveDescricao = buscaLocalizacaoEstoqueJavaChaveDescricao(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Maps the Delphi codLocal to getCodigo(). That is the same codLocal value copied in
			// preencheDados, not a generated id.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Localizacao) pojo).getCodigo(), rs.getString("codLocal"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		
		// Busca todos os dados da tabela
		ResultSet rs = buscaRegistrosDelphi();
		PersistentImpl pojoGeneric = null;
		Integer totalErros = 0;
		
		// Prepara a barra de progresso
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));

		// Cria a tabela de Ids
		getRepoGravaId().CriaTabela();
		
		// Apaga os registros da tabela
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());

		// Varre todos os dados da tabela
		try {
			// A ValidationException counts one error and moves on to the next row. Any other
			// exception leaves the loop, is logged, and counts as one more error.
			while (rs.next()) {
				try {
					String descricaoLoc = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					if (getFuncoesUtil().Empty(descricaoLoc)) {
						descricaoLoc = "LOCALIZAÇÃO " + rs.getString("codLocal");
					}
					// Verifica se existe registro já cadastrado. Se não existir inclui no banco novo.
					if (!localizaEstoqueJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoLoc))) {
						pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						localizaEstoqueJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoLoc), (Localizacao) pojoGeneric);
						// Grava o novo código na tabela
						gravarNovoCodigo(pojoGeneric, rs);
						
					} // Se já existe, apenas grava o novo código do registro encontrado.
					else {
						// Verifica qual é o registro
						pojoGeneric = null;
						if(localizaEstoqueJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoLoc))) {
							pojoGeneric = localizaEstoqueJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoLoc));
						}
						// Grava o novo código na tabela
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}						
						getLogger().debug("Validando localização de estoque: " + rs.getString("codLocal") + " - " + rs.getString("descricao"));
					}

				} catch (ValidationException e) {
					totalErros++;
					// Se as mensagens forem de alerta...
					if (e.getMensagens().contemAlertas()) {
						for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
							LogUtil.addLog(s + "\r\n");
						}
					}
					// Se as mensagens forem de erro...
					if (e.getMensagens().contemErros()) {
						for (String s : (List<String>) (List) e.getMensagens().getErros()) {
							LogUtil.addLog(s + "\r\n");
						}
					}
				}
				// Define o progresso
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			// Fecha a conexão
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");				
			}
		}
		
		// Counts rows that raised ValidationException, plus one when the loop stopped early on
		// another exception.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		// Define mensagem de acompanhamento
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando localização de estoque: " + rs.getString("codLocal") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo localização de estoque: " + rs.getString("codLocal") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando localização de estoque: " + rs.getString("codLocal") + " - " + rs.getString("descricao"));
			break;
		}

		// Define o retorno
		Localizacao retorno;
		// Retorno
		if (pojo == null) {
			// With no pojo a new record is created. Otherwise the given one is overwritten in
			// place.
			retorno = new Localizacao();
		} else {
			retorno = (Localizacao) pojo;
		}
		
		// Carrega a descrição
		String descricaoLoc = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

		// Carrega os outros dados
		retorno.setAtivo(true);
		retorno.setCodigo(rs.getString("codLocal"));
		// Blank or null descriptions get a name from the code. For example, codLocal "7" becomes
		// "LOCALIZAÇÃO 7".
		if (getFuncoesUtil().Empty(descricaoLoc)) {
			descricaoLoc = "LOCALIZAÇÃO " + rs.getString("codLocal");
		}
		retorno.setDescricao(descricaoLoc);
		// The version is stamped with the current time on every fill.
		retorno.setVersion(new Date());
		
		// retorna o retorno
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		Localizacao localizacao;
		
		// Busca todos os dados da tabela Delphi
		ResultSet r = buscaRegistrosDelphi();

		// Cria a tabela de Ids
		getRepoGravaId().CriaTabela();
		
		// Apaga os registros da tabela
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		// Varre todos os dados da tabela
		try {
		while (r.next()) {
			String descricaoLoc = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(descricaoLoc)) {
				descricaoLoc = "LOCALIZAÇÃO " + r.getString("codLocal");
			}
			// Verifica se já existe o registro no banco novo (já migrado anteriormente). Se não existir, inclui.
			if (!localizaEstoqueJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoLoc))) {
				// Carrega o objeto para incluir
				localizacao = (Localizacao) preencheDados(r, memoHistorico);
				// Inclui no banco novo
				getGenericBO().inclui(localizacao);
				localizaEstoqueJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoLoc), localizacao);
				// Grava o novo código na tabela de ids
				gravarNovoCodigo(localizacao, r);
			}
			// Se já existe, apenas grava o novo código do registro encontrado.
			else {
				getLogger().debug("Localização de estoque: " + r.getString("codLocal") + " - " + r.getString("descricao") + " já cadastrado.");
				Localizacao localizaProcura = localizaEstoqueJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoLoc));
				// Grava o novo código na tabela de ids
				if (localizaProcura != null) {
					gravarNovoCodigo(localizaProcura, r);
				}
			}
			// Define o progresso
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		// Fecha a conexão
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}
	}
	
	public HashMap<String, Localizacao> buscaLocalizacaoEstoqueJavaChaveDescricao() {
		// Keeps accents in the keys, so this map cannot be used with removeAcentos lookups.
		return buscaLocalizacaoEstoqueJavaChaveDescricao(false);
	}
	
	/*
	 * Método que retorna as localizações de estoque cadastradas usando a chave descrição (opcionalmente sem acentos)
	 */
	public HashMap<String, Localizacao> buscaLocalizacaoEstoqueJavaChaveDescricao(Boolean removeAcentos) {
		HashMap<String, Localizacao> localizacoes = new HashMap<>();
		Collection<Persistent> arrayLocalizacoes = new ArrayList<>();
		// Every element is cast to Localizacao, so the BO must return only that type.
		arrayLocalizacoes = getGenericBO().buscaTodos();
		for (Persistent localizacao : arrayLocalizacoes) {
			String descricaoLoc = removeAcentos ? getFuncoesUtil().removeAcentos(((Localizacao) localizacao).getDescricao()) : ((Localizacao) localizacao).getDescricao();  
			// When two stored records share a key, the later one returned by buscaTodos replaces
			// the earlier one.
			localizacoes.put(descricaoLoc, (Localizacao) localizacao);
		}
		return localizacoes;
	}

	/*
	 * Método que retorna as localizações de estoque cadastradas usando a chave código
	 */
	public HashMap<String, Localizacao> buscaLocalizacaoEstoqueJavaChaveCodigo() {
		HashMap<String, Localizacao> localizacoes = new HashMap<>();
		Collection<Persistent> arrayLocalizacoes = new ArrayList<>();
		arrayLocalizacoes = getGenericBO().buscaTodos();
		for (Persistent localizacao : arrayLocalizacoes) {
			// Duplicate codes keep the last record seen.
			localizacoes.put(((Localizacao) localizacao).getCodigo(), (Localizacao) localizacao);
		}
		return localizacoes;
	}
	
}
