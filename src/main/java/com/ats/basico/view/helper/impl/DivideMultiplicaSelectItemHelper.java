/*
 * Maps a select-item key back to its DivideMultiplica constant for a resource-backed select list.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class DivideMultiplicaSelectItemHelper extends ResourceSelectItemHelper<DivideMultiplica> {

  private static final Logger logger = Logger.getLogger(DivideMultiplicaSelectItemHelper.class);

  @Override
  protected DivideMultiplica converteChave(String chave) {
    logger.debug("Entrando em converteChave(" + chave + ")");

    // An empty key means no selection and gives null; any other key must match a constant name
    // exactly, or valueOf throws.
    if (NullUtil.isEmpty(chave)) {
      return null;
    }

    return DivideMultiplica.valueOf(chave);
  }
}
