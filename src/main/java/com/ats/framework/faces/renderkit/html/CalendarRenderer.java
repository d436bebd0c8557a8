/*
 * Renders a Tomahawk input calendar with the standard page resources, a popup button and a
 * date-mask script. encodeEnd registers the resources and then hands off to the base renderer.
 * getScriptBtn, overriding the base hook, writes the button through montaBotaoCalendario and then
 * the mask script through montaJSMascara. The button's jscalendar onclick is built by
 * writeOnclickJsCalendarFunctionCall from the field's client id and the JavaScript date format.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.AtsCalendarRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.myfaces.custom.calendar.FunctionCallProvider;
import org.apache.myfaces.custom.calendar.HtmlInputCalendar;

public class CalendarRenderer extends AtsCalendarRendererBase {

    @Override
    public void encodeEnd(FacesContext facesContext,
        UIComponent component) throws IOException {
        // Resources are registered on every end-encode, before the base renderer writes the
        // calendar markup.
        AtsPageResourceUtils.addStandardResources(facesContext);

        super.encodeEnd(facesContext,
            component);

    } // encodeEnd(facesContext, component)

    protected void montaBotaoCalendario(ResponseWriter writer,
        FacesContext facesContext, UIComponent component, FunctionCallProvider prov)
        throws IOException {
        // Unrendered or disabled calendars get no button; the short-circuit also means the cast to
        // HtmlInputCalendar only runs for rendered components, which must be input calendars.
        if (!component.isRendered() || ((HtmlInputCalendar) component).isDisabled()) {
            return;
        }

        HtmlInputCalendar inputCalendar = (HtmlInputCalendar) component;
        // The component's popup date format is turned into the pattern the JavaScript popup takes,
        // using the base class's converter.
        String dateFormat = AtsCalendarRendererBase.CalendarDateTimeConverter.createJSPopupFormat(facesContext,
                inputCalendar.getPopupDateFormat());
        String popupButtonString = inputCalendar.getPopupButtonString();

        writer.startElement("input",
            component);
        // The button id is the field's client id plus ":botao", e.g. "form:data" gives
        // "form:data:botao".
        writer.writeAttribute("id",
            component.getClientId(facesContext) + ":botao",
            null);
        writer.writeAttribute("type",
            "button",
            null);
        writer.writeAttribute("class",
            "botaoCalendario",
            null);

        // onclick is first taken from the function-call provider and then written again by
        // writeOnclickJsCalendarFunctionCall with the jscalendar popup call.
        writer.writeAttribute("onclick",
            prov.getFunctionCall(facesContext,
                component,
                dateFormat),
            null);
        writeOnclickJsCalendarFunctionCall(writer,
            facesContext,
            component,
            dateFormat);

        // With no popupButtonString set on the component, the button is labelled "...".
        if (popupButtonString == null) {
            popupButtonString = "...";
        }

        writer.writeAttribute("value",
            popupButtonString,
            null);

        writer.endElement("input");
    } // montaBotaoCalendario(writer, facesContext, component, prov)

    protected void montaJSMascara(ResponseWriter writer, FacesContext facesContext,
        UIComponent component) throws IOException {
        if (!component.isRendered()) {
            return;
        }

        String clientId = component.getClientId(facesContext);

        writer.startElement("script",
            null);
        writer.writeAttribute("type",
            "text/javascript",
            null);
        // The mask script built by AtsJavaScriptUtils receives only the field's client id.
        writer.writeText(AtsJavaScriptUtils.montaJSData(clientId),
            null);
        writer.endElement("script");
    } // montaJSMascara(writer, facesContext, component)

    /**
     * Replaces the base button output: skips unrendered components, then writes the button
     * followed by its mask script; the dateFormat and popupButtonString arguments are not passed
     * on, since montaBotaoCalendario derives both from the component.
     */
    @Override
    protected void getScriptBtn(ResponseWriter writer, FacesContext facesContext,
        UIComponent component, String dateFormat, String popupButtonString,
        FunctionCallProvider prov) throws IOException {
        if (!component.isRendered()) {
            return;
        }

        montaBotaoCalendario(writer,
            facesContext,
            component,
            prov);

        montaJSMascara(writer,
            facesContext,
            component);

    } // getScriptBtn(writer, facesContext, component, dateFormat, popupButtonString, prov)

    protected void writeOnclickJsCalendarFunctionCall(ResponseWriter writer,
        FacesContext facesContext, UIComponent uiComponent, String dateFormat)
        throws IOException {
        String clientId = uiComponent.getClientId(facesContext);

        // The call passes the button itself, the input found by client id and the format, e.g.
        // clientId "f:data" with format "dd/MM/yyyy" gives
        // jscalendarPopUpCalendar(this,document.getElementById('f:data'),'dd/MM/yyyy').
        String jsCalendarFunctionCall = new StringBuilder("jscalendarPopUpCalendar(this,document.getElementById('").append(
                clientId).append("'),'").append(dateFormat).append("')").toString();

        writer.writeAttribute("onclick",
            jsCalendarFunctionCall,
            null);

    } // writeOnclickJsCalendarFunctionCall(writer, facesContext, uiComponent, dateFormat)

} // class CalendarRenderer
