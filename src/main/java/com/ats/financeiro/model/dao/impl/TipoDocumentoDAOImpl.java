/*
 * Data access for TipoDocumento through Hibernate: a lookup by the tipoDocto code, and two checks
 * that report whether another record already holds the same description or the same tipoDocto.
 * Both checks build an AND of equality criteria and hand them to the inherited verificaExistencia,
 * with the record's own id excluded.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.TipoDocumentoDAO;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;

public class TipoDocumentoDAOImpl<Pojo extends TipoDocumento> extends HibernateGenericDAO<Pojo, Long> implements TipoDocumentoDAO<Pojo> {

	private static final long serialVersionUID = 5956882942072269852L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloTipoDocto(String tipoDocto) {
		
		Criteria criteria = criaCriterio();
		
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("tipoDocto", tipoDocto);
		crit.preenche(criteria);
		
		// The list is copied and its first element returned, or null when empty; no ordering is
		// set, so with several rows the database decides which one is picked.
		List<Pojo> lista = new ArrayList<Pojo>(criteria.list());
		
		if (!NullUtil.isEmpty(lista)) {
			return lista.iterator().next();
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ats.financeiro.model.dao.TipoDocumentoDAO#isDescricaoRepetida(com.ats.financeiro.model.pojo.TipoDocumento)
	 */
	@Override
	public boolean isDescricaoRepetida(Pojo pojo) {
		// Conjunção:
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.conjuncao()
				// Filtros obrigatórios:
				.igual("descricao", pojo.getDescricao())
				// Filtros opcionais:
				// Exclui o registro que está sendo modificado, se houver:
				.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}

	/* (non-Javadoc)
	 * @see com.ats.financeiro.model.dao.TipoDocumentoDAO#isSiglaRepetida(com.ats.financeiro.model.pojo.TipoDocumento)
	 */
	@Override
	public boolean isSiglaRepetida(Pojo pojo) {
		// Conjunção:
		AtsCriterionFactory criterion = new AtsCriterionFactory()
				.conjuncao()
				// Filtros obrigatórios:
				.igual("tipoDocto", pojo.getTipoDocto())
				// Filtros opcionais:
				// Exclui o registro que está sendo modificado, se houver:
				.diferenteOpcional("id", pojo.getId());
		// Despite the name "sigla", this compares tipoDocto, the same field buscaPeloTipoDocto
		// searches by.
		return verificaExistencia(criterion.criterios());
	}
}
