/*
 * Renders a component as one inline script element whose body runs inside a function called with
 * the component's client id and its parent's id. Child rendering is taken over and all output
 * happens in encodeEnd, which writes comment-wrapped Facelets text raw after stripping the comment
 * markers and renders every other child normally.
 */
package com.ats.framework.faces.renderkit.html;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

public class JavaScriptRenderer extends HtmlRenderer {

    /**
     * Returning true stops JSF from encoding the children itself, so encodeEnd alone emits them
     * inside the wrapper.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    } // method : getRendersChildren()


    /**
     * Left empty so nothing is written before the script element opens in encodeEnd.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
    throws IOException {

    } // method : encodeBegin(context, component)


    @Override
    public void encodeChildren(FacesContext context, UIComponent component)
    throws IOException {

    } // method : encodeChildren(context, component)


    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
    throws IOException {
        ResponseWriter writer = context.getResponseWriter();

        String clientId = component.getClientId(context);
        int pos = clientId.lastIndexOf(':');
        // The parent id is everything before the last colon, e.g. "form:tab:js" gives "form:tab";
        // an id without a colon gives an empty string.
        String parentId = pos == -1? "" : clientId.substring(0, pos);

        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.writeAttribute("id", clientId, null);

        writer.write("\n(function(clientId, parentId){\n");

        if (component.getChildCount() > 0) {
            for (UIComponent child : component.getChildren()) {
                // Facelets plain-text nodes are recognised by simple class name, so no
                // implementation class is imported.
                if ("UIInstructions".equals(child.getClass().getSimpleName())) { // the Facelets text of any JSF implementation
                    String js = child.toString();
                    js = js.trim();
                    // For "<!-- alert(1); //-->" the leading "<!--" and a trailing "-->" or
                    // "//-->" are removed, leaving " alert(1); " written unescaped.
                    if (js.startsWith("<!--")) {
                        js = js.replaceAll("^<!--", "");
                        js = js.replaceAll("(//)?-->$", "");
                        writer.write(js);
                    } else {
                        RendererUtils.renderChild(context, child);
                    }
                } else {
                    RendererUtils.renderChild(context, child);
                }
            } // for (child)
        } // if (component.getChildCount())

        // Closes the wrapper and calls it, passing the client id and parent id as string literals
        // written without escaping.
        writer.write("\n})(\"");
        writer.write(clientId);
        writer.write("\",\"");
        writer.write(parentId);
        writer.write("\");\n");

        writer.endElement("script");

    } // method : encodeEnd(context, component)

} // class JavaScriptRenderer
