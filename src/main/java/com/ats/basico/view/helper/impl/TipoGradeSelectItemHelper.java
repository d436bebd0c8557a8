/*
 * Offers the TipoGrade enum constants as select items; EnumerationSelectItemHelper builds the list
 * from the class that getEnum returns.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoGrade;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoGradeSelectItemHelper
    extends EnumerationSelectItemHelper<TipoGrade> {

  @Override
  public Class<TipoGrade> getEnum() {
    return TipoGrade.class;
  }

}
