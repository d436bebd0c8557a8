/*
 * Builds JavaScript snippets as strings that bind client-side widgets to page elements by id.
 * These widgets are masks, combo texts, AJAX lookups, tabbed panes and AJAX subforms. Each public
 * static method appends statements to a buffer and returns the text. Most place ids and literal
 * arguments inside quoted JS strings after passing them through JavascriptUtils.encodeString,
 * while handler arguments such as beforeUpdate, afterPost or onCreate are inserted as JS code.
 * Several snippets defer work with LoadingQueue.add. The two protected
 * montaFuncaoJSEventoAjaxSubForm overloads turn handler bodies into function literals for
 * montaJSAjaxSubForm.
 */
package com.ats.framework.faces.renderkit.html.util;

import java.util.Map;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * Abstract with a private constructor, so it is used only through its static methods.
 */
public abstract class AtsJavaScriptUtils {

    /**
     * Esta classe nao deve ser instanciada
     */
    private AtsJavaScriptUtils() {
        
    }
    
    /**
     * Monta o JS para um mascarador de campo de texto.
     */
    public static String montaJSMascara(String clientId, String mascara, String tipoMascara) {
        StringBuffer js = new StringBuffer();
        // The element is kept in o and the mask object is hung on it as maskObj; the id is escaped
        // because it lands inside a double-quoted JS string.
        js.append("o = document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\");\n");
        js.append("o.maskObj=new Mask(\"").append(JavascriptUtils.encodeString(mascara)).append("\"");
        // The mask type is an optional second constructor argument: with tipoMascara null the
        // output is new Mask("…") with one argument, otherwise new Mask("…","type").
        if (tipoMascara != null) {
            js.append(",\"").append(JavascriptUtils.encodeString(tipoMascara)).append("\"");
        }
        js.append(");\n");
        js.append("o.maskObj.attach(o);\n");
        return js.toString();
    }
    
    /**
     * monta o JS para um input text que mascara ou CNPJ ou CPF dependendo da entrada.
     * 
     * @param clientId o client id do objeto relativo ao input text
     * @param mascara a mascara
     */
    public static String montaJSCnpjCpf(String clientId, String mascara) {
        StringBuffer js = new StringBuffer();
        js.append("o = document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\");\n");
        // Same shape as montaJSMascara, but the CnpjCpfText constructor takes only the mask
        // string.
        js.append("o.maskObj=new CnpjCpfText(\"").append(JavascriptUtils.encodeString(mascara)).append("\");\n");
        js.append("o.maskObj.attach(o);\n");
        return js.toString();
    }
    
    /**
     * Monta o JS para um mascarador de data
     */
    public static String montaJSData(String clientId) {
        StringBuffer js = new StringBuffer();
        js.append("o = document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\");\n");
        js.append("o.maskObj=new DateText();\n");
        js.append("o.maskObj.attach(o);\n");
        // After the DateText is attached, the element is looked up again and given a capturaChange
        // callback that fires the custom 'ats:change' event on that same element.
        js.append("document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\")");
        js.append(".capturaChange(function(){document.getElementById(\"");
        js.append(JavascriptUtils.encodeString(clientId)).append("\").fire('ats:change') });\n");
        return js.toString();
    }
    
    /**
     * Converte um input text para um combo text anexado ao elemento attachTo.
     */
    public static String montaJSLookupCombo(String clientId, String attachTo) {
        StringBuffer js = new StringBuffer();
        js.append("o = new ComboText();\n");
        // autoAttach receives the attachTo element first and the input second; textParaCombo then
        // turns the input into the combo.
        js.append("o.autoAttach(");
        js.append("document.getElementById(\"").append(JavascriptUtils.encodeString(attachTo)).append("\"), ");
        js.append("document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\")");
        js.append(");\n");
        js.append("o.textParaCombo();\n");
        return js.toString();
    }
    
