/*
 * Masked text input extended with lookup settings: a source URI, parameter names for key and
 * value, a minimum character count, and attachTo and filterBy. Three getters supply defaults when
 * unset. The state array saves the parent HtmlMaskText state at slot 0, followed by the six
 * fields.
 */
package com.ats.framework.faces.component.html;

import javax.faces.context.FacesContext;

public class HtmlLookupMaskText extends HtmlMaskText {

  public static final String COMPONENT_TYPE = "ats.faces.LookupText";

  private String attachTo;
  private String filterBy;
  private String sourceUri;
  private String keyParam;
  private String valueParam;
  private Integer minimumCharacters;

  public String getAttachTo() {
    return attachTo;
  }

  public void setAttachTo(String attachTo) {
    this.attachTo = attachTo;
  }

  public String getKeyParam() {
    // Null or empty both fall back to "key", and the default is written into the field, so later
    // saveState calls store "key" instead of null.
    if ((keyParam == null) || "".equals(keyParam)) {
      keyParam = "key";
    }
    return keyParam;
  }

  public void setKeyParam(String keyParam) {
    this.keyParam = keyParam;
  }

  public String getValueParam() {
    if ((valueParam == null) || "".equals(valueParam)) {
      valueParam = "value";
    }
    return valueParam;
  }

  public void setValueParam(String valueParam) {
    this.valueParam = valueParam;
  }

  public Integer getMinimumCharacters() {
    // Defaults to 2 and stores it, so the saved state afterwards holds 2 rather than null.
    if (minimumCharacters == null) {
      minimumCharacters = 2;
    }
    return minimumCharacters;
  }

  public void setMinimumCharacters(Integer minimumCharacters) {
    this.minimumCharacters = minimumCharacters;
  }

  public String getSourceUri() {
    return sourceUri;
  }

  public void setSourceUri(String sourceUri) {
    this.sourceUri = sourceUri;
  }
    
  public String getFilterBy() {
    return filterBy;
  }
    
  public void setFilterBy(String filterBy) {
    this.filterBy = filterBy;
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    // Indexes follow saveState: sourceUri sits at 2 and filterBy at 6, not in field declaration
    // order.
    Object []values = (Object[]) state;
    super.restoreState(context, values[0]);
    attachTo = (String) values[1];
    sourceUri = (String) values[2];
    keyParam = (String) values[3];
    valueParam = (String) values[4];
    minimumCharacters = (Integer) values[5];
    filterBy = (String) values[6];
  }

  @Override
  public Object saveState(FacesContext context) {
    Object[] values = new Object[7];
    values[0] = super.saveState(context);
    values[1] = attachTo;
    values[2] = sourceUri;
    values[3] = keyParam;
    values[4] = valueParam;
    values[5] = minimumCharacters;
    values[6] = filterBy;
    return values;
  }
}
