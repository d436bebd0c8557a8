/*
 * Checks whether another manufacturer already has the same name, excluding the checked record
 * itself when it has an id.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.FabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class FabricanteDAOImpl<Pojo extends Fabricante> extends HibernateGenericDAO<Pojo,Long> implements FabricanteDAO<Pojo> { 
	
	private static final long serialVersionUID = -448157796604755081L;
	
	@Override
	public boolean isDescricaoFabricanteRepetida(Pojo pojo) {
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao().igual("nome", pojo.getNome()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}
		
}
