/*
 * Serves item lookups through an injected ItemBO. A key search wraps the BO's description for that
 * key in a map, and a text search delegates to the BO's similarity lookup, capped at 20 results
 * and filtered by somenteAtivos.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.exception.ConfigurationException;

import java.util.Map;

import javax.annotation.Resource;

public class ItemLookupServiceImpl<Pojo extends Item> implements BaseLookupService<RetornoLookupDescricao> {

	boolean somenteAtivos;

	@Override
	public Map<String, RetornoLookupDescricao> buscaPelaChave(String chave) {
		// The map is keyed by the requested chave itself, not by anything the BO returns.
		return new MapBuilder<String, RetornoLookupDescricao>().put(chave, new RetornoLookupDescricao(getBo().descricaoLookUpPorChave(chave), false)).getMap();
	}

	@Override
	public Map<String, RetornoLookupDescricao> buscaPeloValor(String valor) {
		return getBo().lookupPorSemelhanca(valor, isSomenteAtivos(), 20);
	}

	private ItemBO<Item> bo;

	@SuppressWarnings("unchecked")
	public ItemBO<Item> getBo() {
		// Throws a ConfigurationException instead of returning null, so a missing injection shows
		// up on the first search.
		if (bo == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return bo;
	}

	@Resource(name = "itemBO")
	public void setBo(ItemBO<Item> bo) {
		this.bo = bo;
	}

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

}
