/*
 * Inherits Tomahawk's listbox rendering unchanged, declaring no members of its own.
 */
package com.ats.framework.faces.renderkit;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlListboxRendererBase;

public class AtsListboxRendererBase extends HtmlListboxRendererBase {
    
} // class AtsListboxRendererBase
