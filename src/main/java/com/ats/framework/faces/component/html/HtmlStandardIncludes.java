package com.ats.framework.faces.component.html;

import javax.faces.component.UIComponentBase;

/**
 * Component with no state of its own; its family string equals COMPONENT_TYPE.
 */
public class HtmlStandardIncludes extends UIComponentBase {

  public static final String COMPONENT_TYPE = "ats.faces.StandardIncludes";

  private static final String HTML_STANDARD_INCLUDES_FAMILY = "ats.faces.StandardIncludes";

  @Override
  public String getFamily() {
    return HTML_STANDARD_INCLUDES_FAMILY;
  }
}
