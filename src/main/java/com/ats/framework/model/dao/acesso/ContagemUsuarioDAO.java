/*
 * Combines the generic Long-keyed DAO and the ContagemUsuarioGravacaoDAO operations into one
 * interface without adding any methods of its own.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;

public interface ContagemUsuarioDAO<Pojo extends ContagemUsuario> extends DAO<Pojo, Long>, ContagemUsuarioGravacaoDAO<Pojo> {	
	
}
