/*
 * Exposes the message service's info, warning and error messages to the view with duplicates
 * removed, and groups any recorded causes into named tables. Each getter asks MessageService
 * afresh on every call, and msgService must be set or getMsgService throws ConfigurationException.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.MessageCauses;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.annotations.MiniTabela;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.view.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Bean default com objetos mais genéricos relacionados a mensagens diversas para a view
 * <p>
 * Usualmente obtidos por expressões EL
 */
public class ErrorBeanImpl implements ErrorBean {
	private static final long serialVersionUID = 4595007792551766809L;
	
	private static final Logger logger = LoggerFactory.getLogger(ErrorBeanImpl.class);

	private MessageService msgService;
	
	@Override
	public Collection<String> getInfos() {
		return eliminaRepetidos(getMsgService().getInfos());
	}

	@Override
	public Collection<String> getAlertas() {
		return eliminaRepetidos(getMsgService().getWarns());
	}

	@Override
	public Collection<String> getErros() {
		// Fatal messages come first, then errors, and duplicates are removed across both lists.
		Collection<String> lista = new ArrayList<String>(getMsgService().getFatals());
		lista.addAll(getMsgService().getErrors());
		return eliminaRepetidos(lista);
	}	
	
	protected Collection<String> eliminaRepetidos(Collection<String> mensagens) {
		// LinkedHashSet keeps the first occurrence in the original order, e.g. [a, b, a] becomes
		// [a, b].
		Set<String> set = new LinkedHashSet<String>(mensagens);
		return new ArrayList<String>(set);
	}

	@Override
	public Collection<ChaveValor<String, List<?>>> getCausas() {
		// Causes are only read when the service also implements MessageCauses; otherwise, and for
		// null or empty causes, an empty list is returned.
		if (!(getMsgService() instanceof MessageCauses)) return Collections.emptyList();
		Collection<?> causes = ((MessageCauses)getMsgService()).getCauses();
		if (NullUtil.isEmpty(causes)) return Collections.emptyList();
		Map<String, Collection<Object>> mapa = MapUtil.classifica((Collection<Object>) causes, new SimpleKeyFactory<Object>() {
			@Override
			public String newInstance(Object t) {
				// Spring's findAnnotation also searches superclasses and interfaces; a class
				// without @MiniTabela is logged and grouped under the key generico.
				MiniTabela miniTabela = AnnotationUtils.findAnnotation(t.getClass(), MiniTabela.class);
				if (miniTabela == null) {
					logger.error("Não conseguiu encontrar a anotação @MiniTabela para a classe {}", t.getClass());
					return "generico";
				}
				return miniTabela.value();
			}
		});
		List<ChaveValor<String, List<?>>> retorno = new ArrayList<ChaveValor<String,List<?>>>(mapa.size());
		for (Map.Entry<String, Collection<Object>> en : mapa.entrySet()) {
			// Each group's values are copied into a new list paired with its table name; the order
			// of the groups follows the map built by MapUtil.classifica.
			retorno.add(new ChaveValorImpl<String, List<?>>(en.getKey(), new ArrayList<Object>(en.getValue())));
		}
		return retorno;
	}


	//getters/setters
	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

}
