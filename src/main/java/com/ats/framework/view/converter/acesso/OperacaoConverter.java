package com.ats.framework.view.converter.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter que realiza a conversão de um objeto {@link Operacao}.
 * @param <Pojo> tipo do objeto que será convertido
 */
public class OperacaoConverter<Pojo extends Operacao> extends PersistentConverter<Pojo> {

  /**
   * Construtor padrão.
   */
  public OperacaoConverter() {
    // Both names are plain strings, so renaming the operacaoBO bean or the id property only fails
    // at run time.
    super("operacaoBO", "id");
  }
}
