/*
 * Hibernate Criteria queries on cash-register closings. Each query joins the closing to its
 * opening under the alias aber, so filters can use the opening's user, date, status and branch.
 */
package com.ats.venda.model.dao.caixa.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.venda.model.dao.caixa.FechamentoCaixaDAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.transform.RootEntityResultTransformer;

public class FechamentoCaixaDAOImpl<Pojo extends FechamentoCaixa> extends HibernateGenericDAO<Pojo, Long> implements FechamentoCaixaDAO<Pojo> {
	
	private static final long serialVersionUID = 5193414775502826022L;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter){
		
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.disjuncao().igualOpcional("aber.usuario", filter.getUsuario());
		crit.disjuncao().periodoOpcional("aber.dataAbertura", filter.getPeriodoAbertura())
						.igual("aber.fechado", false);
		crit.igualOpcional("aber.filial", filter.getFilial());
		
		// RootEntityResultTransformer returns only the closing entity for each row instead of the
		// joined tuple.
		List<Pojo> lista = criaCriterio("fech")
				.createAlias("fech.aberturaCaixa", "aber")
				.add(crit.criterio())
				.setResultTransformer(RootEntityResultTransformer.INSTANCE)
				.list();
		
		return lista;
	}
	
	@Override
	public Pojo buscaFechamentoAbertura(AberturaCaixa abertura){
		// Finds the closing whose aberturaCaixa is the given opening through the inherited
		// primeiroQueEncontrar helper.
		return primeiroQueEncontrar( new AtsCriterionFactory().igual("aberturaCaixa", abertura).criterios() );
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo proximoFechamento(Pojo pojo){
		
		// The next closing is the same user's earliest one with a strictly later dataFechamento,
		// excluding this closing's id; a closing with the same dataFechamento is not found.
		return (Pojo) criaCriterio("fech").createAlias("fech.aberturaCaixa", "aber")
										  .add(new AtsCriterionFactory().igual("aber.usuario", pojo.getAberturaCaixa().getUsuario())
												  						.maior("fech.dataFechamento", pojo.getDataFechamento())
												  						.diferente("fech.id", pojo.getId())
												  						.criterio())
										  .addOrder(Order.asc("fech.dataFechamento"))
										  .setMaxResults(1)
										  .uniqueResult();
	
	}
	
}
