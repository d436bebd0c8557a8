package com.ats.framework.faces.renderkit;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

/**
 * Keeps HtmlRenderer behaviour unchanged; any override added here reaches every subclass.
 */
public class AtsBaseRenderer extends HtmlRenderer {

    // Renderer base, no momento não possui override, mas pode ser estendida para uso comum a todos renderers.

} // class AtsBaseRenderer
