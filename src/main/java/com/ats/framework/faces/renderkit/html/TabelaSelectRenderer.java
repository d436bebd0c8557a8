/*
 * Writes a button, or an image when the botao attribute starts with '$', whose click calls
 * abreConsulta with the url attribute and the edit field's id. The window scripts, tabelaSelect.js
 * and the window stylesheet are registered in the page header first.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.TabelaSelectRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;

/**
 * Renderer que gera um botao ou uma imagem que abre a consulta de selecao da tabela.
 */
public class TabelaSelectRenderer extends TabelaSelectRendererBase {
	private static final Logger logger = Logger.getLogger(TabelaSelectRenderer.class);

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		logger.debug("Entrando em tabelaSelectRenderer::TabelaSelectRenderer");

		// Adiciona os arquivos de script
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/prototype.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/window.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/effects.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/debug.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/tabelaSelect.js", context);
		AtsPageResourceUtils.addStyleSheet("css/windows_js/default.css", context);

		ResponseWriter writer = context.getResponseWriter();

		writer.write(getHtml(component));
	}

	/**
	 * The field id is the editName attribute prefixed with form:. A botao such as "$img/lupa.gif"
	 * yields an img with src img/lupa.gif, and any other value becomes the button label. An empty
	 * botao throws StringIndexOutOfBoundsException at charAt(0).
	 */
	private String getHtml(UIComponent component) {
		String editName = "form:" + (String) component.getAttributes().get("editName");
		String url = (String) component.getAttributes().get("url");
		String botao = (String) component.getAttributes().get("botao");

		String retorno = "";

		// Botao iniciado por '$' indica o caminho de uma imagem
		if (botao.charAt(0) != '$') {
			retorno += "<input type=\"button\" onclick=\"abreConsulta('" + url + "', '" + editName + "');\" value=\""
					+ botao + "\">";
		} else {
			retorno += "<img src=\"" + botao.substring(1) + "\" onclick=\"abreConsulta('" + url + "', '" + editName
					+ "');\">";
		}

		return retorno;
	}
}
