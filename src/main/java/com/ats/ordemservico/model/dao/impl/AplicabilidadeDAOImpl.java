/*
 * Lists and checks applicability records, each tying a stock item to the models it applies to.
 * listaItens asks montaFiltros for an HQL condition built from whichever filter fields are set,
 * binds the same fields as named parameters, and returns a Paginator that runs the query one page
 * at a time. The other methods check usage or existence through the inherited criteria and isUsed
 * helpers. The ordering hook makes paging sort by item code.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.dao.AplicabilidadeDAO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.Iterator;

import org.hibernate.Criteria;
import org.hibernate.Query;

public class AplicabilidadeDAOImpl<Pojo extends Aplicabilidade> extends HibernateGenericDAO<Pojo,Long> implements AplicabilidadeDAO<Pojo> {

	private static final long serialVersionUID = -4020299794836082369L;

	@Override
	public boolean isUtilizado(Pojo pojo){
		// Delegates to the inherited isUsed with the record's id and the key "aplicabilidade".
		// pojo must not be null, since its id is read first.
		return this.isUsed(pojo.getId(), "aplicabilidade", null);
	}

	@Override
	public Paginator<Pojo> listaItens(final AplicabilidadeFilter filter) {
		
		StringBuilder sqlFiltro = montaFiltros(filter);
		
		// The inner joins drop records that have no item or no applied model. One record yields a
		// row per applied model, so distinct keeps each record once. With no filter field set,
		// sqlFiltro is empty and no where clause is emitted.
		String hql = new StringBuilder("select distinct pojo\n")
				.append("from Aplicabilidade pojo \n")
				.append("inner join pojo.item itm \n")
				.append("inner join pojo.modelosAplicados moa \n")
				.append(NullUtil.isEmpty(sqlFiltro.toString())? "" : "where " + sqlFiltro.toString())
				.append("Order by pojo.item asc")
				.toString();
		final Query query = getSession().createQuery(hql);
		
		// Each binding below mirrors a condition in montaFiltros under the same test, so every
		// named parameter in the HQL gets a value. Changing one side without the other makes
		// Hibernate reject the query.
		if(filter != null) {

			if(filter.getGrupo() != null){
				query.setEntity("paramGrupo", filter.getGrupo());
			}
			if(filter.getSubGrupo() != null){
				query.setEntity("paramSubGrupo", filter.getSubGrupo());
			}
			if(filter.getFamilia() != null){
				query.setEntity("paramFamilia", filter.getFamilia());
			}
			if(filter.getMarca() != null){
				query.setEntity("paramMarca", filter.getMarca());
			}
			if(filter.getModelo() != null){
				query.setEntity("paramModelo", filter.getModelo());
			}
			// A year of 0 is treated like null here and in montaFiltros, so it filters nothing.
			if(filter.getAno() != null && filter.getAno() != 0){
				query.setParameter("paramAno", filter.getAno().intValue());
			}
			if(filter.getItem() != null){
				query.setEntity("paramItem", filter.getItem());
			}
		}
		// Each page call reruns the same captured query with a new offset and limit, so rows are
		// read from the database page by page.
		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
				return query.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list().iterator();
			}
			@Override
			public int size() {
				// No count query is run; -1 is returned instead of a total.
				return -1;
			}
		};
	}

	@SuppressWarnings("unchecked")
	private StringBuilder montaFiltros(AplicabilidadeFilter filtro) {
		// Stays empty when filtro is null or has no field set.
		StringBuilder sqlFiltro = new StringBuilder();
		
		if(filtro != null){

			String sqlItem = null;
			if(filtro.getItem() != null){
				sqlItem = "(itm = :paramItem)";
			}
			
			String sqlGrupo = null;
			if(filtro.getGrupo() != null){
				sqlGrupo =  "itm.grupo = :paramGrupo ";
			}
			String sqlSubGrupo = null;
			if(filtro.getSubGrupo() != null){
				sqlSubGrupo =  "itm.subGrupo = :paramSubGrupo ";
			}
			String sqlFamilia = null;
			if(filtro.getFamilia() != null){
				sqlFamilia =  "itm.familia = :paramFamilia ";
			}
			
			String sqlMarca = null;
			if(filtro.getMarca() != null){
				sqlMarca = "moa.marca = :paramMarca";
			}

			String sqlModelo = null;
			if(filtro.getModelo() != null){
				sqlModelo = "moa.modelo = :paramModelo";
			}
			
			String sqlAno = null;
			// Matches only a model whose start or end year equals the year exactly. With 2010, a
			// model spanning 2008 to 2012 is not returned.
			if(filtro.getAno() != null && filtro.getAno() != 0){
				sqlAno =  "(moa.anoInicial = :paramAno Or moa.anoFinal = :paramAno)";
			}
			
			sqlFiltro.append(NullUtil.isEmpty(sqlItem) == true ? "" : sqlItem + " And ");
			
			// Every clause present except the year is followed by " And ". With grupo and marca
			// set this gives "itm.grupo = :paramGrupo  And moa.marca = :paramMarca And ". The
			// check below then removes its last four characters, "And ", which leaves a trailing
			// space.
			sqlFiltro
					.append(NullUtil.isEmpty(sqlGrupo) == true ? "" : sqlGrupo + " And ")
					.append(NullUtil.isEmpty(sqlSubGrupo) == true?"" : sqlSubGrupo + " And ")
					.append(NullUtil.isEmpty(sqlFamilia) == true ? "" : sqlFamilia + " And ")
					.append(NullUtil.isEmpty(sqlMarca) == true ? "" : sqlMarca + " And ")
					.append(NullUtil.isEmpty(sqlModelo) == true ? "" : sqlModelo + " And ")
					.append(NullUtil.isEmpty(sqlAno) == true ? "" : sqlAno);
			
			// remove the trailing "And " left by the last filter
			if(sqlFiltro.length() > 0 && sqlFiltro.substring(sqlFiltro.length() - 4, sqlFiltro.length()).trim().equalsIgnoreCase("And")){
				sqlFiltro = new StringBuilder().append(sqlFiltro.subSequence(0, sqlFiltro.length() - 4));
			}
			
			
		}
		return sqlFiltro;
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem,Filter filtro) {
		// The ordem passed in is discarded; paging always sorts by the item's code.
		ordem = new String[1];
		ordem[0] = "asc pojo.item.codigo";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.dao.AplicabilidadeDAO#aplicabilidadeJaCadastrada(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public boolean aplicabilidadeJaCadastrada(Item item) {
		// True when at least one saved record with a non-null id points at the given item.
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.naoNulo("id").igual("item", item);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.preenche(criteria);
		return !NullUtil.isEmpty(NullUtil.collectionNotNull(criteria.list()));
	}
	
}
