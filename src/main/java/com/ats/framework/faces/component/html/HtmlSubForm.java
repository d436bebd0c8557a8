/*
 * Hidden input component that carries sub-form settings: a URI, a bean name and property, an
 * additional container name, handler strings named onCreate, beforePost, afterPost and onLoad, and
 * a changeIds flag. As a hidden input it also keeps the ordinary submitted-value handling of
 * HtmlInputHidden. Only uri falls back to a value binding; the other properties are plain fields.
 * saveState packs the parent state and nine fields into a ten-slot array, and restoreState reads
 * them back by the same indexes.
 */
package com.ats.framework.faces.component.html;

import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class HtmlSubForm extends HtmlInputHidden {

  public static final String COMPONENT_TYPE = "ats.faces.SubForm";

  private static final String HTML_SUB_FORM_FAMILY = "ats.faces.SubForm";

  private String uri = null;
  private String onCreate = null;
  
  private String beanName = null;
  private String beanProperty = null;
  private String additionalContainer = null;
  private String beforePost = null;
  private String afterPost = null;
  private String onLoad = null;
  /**
   * Boxed, so null tells an unset flag apart from an explicit false.
   */
  private Boolean changeIds = null;
  
  

  @Override
  public String getFamily() {
    return HTML_SUB_FORM_FAMILY;
  }
  
  public String getOnCreate() {
    return onCreate;
  }
  
  public void setOnCreate(String onCreate) {
    this.onCreate = onCreate;
  }
    
  public String getUri() {
    // A locally set uri wins; otherwise the "uri" binding is evaluated on each call, and null is
    // returned when there is none.
    if (uri == null) {
        ValueBinding vb = getValueBinding("uri");
        return (vb != null) ? (String) vb.getValue(getFacesContext()) : null;
    }
    return uri;
  }
    
  public void setUri(String uri) {
    this.uri = uri;
  }
  
  public String getBeanName() {
    return beanName;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }
  
  public String getBeanProperty() {
    return beanProperty;
  }
  
  public void setBeanProperty(String beanProperty) {
    this.beanProperty = beanProperty;
  }
  
  public String getAdditionalContainer() {
    return additionalContainer;
  }
  
  public void setAdditionalContainer(String additionalContainer) {
    this.additionalContainer = additionalContainer;
  }
  
  public String getAfterPost() {
    return afterPost;
  }
  
  public void setAfterPost(String afterPost) {
    this.afterPost = afterPost;
  }
  
  public String getBeforePost() {
    return beforePost;
  }

  public void setBeforePost(String beforePost) {
    this.beforePost = beforePost;
  }
    
  public String getOnLoad() {
    return onLoad;
  }
  
  public void setOnLoad(String onLoad) {
    this.onLoad = onLoad;
  }
  
  public Boolean getChangeIds() {
    return changeIds;
  }
  
  public void setChangeIds(Boolean changeIds) {
    this.changeIds = changeIds;
  }
  
  @Override
  public void restoreState(FacesContext ctx, Object state) {
    // Own fields are assigned first and the parent state in slot 0 last; each index must match
    // saveState, for example changeIds at 9.
    Object[] values = (Object[]) state;
    uri                 = (String)  values[1];
    onCreate            = (String)  values[2];
    beanName            = (String)  values[3];
    beanProperty        = (String)  values[4];
    additionalContainer = (String)  values[5];
    beforePost          = (String)  values[6];
    afterPost           = (String)  values[7];
    onLoad              = (String)  values[8];
    changeIds           = (Boolean) values[9];
    
    super.restoreState(ctx, values[0]);
  }

  @Override
  public Object saveState(FacesContext ctx) {
    // Slot 0 is the HtmlInputHidden state; slots 1 to 9 follow the field order used by
    // restoreState.
    Object[] values = new Object[10];
    values[0] = super.saveState(ctx);
    values[1] = uri;
    values[2] = onCreate;
    values[3] = beanName;
    values[4] = beanProperty;
    values[5] = additionalContainer;
    values[6] = beforePost;
    values[7] = afterPost;
    values[8] = onLoad;
    values[9] = changeIds;
    return values;
  }
}
