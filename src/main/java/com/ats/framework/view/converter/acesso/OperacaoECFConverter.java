package com.ats.framework.view.converter.acesso;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter que realiza a conversão de um objeto {@link OperacaoECF}.
 * @param <Pojo> tipo do objeto que será convertido
 */
public class OperacaoECFConverter<Pojo extends OperacaoECF> extends PersistentConverter<Pojo> {

  /**
   * Construtor padrão.
   */
  public OperacaoECFConverter() {
    // Both names are plain strings, so renaming the operacaoECFBO bean or the id property only
    // fails at run time.
    super("operacaoECFBO", "id");
  }
}
