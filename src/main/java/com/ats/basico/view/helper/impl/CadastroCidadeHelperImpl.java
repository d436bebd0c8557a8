/*
 * Supports a city maintenance dialog with minimal logic: the display and save hooks only log a
 * debug line, and getPojo returns the bean's pojo.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.view.helper.CadastroCidadeHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import org.apache.log4j.Logger;

public class CadastroCidadeHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroCidadeHelper>, Pojo extends Cidade>
				implements CadastroCidadeHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(CadastroCidadeHelperImpl.class);
	private Bean bean;

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public void processaParaExibicao() {
		logger.debug("EXECUTA processaParaExibicao();");
	}

	public void processaParaGravacao() {
		logger.debug("EXECUTA processaParaGravacao();");
	}

	/**
	 * @return the pojo
	 */
	public Pojo getPojo() {
		logger.debug("EXECUTANDO getPojo();");
		// There is no null check here, so calling this before setBean throws a
		// NullPointerException instead of a ConfigurationException.
		return this.bean.getPojo();
	}
}
