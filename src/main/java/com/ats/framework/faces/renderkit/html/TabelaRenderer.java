/*
 * Renders the HtmlTabela component as a placeholder div plus a queued JavaScript block that builds
 * an AtsTabela object in the browser. encodeEnd reads the component's attributes and registers the
 * script and style files in the page header. It hands the row source to the TabelaEngine taken
 * from the "engine" attribute, then inserts the engine's generated content, script and style at
 * the start of the header. Rows come either from the "dados" attribute or, when "fachada" is set,
 * from a query run through the TabelaFilterEngine. The engine is kept in an instance field and
 * shared by all steps of one render.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.exception.AtsTagLibRuntimeException;
import com.ats.framework.faces.component.html.HtmlTabela;
import com.ats.framework.faces.component.util.ComponentUtil;
import com.ats.framework.faces.renderkit.TabelaRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.faces.renderkit.html.util.TabelaFilterEngine;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;
import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;

/**
 * Renderer do componente <code>HtmlTabela</code>. Essa implementacao usa JavaScript para gerar a tabela.<br>
 * Renderiza a tabela com os registros que estao no objeto bean da propriedade <i>dados</i> ou com o resultado da
 * consulta a <i>fachada</i>.
 */
public class TabelaRenderer extends TabelaRendererBase {
	private static final Logger logger = Logger.getLogger(TabelaRenderer.class);
	/**
	 * Replaced from the component's "engine" attribute on each encodeEnd; getEngine throws
	 * AtsTagLibRuntimeException while it is still null.
	 */
	private TabelaEngine engine;
	/**
	 * Resolved lazily by getFilterEngine and then cached for the renderer's lifetime, unless
	 * setFilterEngine replaces it.
	 */
	private TabelaFilterEngine filterEngine;

	public TabelaEngine getEngine() {
		if (engine == null) {
			throw new AtsTagLibRuntimeException("Engine não configurado.");
		}
		return engine;
	}

	public void setEngine(TabelaEngine engine) {
		this.engine = engine;
	}

	/**
	 * On first call resolves the EL expression #{defaultTableFilterEngine} against the current
	 * FacesContext and stores the result, so later calls return the cached object. If the
	 * expression resolves to null, the field stays null and the lookup repeats on the next call.
	 */
	public TabelaFilterEngine getFilterEngine() {
		if (filterEngine == null) {
			FacesContext context = FacesContext.getCurrentInstance();
			String bindingExpr = "#{defaultTableFilterEngine}";
			filterEngine = ((TabelaFilterEngine) context.getApplication().createValueBinding(bindingExpr)
					.getValue(context));
		}
		return filterEngine;
	}

	public void setFilterEngine(TabelaFilterEngine filterEngine) {
		this.filterEngine = filterEngine;
	}

	/**
	 * Builds a JavaScript statement that assigns an object literal of row-button actions to
	 * <nomeVariavel>.botoes. A null renderiza flag counts as true, and a null script falls back to
	 * the default call on this.getChave(i). A custom script is placed inside single quotes exactly
	 * as given.
	 */
	protected String getAcoesBotao(String nomeVariavel, String javascriptAltera, String javascriptApaga,
			String javascriptConsulta, Boolean renderizaAltera, Boolean renderizaApaga, Boolean renderizaConsulta) {
		String retorno = nomeVariavel + ".botoes = {";

		if (renderizaAltera == null) {
			renderizaAltera = true;
		}
		if (renderizaApaga == null) {
			renderizaApaga = true;
		}
		if (renderizaConsulta == null) {
			renderizaConsulta = true;
		}

		if (renderizaAltera) {
			retorno += "'botaoAltera':";
			if (javascriptAltera == null) {
				retorno += "'alteracao(this.getChave(i));', ";
			} else {
				retorno += "'" + javascriptAltera + "', ";
			}
		}

		if (renderizaApaga) {
			retorno += "'botaoApaga':";
			if (javascriptApaga == null) {
				retorno += "'exclusao(this.getChave(i));', ";
			} else {
				retorno += "'" + javascriptApaga + "', ";
			}
		}

		if (renderizaConsulta) {
			retorno += "'botaoConsulta':";
			if (javascriptConsulta == null) {
				retorno += "'consulta(this.getChave(i));'";
			} else {
				retorno += "'" + javascriptConsulta + "'";
			}
		}

		// Removes the separator left after the last entry. Example: with only botaoAltera
		// rendered, the text ends in "', ", so the third-last char is a quote and the second-last
		// is the comma; two chars are cut, giving {'botaoAltera':'alteracao(this.getChave(i));'}.
		// With nothing rendered, the text ends in "= {", no comma is found, and the result is
		// "x.botoes = {};".
		char car = retorno.charAt(retorno.length() - 3);
		if (car == ',') {
			retorno = retorno.substring(0, retorno.length() - 3);
		} else {
			car = retorno.charAt(retorno.length() - 2);
			if (car == ',') {
				retorno = retorno.substring(0, retorno.length() - 2);
			}
		}
		logger.debug("RETORNO DOS BOTOES : " + retorno);
		return retorno + "};";
	}

