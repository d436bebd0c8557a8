package com.ats.framework.service.config;

import com.ats.framework.model.pojo.ModeloCampo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Exposes field models of type Campo and a step that processes their loading from configuration.
 */
public interface ModeloCampoService<Campo extends ModeloCampo>
      extends Serializable {

   /**
    * Getter de campos.
    *
    * @return Campos de {@link Campo}.  
    */
   public Collection<Campo> getCampos();

   /**
    * Processa campos da configuração.
    */
   public void processaCarregamento();
}
