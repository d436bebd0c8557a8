package com.ats.framework.service.config;

import java.io.Serializable;

/**
 * Interface marcador para serviço de configuração.
 */
public interface ConfigurationService
      extends Serializable {

}
