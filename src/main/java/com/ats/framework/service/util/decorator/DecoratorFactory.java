/*
 * Produces a decorator, itself a Wrapper of the given target.
 */
package com.ats.framework.service.util.decorator;

import com.ats.framework.model.pojo.Wrapper;

public interface DecoratorFactory<Target, Decorator extends Wrapper<Target>> {

	public Decorator decora(Target target);
}
