/*
 * Business-object contract for StatusProposta, adding nothing to the inherited generic BO
 * operations.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.representacao.model.pojo.StatusProposta;

public interface StatusPropostaBO<Pojo extends StatusProposta> extends BO<Pojo> {

}
