/*
 * Data-access contract for ControleAcessoEtiqueta that adds one query returning Usuario entities,
 * not Pojo, alongside the generic Long-keyed DAO.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ControleAcessoEtiquetaDAO<Pojo extends ControleAcessoEtiqueta>  extends DAO<Pojo, Long> {

	List<Usuario> usuriosControleAcesso();

}
