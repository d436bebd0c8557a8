/*
 * Select-one combo box with its own family and renderer type, carrying lookup settings (attachTo,
 * filterBy, lookupService, watch, afterUpdate, includeEmpty) as plain fields with no value-binding
 * fallback. The only behaviour it changes is validation: validateValue asks usaValidacaoSelecao
 * whether to run the inherited ATSSelectOne check, and that decision rests on filterBy and
 * validateSelection. Every field is written into saveState's array and read back by index in
 * restoreState.
 */
package com.ats.framework.faces.component.html;

import javax.faces.context.FacesContext;

public class HtmlLookupComboBox extends ATSSelectOne {

  public static final String COMPONENT_TYPE = "ats.faces.LookupComboBox";

  private static final String LOOKUP_COMBOBOX_FAMILY = "ats.faces.LookupComboBox";
  private static final String DEFAULT_RENDERER_TYPE = "ats.faces.LookupComboBox";

  private String attachTo;
  private String filterBy;
  private String lookupService;
  private String watch;
  private String afterUpdate;
  
  /**
   * Boxed so that null means unset; usaValidacaoSelecao treats null as enabled.
   */
  private Boolean validateSelection;
  private Boolean includeEmpty;

  public HtmlLookupComboBox() {
    super();
    setRendererType(DEFAULT_RENDERER_TYPE);
  }

  @Override
  public String getFamily() {
    return LOOKUP_COMBOBOX_FAMILY;
  }

  public String getAttachTo() {
    return attachTo;
  }

  public void setAttachTo(String attachTo) {
    this.attachTo = attachTo;
  }
  
  public String getFilterBy() {
    return filterBy;
  }
  
  public void setFilterBy(String filterBy) {
    this.filterBy = filterBy;
  }
  
  public String getLookupService() {
    return lookupService;
  }
  
  public void setLookupService(String lookupService) {
    this.lookupService = lookupService;
  }
  
  public String getWatch() {
    return watch;
  }
  
  public void setWatch(String watch) {
    this.watch = watch;
  }
  
  public String getAfterUpdate() {
    return afterUpdate;
  }
  
  public void setAfterUpdate(String afterUpdate) {
    this.afterUpdate = afterUpdate;
  }

  public Boolean getValidateSelection() {
    return validateSelection;
  }

  public void setValidateSelection(Boolean validateSelection) {
    this.validateSelection = validateSelection;
  }
  
  public Boolean getIncludeEmpty() {
    return includeEmpty;
  }

  public void setIncludeEmpty(Boolean includeEmpty) {
    this.includeEmpty = includeEmpty;
  }
  @Override
  protected void validateValue(FacesContext facesContext, Object newValue) {

    // Só valida a seleção quando não há filtro e validateSelection não a desativa.
    if (usaValidacaoSelecao()) {
      super.validateValue(facesContext, newValue);
    }
  }

  /**
   * Example: filterBy null and validateSelection null gives true; validateSelection FALSE gives
   * false; any non-null filterBy gives false whatever validateSelection holds. Unboxing is only
   * reached when the value is non-null.
   */
  protected boolean usaValidacaoSelecao() {
    return (getFilterBy() == null) && 
           ((getValidateSelection() == null) || 
            getValidateSelection());
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    // Slot 0 holds the ATSSelectOne state, and slots 1 to 7 must keep the order used by saveState.
    Object []values = (Object[]) state;
    super.restoreState(context, values[0]);

    attachTo         = (String) values[1];
    filterBy             = (String) values[2];
    lookupService    = (String) values[3];
    watch                = (String) values[4];
    afterUpdate      = (String) values[5];
    validateSelection   =  (Boolean) values[6];
    includeEmpty        = (Boolean) values[7];
  }

  @Override
  public Object saveState(FacesContext context) {
    // Eight slots: the parent state plus the seven fields.
    Object[] values = new Object[8];
    values[0] = super.saveState(context);

    values[1] = attachTo;
    values[2] = filterBy;
    values[3] = lookupService;
    values[4] = watch;
    values[5] = afterUpdate;
    values[6] = validateSelection;
    values[7] = includeEmpty;
    return values;
  }
}
