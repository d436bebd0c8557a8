/*
 * Maps SubCaixa for XML import: described by its descrição (null for a null value) and recreated
 * as a bare SubCaixa holding only the id.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

public class SubCaixaXmlAdapter<BoundType extends SubCaixa> extends PersistentXmlAdapter<BoundType> {

	@Override
	protected String descreve(BoundType v) {
		return v == null ? null : v.getDescricao();
	}

	@Override
	public BoundType criaInstanciaObjeto(String tipo, long id) {
		SubCaixa item = new SubCaixa();
		item.setId(id);
		return (BoundType) item;
	}
}
