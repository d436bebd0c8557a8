/*
 * Contract for a login backing bean: credentials come in, and confirm and disconnect answer with
 * one of the three outcome constants.
 */
package com.ats.framework.view.bean.acesso;

public interface LoginBean {

	public static final String LOGIN_SUCESSO = "sucesso";
	public static final String LOGIN_FALHA = "falha";
	public static final String LOGIN_DESCONEXAO = "desconexao";
	
	public String getLogin();
	
	public void setLogin(String login);
	
	public String getSenha();
	
	public void setSenha(String senha);
	
	public String confirmar();
	
	public String desconectar();
	
}
