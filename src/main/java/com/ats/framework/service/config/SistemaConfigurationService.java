package com.ats.framework.service.config;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Company name, system name, version and module flags. The constants are persistence keys; reads
 * join any transaction read-only, and setNomeEmpresa is the only method that requires one.
 */
public interface SistemaConfigurationService
      extends ConfigurationService {

   /**
    * Chave do nome da empresa para persistência.
    */
   public static final String CHAVE_NOME_EMPRESA = "empresa.nome";

   /**
    * Chave do nome do sistema para persistência.
    */
   public static final String CHAVE_NOME_SISTEMA = "sistema.nome";

   /**
    * Prefixo de chave para persistência de módulos.
    */
   public static final String PREFIXO_CHAVE_MODULOS_SISTEMA = ".modulo.encriptado";

   /**
    * Obtém o nome da empresa.
    * 
    * @return Nome da empresa.
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public String getNomeEmpresa();

   /**
    * Armazena o nome da empresa.
    * 
    * @param s Nome da empresa.
    */
   @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
   public void setNomeEmpresa(final String s);

   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public String getNomeSistema();

   /**
    * Read-only here; no matching setter is declared.
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public String getNumeroVersao();

   /**
    * Returns a Boolean object, not a primitive, under a read-only transaction.
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public Boolean moduloHabilitado(final String nomeModulo);
}
