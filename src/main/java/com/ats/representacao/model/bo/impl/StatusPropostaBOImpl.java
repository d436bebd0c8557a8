/*
 * Implements StatusPropostaBO entirely through GenericBO with Long ids; the Pojo parameter lets
 * subclasses of StatusProposta reuse it.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.StatusProposta;

public class StatusPropostaBOImpl<Pojo extends StatusProposta> extends GenericBO<Pojo, Long> implements StatusPropostaBO<Pojo> {

	private static final long serialVersionUID = 1L;
}
