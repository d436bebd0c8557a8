package com.ats.framework.service.acesso;

import com.ats.framework.model.pojo.acesso.Usuario;

/**
 * 
 * Faz algumas ações após o logon.
 * Geralmente conferindo senha ou similares.
 *
 */
public interface PostLoginListener {
	
	/**
	 * 
	 * Faz as ações após o logon.
	 *
	 * @param usuario
	 */
	public void aposLogin(final Usuario usuario);

}
