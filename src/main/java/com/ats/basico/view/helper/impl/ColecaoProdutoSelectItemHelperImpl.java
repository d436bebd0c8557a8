/*
 * Builds JSF select options for product collections. Each option uses the collection id as a
 * string value and its name as the label, and the list is passed through
 * SelectItemUtil.normalizaOrdemDescricao before it is returned. getItensProduto lists only active
 * collections from the BO, while getItens lists all of them.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ColecaoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.view.helper.ColecaoProdutoSelectItemHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ColecaoProdutoSelectItemHelperImpl<Pojo extends ColecaoProduto> extends ChaveValorSelectItemHelper implements ColecaoProdutoSelectItemHelper<Pojo> {

	private static final long serialVersionUID = 1L;
	
	@Override
	public Collection<SelectItem> getItensProduto() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// getBo is cast to ColecaoProdutoBO, so the injected BO must be of that type or a
		// ClassCastException follows.
		Collection<ColecaoProduto> lista = ((ColecaoProdutoBO) getBo()).buscaAtivos();
		for (ColecaoProduto colecao : NullUtil.collectionNotNull(lista)){
			// Every collection needs a non-null id, because toString is called on it to form the
			// option value.
			retorno.add(new SelectItem(colecao.getId().toString(), colecao.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	@Override
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<ColecaoProduto> lista = ((ColecaoProdutoBO) getBo()).buscaTodos();
		for (ColecaoProduto colecao : NullUtil.collectionNotNull(lista)){
			retorno.add(new SelectItem(colecao.getId().toString(), colecao.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
}
