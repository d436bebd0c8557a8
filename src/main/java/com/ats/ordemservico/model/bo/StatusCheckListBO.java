/*
 * Binds BO to StatusCheckList subtypes without adding any operations.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public interface StatusCheckListBO<Pojo extends StatusCheckList> extends BO<Pojo> {

}
