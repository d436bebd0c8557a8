package com.ats.framework.faces.renderkit;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;

import org.apache.myfaces.custom.calendar.FunctionCallProvider;
import org.apache.myfaces.custom.calendar.HtmlCalendarRenderer;
import org.apache.myfaces.custom.calendar.HtmlInputCalendar;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

/**
 * Base do renderer do calendário do Tomahawk em que o botão do calendário popup é montado por um
 * método que as subclasses podem sobrescrever ({@link #getScriptBtn}); no Tomahawk esse método é
 * estático. O calendário que não é popup, a leitura do valor enviado e a conversão ficam com o
 * renderer do Tomahawk.
 */
public class AtsCalendarRendererBase extends HtmlRenderer {

	/**
	 * O conversor de datas do Tomahawk (formato do popup em JavaScript, texto do valor).
	 */
	public static class CalendarDateTimeConverter extends HtmlCalendarRenderer.CalendarDateTimeConverter {
	}

	private final HtmlCalendarRenderer	tomahawk	= new HtmlCalendarRenderer();

	@Override
	public void decode(FacesContext facesContext, UIComponent component) {
		tomahawk.decode(facesContext, component);
	}

	@Override
	public Object getConvertedValue(FacesContext facesContext, UIComponent component, Object submittedValue)
			throws ConverterException {
		return tomahawk.getConvertedValue(facesContext, component, submittedValue);
	}

	/**
	 * O calendário popup é o campo de texto seguido do que {@link #getScriptBtn} escreve.
	 */
	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
		HtmlInputCalendar calendario = (HtmlInputCalendar) component;
		if (!calendario.isRenderAsPopup()) {
			tomahawk.encodeEnd(facesContext, component);
			return;
		}
		HtmlCalendarRenderer.addScriptAndCSSResources(facesContext, component);
		String clientId = component.getClientId(facesContext);
		Object valor = calendario.getSubmittedValue() != null ? calendario.getSubmittedValue()
				: new CalendarDateTimeConverter().getAsString(facesContext, component, calendario.getValue());

		ResponseWriter writer = facesContext.getResponseWriter();
		writer.startElement("input", component);
		writer.writeAttribute("type", "text", null);
		writer.writeAttribute("id", clientId, null);
		writer.writeAttribute("name", clientId, null);
		if (valor != null) {
			writer.writeAttribute("value", valor, null);
		}
		escreveAtributo(writer, "class", calendario.getStyleClass());
		escreveAtributo(writer, "style", calendario.getStyle());
		escreveAtributo(writer, "onchange", calendario.getOnchange());
		if (calendario.getSize() > 0) {
			writer.writeAttribute("size", calendario.getSize(), null);
		}
		if (calendario.isDisabled()) {
			writer.writeAttribute("disabled", "disabled", null);
		}
		if (calendario.isReadonly()) {
			writer.writeAttribute("readonly", "readonly", null);
		}
		writer.endElement("input");

		final String formato = CalendarDateTimeConverter.createJSPopupFormat(facesContext, calendario.getPopupDateFormat());
		getScriptBtn(writer, facesContext, component, formato, calendario.getPopupButtonString(), new FunctionCallProvider() {
			@Override
			public String getFunctionCall(FacesContext context, UIComponent uiComponent, String dateFormat) {
				return "jscalendarPopUpCalendar(this,document.getElementById('" + uiComponent.getClientId(context) + "'),'"
						+ dateFormat + "')";
			}
		});
	}

	/**
	 * Escreve o botão do calendário popup; por padrão, o do Tomahawk.
	 */
	protected void getScriptBtn(ResponseWriter writer, FacesContext facesContext, UIComponent component,
			String dateFormat, String popupButtonString, FunctionCallProvider prov) throws IOException {
		HtmlCalendarRenderer.getScriptBtn(writer, facesContext, component, dateFormat, popupButtonString, prov);
	}

	private static void escreveAtributo(ResponseWriter writer, String nome, String valor) throws IOException {
		if (valor != null) {
			writer.writeAttribute(nome, valor, null);
		}
	}
}
