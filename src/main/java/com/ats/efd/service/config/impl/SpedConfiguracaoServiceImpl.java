/*
 * Assembles the SPED parameter set for one branch (Filial) from three injected services. carrega
 * creates empty geral, contador and livros fiscais beans and hands each to preenchePropriedades.
 * That method copies values by reflection, filling every bean property from the service method
 * that has the same name as the property's getter. Each service must be injected through its
 * setter before carrega is called, or its getter throws ConfigurationException.
 */
package com.ats.efd.service.config.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.service.config.ParametroContadorSpedService;
import com.ats.efd.service.config.ParametroGeralSpedService;
import com.ats.efd.service.config.ParametroLivrosFiscaisService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroLivrosFiscais;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;

public class SpedConfiguracaoServiceImpl implements SpedConfiguracaoService {

	private ParametroGeralSpedService parametroGeralSpedService;

	private ParametroContadorSpedService parametroContadorSpedService;

	private ParametroLivrosFiscaisService parametroLivrosFiscaisService;

	@Override
	public ParametroSpedLivrosFiscais carrega(Filial filial) {
		ParametroSpedLivrosFiscais param = new ParametroSpedLivrosFiscais();

		param.setGeral(new ParametroGeralSped());
		param.setContador(new ParametroContadorSped());
		param.setLivrosFiscais(new ParametroLivrosFiscais());

		// The three fills run in this order, so a missing contador service is only reported after
		// the geral bean has already been filled.
		preenchePropriedades(param.getGeral(), filial, getParametroGeralSpedService());
		preenchePropriedades(param.getContador(), filial, getParametroContadorSpedService());
		preenchePropriedades(param.getLivrosFiscais(), filial, getParametroLivrosFiscaisService());

		return param;
	}

	/**
	 * Methods are looked up by name alone, so overloaded service methods share one map key and
	 * only the last one seen is kept. A service method with no parameters is called without
	 * arguments; any other is called with the filial as its single argument.
	 */
	private <T, S> void preenchePropriedades(T obj, Filial filial, S service) {
		Map<String, Method> metodos = new HashMap<String, Method>();
		for (Method met : service.getClass().getMethods()) {
			metodos.put(met.getName(), met);
		}

		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(obj.getClass());

		String nomePropriedade = null;

		try {
			// preenche as propriedades
			for (PropertyDescriptor descritor : descriptors) {
				nomePropriedade = descritor.getName();
				// Skips the "class" property that comes from getClass(), which has no setter.
				if (!"class".equals(nomePropriedade)) {
					Method met = metodos.get(descritor.getReadMethod().getName());
					if (met != null) {
						// Example: for property contribuiIPI the getter is getContribuiIPI, so the
						// service's getContribuiIPI is invoked and its result is passed to
						// setContribuiIPI.
						Object valor = met.getParameterTypes().length == 0 ? met.invoke(service) : met.invoke(service, filial);
						descritor.getWriteMethod().invoke(obj, valor);
					}
				}
			}
		} catch (Exception e) {
			// nomePropriedade still holds the property being processed, so the message names the
			// one that failed; checked reflection errors are wrapped in an unchecked
			// RuntimeException.
			throw new RuntimeException("Erro ao carregar a propriedade " + nomePropriedade, e);
		}
	}

	/**
	 * @return the parametroGeralSpedService
	 */
	public ParametroGeralSpedService getParametroGeralSpedService() {
		if (parametroGeralSpedService == null) {
			throw new ConfigurationException("Parâmetro geral não informado.");
		}
		return parametroGeralSpedService;
	}

	/**
	 * @param parametroGeralSpedService
	 *            the parametroGeralSpedService to set
	 */
	public void setParametroGeralSpedService(ParametroGeralSpedService parametroGeralSpedService) {
		this.parametroGeralSpedService = parametroGeralSpedService;
	}

	/**
	 * @return the parametroContadorSpedService
	 */
	public ParametroContadorSpedService getParametroContadorSpedService() {
		if (parametroContadorSpedService == null) {
			throw new ConfigurationException("Parâmetro de contador não informado.");
		}
		return parametroContadorSpedService;
	}

	/**
	 * @param parametroContadorSpedService
	 *            the parametroContadorSpedService to set
	 */
	public void setParametroContadorSpedService(ParametroContadorSpedService parametroContadorSpedService) {
		this.parametroContadorSpedService = parametroContadorSpedService;
	}

	public ParametroLivrosFiscaisService getParametroLivrosFiscaisService() {
		if (parametroLivrosFiscaisService == null) {
			throw new ConfigurationException("Parâmetro do livros fiscais não informado.");
		}
		return parametroLivrosFiscaisService;
	}

	public void setParametroLivrosFiscaisService(ParametroLivrosFiscaisService parametroLivrosFiscaisService) {
		this.parametroLivrosFiscaisService = parametroLivrosFiscaisService;
	}

}
