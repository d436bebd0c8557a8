/*
 * Declares a contract with no implementation: an initializer taking a managed bean and a Class, a
 * no-argument configuration step, a table-name property, and several methods that each return a
 * String.
 */
package com.ats.framework.faces.renderkit.html;

public interface TabelaEngine {

    public void inicializaPopulator(Object managedBean, Class atributoClass);

    public void aplicaXMLConfig();

    public void setNomeTabela(String nomeTabela);

    public String getNomeTabela();

    public String processaObservacao();

    public String processaTabelContent();

    public String processaStyle();

    public String processaTagJavascriptCompleta();

    public String processaTotalizadores();

    public String getNumeroRegistros();

    public String getConfigNumResultados();
    
}
