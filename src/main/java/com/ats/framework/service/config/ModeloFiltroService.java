package com.ats.framework.service.config;

import com.ats.framework.model.pojo.ModeloFiltro;

import java.io.Serializable;

/**
 * Holds a single ModeloFiltro together with the step that processes its loading.
 */
public interface ModeloFiltroService
      extends Serializable {

   /**
    * Getter de modeloFiltro.
    *
    * @return o modeloFiltro.
    */
   public ModeloFiltro getModeloFiltro();

   /**
    * Processa o carregamento do modelo de filtro.
    */
   public void processaCarregamento();

}