	/**
	 * Null becomes an empty string; otherwise a semicolon is appended so the text ends as a
	 * statement inside the acaoCheckBox string.
	 */
	private String processaJavascriptCheckBox(String javascriptCheckBox) {
		if (javascriptCheckBox == null) {
			return "";
		}
		return javascriptCheckBox + ";";
	}

	/**
	 * Returns the class used to populate the table. A value starting with "class " (the form
	 * Class.toString produces) is loaded by name. Anything else is wrapped as #{value} and
	 * evaluated, and the runtime class of the resolved object is returned. Null or blank input
	 * returns null; an unknown class or a null resolved value throws AtsTagLibRuntimeException.
	 */
	public Class<?> processaPojo(String pojo) {
		if (pojo == null || "".equals(pojo.trim())) {
			return null;
		}
		if (pojo.startsWith("class ")) {
			String nomeClasse = pojo.substring("class".length()).trim();

			try {
				return Class.forName(nomeClasse);
			} catch (ClassNotFoundException e) {
				throw new AtsTagLibRuntimeException("Pojo não configurado corretamente. Classe '" + nomeClasse
						+ "' não encontrada.", e);
			}
		} else {
			FacesContext ctx = FacesContext.getCurrentInstance();
			Object obj = ctx.getApplication().createValueBinding(new StringBuilder().append("#{").append(pojo)
					.append("}").toString()).getValue(ctx);
			if (obj == null) {
				throw new AtsTagLibRuntimeException("Pojo \"" + pojo + "\" não encontrado.");
			} else {
				return obj.getClass();
			}
		}
	}

	/**
	 * Applies the component's bindings, then requires a table name. The cast fails with
	 * ClassCastException if the component is not an HtmlTabela.
	 */
	protected HtmlTabela renderInput(FacesContext facesContext, UIComponent component) {
		ComponentUtil.associateBindings(facesContext, component);

		HtmlTabela retorno = (HtmlTabela) component;

		if (retorno.getNomeTabela() == null) {
			throw new AtsTagLibRuntimeException("Ocorreu um erro em renderInput");
		}
		return retorno;
	}

	/**
	 * Produces a JavaScript literal: null or empty gives the bare word null, and anything else is
	 * wrapped in single quotes, e.g. salvar becomes 'salvar'.
	 */
	protected String getNomeRefresh(String nomeRefresh) {
		if ((nomeRefresh == null) || (nomeRefresh.length() == 0)) {
			return "null";
		}
		return "'" + nomeRefresh + "'";
	}

	/**
	 * The lock on the renderer covers the whole render because engine is an instance field that
	 * each call overwrites and then reads many times.
	 */
	@Override
	public synchronized void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		renderInput(context, component);
		logger.debug("entrando em TabelaRenderer::encodeEnd");

		AtsPageResourceUtils.addJavaScriptToHeader("js/Tabela.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/prototype.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/window.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/effects.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/windows_js/debug.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/overlib/overlib.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/scriptaculous/slider.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/scriptaculous/dragdrop.js", context);
		// Used later to insert the engine's inline script and style at the start of the header.
		AddResource addresource = AddResourceFactory.getInstance(context);
		AtsPageResourceUtils.addStyleSheet("css/windows_js/default.css", context);

