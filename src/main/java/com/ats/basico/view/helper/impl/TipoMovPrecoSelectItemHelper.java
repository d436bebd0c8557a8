/*
 * Builds TipoMovPreco select items through ResourceSelectItemHelper, converting each resource key
 * to the enum constant with that exact name.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class TipoMovPrecoSelectItemHelper extends ResourceSelectItemHelper<TipoMovPreco> {

  private static final long serialVersionUID = 2547680665743044188L;

  @Override
  protected TipoMovPreco converteChave(String chave) {
    // A null or empty key maps to null; a key that names no constant makes valueOf throw
    // IllegalArgumentException.
    if (NullUtil.isEmpty(chave)) {
      return null;
    }
    return TipoMovPreco.valueOf(chave);
  }
}
