/*
 * DAO for product families, with a code lookup and a duplicate-name check that skips the record's
 * own id.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.FamiliaDAO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;

public class FamiliaDAOImpl<Pojo extends Familia> extends HibernateGenericDAO<Pojo,Long> implements FamiliaDAO<Pojo> { 
	
	private static final long serialVersionUID = -4650828119386482562L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// Returns the first family with the code when several match.
		return CollectionUtil.primeiro(listaPorCampo("codigo", codigo));
	}
	
	@Override
	public boolean isDescricaoFamiliaRepetida(Pojo pojo) {
		// diferenteOpcional excludes the pojo's own id so an update does not match itself.
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao().igual("nome", pojo.getNome()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}

		
}
