/*
 * Declares CheckList operations on top of BO and ExibicaoBO, adding only a listing of the active
 * check lists.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.CheckList;

import java.util.Collection;

public interface CheckListBO<Pojo extends CheckList> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaCheckListsAtivos();

}