		// Must run before any getEngine call below. The table name from the "nomeTabela" attribute
		// also becomes the JavaScript variable name and the suffix of every element id written
		// here.
		setEngine((TabelaEngine) component.getAttributes().get("engine"));
		getEngine().setNomeTabela(component.getAttributes().get("nomeTabela").toString());
		// Pega a saida
		ResponseWriter writer = context.getResponseWriter();
		// Pega atributos gerais
		Integer mark = (Integer) component.getAttributes().get("mark");
		String tamanhoDivTabela = (String) component.getAttributes().get("tamanhoDivTabela");
		String alturaDivTabela = (String) component.getAttributes().get("alturaDivTabela");
		String javascriptAltera = (String) component.getAttributes().get("javascriptAltera");
		String javascriptApaga = (String) component.getAttributes().get("javascriptApaga");
		String javascriptConsulta = (String) component.getAttributes().get("javascriptConsulta");
		String javascriptCheckBox = (String) component.getAttributes().get("javascriptCheckBox");
		Boolean renderizaAltera = (Boolean) component.getAttributes().get("renderizaAltera");
		Boolean renderizaApaga = (Boolean) component.getAttributes().get("renderizaApaga");
		Boolean renderizaConsulta = (Boolean) component.getAttributes().get("renderizaConsulta");
		String estiloAdicional = (String) component.getAttributes().get("estiloAdicional");
		Class classe = processaPojo((String) component.getAttributes().get("pojo"));
		String tituloTabela = (String) component.getAttributes().get("tituloTabela");
		String trataTotalizadores = (String) component.getAttributes().get("trataTotalizadores");
		String javascriptEstiloLinha = (String) component.getAttributes().get("javascriptEstiloLinha");
		String javascriptClasseLinha = (String) component.getAttributes().get("javascriptClasseLinha");
		Boolean estica = (Boolean) component.getAttributes().get("estica");
		String onCreate = (String) component.getAttributes().get("onCreate");
		Boolean tamanhoDinamico = (Boolean) component.getAttributes().get("tamanhoDinamico");

