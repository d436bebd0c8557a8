package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LookupComboBoxRenderer extends MenuRenderer {

    private static final Logger log = LoggerFactory.getLogger(LookupMaskTextRenderer.class);

    @Override
    public void encodeEnd(FacesContext context,
        UIComponent component) throws IOException {
        // Runs before super.encodeEnd so the menu renderer sees an Integer size. A non-numeric
        // string throws NumberFormatException.
        corrigePropriedadeSize(context,
            component);

        super.encodeEnd(context,
            component);

        montaJSTextCombo(context,
            component);

        // Resources are registered after the combo and its script are written.
        AtsPageResourceUtils.addStandardResources(context);
    } // encodeEnd(context, component)

    /**
     * Quando a propriedade size vier como string, converte-a e atualiza a
     * informacao como inteiro.
     */
    private void corrigePropriedadeSize(FacesContext context,
        UIComponent component) {
        Object size = component.getAttributes().get("size");

        if (size instanceof String) {
            size = Integer.parseInt((String) size);
            component.getAttributes().put("size",
                size);
        } // if
    } // corrigePropriedadeSize(context, component)

    protected void montaJSTextCombo(FacesContext context, UIComponent component)
        throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        log.debug("montaJSTextCombo(FacesContext context, UIComponent component)");

        // An unrendered combo writes no script and skips all attribute checks.
        if (!component.isRendered()) {
            return;
        } // if

        String clientId = component.getClientId(context);
        String hiddenId = clientId + "FilterBy";
        String attachTo = (String) component.getAttributes().get("attachTo");

        if (attachTo == null) {
            throw new FacesException("Attributo 'attachTo' não pode ser nulo.");
        } // if (attachTo)

        // attachTo may be a relative id. It is replaced by the resolved component's full clientId,
        // and an unknown id throws.
        UIComponent attachToComponent = buscaReferencia(attachTo,
                context,
                component,
                "attachTo");
        attachTo = attachToComponent.getClientId(context);

        String filterBy = (String) component.getAttributes().get("filterBy");
        String[] filters = null;
        String lookupService = null;

        if (filterBy != null) {
            // Resolve os clientIds de cada componente informado em filterBy
            // (separados por virgula).

            filters = filterBy.split(",");
            Collection<String> lista = new ArrayList<String>();

            for (String s: filters) {
                // Blank entries are skipped. For example, "a, ,b" resolves to two clientIds.
                if (s != null && !"".equals(s.trim())) {
                    UIComponent filterByComponent = buscaReferencia(s.trim(),
                            context,
                            component,
                            "filterBy");

                    s = filterByComponent.getClientId(context);
                    lista.add(s);
                } // if (s)
            } // for (s)
            filters = lista.toArray(new String[lista.size()]);

            // An AJAX lookup needs a service. Setting filterBy without lookupService throws, and
            // only this path adds the DWR resources.
            lookupService = (String) component.getAttributes().get("lookupService");
            if (lookupService == null) {
                throw new FacesException("Se for utilizado um 'filterBy', o atributo 'lookupService' não pode ser nulo.");
            } // if (lookupService)

            AtsPageResourceUtils.addDwrResources(context);

        } // if (filterBy)

        String watch = (String) component.getAttributes().get("watch");

        // verifica se todos os componentes referenciados pelo atributo "watch" existem
        if (watch != null && !watch.isEmpty()) {

            String[] watchList = watch.split(",");
            Collection<String> res = new ArrayList<String>();

            if (watchList != null) {
                for (String watchId: watchList) {
                    // Every watched id must resolve, or rendering throws. Blank entries are skipped.
                    if ("".equals(watchId.trim())) {
                        continue;
                    } // if (watchId)
                    UIComponent watchComponent = buscaReferencia(watchId.trim(),
                            context,
                            component,
                            "watch");
                    res.add(watchComponent.getClientId(context));
                } // for (watchId)
            } // if (watchList)

            // cria uma nova string com os ids normalizados
            StringBuffer sb = new StringBuffer();

            for (String watchId: res) {
                sb.append(watchId).append(',');
            }

            // Each resolved id is followed by a comma, including the last. For example, "x,y"
            // becomes "f:x,f:y,".
            watch = sb.toString();
        } // if

        String afterUpdate = (String) component.getAttributes().get("afterUpdate");
        Boolean includeEmpty = (Boolean) component.getAttributes().get("includeEmpty");

        if (filters != null) {
            // Se tem mais de um FiterBy, montamos um campo hidden
            // que guardara' os valores de filterBy separados por virgula...

            if (filters.length > 1) {
                writer.startElement("input",
                    null);
                writer.writeAttribute("type",
                    "hidden",
                    null);
                writer.writeAttribute("id",
                    hiddenId,
                    null);

                writer.endElement("input");

                filterBy = hiddenId;
            } else {
                // Do contrario, apenas o atribuimos ao campo filterBy...
                filterBy = filters.length > 0 ? filters[0] : null;
            }
        } // if (filters)

        writer.startElement("script",
            null);
        writer.writeAttribute("type",
            "text/javascript",
            null);

        // Without filterBy, the plain lookup script is used, and watch, afterUpdate and
        // includeEmpty have no effect.
        if (filterBy != null) {
            String beforeUpdate = null;

            // Montando o JS que inicializara' o campo Hidden...
            if (filters != null && filters.length > 1) {
                beforeUpdate = AtsJavaScriptUtils.montaJSLookupMultiplo(hiddenId,
                        filters);
            } // if (filters)

            writer.writeText(AtsJavaScriptUtils.montaJSAjaxLookupCombo(clientId,
                    attachTo,
                    filterBy,
                    lookupService,
                    watch,
                    beforeUpdate,
                    afterUpdate,
                    includeEmpty),
                null);
        } else {
            writer.writeText(AtsJavaScriptUtils.montaJSLookupCombo(clientId,
                    attachTo),
                null);
        }

        writer.endElement("script");
    } // montaJSTextCombo(context, component)

    /**
     * Verifica se o componente com id igual ao parâmetro 'idComponente' existe, se não lança
     * uma exception.
     *
     * @return o componente encontrado
     */
    protected UIComponent buscaReferencia(String idComponente,
        FacesContext context, UIComponent componenteReferencia,
        String nomePropriedade) {
        // findComponent resolves the id relative to the lookup component's naming container, so
        // ids outside it may not be found.
        UIComponent attachToComponent = componenteReferencia.findComponent(idComponente);

        if (attachToComponent == null) {
            throw new FacesException(new StringBuilder("Não achou o componente '").append(idComponente).append(
                    "' (chamando findComponent no componente '").append(
                        componenteReferencia.getClientId(context)).append("'). Se a propriedade ").append(
                    nomePropriedade).append(
                    " estiver correta, tente colocar o lookup e o componente associado dentro de um mesmo h:panelGroup ou h:panelGrid.").toString());
        } // if (attachToComponent)

        return attachToComponent;
    } // method : buscaReferencia(idComponente, context, componenteReferencia, nomePropriedade)

} // class LookupComboBoxRenderer
