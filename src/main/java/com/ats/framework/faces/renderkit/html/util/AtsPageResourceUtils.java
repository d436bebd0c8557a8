/*
 * Registers the framework's JavaScript and CSS files, plus a few inline scripts, in the page head
 * through MyFaces AddResource, fetched from AddResourceFactory on each call. addStandardResources
 * registers the full set: debug support, third-party libraries, the framework's own scripts, and
 * then stylesheets, all at HEADER_BEGIN in the order of the calls. addDwrResources adds the DWR
 * interface scripts along with the engine and helper scripts. File paths are normalized to one
 * leading slash before registration.
 */
package com.ats.framework.faces.renderkit.html.util;

import javax.faces.context.FacesContext;

import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;

/**
 * Funcoes utilitarias para injecao de recursos de javascript e de css 
 * na cabecalho da pagina.
 */
public class AtsPageResourceUtils {
    
    /**
     * <p>Metodo para inserir os arquivos padrao do ATS na pagina</p>
     */
    public static void addStandardResources(FacesContext facesContext) {
        //arquivos de depuracao
        addDebugResources(facesContext);
        
        //Carga de frameworks JS
        addJavaScriptToHeader("js/inheritance.js", facesContext);
        addJavaScriptToHeader("js/dwr-engine-static.js", facesContext);
        addJavaScriptToHeader("dwr/util.js", facesContext);
        // Prototype is registered before the script.aculo.us files, which build on it.
        addJavaScriptToHeader("js/windows_js/prototype.js", facesContext);
        addJavaScriptToHeader("js/scriptaculous/builder.js", facesContext);
        addJavaScriptToHeader("js/scriptaculous/effects.js", facesContext);
        addJavaScriptToHeader("js/scriptaculous/dragdrop.js", facesContext);
        addJavaScriptToHeader("js/scriptaculous/controls.js", facesContext);
        addJavaScriptToHeader("js/scriptaculous/slider.js", facesContext);
        addJavaScriptToHeader("js/windows_js/effects.js", facesContext);
        addJavaScriptToHeader("js/windows_js/window.js", facesContext);
        //Carga de core das funcoes do ATS  
        addJavaScriptToHeader("js/functionQueue.js", facesContext);
        // Registered here, after functionQueue.js, instead of with addDebugResources at the top;
        // its inline code calls LoadingQueue.add, so it has to come after whatever defines
        // LoadingQueue.
        addDebugResourcesActivation(facesContext);
        addJavaScriptToHeader("js/masks.js", facesContext);
        addJavaScriptToHeader("js/date.format.js", facesContext);
        addJavaScriptToHeader("js/ats.js", facesContext);
        addJavaScriptToHeader("js/ats_dwr.js", facesContext);
        addJavaScriptToHeader("js/keyboard.js", facesContext);
        addJavaScriptToHeader("js/ajaxcore.js", facesContext);
        addJavaScriptToHeader("js/rotuloInterno.js", facesContext);
        addJavaScriptToHeader("js/valida_data.js", facesContext);
        addJavaScriptToHeader("js/tabSheet.js", facesContext);
        addJavaScriptToHeader("js/requiredFields.js", facesContext);
        addJavaScriptToHeader("js/overlib/overlib.js", facesContext);
        addJavaScriptToHeader("js/overlib/overlib_cssstyle.js", facesContext);
        addJavaScriptToHeader("js/calendar.js", facesContext);
        addJavaScriptToHeader("js/changeListener.js", facesContext);
        addJavaScriptToHeader("js/Tabela.js", facesContext);
        addJavaScriptToHeader("js/bordasArredondadas.js", facesContext);
        addJavaScriptToHeader("js/jscp/jscp.js", facesContext);
        addJavaScriptToHeader("js/atsComponents.js", facesContext);
        addJavaScriptToHeader("js/conversationContext.js", facesContext);
        addJavaScriptToHeader("js/calendar/popcalendar.js", facesContext);
        addJavaScriptToHeader("js/ats-ga.js", facesContext);
        addJavaScriptToHeader("js/hint.js", facesContext);
        addJavaScriptToHeader("js/FileSaver.js", facesContext);
        
        
        // Stylesheets go through the same slash normalization and the same HEADER_BEGIN position.
        addStyleSheet("css/ajaxtags.css", facesContext);
        addStyleSheet("css/bordasArredondadas.css", facesContext);
        addStyleSheet("css/calendar.css", facesContext);
        addStyleSheet("css/windows_js/default.css", facesContext);
        addStyleSheet("css/windows_js/atsskin.css", facesContext);
        addStyleSheet("css/windows_js/atsskin2.css", facesContext);
    }
    
    /**
     * Inclui os recursos do DWR
     */
    public static void addDwrResources(FacesContext facesContext) {
        // Adds the two DWR interface scripts together with the DWR engine, util, ats_dwr and
        // Prototype scripts that addStandardResources also registers.
        addJavaScriptToHeader("dwr/interface/AtsSelectItemManager.js", facesContext);
        addJavaScriptToHeader("dwr/interface/DwrSubForm.js", facesContext);
        addJavaScriptToHeader("js/dwr-engine-static.js", facesContext);
        addJavaScriptToHeader("dwr/util.js", facesContext);
        addJavaScriptToHeader("js/ats_dwr.js", facesContext);
        addJavaScriptToHeader("js/windows_js/prototype.js", facesContext);
    }
    
    /**
     * Loads firebugx.js and logs a line through consoleAts; addStandardResources calls it before
     * everything else.
     */
    public static void addDebugResources(FacesContext facesContext) {
        addJavaScriptToHeader("js/firebug/firebugx.js", facesContext);
        addInlineJavaScriptToHeader("consoleAts.info(\"Suporte a depuracao ativado.\")", facesContext);
    }
    
    /**
     * Inline snippet that queues console.createFrame() only when console.createFrame exists.
     */
    public static void addDebugResourcesActivation(FacesContext facesContext) {
        //Activate the debugging tools here if loaded.
        addInlineJavaScriptToHeader("if (console && console.createFrame) { LoadingQueue.add( function(){console.createFrame()} ) }", facesContext);
    }
    
    public static void addJavaScriptToHeader(String string, FacesContext facesContext) {
        // Normalizes the path to one leading slash: js/a.js and /js/a.js both become /js/a.js.
        // Only one slash is stripped, so //a.js stays //a.js.
        if (string.startsWith("/")) {
            string = string.substring(1);   
        }   
        string = new StringBuilder().append('/').append(string).toString();    
        getAddResource(facesContext).addJavaScriptAtPosition(facesContext, AddResource.HEADER_BEGIN, string);    
    }
    
    public static void addInlineJavaScriptToHeader(String string, FacesContext facesContext) {
        // Inline code is registered unchanged at the same HEADER_BEGIN position.
        getAddResource(facesContext).addInlineScriptAtPosition(facesContext, AddResource.HEADER_BEGIN, string);
    }

    public static void addStyleSheet(String src, FacesContext context) {
        // Same single-leading-slash rule as addJavaScriptToHeader.
        if (src.startsWith("/")) {
            src = src.substring(1);   
        }   
        src = new StringBuilder().append('/').append(src).toString();    
        getAddResource(context).addStyleSheet(context, AddResource.HEADER_BEGIN, src);
    }

    private static AddResource getAddResource(FacesContext context) {
        // Fetched anew on every call rather than cached in a field.
        return AddResourceFactory.getInstance(context);
    }
}
