/*
 * Business-object contract for Projeto, adding nothing to the inherited generic BO operations.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.representacao.model.pojo.Projeto;

public interface ProjetoBO<Pojo extends Projeto> extends BO<Pojo> {

}
