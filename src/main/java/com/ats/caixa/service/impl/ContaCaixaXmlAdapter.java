/*
 * Adapts cash accounts for XML import. An account is described by its description and identified
 * by its contaCaixa code, and both are null for a null object.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

public class ContaCaixaXmlAdapter<BoundType extends ContaCaixa> extends PersistentXmlAdapter<BoundType> {

	@Override
	protected String descreve(BoundType objeto) {
		return objeto == null ? null : objeto.getDescricao();
	}

	@Override
	protected String getCodigo(BoundType objeto) {
		return objeto == null ? null : objeto.getContaCaixa();
	}

	@Override
	public BoundType criaInstanciaObjeto(String tipo,long id) {
		// Always builds a plain ContaCaixa with only the given id set, whatever tipo names.
		ContaCaixa item = new ContaCaixa();
		item.setId(id);
		return (BoundType) item;
	}

}
