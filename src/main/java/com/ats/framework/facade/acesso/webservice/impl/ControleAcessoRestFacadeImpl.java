/*
 * Receives machine information over REST and hands it to the temporary-object service as the
 * answer for a verification id. The service is injected by name and checked on each use, so
 * missing wiring raises a configuration error on the first request.
 */
package com.ats.framework.facade.acesso.webservice.impl;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.webservice.ControleAcessoRestFacade;
import com.ats.framework.service.util.TempObjectService;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControleAcessoRestFacadeImpl implements ControleAcessoRestFacade {
	private static final Logger logger = LoggerFactory.getLogger(ControleAcessoRestFacadeImpl.class);
	private TempObjectService<?, InformacoesMaquinaUsuario> tempObjectService;

	/* (non-Javadoc)
	 * @see com.ats.framework.facade.acesso.webservice.ControleAcessoRestFacade#registraInformacoesMaquina(java.lang.Long, com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario)
	 */
	@Override
	public Response registraInformacoesMaquina(Long idVerificacao, InformacoesMaquinaUsuario informacoes) {
		logger.info("Entrando em registraInformacoesMaquina({}, {})", idVerificacao, informacoes);
		// The id and the information are passed on as received; nothing here checks them for null,
		// so an empty body reaches the service as null.
		getTempObjectService().registraResposta(idVerificacao, informacoes);
		// Answers HTTP 200 with the body "OK" once registration returns; an exception from the
		// service propagates instead.
		return Response.ok("OK").build();
	}

	public TempObjectService<?, InformacoesMaquinaUsuario> getTempObjectService() {
		if (tempObjectService == null) {
			throw new ConfigurationException("Serviço de objetos temporários não informado.");
		}
		return tempObjectService;
	}

	@Resource(name = "tempObjectService")
	public void setTempObjectService(TempObjectService<?, InformacoesMaquinaUsuario> tempObjectService) {
		this.tempObjectService = tempObjectService;
	}
}
