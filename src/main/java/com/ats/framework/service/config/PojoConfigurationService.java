package com.ats.framework.service.config;

import javax.jws.WebMethod;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Encapsula a configuração de um serviço de configuração em forma de POJO.
 */
public interface PojoConfigurationService<Pojo>
      extends ConfigurationService {

   /**
    * Read-only; joins a caller's transaction when one exists and otherwise runs without one.
    */
   @WebMethod
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public Pojo getAsPojo();

   /**
    * Writes inside a transaction, starting one when none is active.
    */
   @WebMethod
   @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
   public void setAsPojo(final Pojo pojo);
}
