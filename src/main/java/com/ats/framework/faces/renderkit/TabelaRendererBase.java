/*
 * Inherits MyFaces hidden-input rendering as is, with no members of its own.
 */
package com.ats.framework.faces.renderkit;

import org.apache.myfaces.renderkit.html.HtmlHiddenRenderer;

public class TabelaRendererBase extends HtmlHiddenRenderer {

} // class TabelaRendererBase
