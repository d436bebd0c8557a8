/*
 * Renders the masked text field of HtmlCnpjCpfText, optionally preceded by a select that switches
 * between the Física and Jurídica masks. renderInput writes the select and a script function that
 * copies its value into the field's mask object, then lets the parent renderer write the masked
 * input. getMascara picks the mask from the pessoaFJ attribute or else the mask attribute, and
 * decode stores the select's posted choice back into the component when pessoaFJ is not fixed.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.component.html.HtmlCnpjCpfText;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

public class CnpjCpfTextRenderer extends MaskTextRenderer {

	/**
	 * Serves as both the select's id and its request parameter name: the field's client id plus
	 * ":mascaraFJ".
	 */
	protected String getNomeComboFJ(String clientId) {
		return clientId + ":mascaraFJ";
	} // method : getNomeComboFJ(clientId)

	/**
	 * From "f:doc" the string "f:doc_atualizaMascara" is built and made a valid JavaScript
	 * identifier by Tomahawk's JavascriptUtils; the select's handlers call this same name.
	 */
	protected String getNomeFuncaoAtualizMascara(String clientId) {
		String s = clientId + "_atualizaMascara";
		return JavascriptUtils.getValidJavascriptName(s, true);
	} // method : getNomeFuncaoAtualizMascara(clientId)

	protected void montaJSComboTipoPessoa(FacesContext facesContext, UIComponent component) throws IOException {
		ResponseWriter writer = facesContext.getResponseWriter();
		String clientId = component.getClientId(facesContext);
		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);

		StringBuffer js = new StringBuffer();
		js.append("function ").append(getNomeFuncaoAtualizMascara(clientId)).append("() {\n");
		// Client ids are escaped for the JavaScript string literal before the element lookup.
		js.append("e = document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\");\n");
		js.append("c = document.getElementById(\"").append(JavascriptUtils.encodeString(getNomeComboFJ(clientId))).append("\");\n");
		// Copies the select's current value, one of the two mask constants, into the input's
		// maskObj.mask so the field follows the chosen option in the browser.
		js.append("e.maskObj.mask = c.value\n");
		js.append("}\n");

		writer.writeText(js.toString(), null);
		writer.endElement("script");

	} // method : montaJSComboTipoPessoa(facesContext, component)

	@Override
	protected void montaJSMascara(FacesContext facesContext, UIComponent component) throws IOException {
		ResponseWriter writer = facesContext.getResponseWriter();
		String clientId = component.getClientId(facesContext);

		// The mask comes from getMascara, so a fixed pessoaFJ overrides the mask attribute here
		// too.
		String mask = getMascara(component);

		writer.startElement("script", null);
		writer.writeAttribute("type", "text/javascript", null);
		writer.writeText(AtsJavaScriptUtils.montaJSCnpjCpf(clientId, mask), null);
		writer.endElement("script");
	} // montaJSMascara(facesContext, component)

	protected void montaComboTipoPessoa(FacesContext facesContext, UIComponent component) throws IOException {
		if (!component.isRendered()) {
			return;
		} // if

		ResponseWriter writer = facesContext.getResponseWriter();
		String clientId = component.getClientId(facesContext);

		String pessoaFJ = (String) getAttributeByName(component, "pessoaFJ");
		String mask = getMascara(component);

		// A fixed pessoaFJ means the mask can't be switched, so neither the select nor its updater
		// function is written.
		if (pessoaFJ != null) {
			return;
		} // if

		writer.startElement("select", null);
		writer.writeAttribute("id", getNomeComboFJ(clientId), null);
		writer.writeAttribute("name", getNomeComboFJ(clientId), null);
		writer.writeAttribute("onclick", getNomeFuncaoAtualizMascara(clientId) + "();", null);
		writer.writeAttribute("onblur", getNomeFuncaoAtualizMascara(clientId) + "();", null);

		writer.startElement("option", null);
		writer.writeAttribute("value", HtmlCnpjCpfText.MASCARA_FISICA, null);
		// Both equals calls need a non-null mask, which without pessoaFJ comes from the mask
		// attribute; the option matching it starts selected.
		if (mask.equals(HtmlCnpjCpfText.MASCARA_FISICA)) {
			writer.writeAttribute("selected", "selected", null);
		}
		writer.writeText("Física", null);
		writer.endElement("option");

		writer.startElement("option", null);
		writer.writeAttribute("value", HtmlCnpjCpfText.MASCARA_JURIDICA, null);
		if (mask.equals(HtmlCnpjCpfText.MASCARA_JURIDICA)) {
			writer.writeAttribute("selected", "selected", null);
		}
		writer.writeText("Jurídica", null);
		writer.endElement("option");

		writer.endElement("select");
		// The updater function that the select's onclick and onblur call is written right after
		// the select.
		montaJSComboTipoPessoa(facesContext, component);
	} // method : montaComboTipoPessoa(facesContext, component)

	@Override
	protected void renderInput(FacesContext facesContext, UIComponent component) throws IOException {
		// The select goes before the input, and only then does the parent render the field.
		montaComboTipoPessoa(facesContext, component);
		super.renderInput(facesContext, component);
	} // method : renderInput(facesContext, component)

	@SuppressWarnings("rawtypes")
	@Override
	public void decode(FacesContext facesContext, UIComponent component) {
		super.decode(facesContext, component);

		String clientId = component.getClientId(facesContext);
		HtmlCnpjCpfText cc = (HtmlCnpjCpfText) component;
		// Only a component without pessoaFJ gets the select, so only then is its parameter read; a
		// missing parameter keeps the current mask.
		if (cc.getPessoaFJ() == null) {
			Map params = facesContext.getExternalContext().getRequestParameterMap();
			String maskParam = (String) params.get(getNomeComboFJ(clientId));
			if (maskParam != null) {
				cc.setMask(maskParam);
			}
		}
	} // method : decode(facesContext, component)

	/**
	 * A non-blank pessoaFJ wins: equal to JURIDICA gives MASCARA_JURIDICA, any other value
	 * MASCARA_FISICA; otherwise the mask attribute is returned, possibly null.
	 */
	protected String getMascara(UIComponent component) {
		String pessoaFJ = (String) getAttributeByName(component, "pessoaFJ");
		String mask = (String) getAttributeByName(component, "mask");
		if (pessoaFJ != null && !pessoaFJ.trim().isEmpty()) {
			mask = HtmlCnpjCpfText.JURIDICA.equals(pessoaFJ) ? HtmlCnpjCpfText.MASCARA_JURIDICA : HtmlCnpjCpfText.MASCARA_FISICA;
		}
		return mask;
	} // method : getMascara(component)
} // class CnpjCpfTextRenderer
