package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.AtsTabbedPaneRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.custom.tabbedpane.HtmlPanelTab;

public class AutomatedTabbedPaneRenderer extends AtsTabbedPaneRendererBase {

    @Override
    public void encodeEnd(FacesContext context,
        UIComponent component) throws IOException {
        super.encodeEnd(context,
            component);

        // The tab-change script is written after the pane's own markup, in the same response.
        montaJSMudancaAbas(context,
            component);

    } // encodeEnd(context, component)

    protected void montaJSMudancaAbas(FacesContext facesContext,
        UIComponent component) throws IOException {
        ResponseWriter writer = facesContext.getResponseWriter();
        String clientId = component.getClientId(facesContext);

        // Only rendered tabs become keys, but their indexes count every tab.
        Map<String, Integer> indexMap = mapeiaAbas(facesContext,
            component);

        Map<String, Integer> submitMap = mapeiaSubmits(indexMap);

        writer.startElement("script",
            null);
        writer.writeAttribute("type",
            "text/javascript",
            null);
        writer.writeText(AtsJavaScriptUtils.montaJSAutomatedTabbedPane(clientId,
                submitMap),
            null);
        writer.endElement("script");
    } // montaJSMudancaAbas(facesContext, component)

    /**
     * Mapeia o clientId de cada aba renderizada para o seu indice entre as abas.
     *
     * @param facesContext
     * @param component
     * @return map clientId da aba -> indice da aba.
     */
    protected Map<String, Integer> mapeiaAbas(FacesContext facesContext,
        UIComponent component) {
        List<?> children = component.getChildren();

        // Mapeia aba id -> index
        Map<String, Integer> indexMap = new LinkedHashMap<String, Integer>();

        // Counts every HtmlPanelTab, hidden ones included, so each index matches the tab's
        // position among all tabs. Children that are not tabs are not counted.
        int tabIdx = 0;

        for (Object o : children) {
            // localiza a HtmlPanelTab mesmo quando envolvida por forms ou naming containers
            UIComponent child = getUIComponent((UIComponent) o);

            if (child instanceof HtmlPanelTab) {

                if (child.isRendered()) {
                    HtmlPanelTab tab = ((HtmlPanelTab) child);

                    indexMap.put(tab.getClientId(facesContext),
                        tabIdx);
                } // if (child.isRendered())

                tabIdx++;
            } // if (child instanceof HtmlPanelTab)
        } // for (o)

        return indexMap;
    } // mapeiaAbas(facesContext, component)

    /**
     * Mapeia idChild -> indice do child seguinte.
     *
     * @param indexMap Map de [child,index] para todos os children da tab.
     * @return map idChild -> indice do child seguinte.
     */
    protected Map<String, Integer> mapeiaSubmits(Map<String, Integer> indexMap) {
        // Relies on the LinkedHashMap insertion order from mapeiaAbas, so keys and values line up
        // by position.
        Collection<String> childIds = indexMap.keySet();

        // Para achar o submitter de um dado child, pegamos o indice+1;
        List<Integer> childIndexes = new ArrayList<Integer>(indexMap.values());

        Map<String, Integer> submitMap = new LinkedHashMap<String, Integer>();

        int idx = 0;

        for (String childId : childIds) {
            // Each tab points to the index of the next rendered tab and wraps to the first. For
            // example, rendered tabs a, c, d at indexes 0, 2, 3 give a->2, c->3, d->0. An empty
            // map skips the loop, so the modulo never divides by zero.
            int targetIdx = childIndexes.get((idx + 1) % childIds.size());
            submitMap.put(childId,
                targetIdx);

            idx++;
        } // for (childId)

        return submitMap;
    } // mapeiaSubmits(Map<String, Integer>)

} // class AutomatedTabbedPaneRenderer
