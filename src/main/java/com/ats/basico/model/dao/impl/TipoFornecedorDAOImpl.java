/*
 * Hibernate DAO for supplier types whose single check tells whether another record already uses
 * the same nome.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.TipoFornecedorDAO;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

/**
 * Implementação do {@link TipoFornecedorDAO}.
 *
 * @param <Pojo> a classe do POJO
 */
public class TipoFornecedorDAOImpl<Pojo extends TipoFornecedor> extends HibernateGenericDAO<Pojo, Long> implements TipoFornecedorDAO<Pojo> {

	private static final long serialVersionUID = 1218727536826278514L;

	@Override
	public boolean isNomeRepetido(Pojo tipoFornecedor) {
		// diferenteOpcional on id keeps a saved supplier type from matching its own record, so
		// saving it unchanged is not reported as a repeated name.
		return verificaExistencia(new AtsCriterionFactory().igual("nome", tipoFornecedor.getNome()).diferenteOpcional("id", tipoFornecedor.getId()).criterios());
	}

}
