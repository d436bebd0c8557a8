/*
 * Wraps any Persistent by creating an ItemNotaContasReceberDecorator and calling setTarget, since
 * that class declares no constructor taking a target.
 */
package com.ats.venda.model.decorator;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

public class ItemNotaContasReceberDecoratorFactory extends DecoratorFactoryPlugin<Persistent, ItemNotaContasReceberDecorator<Persistent>> {

	@Override
	public ItemNotaContasReceberDecorator<Persistent> decora(Persistent target) {
		ItemNotaContasReceberDecorator<Persistent> decorator = new ItemNotaContasReceberDecorator<Persistent>();
		decorator.setTarget(target);
		return decorator;
	}
}
