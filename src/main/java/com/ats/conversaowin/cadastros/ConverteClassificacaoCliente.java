/*
 * Copies customer classifications from a Delphi table into the Java model, matching them by
 * accent-free name so that each distinct name is stored once. The constructor loads the existing
 * classifications into a name map. valida and converterDados walk the Delphi rows, include a
 * ClassificacaoCliente from preencheDados when the name is missing, and add it to the map. Either
 * way, they link the Delphi CODCLASCLI to the Java id through gravarNovoCodigo. Both passes clear
 * this table's id mappings first, so only the links from the latest pass remain.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.ClassificacaoCliente;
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

public class ConverteClassificacaoCliente extends ConverteGeneric {

	protected HashMap<String, ClassificacaoCliente> classificacaoClienteJavaNome;		

	public ConverteClassificacaoCliente(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("classificacaoClienteBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		// Keys are accent-free names, loaded once. Classifications included by valida and
		// converterDados are added, so a later row with the same name finds them.
		this.classificacaoClienteJavaNome = this.buscaClassificacaoClienteJavaNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs){
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((ClassificacaoCliente) pojo).getId(), rs.getString("CODCLASCLI"));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}		
	}
		
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = this.buscaRegistrosDelphi();
		Integer totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {
				try {
					// Accents are removed before trimming, so the removeAcentos in the key lookups
					// works on an already stripped value; the stored nome keeps its accents (see
					// preencheDados).
					String descricao = getFuncoesUtil().removeAcentos(rs.getString("DESCRICAO")).trim();
					
					if(!this.classificacaoClienteJavaNome.containsKey(getFuncoesUtil().removeAcentos(descricao)))
					{
						PersistentImpl pojoGeneric = null; 
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						this.genericBO.inclui(pojoGeneric);
						// Registering the new record lets later rows with the same name reuse it
						// instead of including another.
						this.classificacaoClienteJavaNome.put(getFuncoesUtil().removeAcentos(descricao), (ClassificacaoCliente) pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						ClassificacaoCliente pojoGeneric = this.classificacaoClienteJavaNome.get(getFuncoesUtil().removeAcentos(descricao));
						if(pojoGeneric != null)
							this.gravarNovoCodigo(pojoGeneric, rs);
					}
				} catch (ValidationException e) {
					totalErros++;
					LogUtil.addLog("Classificação de Cliente: " + rs.getString("CODCLASCLI") + " - " + rs.getString("DESCRICAO") + "\n");
					if (e.getMensagens().contemAlertas())
						for (String mensagem: e.getMensagens().getAlertas())
							LogUtil.addLog("Alerta: " + mensagem + "\n");
					if (e.getMensagens().contemErros())
						for (String mensagem: e.getMensagens().getErros())
							LogUtil.addLog("Erro: " + mensagem + "\n");
					LogUtil.salvaTxtHistorico();
				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Adds a single error however many rows remain unprocessed.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: " + e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		switch(operacao) {
			case Validacao:
				getLogger().debug("Validando classificação de cliente: " + rs.getString("CODCLASCLI") + " - " + rs.getString("DESCRICAO"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo classificação de cliente: " + rs.getString("CODCLASCLI") + " - " + rs.getString("DESCRICAO"));
				break;
			case Alteracao:
				getLogger().debug("Alterando classificação de cliente: " + rs.getString("CODCLASCLI") + " - " + rs.getString("DESCRICAO"));
				break;
			default:
				break;
		}
		
		ClassificacaoCliente retorno;
		
		if(pojo == null)
			retorno = new ClassificacaoCliente();
		else 
			retorno = (ClassificacaoCliente) pojo;

		retorno.setAtivo(true);
		retorno.setNome(rs.getString("DESCRICAO").trim());
		retorno.setVersion(new Date());

		return retorno; 
	}	

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = this.buscaRegistrosDelphi();
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try {
		while (r.next()) {
			String descricao = getFuncoesUtil().removeAcentos(r.getString("DESCRICAO")).trim();
			
			if(!this.classificacaoClienteJavaNome.containsKey(getFuncoesUtil().removeAcentos(descricao)))
			{
				ClassificacaoCliente classificacaoCliente = (ClassificacaoCliente) preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(classificacaoCliente);
				this.classificacaoClienteJavaNome.put(getFuncoesUtil().removeAcentos(descricao), classificacaoCliente);
				this.gravarNovoCodigo(classificacaoCliente, r);
			} else {
				getLogger().debug("classificação de cliente: " + r.getString("CODCLASCLI") + " - " + r.getString("DESCRICAO") + " já cadastrado.");
				// Uses descricao directly; it is already accent-free from the start of the loop,
				// so it matches the map keys.
				ClassificacaoCliente classificacaoCliente = this.classificacaoClienteJavaNome.get(descricao);
				if(classificacaoCliente != null)
					this.gravarNovoCodigo(classificacaoCliente, r);
			}
		}
		} finally {
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}
	
	public HashMap<String, ClassificacaoCliente> buscaClassificacaoClienteJavaNome(){
		return buscaClassificacaoClienteJavaNome(false);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, ClassificacaoCliente> buscaClassificacaoClienteJavaNome(Boolean removeAcentos){
		Collection<Persistent> arrayClassCliente =  new ArrayList<Persistent>();
		HashMap<String, ClassificacaoCliente> classClientes = new HashMap<String, ClassificacaoCliente>();
		
		arrayClassCliente = this.getGenericBO().buscaTodos();
		
		for (Persistent classCliente : arrayClassCliente) {
			String nomeClassCliente 	= (removeAcentos) ? this.getFuncoesUtil().removeAcentos(((ClassificacaoCliente) classCliente).getNome()) : ((ClassificacaoCliente) classCliente).getNome();
			classClientes.put(nomeClassCliente, (ClassificacaoCliente) classCliente);
		}
		return classClientes;
	}

	@SuppressWarnings("unchecked")
	public HashMap<Long, ClassificacaoCliente> buscaClassificacaoClienteJavaId(){
		Collection<Persistent> arrayClassCliente =  new ArrayList<Persistent>();
		HashMap<Long, ClassificacaoCliente> classClientes = new HashMap<Long, ClassificacaoCliente>();
		
		arrayClassCliente = this.getGenericBO().buscaTodos();
		
		for (Persistent classCliente : arrayClassCliente)
			classClientes.put(((ClassificacaoCliente) classCliente).getId(), (ClassificacaoCliente) classCliente);
		
		return classClientes;
	}
}
