/*
 * Checks whether another Carteira already uses the given codigo.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.CarteiraDAO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class CarteiraDAOImpl <Pojo extends Carteira> extends HibernateGenericDAO<Pojo, Long> implements CarteiraDAO<Pojo>{
    private static final long serialVersionUID = 5251625970181365443L;

    @Override
    public boolean isCodigoRepetido(Pojo pojo) {
    	// The id condition keeps the record's own row from counting as a repeat when an existing
    	// carteira is edited. verificaExistencia then reports whether any other row matches.
    	AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao()
    			.igual("codigo", pojo.getCodigo()).diferenteOpcional("id", pojo.getId());
    	return verificaExistencia(criterion.criterios());
    }
}
