package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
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
 * Migrates tax messages from the Delphi table. Rows are matched on the trimmed "descricao" column
 * without accents against the stored mensagem, and each row's codMensagem is recorded in the id
 * table.
 */
public class ConverteMensagemTributaria extends ConverteGeneric {
	protected HashMap<String, MensagemTributaria> MensagensTributariaJavaChaveMensagem;

	public ConverteMensagemTributaria(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// Busca o BO no Application Context
		setNomeBeanBO("mensagemTributariaBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		
		// Prepara os componentes do tipo lista para trabalhar
		MensagensTributariaJavaChaveMensagem = buscaMensagensTributariaJavaChaveMensagem(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Records getId(), not a field copied from the row. The callers therefore invoke this
			// only after inclui, or with a record that was already stored.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((MensagemTributaria) pojo).getId(), rs.getString("codMensagem"));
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
			// A ValidationException adds one error and continues with the next row. Any other
			// exception ends the scan, is logged, and counts as one more error.
			while (rs.next()) {
				try {
					// Carrega a mensagem tributária
					String mensagemTrib = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
					if (getFuncoesUtil().Empty(mensagemTrib)) {
						mensagemTrib = "MENSAGEM " + rs.getString("codMensagem");
					}
					// Verifica se existe registro já cadastrado. Se não existir inclui no banco novo.
					if (!MensagensTributariaJavaChaveMensagem.containsKey(getFuncoesUtil().removeAcentos(mensagemTrib))) {
						pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						MensagensTributariaJavaChaveMensagem.put(getFuncoesUtil().removeAcentos(mensagemTrib), (MensagemTributaria) pojoGeneric);
						// Grava o novo código na tabela
						gravarNovoCodigo(pojoGeneric, rs);
						
					} // Se já existe, apenas grava o novo código do registro encontrado.
					else {
						// Verifica qual é o registro
						pojoGeneric = null;
						if(MensagensTributariaJavaChaveMensagem.containsKey(getFuncoesUtil().removeAcentos(mensagemTrib))) {
							pojoGeneric = MensagensTributariaJavaChaveMensagem.get(getFuncoesUtil().removeAcentos(mensagemTrib));
						}
						// Grava o novo código na tabela
						if (pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}						
						getLogger().debug("Validando mensagem tributária: " + rs.getString("codMensagem") + " - " + rs.getString("descricao"));
					}

				} catch (ValidationException e) {
					totalErros++;
					// Se as mensagens forem de alerta...
					if (e.getMensagens().contemAlertas()) {
						for (String s : (List<String>) (List) e.getMensagens().getAlertas()) {
						}
					}
					// Se as mensagens forem de erro...
					if (e.getMensagens().contemErros()) {
						for (String s : (List<String>) (List) e.getMensagens().getErros()) {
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
		
		// This is the number of rows that raised ValidationException, not the number of rows read.
		return totalErros;
	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		// Define mensagem de acompanhamento
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando mensagem tributária: " + rs.getString("codMensagem") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			getLogger().debug("Incluindo mensagem tributária: " + rs.getString("codMensagem") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			getLogger().debug("Alterando mensagem tributária: " + rs.getString("codMensagem") + " - " + rs.getString("descricao"));
			break;
		}

		// Define o retorno
		MensagemTributaria retorno;
		// Retorno
		if (pojo == null) {
			// A null pojo creates a new record. Otherwise the given record is filled in place.
			retorno = new MensagemTributaria();
		} else {
			retorno = (MensagemTributaria) pojo;
		}
		
		// Carrega a mensagem (descrição)
		String mensagem = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

		// Carrega os outros dados
		retorno.setAtivo(true);
		// Blank or null text gets a name from the code. For example, codMensagem "12" becomes
		// "MENSAGEM 12".
		if (getFuncoesUtil().Empty(mensagem)) {
			mensagem = "MENSAGEM " + rs.getString("codMensagem");
		}
		// Only the message text is copied from the row. The Delphi code is kept only through the
		// id table.
		retorno.setMensagem(mensagem);
		retorno.setVersion(new Date());

		// retorna o retorno
		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		MensagemTributaria mensagemTributaria;
		
		// Busca todos os dados da tabela Delphi
		ResultSet r = buscaRegistrosDelphi();

		// Cria a tabela de Ids
		getRepoGravaId().CriaTabela();
		
		// Apaga os registros da tabela
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		// Varre todos os dados da tabela
		try {
		while (r.next()) {
			String mensagem = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if (getFuncoesUtil().Empty(mensagem)) {
				mensagem = "MENSAGEM " + r.getString("codMensagem");
			}
			// Verifica se já existe o registro no banco novo (já migrado anteriormente). Se não existir, inclui.
			if (!MensagensTributariaJavaChaveMensagem.containsKey(getFuncoesUtil().removeAcentos(mensagem))) {
				// Carrega o objeto para incluir
				mensagemTributaria = (MensagemTributaria) preencheDados(r, memoHistorico);
				// Inclui no banco novo
				getGenericBO().inclui(mensagemTributaria);
				MensagensTributariaJavaChaveMensagem.put(getFuncoesUtil().removeAcentos(mensagem), mensagemTributaria);
				// Grava o novo código na tabela de ids
				gravarNovoCodigo(mensagemTributaria, r);
			}
			// Se já existe, apenas grava o novo código do registro encontrado.
			else {
				getLogger().debug("Mensagem tributária: " + r.getString("codMensagem") + " - " + r.getString("descricao") + " já cadastrado.");
				MensagemTributaria mensagemTributariaProcura = MensagensTributariaJavaChaveMensagem.get(getFuncoesUtil().removeAcentos(mensagem));
				// Grava o novo código na tabela de ids
				if (mensagemTributariaProcura != null) {
					gravarNovoCodigo(mensagemTributariaProcura, r);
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
	
	public HashMap<String, MensagemTributaria> buscaMensagensTributariaJavaChaveMensagem() {
		// Keeps accents in the keys. The converter itself looks messages up through the
		// accent-free variant.
		return buscaMensagensTributariaJavaChaveMensagem(false);
	}

	/*
	 * Método que retorna as mensagens tributárias cadastradas usando a chave mensagem (opcionalmente sem acentos)
	 */
	public HashMap<String, MensagemTributaria> buscaMensagensTributariaJavaChaveMensagem(Boolean removeAcentos) {
		HashMap<String, MensagemTributaria> mensagensTribut = new HashMap<>();
		Collection<Persistent> arrayMensagemTribut = new ArrayList<>();
		arrayMensagemTribut = getGenericBO().buscaTodos();
		for (Persistent mensagemTribut : arrayMensagemTribut) {
			String mensagem = removeAcentos ? getFuncoesUtil().removeAcentos(((MensagemTributaria) mensagemTribut).getMensagem()) : ((MensagemTributaria) mensagemTribut).getMensagem();
			// Messages repeated in the store collapse to one key, and the last one from buscaTodos
			// wins.
			mensagensTribut.put(mensagem, (MensagemTributaria) mensagemTribut);
		}
		return mensagensTribut;
	}

	/*
	 * Método que retorna as mensagens tributárias cadastradas usando a chave id
	 */
	public HashMap<Long, MensagemTributaria> buscaMensagensTributariaJavaChaveId() {
		HashMap<Long, MensagemTributaria> mensagensTribut = new HashMap<>();
		Collection<Persistent> arrayMensagemTribut = new ArrayList<>();
		arrayMensagemTribut = getGenericBO().buscaTodos();
		for (Persistent mensagemTribut : arrayMensagemTribut) {
			// Records are keyed by generated id, so each stored message has its own entry.
			mensagensTribut.put(((MensagemTributaria) mensagemTribut).getId(), (MensagemTributaria) mensagemTribut);
		}
		return mensagensTribut;
	}
}
