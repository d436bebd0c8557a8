/*
 * Lists item reference codes for a typed value using the injected ItemBO, and picks the
 * active-only BO query when somenteAtivos is set. Key lookup returns null. Results go into an
 * insertion-ordered map keyed by position.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.exception.ConfigurationException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class ItemReferenciaLookupServiceImpl implements BaseLookupService<RetornoLookupReferencia> {

	private ItemBO<Item> itemBO;

	private boolean somenteAtivos;

	@Override
	public Map<String, RetornoLookupReferencia> buscaPelaChave(String chave) {
		return null;
	}

	@Override
	public Map<String, RetornoLookupReferencia> buscaPeloValor(String valor) {
		// LinkedHashMap keeps the BO's list order, so the lookup shows references in the order the
		// BO returned them.
		Map<String, RetornoLookupReferencia> mapa = new LinkedHashMap<String, RetornoLookupReferencia>();
		List<RetornoLookupReferencia> refs = null;
		if (isSomenteAtivos()) {
			refs = getItemBO().listaCodigoReferenciaAtivos(valor);
		} else {
			refs = getItemBO().listaCodigoReferencia(valor);
		}
		// A null list from the BO yields an empty map, not null.
		if (refs != null) {
			// Keys are the zero-based position as text: three references yield keys "0", "1" and
			// "2", so the key carries nothing beyond order.
			Integer i = 0;
			for (RetornoLookupReferencia ref : refs) {
				mapa.put(i.toString(), ref);
				i++;
			}
			return mapa;
		}
		return mapa;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	@SuppressWarnings("unchecked")
	@Resource(name = "itemBO")
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}
}
