/*
 * Forwards decoration to the decorator factory registered for the target, found through the
 * inherited getResponsavel lookup, and refuses configurations that register two factories under
 * one key. When no factory matches, decora returns null instead of failing.
 */
package com.ats.framework.service.util.decorator.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.ServiceFactoryPlugin;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.service.util.impl.PluggableServiceFactoryImpl;
import com.ats.framework.service.util.impl.ServiceFactoryImpl;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class SmartDecoratorFactoryImpl<Target, Decorator extends Wrapper<Target>>
		extends
		PluggableServiceFactoryImpl<Target, DecoratorFactory<Target, Decorator>>
		implements DecoratorFactory<Target, Decorator> {

	private static final long serialVersionUID = 2661418060229701968L;
	private static final Logger logger = Logger.getLogger(SmartDecoratorFactoryImpl.class);

	@Override
	public Decorator decora(Target target) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em decora(" + target + ")");
		}

		// Which factory answers for a target is decided by the inherited registry, not by this
		// class.
		DecoratorFactory<Target, Decorator> df = getResponsavel(target);

		if (df == null) {
			return null;
		}

		return df.decora(target);

	}

	@Override
	protected void alertaChaveRepetida(String chave,
			ServiceFactoryPlugin<DecoratorFactory<Target, Decorator>> bean,
			ServiceFactoryImpl<Target, DecoratorFactory<Target, Decorator>> registrados) {
		// A repeated key is treated as a configuration error, so registration fails at once; the
		// message names the key, the new plugin and the plugins already registered.
		throw new ConfigurationException(
				MessageFormat
						.format("Tentou-se registrar mais de um DecoratorFactory para a classe {0}: {1}; previamente registrados: {2}",
								chave, bean, registrados));
	}
}
