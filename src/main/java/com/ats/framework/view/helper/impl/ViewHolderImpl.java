/*
 * Keeps objects by id, resolving each one on first request from an expression naming a bean and
 * returning the stored object afterwards.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.util.ViewUtil;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * ViewHolder.
 */
public class ViewHolderImpl {
  private Map<String, Object> objetos = new HashMap<String, Object>();

  /**
   * Obtém um objeto associado ao nome informado.
   *
   * @param id
   * @param bean
   * @return
   */
  public synchronized Object get(String id, String bean) {
    // The bean name is used only on the first call for an id; later calls ignore it.
    if (!objetos.containsKey(id)) {
      final Object valor = ViewUtil.getValueBinding("#{" + bean + "}", Object.class);
      if (valor == null) {
        throw new InvalidParameterException("Não foi encontrado o bean com o nome " + bean);
      }
      objetos.put(id, valor);
    }
    return objetos.get(id);
  }
}