		AtsPageResourceUtils.addJavaScriptToHeader("dwr/interface/DwrAtsTabela.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("dwr/interface/DwrAtsTabelaAux.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("dwr/interface/DwrAtsTabelaObjectRefresh.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("dwr/util.js", context);
		AtsPageResourceUtils.addJavaScriptToHeader("js/dwr-engine-static.js", context);

		String nomeVariavel = getEngine().getNomeTabela();
		String botoes = getAcoesBotao(nomeVariavel, javascriptAltera, javascriptApaga, javascriptConsulta,
				renderizaAltera, renderizaApaga, renderizaConsulta);

		if (estiloAdicional == null) {
			estiloAdicional = "";
		}
		if (tamanhoDivTabela == null) {
			tamanhoDivTabela = "98%";
		}
		if (alturaDivTabela == null) {
			alturaDivTabela = "100%";
		}

		// A size without a px or % unit is taken as a percentage, e.g. "80" becomes "80%"; the
		// height below follows the same rule.
		if ((tamanhoDivTabela.indexOf("px") == -1) && (tamanhoDivTabela.indexOf("%") == -1)) {
			tamanhoDivTabela += "%";
		}

		if ((alturaDivTabela.indexOf("px") == -1) && (alturaDivTabela.indexOf("%") == -1)) {
			alturaDivTabela += "%";
		}

		String estiloDivTabela = "width:" + tamanhoDivTabela.toString() + ";height:" + alturaDivTabela.toString();

		// Comeca a renderizar

		// Cria a div de configuração de html
		writer.write("<div id=\"configuracao" + nomeVariavel + "\"></div>");

		// Imprime a tabela
		if (tituloTabela == null) {
			// The title falls back to the table name.
			tituloTabela = getEngine().getNomeTabela();
		}

		// A trataTotalizadores assignment is emitted in every case, with an empty string when the
		// attribute is absent.
		if (trataTotalizadores == null) {
			trataTotalizadores = nomeVariavel + ".trataTotalizadores='';";
		} else {
			trataTotalizadores = nomeVariavel + ".trataTotalizadores='" + trataTotalizadores + "';";
		}

		if (javascriptEstiloLinha == null) {
			javascriptEstiloLinha = "";
		} else {
			// The row-style body is wrapped in a function(objTabela, linha) assigned to
			// funcaoEstiloLinha; when the attribute is absent, no assignment is written. The
			// row-class code below does the same but also treats a blank value as absent.
			javascriptEstiloLinha = nomeVariavel + ".funcaoEstiloLinha = function(objTabela, linha) {\r\n"
					+ javascriptEstiloLinha + "}\r\n";
		}

		if ((javascriptClasseLinha == null) || javascriptClasseLinha.trim().isEmpty()) {
			javascriptClasseLinha = "";
		} else {
			javascriptClasseLinha = nomeVariavel + ".funcaoClasseLinha = function(objTabela, linha, classe) {\r\n"
					+ javascriptClasseLinha + "}\r\n";
		}

		// A true value for estica gives overflow visible on the table div; false gives overflow
		// auto.
		if (estica == null) {
			estica = true;
		}

		if ((onCreate == null) || "".equals(onCreate.trim())) {
			onCreate = "";
		} else {
			onCreate += "\r\n";
		}

		// When true, the generated script also calls adicionaAcaoTamanho.
		if (tamanhoDinamico == null) {
			tamanhoDinamico = true;
		}

		// Sem fachada: renderiza a partir dos dados
		if (component.getAttributes().get("fachada") == null) {
			// Data branch: rows come from the "dados" attribute, and the three refresh names are
			// passed to the client-side object as JavaScript literals through getNomeRefresh.
			String nomeView = (String) component.getAttributes().get("nomeView");
			if (nomeView != null) {
				nomeView = nomeVariavel + ".nomeView='" + nomeView + "';";
			} else {
				nomeView = "";
			}
			String nomeFachadaRefresh = (String) component.getAttributes().get("nomeFachadaRefresh");
			String nomeMetodoRefresh = (String) component.getAttributes().get("nomeMetodoRefresh");
			String nomeParametroRefresh = (String) component.getAttributes().get("nomeParametroRefresh");
			// The engine receives the rows and the pojo class, and its XML configuration is
			// applied before its content, full script and style are generated and placed at the
			// header start.
			getEngine().inicializaPopulator(component.getAttributes().get("dados"), classe);
			getEngine().aplicaXMLConfig();
			addresource.addInlineScriptAtPosition(context, AddResource.HEADER_BEGIN, getEngine().processaTabelContent());
			addresource.addInlineScriptAtPosition(context, AddResource.HEADER_BEGIN,
					getEngine().processaTagJavascriptCompleta());
			addresource.addInlineStyleAtPosition(context, AddResource.HEADER_BEGIN, getEngine().processaStyle());
			// The div shows Carregando... until the script runs. The script is wrapped in function
			// f and handed to LoadingQueue rather than run inline. It builds AtsTabela from the
			// globals tableContent<name> and tableConfig<name>, sets its properties, renders it
			// and publishes it as window[<name>].
			writer.write("<div id=\"atsTabela" + nomeVariavel + "\" style=\"" + estiloDivTabela + ";overflow: "
					+ (estica.booleanValue() ? "visible" : "auto") + ";" + estiloAdicional + "\">Carregando..."
					+ "</div><div id=\"atsTabela" + nomeVariavel + "Totalizadores\"></div>"
					+ "<script language=\"JavaScript\">\n" + "var f = function() {\n" + "var " + nomeVariavel
					+ "= new AtsTabela(tableContent" + nomeVariavel + ",tableConfig" + nomeVariavel + ", "
					+ getEngine().getNumeroRegistros() + ", '" + nomeVariavel + "');" + nomeVariavel
					+ ".component = document.getElementById('atsTabela" + nomeVariavel + "');" + nomeVariavel
					+ ".nomeObjeto='" + nomeVariavel + "';" + nomeVariavel + ".tituloTabela='" + tituloTabela + "';"
					+ nomeVariavel + ".tableConfig.mark=" + mark + ";" + nomeVariavel + ".nomeMetodoRefresh="
					+ getNomeRefresh(nomeMetodoRefresh) + ";" + nomeVariavel + ".nomeFachadaRefresh="
					+ getNomeRefresh(nomeFachadaRefresh) + ";" + nomeVariavel + ".nomeParametroRefresh="
					+ getNomeRefresh(nomeParametroRefresh) + ";" + nomeVariavel + ".acaoCheckBox='"
					+ processaJavascriptCheckBox(javascriptCheckBox) + "';" + trataTotalizadores
					+ javascriptEstiloLinha + javascriptClasseLinha + botoes + nomeView + nomeVariavel
					+ ".renderizaTabela();\n" + "window[\"" + nomeVariavel + "\"] = " + nomeVariavel + ";\r\n"
					+ (tamanhoDinamico.booleanValue() ? nomeVariavel + ".adicionaAcaoTamanho();\n" : "") + onCreate
					+ "}\n" + "LoadingQueue.add(f);\n" + "</script>\n");
			writer.write(getEngine().processaObservacao());

			// Com fachada: renderiza o resultado da consulta
		} else {
			// Query branch: the filter object is serialized into a hidden input with line breaks
			// stripped, and the facade name goes into another. Both ids are suffixed by the table
			// name.
			writer.write("<input type=\"hidden\" value=\""
					+ StringSerializationUtils.objetoParaString(component.getAttributes().get("filtro"))
							.replace("\n", "").replace("\r", "") + "\" id=\"filtro" + nomeVariavel + "\">\r\n");
			writer.write("<input type=\"hidden\" value=\"" + component.getAttributes().get("fachada")
					+ "\" id=\"nomeBean" + nomeVariavel + "\">\r\n");

			// If the query returns null, nothing more is written for the table after the two
			// hidden inputs.
			Object objeto = consultaFachada(component);
			String nomeView = (String) component.getAttributes().get("nomeView");
			nomeView = (nomeView != null) ? nomeVariavel + ".nomeView='" + nomeView + "';" : "";

			if (objeto != null) {
				getEngine().inicializaPopulator(objeto, classe);
				getEngine().aplicaXMLConfig();
				addresource.addInlineScriptAtPosition(context, AddResource.HEADER_BEGIN,
						getEngine().processaTabelContent());
				addresource.addInlineScriptAtPosition(context, AddResource.HEADER_BEGIN,
						getEngine().processaTagJavascriptCompleta());
				addresource.addInlineStyleAtPosition(context, AddResource.HEADER_BEGIN, getEngine().processaStyle());
				// Builds the same script as the data branch, but also sets totalizadores from the
				// engine and leaves out the refresh names.
				writer.write("<div id=\"atsTabela" + nomeVariavel + "\" style=\"" + estiloDivTabela + ";overflow: "
						+ (estica.booleanValue() ? "visible" : "auto") + ";" + estiloAdicional + "\">Carregando..."
						+ "</div><div id=\"atsTabela" + nomeVariavel + "Totalizadores\"></div>"
						+ "<script language=\"JavaScript\">\r\n" + "var f = function() {\r\n" + " var " + nomeVariavel
						+ " = new AtsTabela(tableContent" + nomeVariavel + ",tableConfig" + nomeVariavel + ", "
						+ getEngine().getNumeroRegistros() + ", '" + nomeVariavel + "');\r\n" + nomeVariavel
						+ ".component = document.getElementById('atsTabela" + nomeVariavel + "');\r\n" + nomeVariavel
						+ ".tituloTabela='" + tituloTabela + "';" + nomeVariavel + ".nomeObjeto='" + nomeVariavel
						+ "';" + nomeVariavel + ".tableConfig.mark=" + mark + ";" + nomeVariavel
						+ ".acaoCheckBox='" + processaJavascriptCheckBox(javascriptCheckBox) + "';"
						+ nomeVariavel + ".totalizadores=" + getEngine().processaTotalizadores() + ";" + trataTotalizadores
						+ javascriptEstiloLinha + javascriptClasseLinha + botoes + nomeView + nomeVariavel
						+ ".renderizaTabela();\r\n" + "window[\""
						+ nomeVariavel + "\"] = " + nomeVariavel + ";\r\n"
						+ (tamanhoDinamico.booleanValue() ? nomeVariavel + ".adicionaAcaoTamanho();\n" : "")
						+ onCreate + "}\r\n" + "LoadingQueue.add(f)\r\n" + "</script>\r\n");
				writer.write(getEngine().processaObservacao());
			}
		}
	}

	/**
	 * Runs the query through the filter engine with the component's filter, the facade name and
	 * the row limit from the engine configuration. A non-numeric limit throws
	 * NumberFormatException. The fachada attribute must be non-null, which encodeEnd checks before
	 * calling.
	 */
	private Object consultaFachada(UIComponent component) {
		// Pega os atributos necessarios
		Object filtro = component.getAttributes().get("filtro");
		String fachada = component.getAttributes().get("fachada").toString();
		int numResultados = Integer.parseInt(getEngine().getConfigNumResultados());
		// Opera com os parametros
		return getFilterEngine().filtra(filtro, fachada, numResultados);
	}
}
