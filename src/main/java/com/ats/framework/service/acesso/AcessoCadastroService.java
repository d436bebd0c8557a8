/*
 * Serializable contract for logging in and out, the current user's identity and access date, and
 * permission checks by view id or by key. It is generic over the permission record type that is
 * returned for a view.
 */
package com.ats.framework.service.acesso;

import com.google.common.base.Predicate;

import java.io.Serializable;
import java.util.Date;

public interface AcessoCadastroService<Perm extends PermissaoAcessoCadastro> extends Serializable{
	public boolean logIn(String login, String senha);
	
	public boolean logOff();
	
	public boolean logado();
	
	public Date getDataAcesso();
	
	public Perm permissaoView(String viewId);

	public boolean temPermissao(String permissaoChave);

	public boolean possuiPermissaoInclusao(String viewId);

	public Boolean getUsuarioGerente();

	public Long getIdUsuario();

	public String getLoginUsuario();

	public Predicate<String> getFlagsMenu();
	
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario);

}
