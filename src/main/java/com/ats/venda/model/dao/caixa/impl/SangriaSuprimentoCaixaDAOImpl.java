/*
 * Hibernate Criteria queries on cash withdrawals and supplies, each linked to its register opening
 * through the alias aber. buscaRecibo resolves a receipt either from the movement id or, when that
 * is absent, from the opening's first supply found by suprimentoAbertura.
 */
package com.ats.venda.model.dao.caixa.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.caixa.SangriaSuprimentoCaixaDAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.RootEntityResultTransformer;

public class SangriaSuprimentoCaixaDAOImpl<Pojo extends SangriaSuprimentoCaixa> extends HibernateGenericDAO<Pojo, Long> implements SangriaSuprimentoCaixaDAO<Pojo> {
	
	private static final long serialVersionUID = 329681286832609008L;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter){
		
		AtsCriterionFactory crit = new AtsCriterionFactory();
		// The one user filter is compared with both the opening's user and the movement's
		// responsible user, joined in a disjunction.
		crit.disjuncao().igualOpcional("aber.usuario", filter.getUsuario())
						.igualOpcional("ssc.usuarioResponsavel", filter.getUsuario());
		crit.conjuncao().periodoOpcional("aber.dataAbertura", filter.getPeriodoAbertura())
						.igual("aber.fechado", false);
		crit.igualOpcional("aber.filial", filter.getFilial());
		
		// RootEntityResultTransformer keeps only the movement entity from each joined row.
		List<Pojo> lista = criaCriterio("ssc")
								.createAlias("ssc.aberturaCaixa", "aber")
								.add(crit.criterio())
								.setResultTransformer(RootEntityResultTransformer.INSTANCE)
								.list();
		
		return lista;
	}
	
	@Override
	public List<Pojo> lista(AberturaCaixa abertura) {
		return listaPorCriterio( new AtsCriterionFactory().igual("aberturaCaixa", abertura).criterios() );
	}
	
	@Override
	public Pojo buscaRecibo(ReciboSangriaSuprimentoFilter filter){
		
		Long id = filter.getSangriaSuprimentoId();
		
		// The opening is consulted only when no positive movement id is given and a positive
		// opening id is, so an explicit movement id always takes precedence.
		if (NullUtil.longNotNull(id) <= 0 && NullUtil.longNotNull(filter.getAberturaId()) > 0){
			Pojo abertura = suprimentoAbertura(filter.getAberturaId());
			id = abertura == null ? null : abertura.getId();
		}
		
		// Returns null when neither path produced a positive id, for example when the opening has
		// no supply movement.
		if (NullUtil.longNotNull(id) <= 0) return null;
		
		return buscaPelaChave(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo ultimaMovimentacao(AberturaCaixa abertura){
		
		// Sorting by dataHora descending with one result picks the opening's most recent movement.
		return (Pojo) criaCriterio("ssc").createAlias("ssc.aberturaCaixa", "aber")
										 .add(Restrictions.eq("aber.id", abertura.getId()))
										 .addOrder(Order.desc("ssc.dataHora"))
										 .setMaxResults(1)
										 .uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	private Pojo suprimentoAbertura(Long aberturaId) {
		// The ascending dataHora order is passed with the criteria so that the opening's earliest
		// SUPRIMENTO movement comes first.
		return primeiroQueEncontrar(criaCriterio("ssc").createAlias("ssc.aberturaCaixa", "aber")
						  									  .addOrder(Order.asc("ssc.dataHora")),
						  									  new AtsCriterionFactory().igual("aber.id", aberturaId)
						  									  						   .igual("ssc.tipoMovimento", TipoSangriaSuprimentoCaixa.SUPRIMENTO)
						  									  						   .criterios());		
	}

}
