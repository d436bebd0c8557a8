/*
 * Form helper for ClassificacaoFiscal whose display and save steps do nothing. Its only logic asks
 * the injected ClassificacaoFiscalBO whether the pojo's codNatReceita already exists.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.view.helper.ClassificacaoFiscalFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class ClassificacaoFiscalFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ClassificacaoFiscal>
	extends AbstractFormHelper<Bean, Pojo> implements ClassificacaoFiscalFormHelper<Bean, Pojo> {

	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;

	/**
	 * Both hooks are empty, so the pojo is shown and saved without conversion.
	 */
	@Override
	public void processaParaExibicao() {
	}

	@Override
	public void processaParaGravacao() {
	}

	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		// Fails fast with a ConfigurationException when the BO was not injected, which also makes
		// isExisteCodigoNatReceita throw rather than return false.
		if (this.classificacaoFiscalBO == null) {
			throw new ConfigurationException("O BO de classificacao Fiscal não foi configurado corretamente.");
		}
		return classificacaoFiscalBO;
	}

	public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	/**
	 * True when verificaExistenciaCodigoNatReceita finds the pojo's codNatReceita.
	 */
	public boolean isExisteCodigoNatReceita() {
		return getClassificacaoFiscalBO().verificaExistenciaCodigoNatReceita(getPojo().getCodNatReceita());
	}

}
