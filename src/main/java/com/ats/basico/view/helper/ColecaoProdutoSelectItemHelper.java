package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Product collections as select options, offered in two lists: getItensProduto and getItens.
 */
public interface ColecaoProdutoSelectItemHelper<Pojo extends ColecaoProduto> {

	/**
	 * Busca todos os itens
	 */
	Collection<SelectItem> getItensProduto();


	/**
	 * Busca todos os itens
	 */
	Collection<SelectItem> getItens();


}
