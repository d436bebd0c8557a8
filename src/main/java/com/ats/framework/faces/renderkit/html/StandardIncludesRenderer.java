/*
 * Registers the standard page resources and the DWR resources each time the component begins
 * encoding, after the base class's encodeBegin. RENDERER_TYPE is the public renderer type string.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.AtsBaseRenderer;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class StandardIncludesRenderer extends AtsBaseRenderer {
	public static final String RENDERER_TYPE = "ats.faces.StandardIncludes";

	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		AtsPageResourceUtils.addStandardResources(context);
		AtsPageResourceUtils.addDwrResources(context);
	}
}
