package com.ats.basico.service.importacao.impl;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

/**
 * Subclasse de <code>PersistentXmlAdapter</code> especializada para a
 * classe <code>RelacionamentoGrade</code>, criando as instâncias a partir
 * do id.
 */
public class RelacionamentoGradeXmlAdapter<BoundType extends RelacionamentoGrade>
	extends PersistentXmlAdapter<BoundType> {

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public BoundType criaInstanciaObjeto(String tipo, long id) {
		// Builds a RelacionamentoGrade with only the id, ignoring tipo. The cast to BoundType is
		// unchecked.
		RelacionamentoGrade item = new RelacionamentoGrade();
		item.setId(id);
		return (BoundType) item;
	}

}
