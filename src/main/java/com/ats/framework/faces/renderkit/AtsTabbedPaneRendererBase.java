/*
 * Gives tabbed-pane renderers a helper that looks through forms and naming containers to reach a
 * component nested inside them.
 */
package com.ats.framework.faces.renderkit;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UINamingContainer;

import org.apache.myfaces.custom.tabbedpane.HtmlTabbedPaneRenderer;

public abstract class AtsTabbedPaneRendererBase extends HtmlTabbedPaneRenderer {

    protected UIComponent getUIComponent(UIComponent uiComponent) {

        if (uiComponent instanceof UIForm || uiComponent instanceof UINamingContainer) {
            List<?> children = uiComponent.getChildren();

            // Each child's result overwrites the previous one, so the descent through the last
            // child wins; a container without children is returned itself.
            for (Object o : children) {
                uiComponent = getUIComponent((UIComponent) o);
            } // for (o)

            return uiComponent;

        } // if (uiComponent)

        return uiComponent;

    } // getUIComponent(uiComponent)

} // class AtsTabbedPaneRendererBase
