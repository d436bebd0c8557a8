/*
 * Provides the TipoOrdenacaoPlanilha enum constants as select items. EnumerationSelectItemHelper
 * builds the list from the class that getEnum returns, with no reordering here.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoOrdenacaoPlanilha;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoOrdenacaoPlanilhaSelectItemHelper extends EnumerationSelectItemHelper<TipoOrdenacaoPlanilha> {
  
  private static final long serialVersionUID = -9148446079940380477L;

  @Override
  public Class<TipoOrdenacaoPlanilha> getEnum() {	
	  return TipoOrdenacaoPlanilha.class;  
  }

}
