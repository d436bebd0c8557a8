/*
 * Data access for states. It adds country, name and UF filters to the inherited listing, and
 * checks for repeated names or UFs within a country. It also builds key-value lists, either for a
 * country or for the states that have branches, and lists the distinct states where branches are
 * located.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.EstadoDAO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.filtro.EstadoFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class EstadoDAOImpl<Pojo extends Estado> extends CadastroBaseDAOImpl<Pojo> implements
	 															EstadoDAO<Pojo> {

	private static final long serialVersionUID = -4349349575720162407L;

	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		
		// The parent's filters are applied first, and the state conditions are added after them.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);

		// checa tipo
		if (filtro != null && filtro instanceof EstadoFilter) {
			
			// coleta filtro
			EstadoFilter estadoFilter = (EstadoFilter) filtro;
						
			// acrescenta filtros
			hqlBuilder.igualOpcional("pojo.pais", estadoFilter.getPais())
				.textoSemelhanteOpcional("pojo.nome", !NullUtil.isEmpty(estadoFilter.getNomeUF()) ? '%'+estadoFilter.getNomeUF()+'%' : null)
				.textoSemelhanteOpcional("pojo.uf", !NullUtil.isEmpty(estadoFilter.getSiglaUF()) ? estadoFilter.getSiglaUF() : null);
		}//if - checaTipo
		
		
		
	}//montaFiltrosListaOrdenada
	
	
	@Override
	public boolean isNomeEstadoRepetido(Pojo pojo) {
		// The name is compared with textoSemelhante, not exact equality, within the same country,
		// and the pojo's own id is excluded.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("pais", pojo.getPais())
			.textoSemelhante("nome", pojo.getNome())
			.diferenteOpcional("id", pojo.getId());
		
		return verificaExistencia(crit.criterios());
	}//isNomeEstadoRepetido
	

	@Override
	public boolean isUFEstadoRepetida(Pojo pojo) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("pais", pojo.getPais())
			.igual("uf", pojo.getUf())
			.diferenteOpcional("id", pojo.getId());
	
		return verificaExistencia(crit.criterios());
	}//isUFEstadoRepetida


	@Override
	public Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor, Pais pais) {
		// Restricts the list to pais.id, so a null pais throws NullPointerException.
		return listaChaveValor(campoChave, campoValor, new Criterion[] {Restrictions.eq("pais.id", pais.getId())});
	}//listaChaveValor

	
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(Pais pais, String uf) {
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("pais", pais)
			.igual("uf", uf);
	
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		
		// Returns the first matching state, or null when there is none.
		return lista.isEmpty() ? null : lista.iterator().next();
	}//busca


	@SuppressWarnings("unchecked")
	@Override
	public List<ChaveValor> chaveValorFiliais(String campoChave, String campoValor) {

		// Joins Filial to its address, city and state, and groups by the two state properties so
		// each state appears once, ordered by the value property. Both field names are appended to
		// the est alias, so "id" and "nome" become est.id and est.nome.
		return getSession().createCriteria(Filial.class, "fil")
				.createAlias("fil.endereco", "edr")
				.createAlias("edr.cidade", "cid")
				.createAlias("cid.estado", "est")
				.setProjection(
						Projections.projectionList()
							.add(Projections.groupProperty("est."+campoChave))
							.add(Projections.groupProperty("est."+campoValor)))
				.addOrder(Order.asc("est."+campoValor))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
	}//chaveValorFiliais


	@Override
	public List<Estado> estadosFiliais() {
		
		// The joins are inner joins, so a branch without an address, city or state contributes
		// nothing, and distinct lists a state with several branches only once.
		StringBuilder hql = new StringBuilder()
			.append(" Select distinct estado      ")
			.append(" From Filial fil             ")
			.append(" Join fil.endereco endereco  ")
			.append(" Join endereco.cidade cid    ")
			.append(" Join cid.estado estado      ");

		Query query = getSession().createQuery(hql.toString());
		
		// The manual flush mode keeps pending session changes from being flushed before this read.
		query.setFlushMode(FlushMode.MANUAL);
		
		return NullUtil.listNotNull(query.list());
	}//estadosFiliais
}//EstadoDAOImpl
