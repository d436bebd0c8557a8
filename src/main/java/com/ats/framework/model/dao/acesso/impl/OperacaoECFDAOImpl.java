package com.ats.framework.model.dao.acesso.impl;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.dao.acesso.OperacaoECFDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

/**
 * Implementação de DAO para a entidade
 * <code>OperacaoECF</code> utilizando Hibernate.
 */
public class OperacaoECFDAOImpl<Pojo extends OperacaoECF> extends HibernateGenericDAO<Pojo, Long> implements OperacaoECFDAO<Pojo> {

	private static final long serialVersionUID = -6464410475559730655L;

	/**
	 * Retorna uma lista de OperacaoECF ativas
	 * @return Lista de POJOs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaOperacoesAtivas() {
		// Only rows whose ativo equals true are returned, as with Operacao; rows with a null ativo
		// fail the equality test and are left out.
		return criaCriterio().add(
				new AtsCriterionFactory()
					.igual("ativo", true)
					.criterio()
		).list();
	}

}
