/*
 * Family contract: the generic BO plus lookup of one family by code.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.bo.BO;

public interface FamiliaBO<Pojo extends Familia> extends BO<Pojo> {

	Pojo buscaPeloCodigo(String codigo);

}
