/*
 * Answers download status polls by looking up the request id in the temporary-object service and
 * returning the stored StatusProcessamento. The service must be injected, under the @Resource name
 * tempObjectService, before getStatus runs; otherwise the lookup fails with a
 * ConfigurationException.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.webservice.BackgroundDownloadRestFacade;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.service.util.TempObjectService;

import java.util.Collections;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackgroundDownloadRestFacadeImpl implements BackgroundDownloadRestFacade {
	private static final Logger logger = LoggerFactory.getLogger(BackgroundDownloadRestFacadeImpl.class);

	private TempObjectService<?, ?> tempObjectService;

	@Override
	public Response getStatus(long id) {
		final Object object = getTempObjectService().getRequisicao(id);
		// Only a StatusProcessamento is sent back. Any other stored object, or none at all, still
		// gives HTTP 200 with an empty map. For example, polling an unknown id 7 returns {} rather
		// than an error status.
		if (object instanceof StatusProcessamento) {
			logger.debug("Status do download {}: {}", id, object);
			return Response.ok(object).build();
		}
		// An object of the wrong type is logged at warn level, while a missing id is logged only
		// at debug level.
		if (object != null) {
			logger.warn("O objeto {} não é um status de processamento.", object.getClass().getName());
		} else {
			logger.debug("Status do download {} não foi encontrado.", id);
		}

		return Response.ok(Collections.emptyMap()).build();
	}

	/**
	 * Retorna o serviço de objetos temporários.
	 * 
	 * @return
	 */
	public TempObjectService<?, ?> getTempObjectService() {
		if (this.tempObjectService == null) {
			throw new ConfigurationException("Serviço de objetos temporários não informado.");
		}

		return tempObjectService;
	}

	/**
	 * Define o serviço de objetos temporários.
	 * 
	 * @param tempObjectService
	 */
	@Resource(name = "tempObjectService")
	public void setTempObjectService(TempObjectService<?, ?> tempObjectService) {
		this.tempObjectService = tempObjectService;
	}
}
