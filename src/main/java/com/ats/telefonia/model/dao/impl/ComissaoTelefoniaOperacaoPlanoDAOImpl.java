/*
 * Lists plan commissions for an operation and a plan, sorted by colaborador ascending.
 * Restrictions are built with AtsCriterionFactory and handed with the sort order to
 * listaPorCriterio of the grouped base DAO.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGroupedDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefonia.model.dao.ComissaoTelefoniaOperacaoPlanoDAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.List;

import org.hibernate.criterion.Order;

public class ComissaoTelefoniaOperacaoPlanoDAOImpl<Pojo extends ComissaoTelefoniaPlano> extends HibernateGroupedDAO<ComissaoTelefoniaPlano, AgrupamentoComisTelefoniaOperPlano, Long>
	implements ComissaoTelefoniaOperacaoPlanoDAO<ComissaoTelefoniaPlano, AgrupamentoComisTelefoniaOperPlano> {

    private static final long serialVersionUID = 3667703293494649898L;
    
    @Override
	public List<ComissaoTelefoniaPlano> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia oper, PlanoTelefonia plano) {
		// The two parameters are restricted differently: operacao through dentre, plano through
		// igualOpcional.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.dentre("operacao", oper)
			.igualOpcional("plano", plano);

		// Ascending colaborador order means commissions for the same collaborator come out next to
		// each other.
		Order[] ordem = { Order.asc("colaborador") };

		return listaPorCriterio(0, ordem, crit.criterios());
	}
}
