package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

/**
 * Subclasse de <code>PersistentXmlAdapter</code> especializada para a
 * classe <code>Produto</code>, aproveitando o seu código de negócio.
 */
public class ProdutoXmlAdapter<BoundType extends Produto> extends PersistentXmlAdapter<BoundType> {

	@Override
	protected String getCodigo(BoundType v) {
		return v == null ? null : v.getCodigo();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public BoundType criaInstanciaObjeto(String tipo, long id) {
		// Always builds a Produto with only the id set, ignoring tipo. The cast to BoundType is
		// unchecked.
		Produto item = new Produto();
		item.setId(id);
		return (BoundType) item;
	}

}
