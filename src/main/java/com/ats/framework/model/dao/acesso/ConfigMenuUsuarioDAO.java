/*
 * Data-access contract for ConfigMenuUsuario that adds a lookup returning a single record, not a
 * list, for a given Usuario.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.ConfigMenuUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface ConfigMenuUsuarioDAO<Pojo extends ConfigMenuUsuario> extends DAO<Pojo, Long> {

	Pojo busca(Usuario usuario);

}
