package com.ats.framework.view.converter.acesso;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter que realiza a conversão de uma view sistema usando o nomeView.
 */
public class ViewSistemaNomeViewConverter extends PersistentConverter<PerfilAcesso> {

  /**
   * Construtor padrão.
   */
  public ViewSistemaNomeViewConverter() {
    // Keyed by nomeView, not id; both names are plain strings checked only at run time.
    super("viewSistemaBO", "nomeView");
  }
}
