/*
 * Supplies the SituacaoTributaria enum constants as select items. It takes the items built by
 * EnumerationSelectItemHelper and passes them through SelectItemUtil.normalizaOrdemDescricao
 * before returning them.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class SituacaoTributariaSelectItemHelper
    extends EnumerationSelectItemHelper<SituacaoTributaria> {

  private static final long serialVersionUID = 6258673283553386251L;

  @Override
  public Class<SituacaoTributaria> getEnum() {
    return SituacaoTributaria.class;
  }
  
  @Override
  public Collection<SelectItem> getItens() {
    return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
  }

}
