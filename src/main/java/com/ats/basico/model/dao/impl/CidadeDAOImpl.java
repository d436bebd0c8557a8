/*
 * Data access for cities, including their subtypes. The ordered listing is built by extending two
 * base-class hooks: the FROM clause adds fetch joins to state and country, and the filter adds
 * country, state and name conditions. Duplicate checks and single-city searches all build criteria
 * with AtsCriterionFactory and pass them to inherited helpers. The branch lookup and the usage
 * check instead open Hibernate Criteria queries directly on other entities (Filial, Endereco,
 * Rota), joined to the city through aliases.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CidadeDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.filtro.CidadeFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CidadeDAOImpl<Pojo extends Cidade> extends CadastroBaseDAOImpl<Pojo> implements CidadeDAO<Pojo> {
	
	private static final long serialVersionUID = -4535929227809077048L;
	
	
	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// The base filters run first, so the city conditions are added to them rather than
		// replacing them; a filter that is not a CidadeFilter gets only the base conditions.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if(filtro != null && filtro instanceof CidadeFilter){
			CidadeFilter cidadeFilter = (CidadeFilter)filtro; 
			
			hqlBuilder
					  .igualOpcional("pojo.pais", cidadeFilter.getPais())
					  .igualOpcional("pojo.estado", cidadeFilter.getEstado())
					  .textoSemelhanteOpcional("pojo.nome", cidadeFilter.getNomeCidade());
					  
		}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		
		// Left fetch joins keep cities that have no state or country in the listing, and load both
		// associations in the same query.
		hql.append("left join fetch pojo.estado estado\n")
		   .append("left join fetch pojo.pais pais\n");
	}
	
	
	@Override
	public boolean isNomeCidadeRepetido(Pojo pojo) {
		// The country and name must match exactly, and the state goes through the optional
		// variant. Excluding the record's own id keeps an edited city from being counted as its
		// own duplicate.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("pais", pojo.getPais())
				.igualOpcional("estado", pojo.getEstado())
				.igual("nome", pojo.getNome())
				.diferenteOpcional("id", pojo.getId());
											
		return verificaExistencia(crit.criterios());
	}
	
	@Override
	public boolean isCodigoIbgeRepetido(Pojo pojo) {
		// The same pattern as the name check, but the IBGE code alone decides the repetition,
		// whatever the country or state.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("codigoIBGE", pojo.getCodigoIBGE())
				.diferenteOpcional("id", pojo.getId());
											
		return verificaExistencia(crit.criterios());
	}
	
	@Override
	public Pojo buscaCidade(Estado estado, String nomeCidade) {
		// Both the state and the name must match exactly, with no case or prefix handling.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("estado", estado)
															.igual("nome", nomeCidade);		
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		// With no match this returns null; with several matches it returns whichever comes first,
		// since the query sets no order.
		return lista.isEmpty() ? null : lista.iterator().next();
	}
	
	@Override
	public List<Pojo> lookupCidades(long idEstado, String nomeCidade) {
		// A prefix search by name within one state, with no row limit, unlike
		// lookupCidadesFiliais.
		return listaPorCriterio(new AtsCriterionFactory().igual("estado.id", idEstado)
														 .textoIniciadoPor("nome", nomeCidade)
			   									         .criterios());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ChaveValor<Long, String>> lookupCidadesFiliais(long idEstado, String nomeCidade, int maxResults) {
		// The query starts from Filial and uses inner-join aliases, so only cities with at least
		// one branch address appear. Grouping by city id and name collapses repeats: three
		// branches in one city give a single id/name pair. Results are sorted by name and capped
		// at maxResults.
		return getSession().createCriteria(Filial.class,"fil")
				.createAlias("fil.endereco","edr")
				.createAlias("edr.cidade", "cid")
				.add(new AtsCriterionFactory().igual("cid.estado.id", idEstado)
						 .textoIniciadoPor("cid.nome", nomeCidade).criterio())
						 .setProjection(Projections.projectionList().add(Projections.groupProperty("cid.id")).add(Projections.groupProperty("cid.nome")))
						 .addOrder(Order.asc("cid.nome"))
						 .setResultTransformer(DAOUtil.transformaEmChaveValor())
						 .setMaxResults(maxResults)
						 .list();
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Boolean verificaUtilizacaoDaCidade(Pojo pojo) {
		// Only ids are projected, so no entities are loaded. FlushMode.MANUAL keeps these reads
		// from flushing pending session changes first.
		Criteria criteriaDeEndereco = getSession().createCriteria(Endereco.class, "Endereco");
		criteriaDeEndereco.setProjection(Projections.property("Endereco.id"));
		criteriaDeEndereco.createAlias("Endereco.cidade", "cidade");
		criteriaDeEndereco.setFlushMode(FlushMode.MANUAL);
		criteriaDeEndereco.add(Restrictions.eq("cidade.id", pojo.getId()));
		
		Criteria criteriarDeRota = getSession().createCriteria(Rota.class, "Rota");
		criteriarDeRota.setProjection(Projections.property("Rota.id"));
		// Routes hold a collection of cities, so the alias joins through that collection to find
		// any route that includes this city.
		criteriarDeRota.createAlias("Rota.cidades", "cidade");
		criteriarDeRota.setFlushMode(FlushMode.MANUAL);
		criteriarDeRota.add(Restrictions.eq("cidade.id", pojo.getId()));
		
		// Both queries always run, even when an address alone would already decide the answer.
		List listaDeEnderecos = criteriaDeEndereco.list();
		List listaDeRotas = criteriarDeRota.list();
		// The result is true when at least one address or at least one route refers to the city.
		if((listaDeEnderecos.size() != 0 && !listaDeEnderecos.isEmpty()) || (listaDeRotas.size() != 0 && !listaDeRotas.isEmpty()) ){
			return true;
		} else {
			return false;
		}	
		
	}
	
	
	
	
	@Override
	public Pojo buscaCodigoIBGE(int codigoIbge) {
		// Returns the first city whose IBGE code matches; isCodigoIbgeRepetido is the check that
		// guards against several cities sharing one code.
		return CollectionUtil.primeiro(this.listaPorCriterio(new Criterion[]{Restrictions.eq("codigoIBGE", codigoIbge)}));
	}
	
}
