package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.util.ServiceFactoryPlugin;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link ServiceFactory} que permite configurar beans de um
 * perfil específico ({@link ServiceFactoryPlugin}), podendo aplicar diversas
 * práticas de configuração (arquivo de configuração, auto discover, etc.).
 * 
 * @param <Sujeito>
 *            Tipo para o qual o responsável deve ser definido
 * @param <Serv>
 *            Tipo do service que vai ser responsável
 */
public class PluggableServiceFactoryImpl<Sujeito, Serv> implements ServiceFactory<Sujeito, Serv>,
		PluggableBeanSupport<ServiceFactoryPlugin<Serv>> {

	private static final long serialVersionUID = 3219624667643620892L;

	private static final Logger logger = Logger.getLogger(PluggableServiceFactoryImpl.class);

	/**
	 * Factory ao qual a busca do responsável é delegada.
	 */
	private ServiceFactoryImpl<Sujeito, Serv> factoryDelegado;

	/**
	 * Cria o factory delegado com um mapa de serviços vazio.
	 */
	public PluggableServiceFactoryImpl() {
		factoryDelegado = new ServiceFactoryImpl<Sujeito, Serv>();
		// The delegate gets its own mutable map so registerBean can add keys to it.
		factoryDelegado.setServicos(new HashMap<String, Serv>());
	}

	@Override
	public Serv getResponsavel(Sujeito sujeito) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getResponsavel(" + sujeito + ")");
		}
		// The delegate caches per class and never clears the cache. Beans registered after the
		// first lookup for a class do not change that class's answer.
		return factoryDelegado.getResponsavel(sujeito);
	}

	@Override
	public void registerBean(ServiceFactoryPlugin<Serv> bean) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em registerBean(" + bean + ")");
		}
		Map<String, Serv> servicos = factoryDelegado.getServicos();
		for (String chave : bean.getChaves()) {
			// A duplicate is only reported; the put below still overwrites, so the last registered
			// bean wins. Override alertaChaveRepetida to throw instead.
			if (servicos.containsKey(chave)) {
				alertaChaveRepetida(chave, bean, factoryDelegado);
			}
			servicos.put(chave, bean.getService());
		}
	}

	/**
	 * Alerta a aplicação da chave repetida. Podem ser opções o LOG (como
	 * implementado aqui) e / ou uma exceção.
	 */
	protected void alertaChaveRepetida(String chave, ServiceFactoryPlugin<Serv> bean,
			ServiceFactoryImpl<Sujeito, Serv> registrados) {
		logger.error("Chave repetida: " + chave);
	}

}
