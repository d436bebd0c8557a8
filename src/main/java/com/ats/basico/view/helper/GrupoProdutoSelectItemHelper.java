package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Product groups as select options, either all or only active ones. Each has an overload filtered
 * by a type string and a Boolean flag.
 */
public interface GrupoProdutoSelectItemHelper {
	
	/**
	 * Retorna todos os itens de grupo
	 */
	Collection<SelectItem> getItens();
	
	/**
	 * Retorna todos os itens de grupo
	 */
	Collection<SelectItem> getItens(String tipo, Boolean filtro);
	
	/**
	 * Retorna os itens de grupo
	 */
	Collection<SelectItem> getItensAtivos();

	/**
	 * Retorna os itens de grupo
	 */
	Collection<SelectItem> getItensAtivos(String tipo, Boolean naoApareceCombo);

}
