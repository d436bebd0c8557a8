/*
 * Form helper for Familia records that reads the pojo from the injected bean. Before display it
 * defaults the active flag to true when unset. Saving needs no extra processing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.view.helper.FamiliaFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class FamiliaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Familia> extends AbstractFormHelper<Bean, Pojo> implements FamiliaFormHelper<Bean, Pojo> {

	private Bean bean;

	@Override
	public Bean getBean() {
		// Fails with ConfigurationException if setBean was never called, and getPojo depends on
		// this.
		if(bean == null){
			throw new ConfigurationException("O bean não foi configurado corretamente");
		}
		return bean;
	}
	
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Pojo getPojo() {
		return getBean().getPojo();
	}
	
	public void processaParaExibicao() {
		// Only a null flag is replaced, so an explicit false is kept.
		if(getPojo().getAtivo() == null){
			getPojo().setAtivo(true);
		}
	}

	@Override
	public void processaParaGravacao() { }
}
