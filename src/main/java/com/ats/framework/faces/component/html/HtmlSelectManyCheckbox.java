package com.ats.framework.faces.component.html;

import com.ats.framework.faces.component.util.ComponentUtil;

import javax.faces.context.FacesContext;

/**
 * Extends the standard class of the same simple name, hence the full name, and routes validation
 * through ComponentUtil.
 */
public class HtmlSelectManyCheckbox extends javax.faces.component.html.HtmlSelectManyCheckbox {

  @Override
  protected void validateValue(FacesContext facesContext, Object newValue) {
    ComponentUtil.validateValue(this, facesContext, newValue);
  }
}