    /**
     * Converte um input text para um combo text que possui itens vindos de uma chamada AJAX
     */
    public static String montaJSAjaxLookupCombo(String clientId, String attachTo, String filterBy, 
                               String lookupService, String watch, String beforeUpdate, String afterUpdate, Boolean includeEmpty) {
        StringBuffer js = new StringBuffer();
        
        // refClientId is the JS expression $("id"), reused throughout so every reference in the
        // snippet points at the same input element.
        String refClientId = new StringBuilder().append("$(\"").append(JavascriptUtils.encodeString(clientId)).append("\")").toString();
        
        // The snippet is wrapped in an immediately invoked function, so ad and o are local and
        // several combos rendered on one page don't overwrite each other's variables.
        js.append("(function(){\n");
        js.append("var ad = new AjaxDynamicSelectItem(\"");
        js.append(JavascriptUtils.encodeString(lookupService)).append("\", ");
        js.append("$(\"").append(JavascriptUtils.encodeString(filterBy)).append("\"), ");
        js.append(refClientId).append(",");
        // A null includeEmpty is emitted as false; otherwise the Boolean prints as the JS literal
        // true or false.
        js.append((includeEmpty == null ? false : includeEmpty)).append(");\n");
        
        // watch is a comma-separated list of ids: for "a, b" each piece is trimmed and the
        // AjaxDynamicSelectItem is attached to $("a") and to $("b").
        if (watch != null && !"".equals(watch.trim())) {
            String[] lista = watch.split(",");
            
            if (lista!=null) {
                for (String watchId : lista) {
                    js.append("ad.attach($(\"").append(JavascriptUtils.encodeString(watchId.trim())).append("\"));\n");
                }
            }
        }
        
        // beforeUpdate and afterUpdate are pasted in as raw code forming function bodies that see
        // the parameter dados; an empty string is treated like null.
        if (beforeUpdate != null && !"".equals(beforeUpdate)) {
            js.append("ad.beforeUpdate = function(dados) {\n");
            js.append(beforeUpdate).append("\n");
            js.append("}\n");
        }
        
        js.append("ad.afterUpdate = function(dados) {\n");
        // afterUpdate reads comboText from the element instead of capturing o, so it depends on
        // the assignment emitted further down having run before any update completes.
        js.append("var comboText = ").append(refClientId).append(".comboText;\n");
        js.append("comboText.fixaSeUnico();\n");
        js.append("comboText.textParaCombo(true);\n");
        
        if (afterUpdate != null && !"".equals(afterUpdate)) {
            js.append(afterUpdate).append("\n");
        }
        
        js.append("}\n");
        js.append("\n");
        
        js.append("var o = new ComboText();\n");
        js.append("o.autoAttach(");
        js.append("document.getElementById(\"").append(JavascriptUtils.encodeString(attachTo)).append("\"), ");
        js.append("document.getElementById(\"").append(JavascriptUtils.encodeString(clientId)).append("\")");
        js.append(");\n");
        
        // Storing the ComboText on the element is what lets afterUpdate and updateCombo find it
        // later.
        js.append(refClientId).append(".comboText = o;\n");
        
        // updateCombo is exposed on the element so items can be reloaded again later; once
        // ad.update finishes it converts the text into a combo again.
        js.append(refClientId).append(".updateCombo = function() {\n");
        js.append("ad.update(function() {\n");
        js.append(refClientId).append(".comboText.textParaCombo();\n");
        js.append("});\n");
        js.append("}\n");
        
        //o carregamento do combo e enfileirado para quando a pagina terminar de carregar
        js.append("LoadingQueue.add(");
        js.append("function() {\n").append(refClientId).append(".updateCombo();\n}");
        js.append(");\n");
        js.append("})();\n");
        
        return js.toString();
    }
    
    /**
     * Monta um JS para uma Ajax Lookup.
     */
    public static String montaJSAjaxLookup(String clientId, String attachTo, String popUpId, String uri, 
                            String keyParam, String valueParam, Integer minimumCharacters, String filterBy) {
        
        StringBuffer js = new StringBuffer();
        js.append("var f = function() {\n");
        js.append("AtsComponents.montaJSAjaxLookup(")
           .append("'").append(JavascriptUtils.encodeString(clientId)).append("', ")
           .append("'").append(JavascriptUtils.encodeString(attachTo)).append("', ")
           .append("'").append(JavascriptUtils.encodeString(popUpId)).append("', ")
           .append("'").append(JavascriptUtils.encodeString(uri)).append("', ")
           .append("'").append(JavascriptUtils.encodeString(keyParam)).append("', ")
           .append("'").append(JavascriptUtils.encodeString(valueParam)).append("', ")
           .append("'").append(minimumCharacters).append("',");
        // A blank or whitespace-only filterBy is sent as the JS literal null instead of a string.
        if (filterBy != null && !"".equals(filterBy.trim())) {
            js.append("'").append(JavascriptUtils.encodeString(filterBy)).append("'");
        } else {
            js.append("null");
        }
        js.append(");\n");
        js.append("}\n");
        // The lookup is built only when LoadingQueue runs f, not while the snippet itself
        // executes.
        js.append("LoadingQueue.add(f);\n");
        return js.toString();
    }
    
    /**
     * Monta o JS para um conjunto de TabbedPanes
     */
    public static String montaJSAutomatedTabbedPane(String clientId, Map<String, Integer> submitMap) {
        StringBuffer js = new StringBuffer();
        // One AtsTabbedPane is emitted per map entry: for the entry ("aba", 2) the call is
        // atp.attach("clientId", $("aba"), 2). An empty map yields an empty string, and a null map
        // throws NullPointerException.
        for (Map.Entry<String, Integer> entry : submitMap.entrySet()) {
            js.append("var atp = new AtsTabbedPane();\n");
            js.append("atp.attach(");
            js.append("\"").append(JavascriptUtils.encodeString(clientId)).append("\", ");
            js.append("$(\"").append(JavascriptUtils.encodeString(entry.getKey())).append("\"), ");
            js.append(entry.getValue());
            js.append(");\n");
        }
        return js.toString();
    }
    
