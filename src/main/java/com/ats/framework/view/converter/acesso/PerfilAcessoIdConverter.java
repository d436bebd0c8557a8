package com.ats.framework.view.converter.acesso;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter que realiza a conversão de um objeto {@link PerfilAcesso} usando o id.
 */
public class PerfilAcessoIdConverter extends PersistentConverter<PerfilAcesso> {

  /**
   * Construtor padrão.
   */
  public PerfilAcessoIdConverter() {
    // Both names are plain strings, so renaming perfilAcessoBO or the id property only fails at
    // run time.
    super("perfilAcessoBO", "id");
  }
}
