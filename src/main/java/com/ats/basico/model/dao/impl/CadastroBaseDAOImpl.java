/*
 * Base Hibernate data access for simple registers. It lists key/value pairs of active rows using a
 * criterion that subclasses can replace, and it checks whether a name is already used by another
 * record.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CadastroBaseDAO;
import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class CadastroBaseDAOImpl<Pojo extends CadastroBase> extends HibernateGenericDAO<Pojo, Long> implements
		CadastroBaseDAO<Pojo> {

	private static final long serialVersionUID = 9044523297570714764L;

	private static final Logger logger = Logger.getLogger(CadastroBaseDAOImpl.class);

	public Collection<ChaveValor> listaChaveValorAtivos(final String campoChave, final String campoValor) {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaChaveValorAtivos(").append(campoChave).append(", ")
					.append(campoValor).append(")").toString());
		}

		// The active filter comes from criterioRegistroAtivo, so an override changes which rows
		// this list includes.
		return listaChaveValor(campoChave, campoValor, criterioRegistroAtivo());
	}

	/**
	 * Sobrescreva este método caso precise alterar essa consulta.
	 */
	protected Criterion[] criterioRegistroAtivo() {
		// A null ativo counts as active: rows with ativo true or null pass, and only false is left
		// out.
		return new Criterion[] { Restrictions.or(Restrictions.isNull("ativo"), Restrictions.eq("ativo", true)), };
	}

	public boolean isNomeRepetido(final Pojo pojo) {
		// nome is compared with textoSemelhante rather than igual, and the id exclusion stops a
		// saved record from matching itself.
		final AtsCriterionFactory crit = new AtsCriterionFactory().textoSemelhante("nome", pojo.getNome())
				.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(crit.criterios());
	}
}
