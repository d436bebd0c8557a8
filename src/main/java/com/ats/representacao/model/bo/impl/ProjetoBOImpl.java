/*
 * Implements ProjetoBO entirely through GenericBO with Long ids; the Pojo parameter lets Projeto
 * subclasses reuse it.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.representacao.model.bo.ProjetoBO;
import com.ats.representacao.model.pojo.Projeto;

public class ProjetoBOImpl<Pojo extends Projeto> extends GenericBO<Pojo, Long> implements ProjetoBO<Pojo> {

	private static final long serialVersionUID = 1L;
}
