/*
 * Declares a business-object contract bound to NumDocOrig subtypes, adding no members to BO.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.model.bo.BO;

public interface NumDocOrigBO<Pojo extends NumDocOrig> extends BO<Pojo> {

}
