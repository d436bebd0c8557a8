package com.ats.framework.view.converter.acesso;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter que realiza a conversão de um objeto {@link Usuario}.
 * @param <Pojo> tipo do objeto que será convertido
 */
public class UsuarioConverter<Pojo extends Usuario> extends PersistentConverter<Pojo> {

  /**
   * Construtor padrão.
   */
  public UsuarioConverter() {
    // Both names are plain strings, so renaming the usuarioBO bean or the id property only fails
    // at run time.
    super("usuarioBO", "id");
  }
}
