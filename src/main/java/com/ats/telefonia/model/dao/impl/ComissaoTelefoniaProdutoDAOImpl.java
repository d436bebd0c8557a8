/*
 * Queries per-product commissions, either for one stock item or for a Grupo and SubGrupo pair,
 * each ordered by colaborador ascending. Both methods build restrictions with AtsCriterionFactory
 * and delegate to the base listaPorCriterio.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.telefonia.model.dao.ComissaoTelefoniaProdutoDAO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

import java.util.List;

import org.hibernate.criterion.Order;

public class ComissaoTelefoniaProdutoDAOImpl<Pojo extends ComissaoTelefoniaProduto> extends HibernateGenericDAO<Pojo, Long> implements ComissaoTelefoniaProdutoDAO<Pojo> {

	private static final long serialVersionUID = 6867851553611962903L;
    
    @Override
	public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProduto(Item item) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.dentre("item", item);
		
		Order[] ordem = { Order.asc("colaborador") };

		// The raw List cast lets the base DAO's list of Pojo be returned as a list of
		// ComissaoTelefoniaProduto; the cast is unchecked.
		return (List) listaPorCriterio(0, ordem, crit.criterios());
	}

    @Override
    public List<ComissaoTelefoniaProduto> RetornaComissaoTelefoniaProdutoFiltros(Grupo grupo, SubGrupo subgrupo) {
		// Grupo and subgrupo are matched through the item association, under the property paths
		// item.Grupo and item.SubGrupo, each with igualOpcional.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igualOpcional("item.Grupo", grupo)
			.igualOpcional("item.SubGrupo", subgrupo);
		
		Order[] ordem = { Order.asc("colaborador") };

		return (List) listaPorCriterio(0, ordem, crit.criterios());
    }
}
