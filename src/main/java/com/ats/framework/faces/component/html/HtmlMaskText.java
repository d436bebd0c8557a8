/*
 * Text input that adds mask and maskType properties and its own family. Each getter prefers a
 * locally set value and otherwise evaluates the value binding of the same name. Only the locally
 * set values go into the saved state.
 */
package com.ats.framework.faces.component.html;

import com.ats.framework.faces.exception.AtsComponentException;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class HtmlMaskText extends HtmlInputText {

  public static final String COMPONENT_TYPE = "ats.faces.MaskText";
  private static final String HTML_MASK_TEXT_FAMILY = "ats.faces.MaskText";

  private String mask = null;
  private String maskType = null;

  public String getFamily() {
    return HTML_MASK_TEXT_FAMILY;
  }

  public String getMask() {
    if (mask != null) {
      return mask;
    }
    // The binding result is not cached, so a changed expression is seen on the next call.
    ValueBinding vb = getValueBinding("mask");
    return (vb != null) ? (String) vb.getValue(getFacesContext()) : null;
  }

  public void setMask(String mask) {
    this.mask = mask;
  }

  public String getMaskType() {
    if (maskType == null) {
      ValueBinding vb = getValueBinding("maskType");
      return (vb != null) ? (String) vb.getValue(getFacesContext()) : null;
    }
    return maskType;
  }

  public void setMaskType(String maskType) throws AtsComponentException {
    this.maskType = maskType;
  }

  public void restoreState(FacesContext context, Object state) {
    // Fields are read from slots 1 and 2 before the parent state in slot 0 is restored; the slot
    // layout must match saveState.
    Object []values = (Object[]) state;
    mask = (String) values[1];
    maskType = (String) values[2];
    super.restoreState(context, values[0]);
  }

  public Object saveState(FacesContext context) {
    Object []values = new Object[3];
    values[0] = super.saveState(context);
    values[1] = mask ;
    values[2] = maskType;
    return values;
  }
}
