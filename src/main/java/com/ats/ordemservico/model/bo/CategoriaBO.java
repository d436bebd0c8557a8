/*
 * Declares Categoria operations on top of BO and ExibicaoBO: listing the active categories and
 * asking whether one category is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

public interface CategoriaBO<Pojo extends Categoria> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaCategoriasAtivas();

	public boolean isUtilizada(Pojo categoria);

}
