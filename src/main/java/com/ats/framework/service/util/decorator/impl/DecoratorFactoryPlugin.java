/*
 * Base for decorator factories that plug into a service factory: the plugin's service is the
 * factory itself, its keys come from a settable array, and subclasses supply decora.
 */
package com.ats.framework.service.util.decorator.impl;

import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.service.util.impl.AbstractServiceFactoryPlugin;

public abstract class DecoratorFactoryPlugin<Target, Decorator extends Wrapper<Target>>
		extends AbstractServiceFactoryPlugin<DecoratorFactory<Target, Decorator>>
		implements DecoratorFactory<Target, Decorator> {

	/**
	 * Stays null until setChaves is called, so getChaves returns null before then.
	 */
	private String[] chaves;

	@Override
	public abstract Decorator decora(Target target);

	@Override
	public DecoratorFactory<Target, Decorator> getService() {
		return this;
	}

	@Override
	public String[] getChaves() {
		return chaves;
	}

	public void setChaves(String[] chaves) {
		this.chaves = chaves;
	}

}
