/*
 * Supplies recipient manifest data. Paged listings get extra filter conditions, and a lookup by
 * access key returns the records for that key.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.documentofiscal.model.dao.ManifestoDestinatarioDAO;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.filtro.ManifestoDestinatarioFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.List;

import org.hibernate.criterion.Restrictions;

public class ManifestoDestinatarioDAOImpl<Pojo extends ManifestoDestinatario>
		extends HibernateGenericDAO<Pojo, Long> implements
		ManifestoDestinatarioDAO<Pojo> {

	private static final long serialVersionUID = -1687361908858106528L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(
			AtsHqlBuilder hqlBuilder, Filter filtro) {

		// The filter must be a ManifestoDestinatarioFilter or the cast throws. These conditions
		// are added before the inherited ones.
		ManifestoDestinatarioFilter filter = (ManifestoDestinatarioFilter) filtro;
		hqlBuilder.periodoOpcional("emissao", filter.getEmissao())
				.igualOpcional("chaveAcesso", filter.getChaveAcesso())
				.igualOpcional("numeroNF", filter.getNumeroNF());

		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
	}

	@Override
	public List<Pojo> listaPorChave(String chave) {
		// Only records with falhaComunicacao false are returned, so entries marked as
		// communication failures are left out.
		return criaCriterio().add(Restrictions.eq("chaveAcesso", chave))
				.add(Restrictions.eq("falhaComunicacao", false)).list();
	}
}
