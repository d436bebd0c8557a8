/*
 * Declares two String-returning query actions, a setter that takes an
 * ItemTabelaPrecoPromocaoMestreDetalhe, and a Boolean flag getter.
 */
package com.ats.basico.view.helper;

public interface TabelaPrecoPromocaoFiltroHelper {
	
	String executaConsulta();
	
	String reiniciaConsulta();
	
	void setaDados(ItemTabelaPrecoPromocaoMestreDetalhe bean);
	
	Boolean getFiltravel();

}
