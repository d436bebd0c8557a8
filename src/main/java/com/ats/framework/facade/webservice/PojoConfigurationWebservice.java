package com.ats.framework.facade.webservice;

import com.ats.framework.service.config.PojoConfigurationService;

import java.io.Serializable;

/**
 * Serviço para configuração de POJOs genéricos por Web Service.
 *
 * @param <Pojo>
 *            Tipo do POJO utilizado pelas configurações.
 */
public interface PojoConfigurationWebservice<Pojo extends Serializable> extends PojoConfigurationService<Pojo> {}
