package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

/**
 * Subclasse de <code>PersistentXmlAdapter</code> especializada para a
 * classe <code>Item</code>, aproveitando o seu código de negócio.
 */
public class ItemXmlAdapter<BoundType extends Item> extends PersistentXmlAdapter<BoundType> {

	@Override
	protected String getCodigo(BoundType v) {
		// A null value yields a null code instead of throwing.
		return v == null ? null : v.getCodigo();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public BoundType criaInstanciaObjeto(String tipo, long id) {
		// Always builds a plain Item with only the id set, whatever tipo says. The cast to
		// BoundType is unchecked.
		Item item = new Item();
		item.setId(id);
		return (BoundType) item;
	}

}
