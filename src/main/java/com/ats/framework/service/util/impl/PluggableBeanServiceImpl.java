package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.PluggableBeanService;
import com.ats.framework.service.util.PluggableBeanSupport;

/**
 * Implementação de um gerenciador de beans. Registradora o bean de acordo com o
 * gerenciador que é do tipo {@link PluggableBeanSupport}.
 * 
 * @param <Bean>
 *            Tipo dos beans a serem gerenciados.
 */
public class PluggableBeanServiceImpl<Bean> implements PluggableBeanService<Bean> {

	private PluggableBeanSupport<Bean> target;

	private Bean[] beans;

	/**
	 * Faz o registro na inicialização do serviço.
	 */
	public void initialization() {
		// Beans and target must be set first; a null array throws NullPointerException. Beans
		// register in array order, so with a target that overwrites repeated keys the last one
		// wins.
		for (Bean bean : getBeans()) {
			registerBean(bean);
		}
	}

	@Override
	public void registerBean(Bean bean) {
		getTarget().registerBean(bean);
	}

	/**
	 * @return o beans
	 */
	public Bean[] getBeans() {
		return beans;
	}

	/**
	 * @param beans
	 *            o beans a ser configurado
	 */
	public void setBeans(Bean[] beans) {
		this.beans = beans;
	}

	/**
	 * @return o target
	 */
	public PluggableBeanSupport<Bean> getTarget() {
		return target;
	}

	/**
	 * @param target
	 *            o target a ser configurado
	 */
	public void setTarget(PluggableBeanSupport<Bean> target) {
		this.target = target;
	}

}
