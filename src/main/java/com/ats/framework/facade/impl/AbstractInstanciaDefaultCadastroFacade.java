/*
 * Keeps a wrapper's default-instance flag in step with persistence. After a lookup, the flag is
 * set from isInstanciaDefault of the target. After an insert or update, a set flag marks the
 * target as the default, and otherwise a target that is currently the default has that mark
 * removed. Before a delete, a default target is cleared. Subclasses decide how the default is
 * stored and detected.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;
import com.ats.framework.util.NullUtil;

public abstract class AbstractInstanciaDefaultCadastroFacade
	<Pojo extends Persistent, Wrapper extends InstanciaDefaultPersistentWrapper<Pojo>>
	extends AbstractWrapperCadastroFacade<Pojo, Wrapper> {

	// Atributo de serialização
	private static final long    serialVersionUID   = 120799211181016810L;

	@Override
	protected void aposBusca(Wrapper wrapper) {
		wrapper.setIsInstanciaDefault(isInstanciaDefault(wrapper.getTarget()));
	}

	@Override
	protected void antesGravacao(Wrapper wrapper) {
		// Não faz nada
	}

	@Override
	protected void aposGravacao(Wrapper wrapper) {
		// When this test fails and the target is currently the default, the mark is removed; a
		// target that is not the default is left untouched.
		if (NullUtil.booleanNotNull(wrapper.getIsInstanciaDefault())) {
			setInstanciaDefault(wrapper.getTarget());
		} else if (isInstanciaDefault(wrapper.getTarget())) {
			limpaInstanciaDefault(wrapper.getTarget());
		}
	}

	@Override
	protected void antesExclusao(Wrapper wrapper) {
		if (isInstanciaDefault(wrapper.getTarget())) {
			limpaInstanciaDefault(wrapper.getTarget());
		}
	}

	@Override
	protected void aposExclusao(Wrapper wrapper) {
		// Não faz nada
	}

	public abstract boolean isInstanciaDefault(Pojo target);

	public abstract void setInstanciaDefault(Pojo target);

	public abstract void limpaInstanciaDefault(Pojo target);

}
