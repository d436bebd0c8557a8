/*
 * Single-choice select component whose value validation is handed entirely to ComponentUtil
 * instead of the inherited UISelectOne check.
 */
package com.ats.framework.faces.component.html;

import com.ats.framework.faces.component.util.ComponentUtil;

import javax.faces.component.UISelectOne;
import javax.faces.context.FacesContext;

public class ATSSelectOne extends UISelectOne {

  @Override
  protected void validateValue(FacesContext facesContext, Object newValue) {
    ComponentUtil.validateValue(this, facesContext, newValue);
  }
}
