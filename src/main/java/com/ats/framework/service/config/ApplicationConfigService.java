package com.ats.framework.service.config;

import java.io.File;

/**
 * Base directories for external storage, one for the application and one for tenants, both
 * returned as absolute paths.
 */
public interface ApplicationConfigService {

   /**
    * Nome da aplicação.
    * 
    * @return Nome da aplicação.
    */
   public String getApplicationName();

   /**
    * Retorna o caminho base para persistência externa da aplicação.
    * 
    * @return Caminho absoluto.
    */
   public File getApplicationConfigPath();

   /**
    * Retorna o caminho base para persistência externa dos tenants.
    * 
    * @return Caminho absoluto.
    */
   public File getTenantConfigPath();

}
