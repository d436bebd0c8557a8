package com.ats.conversaowin.cadastros;

import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Converts the Delphi CadUsua users into Java users. Rows whose login is already present are not
 * included again; they only get the link between the Delphi login and the Java id.
 */
public class ConverteUsuario extends ConverteGeneric {

	protected HashMap<String, Usuario> usuariosJavaChaveLogin;
	protected ConverteFilial converteFilial; 
	
	public ConverteUsuario(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		//Salva o nome do bean
		setNomeBeanBO("usuarioBO");
		
		//Recupera a classe bo do bean correto para qual desta tabela
		genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		//Recupera todos os usuários do java com a chave removendo os acentos
		usuariosJavaChaveLogin = buscaUsuariosJavaChaveLogin(true);
		
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			//Usuário só grava com o nome...
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Usuario)pojo).getId(), rs.getString("usuario"));
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0; 
		
		//Começa com o valor 0
		barraProgresso.setValue(0);

		//Indica a quantidade total de registros que o progress bar irá ter
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		//Cria a tabela e remove os registros
		this.getRepoGravaId().CriaTabela();
		// Clears this table's earlier links before the loop, so a second run does not leave
		// duplicate links.
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try{		
			while (rs.next()) {
				//Remove os acentos da string que foi gravada para consultar
				try{
					String loginUsuario = this.getFuncoesUtil().retornaStringNotNull(rs.getString("usuario")).trim();
					
					// Both sides of this lookup are trimmed and accent-stripped, so a login that
					// differs only in accents or surrounding spaces matches an existing user and
					// is not included again.
					if(!usuariosJavaChaveLogin.containsKey(this.getFuncoesUtil().removeAcentos(loginUsuario))){
						//Não encontrou...
						//Faz a inclusão
						PersistentImpl pojoGeneric = this.preencheDados(rs, memoHistorico);
						this.getGenericBO().inclui(pojoGeneric);
						usuariosJavaChaveLogin.put(this.getFuncoesUtil().removeAcentos(loginUsuario), (Usuario) pojoGeneric);
						//Grava o novo ID
						this.gravarNovoCodigo(pojoGeneric, rs);
					}
					else{
						//Despreza... só grava em qual tabela ele está
						PersistentImpl pojoGeneric = usuariosJavaChaveLogin.get(this.getFuncoesUtil().removeAcentos(loginUsuario));
						// Only records a link when the map holds a user for that key.
						if(pojoGeneric!=null){
							//Grava o novo ID
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
					}
				}
				catch (ValidationException e) {
					// Each ValidationException counts as one error, and the loop goes on to the
					// next row. Any other exception leaves the loop through the outer catch and
					// counts as one more error.
					totalErros = totalErros + 1;
					//Percorre os alertas da validação
					if (e.getMensagens().contemAlertas()){
						for (String message : (List<String>) (List) e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + message + "\r\n");
							this.getLogger().debug(message);
						}
					}
					//Percorre os erros da validação
					if (e.getMensagens().contemErros()){
						for (String message : (List<String>) (List) e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + message + "\r\n");
							this.getLogger().debug(message);
						}
					}
				} 
				
				//Incrementa o valor a cada registro inserido do progressbar
				barraProgresso.setValue(barraProgresso.getValue() + 1); 
			}
		}catch (Exception e) {
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		}finally{
			try{
				this.fechaConexao(rs);
			}catch(Exception e2){				
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		
		return totalErros;
	}

	/**
	 * @throws Exception 
	 * 
	*/
	@Override
	protected PersistentImpl preencheDados(ResultSet rs,
			TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		
		switch (operacao) {
		case Validacao:
			//Envia para o logger o que esta sendo importado
			this.getLogger().debug("Validando usuário: " + rs.getString("usuario"));
			break;
		case Inclusao:
			//Envia para o logger o que esta sendo importado
			this.getLogger().debug("Incluindo usuário: " + rs.getString("usuario"));
			break;
		case Alteracao:
			//Envia para o logger o que esta sendo importado
			this.getLogger().debug("Alterando usuário: " + rs.getString("usuario"));
			break;
		default:
			break;
		}
		
		Usuario retorno;
		// With no pojo, a new user is built. Otherwise the given user is filled in place.
		if(pojo==null){
			retorno = new Usuario();	
		}
		else{
			retorno = (Usuario)pojo;
		}
		
		String nomeUsuario;
		
		// An empty "nome" falls back to the login as the display name.
		if(!this.getFuncoesUtil().Empty(rs.getString("nome"))){
			nomeUsuario = rs.getString("nome");
		}
		else{
			nomeUsuario = rs.getString("usuario");
		}
				
		//Estou setando o nome removendo espaços em branco
		retorno.setLogin(this.getFuncoesUtil().retornaStringNotNull(rs.getString("usuario")).trim());
		// Each user gets a random password of its own; an administrator sets the one to use on the
		// users screen.
		retorno.setSenha(StringUtil.stringAleatorio(10));
		retorno.setNome(nomeUsuario);
		// Blocked only when "ativo" is exactly "N". A null value becomes an empty string, so that
		// user is not blocked.
		retorno.setBloqueado(this.getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("N"));
		// Manager only when "gerente" is exactly "S".
		retorno.setGerente(this.getFuncoesUtil().retornaStringNotNull(rs.getString("gerente")).equals("S"));
		retorno.setHorasRestricaoAcesso(new HashSet<>());
		
		//Vincula o usuário a todas as filiais
		retorno.setFiliais(this.getConverteFilial().retornaTodasFiliais());

		//Seta versão
		retorno.setVersion(new Date());
		
		//Se for gerente, seta operações
		if(NullUtil.booleanNotNull(retorno.getGerente()) && retorno.getOperacoes()==null){
			retorno.setOperacoes(new HashSet<>());
		}
		
		return retorno;
	}
	
	/**
	 * @throws Exception 
	 * 
	*/
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico)throws Exception {

		// Buscar os dados na tabela do delphi
		ResultSet rs = this.buscaRegistrosDelphi();
		
		//Lista com Chave String com login do usuário sem acentos
		HashMap<String, Usuario> usuariosJavaChaveLogin = new HashMap<>();
		// This local map hides the field and is fetched again here, so it reflects the users that
		// exist when the conversion starts.
		usuariosJavaChaveLogin = buscaUsuariosJavaChaveLogin(true);
		
		//Cria a tabela que guardara o CodigoDelphi x CodigoJava e apaga os dados
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		try{
			
		while (rs.next()) {
			//Remove os acentos da string que foi gravada para consultar
			String loginUsuario = this.getFuncoesUtil().retornaStringNotNull(rs.getString("usuario")).trim();
			
			if(!usuariosJavaChaveLogin.containsKey(this.getFuncoesUtil().removeAcentos(loginUsuario))){
				//Não encontrou...
				//Faz a inclusão
				Usuario usuario = (Usuario) this.preencheDados(rs, memoHistorico);
				this.getGenericBO().inclui(usuario);
				usuariosJavaChaveLogin.put(this.getFuncoesUtil().removeAcentos(loginUsuario), usuario);
				//Grava o novo ID
				this.gravarNovoCodigo(usuario, rs);
			}
			else{
				getLogger().debug("Usuario: " + rs.getString("usuario") + " já cadastrado.");
				//Despreza... só grava em qual tabela ele está
				Usuario usuario = usuariosJavaChaveLogin.get(this.getFuncoesUtil().removeAcentos(loginUsuario));
				if(usuario!=null){
					//Grava o novo ID
					this.gravarNovoCodigo(usuario, rs);
				}
			}

			// Incrementa o valor a cada registro importado
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		}finally{
		
		try{
			this.fechaConexao(rs);
		}catch(Exception e2){	
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
		
	}

	/**
	 * Keys by the login exactly as stored, with no accent removal.
	 */
	public HashMap<String, Usuario> buscaUsuariosJavaChaveLogin(){
		return buscaUsuariosJavaChaveLogin(false);
	}

	public HashMap<String, Usuario> buscaUsuariosJavaChaveLogin(Boolean removeAcentos) {
		//Em memoria. Que ficarão guardados nessa hash.
		HashMap<String, Usuario> usuarios = new HashMap<String, Usuario>();
		
		//Busca todos os usuários da base de dados
		Collection<Persistent> arrayUsuario = new ArrayList<Persistent>();
		arrayUsuario = this.getGenericBO().buscaTodos();
		
		//Vai percorrendo todos encontrados
		for (Persistent usuario : arrayUsuario) {
			String loginUsuario = removeAcentos?this.getFuncoesUtil().removeAcentos(((Usuario)usuario).getLogin()):((Usuario)usuario).getLogin();
			// If two users share a key after accent removal, the one read last wins.
			usuarios.put(loginUsuario, (Usuario)usuario);
		}
		return usuarios;
	}

	
	public HashMap<Long, Usuario> buscaUsuariosJavaChaveId(){
		//Em memoria. Que ficarão guardados nessa hash.
		HashMap<Long, Usuario> usuarios = new HashMap<Long, Usuario>();
		
		//Busca todos os usuários da base de dados
		Collection<Persistent> arrayUsuario = new ArrayList<Persistent>();
		arrayUsuario = this.getGenericBO().buscaTodos();

		//Vai percorrendo todos encontrados
		for (Persistent usuario : arrayUsuario) {
			// Same users as the login map, keyed by id instead.
			usuarios.put(((Usuario)usuario).getId(), (Usuario)usuario);
		}
		return usuarios;
	}
	

	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		
		// Stays -1 when the count returns no row; any failure also returns -1.
		int totalRegistros = -1;
		Statement sql;
		try {

			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
						
			sql = repoBusca.createStatement();			
			// Uses the same filter as buscaRegistrosDelphi, so the progress bar maximum equals the
			// number of rows the loop will read.
			ResultSet rs = sql.executeQuery("Select count(*) as Total From CadUsua Where Coalesce(Usuario,'') <> ''");

			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}

			this.fechaConexao(rs);
			return totalRegistros;

		} catch (Exception ex) {
			{
				this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + this.getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
				return -1;
			}
		}
	}
	
	@Override
	protected ResultSet buscaRegistrosDelphi() {

		Statement sql;
		try {

			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			
			sql = repoBusca.createStatement();			
			return sql.executeQuery("Select * From CadUsua Where Coalesce(Usuario,'') <> ''");

		} catch (Exception ex) {
			{
				this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
				return null;
			}
		}
	}

	public ConverteFilial getConverteFilial() {
		// Created on first use over the "FILIAIS" table, so every user can be linked to all
		// branches.
		if(converteFilial==null){
			converteFilial = new ConverteFilial(getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");
		}
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}
}
