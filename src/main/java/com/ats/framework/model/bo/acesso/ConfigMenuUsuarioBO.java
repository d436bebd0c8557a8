/*
 * Declares how a user's menu configuration record is found, and how its MenuConfig is read from
 * and written into that record.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ConfigMenuUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.menuV2.MenuConfig;

public interface ConfigMenuUsuarioBO<Pojo extends ConfigMenuUsuario> extends BO<Pojo> {
	public Pojo busca(Usuario usuario);
	public MenuConfig getConfig(Pojo pojo);
	public void setConfig(Pojo pojo, MenuConfig config);
}
