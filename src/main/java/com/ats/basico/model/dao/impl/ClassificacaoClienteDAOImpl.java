/*
 * Data access for client classifications: generic Hibernate persistence plus one check that no
 * other record uses the same name.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ClassificacaoClienteDAO;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class ClassificacaoClienteDAOImpl<Pojo extends ClassificacaoCliente> extends HibernateGenericDAO<Pojo,Long> implements ClassificacaoClienteDAO<Pojo> {
	private static final long serialVersionUID = 1272874732464921222L;
	@Override
	public boolean isNomeRepetido(Pojo pojo) {
		// The record's own id is excluded, so saving an unchanged existing classification is not
		// flagged.
		return verificaExistencia(new AtsCriterionFactory().igual("nome", pojo.getNome())
				.diferenteOpcional("id", pojo.getId()).criterios());
	}
}
