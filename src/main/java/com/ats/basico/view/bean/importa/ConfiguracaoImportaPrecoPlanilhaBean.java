package com.ats.basico.view.bean.importa;

import com.ats.framework.service.planilha.CelulaPlanilha;

import java.util.Collection;

/**
 * Contract for the price import spreadsheet screen. It lists the tab names for selection and gives
 * the cells of the selected tab.
 */
public interface ConfiguracaoImportaPrecoPlanilhaBean {

	/**
	 * Recupera lista de nomes de guias para utilizar no selectOneMenu.
	 * 
	 * @return null se não houver guias ou <code>Collection&lt;String&gt;</code> com os nomes.
	 */
	Collection<String> getGuiasDisponiveis();

	/**
	 * Recupera as células da guia selecionada
	 * 
	 * @return um array bi-dimensional de células.
	 */
	CelulaPlanilha[][] getCelulas();

}
