/*
 * Data-access contract for point-of-sale access control that adds one per-user Boolean check to
 * the generic Long-keyed DAO.
 */
package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface ControleAcessoPDVDAO<Pojo extends ControleAcessoPDV> extends DAO<Pojo, Long> {

	Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario);
}
