/*
 * Declares lookups of table definitions: reading them from XML, caching them once with setDefs,
 * and finding a table's note or column count by name.
 */
package com.ats.framework.tabela.xml;

import com.ats.framework.tabela.map.AtsTabelaXMLMap;

import java.util.ArrayList;

public interface AtsTabelaXMLMapper {

	public abstract String getObservacao(String tabela);
	
	public abstract Integer getNColunas(String tabela);
	
	public abstract ArrayList<AtsTabelaXMLMap> getDefs();
	
	public abstract void setDefs();
	
	public AtsTabelaXMLMap seekTabela(String tabela);
	
	public ArrayList<AtsTabelaXMLMap> readXmlDefs();
	
}
