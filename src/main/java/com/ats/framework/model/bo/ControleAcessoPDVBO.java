/*
 * Declares a check of whether a user may sell stock that belongs to another branch.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface ControleAcessoPDVBO<Pojo extends ControleAcessoPDV> extends BO<Pojo> {

	public Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario);

}