    /**
     * Monta o JS para um subform ajax.
     */
    public static String montaJSAjaxSubForm(String clientId, String divId, String uri, String beanName, String beanProperty,
                                        String onCreate, String additionalContainer, String beforePost, String afterPost, String onLoad, Boolean changeIds) {
        StringBuffer js = new StringBuffer();
        js.append("var subFormInput = $(\"");
        js.append(JavascriptUtils.encodeString(clientId));
        js.append("\");\n");
        
        js.append("var subFormDiv = $(\"");
        js.append(JavascriptUtils.encodeString(divId));
        js.append("\");\n");
        
        // The subform receives the two elements looked up above plus uri, beanName and
        // beanProperty as escaped strings.
        js.append("var asf = new AjaxSubForm(subFormInput, subFormDiv, \"");
        js.append(JavascriptUtils.encodeString(uri)).append("\", \"");
        js.append(JavascriptUtils.encodeString(beanName)).append("\", \"");
        js.append(JavascriptUtils.encodeString(beanProperty)).append("\");\n");
        // Only null skips setAdditionalData; an empty additionalContainer still emits the call
        // with an empty string.
        if (additionalContainer != null) {
            js.append("asf.setAdditionalData(\"");
            js.append(JavascriptUtils.encodeString(additionalContainer));
            js.append("\");\n");
        }
        
        // changeIds is appended as-is, so a null Boolean yields setChangeIds(null).
        js.append("asf.setChangeIds(").append(changeIds).append(");\n");
        // Handlers are assigned in this order, and each one is skipped when its code is null or
        // empty.
        montaFuncaoJSEventoAjaxSubForm(js, "asf.onLoad", onLoad);
        montaFuncaoJSEventoAjaxSubForm(js, "asf.beforePost", beforePost);
        montaFuncaoJSEventoAjaxSubForm(js, "asf.afterPost", afterPost);
        // The subform is registered with document.mainSubFormLoader before the onCreate code runs.
        js.append("document.mainSubFormLoader.add(asf);\n");
        if (onCreate != null) {
            // onCreate is inserted as raw code inside a bare block; only null skips it.
            js.append("{\n\t").append(onCreate).append("\n}\n");
        }
        return js.toString();
    }
    
    /**
     * Appends an assignment such as asf.onLoad = function(subForm) {...} to the shared buffer, or
     * nothing when conteudo is null or empty.
     */
    protected static void montaFuncaoJSEventoAjaxSubForm(StringBuffer js, String recipiente, String conteudo) {
        if (conteudo == null || "".equals(conteudo)) {
            return;
        }
        js.append(recipiente);
        js.append(" = ");
        js.append(montaFuncaoJSEventoAjaxSubForm(conteudo));
    }
    
    /**
     * Wraps the raw code conteudo as the body of a function taking subForm, ending with a closing
     * brace and newline.
     */
    protected static String montaFuncaoJSEventoAjaxSubForm(String conteudo) {
        StringBuffer js = new StringBuffer();
        js.append("function(subForm) {\n");
        js.append(conteudo);
        js.append("}\n");
        return js.toString();
    }
    
    
    /**
     * Monta o JS da Ajax Lookup Multipla
     */
    public static String montaJSLookupMultiplo(String hiddenId, String[] watched) {
        StringBuffer js = new StringBuffer();
        js.append("var s = ");
        // This builds one expression that joins each watched field's value with ";". For {"a","b"}
        // it is DWRUtil.getValue($("a")) + ";" + DWRUtil.getValue($("b")).
        for (int i = 0; i != watched.length; i++) {
            String s = watched[i];
            if (i != 0) {
                js.append(" + \";\" + ");
            }
            js.append(new StringBuilder().append("DWRUtil.getValue($(\"").append(s).append("\"))").toString());
        }
        js.append("\n");
        // The joined string is then written into the hidden field's value.
        js.append(new StringBuilder().append("$(\"").append(hiddenId).append("\").value = s;\n").toString());
        return js.toString();
    }
    
    /**
     * Monta o JS de preenchimento de valor
     */
    public static String montaJSPreencheValor(String clientId, String value) {
        StringBuilder js = new StringBuilder();
        js.append("document.getElementById('").append(clientId).append("')").append(".value = ");
        // A null value emits the JS literal null rather than an empty string.
        if (value == null) {
            js.append("null;");
        } else {
            // Backslashes are doubled first so the backslashes added by the later replacements
            // aren't doubled again; it's becomes 'it\'s', and line breaks become \n and \r inside
            // the single-quoted literal.
            js.append("'").append(value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")).append("';");
        }
        return js.toString();
    }
}
