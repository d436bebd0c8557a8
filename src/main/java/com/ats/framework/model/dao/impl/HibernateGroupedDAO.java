package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FatalEntityException;
import com.ats.framework.model.dao.GroupedDAO;
import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementação generica Hibernate para os objetos de negócio DAO com agrupamento de itens.
 *
 * @param <Pojo> Objeto de negócio.
 * @param <GroupedPojo> Objeto de negócio de agrupamento.
 * @param <Chave> Objeto chave de negócio.
 */
@SuppressWarnings("unchecked")
public class HibernateGroupedDAO<Pojo extends Persistent, GroupedPojo extends GroupedPersistent<Pojo>, Chave extends Serializable> extends HibernateGenericDAO<Pojo, Chave> implements GroupedDAO<Pojo, GroupedPojo, Chave> {

	private static final Logger logger = Logger.getLogger(HibernateGroupedDAO.class);
	private Class<GroupedPojo> groupClass;
	private String chavesGrupo;
	private String camposGrupo;
	private Collection<String> listaChavesGrupo;
	private Collection<String> listaCamposGrupo;

	/**
	 * Busca os itens associados a uma chave, de acordo com a lista de campos de agrupamento.
	 * @param id Chave de um item existente.
	 * @return Informação de agrupamento.
	 */
	public GroupedPojo buscaGrupo(Chave id) {
		logger.debug("Entrando em buscaGrupo(" + id + ") (pelo id)");
		final Pojo pojo = buscaPelaChave(id);
		if (pojo == null) {
			return null;
		} else {
			return buscaGrupo(pojo);
		}
	}

	/**
	 * Busca os itens associados a uma chave, de acordo com a lista de campos de agrupamento.
	 * @param param Chave de um item existente, ou o próprio objeto de grupo, ambos com os campos de agrupamento preenchidos.
	 * @return Informação de agrupamento.
	 */
	public GroupedPojo buscaGrupo(final GroupedPojo param) {
		logger.debug("Entrando em buscaGrupo(" + param + ") (pelo grupo)");
		GroupedPojo retorno = null;
		// Tries the id first. If the id is null or no row is found, falls back to the key fields.
		if (param.getId() != null) {
			logger.debug("Tentando pelo id");
			retorno = buscaGrupo((Chave) param.getId());
		}
		if (retorno == null) {
			logger.debug("Tentando pelos campos da chave");
			retorno = buscaGrupoComoObjeto(param);
		}
		return retorno;
	}

	public GroupedPojo buscaGrupo(Pojo param) {
		logger.debug("Entrando em buscaGrupo(" + param + ") (pelo item)");
		// Reloads the item so the key values are read from its stored state.
		param = buscaPeloPojo(param);
		return buscaGrupoComoObjeto(param);
	}

	protected GroupedPojo buscaGrupoComoObjeto(final Object param) {
        final Criteria crits = montaCriterioGrupo();
        for (final Criterion crit : montaFiltroGrupo(param)) {
            crits.add(crit);
        }
        // Caps the result at one row so uniqueResult does not fail when several groups match the
        // filter.
        crits.setMaxResults(1);
		// With manual flush mode, the query does not flush pending session changes first, so
		// unsaved items are not seen.
		final Object retorno = crits.setFlushMode(FlushMode.MANUAL).uniqueResult();
		return montaGrupo(retorno);
    }

	/**
	 * Inclui todos os itens de um agrupamento.
	 * @param pojo Objeto de agrupamento. Deve possuir a lista de itens do grupo.
	 * @return Id da ultima chave. Não possui significado definido para resultados com múltiplos itens.
	 * @exception FatalEntityException Já existe um grupo de itens com a mesma chave.
	 */
	public Chave incluiGrupo(final GroupedPojo pojo) {
		validaParaGravacao(pojo);
		// Copies the group key values onto every item, so each inserted item belongs to this
		// group.
		preparaGravacao(pojo);
		// Looks up by id first, then by key fields. Any existing group with the same key aborts
		// the insert.
		final GroupedPojo antigo = buscaGrupo(pojo);
		if (antigo != null) {
			throw new FatalEntityException("Já existe um agrupamento cadastrado com esta mesma chave.");
		}
		Chave id = null;
		for (final Pojo item : pojo.getItens()) {
			id = inclui(item);
		}
		// Without this flush, later group queries in manual flush mode would not see the new
		// items.
		getSession().flush();
		return id;
	}

	/**
	 * Altera todos os itens de um agrupamento. Cria ou altera itens novos, remove os demais.
	 * @param pojo Objeto de agrupamento. Deve possuir a lista de itens do grupo.
	 * @return Id da ultima chave. Não possui significado definido para resultados com múltiplos itens.
	 */
	public Chave alteraGrupo(final GroupedPojo pojo) {
		validaParaGravacao(pojo);
		preparaGravacao(pojo);
		final GroupedPojo antigo = buscaGrupo(pojo);
		if (antigo == null) {
			throw new FatalEntityException("Não encontrou os dados originais para alterar.");
		}

		// Takes a snapshot of the stored items before any merge or insert. The removal pass then
		// compares against that state.
		final Collection<Pojo> itensAntigos = new ArrayList<Pojo>(antigo.getItens());
		Chave id = null;
		for (final Pojo item : pojo.getItens()) {
			// An item with a null id or an id of -1 is treated as new and inserted. Any other id
			// is merged.
			if (item.getId() != null && !item.getId().equals(Long.valueOf(-1L))) {
				id = pegaChave(item);
				merge(item);
			} else {
				id = inclui(item);
			}
		}

		for (final Pojo itemAntigo : itensAntigos) {
			// Relies on the item equals method. Stored items missing from the new list are
			// reloaded and deleted.
			if (!pojo.getItens().contains(itemAntigo)) {
				final Pojo ant = buscaPeloPojo(itemAntigo);
				exclui(ant);
			}
		}
		// Writes everything to the database before returning, because the group queries run with
		// manual flush mode.
		getSession().flush();
		return id;
	}

	/**
	 * Remove todos os itens pertencentes a um grupo.
	 * @param pojo Identificação dos itens de agrupamento.
	 */
	public void excluiGrupo(final GroupedPojo pojo) {
		validaParaGravacao(pojo);
		final GroupedPojo antigo = buscaGrupo(pojo);
		if (antigo == null) {
			throw new FatalEntityException("Não encontrou os dados originais para excluir.");
		}
		for (final Pojo item : antigo.getItens()) {
			exclui(item);
		}
		getSession().flush();
    }

	/**
	 * Lista todos os objetos de agrupamento de um determinado tipo.
	 * @param inicial Skip. Zero se nenhum.
	 * @param maximo Tamanho maximo da lista. Ou -1 se a lista deve ser completa.
	 * @return Registros encontrados.
	 */
	public List<GroupedPojo> listaGrupos(final int inicial, final int maximo) {
		return listaGruposPorExemplo(null, inicial, maximo);
	}

	/**
	 * Lista todos os objetos de agrupamento de um determinado tipo de acordo com os valores de um exemplo dado.
	 * @param exemplo Exemplo. Se nulo, ignorado.
	 * @param inicial Skip. Zero se nenhum.
	 * @param maximo Tamanho maximo da lista. Ou -1 se a lista deve ser completa.
	 * @return Registros encontrados.
	 */
	public List<GroupedPojo> listaGruposPorExemplo(final GroupedPojo exemplo, final int inicial, final int maximo) {
		final Criteria criteria = montaCriterioGrupo();
		if (exemplo != null) {
			for (final Criterion cr : montaFiltroExemplo(exemplo)) {
				criteria.add(cr);
			}
		}
		// Any maximo of zero or below means no limit, not only -1.
		criteria.setFirstResult(inicial);
        if (maximo > 0) {
        	criteria.setMaxResults(maximo);
        }
    	final List<Object> resultado = criteria.list();
		final List<GroupedPojo> lista = new ArrayList<GroupedPojo>();
		final Iterator itLista = resultado.iterator();
		while (itLista.hasNext()) {
			lista.add(montaGrupo(itLista.next()));
		}
		return lista;
	}

	/**
	 * Monta uma lista contendo todos os valores que serão excluidos ao alterar um grupo para outro existente
	 * @return Itens não comuns entre os grupos.
	 */
	public List<Pojo> listaExcluidos(GroupedPojo novo) {
		List<Pojo> retorno = new ArrayList<Pojo>();
		Collection<Pojo> antigos = listaItensGrupo(novo);
		Collection<Pojo> novos = novo.getItens();
		// Nothing stored gives an empty list. A new group with no items gives every stored item.
		if (!NullUtil.isEmpty(antigos)) {
			if (!NullUtil.isEmpty(novos)) {
				for (Pojo pojo : antigos) {
					if (!novos.contains(pojo)) {
						retorno.add(pojo);
					}
				}
			} else {
				retorno.addAll(antigos);
			}
		}
		return retorno;
	}

	/**
	 * Busca todos os itens de acordo com os campos de agrupamento informados por um objeto de agrupamento.
	 * @param pojo Campos de agrupamento.
	 * @return Itens encontrados.
	 */
	protected Collection<Pojo> listaItensGrupo(final GroupedPojo pojo) {
		// Each item is deproxied to the persistent class before being returned.
		List<Pojo> itens = listaPorCriterio(montaFiltroGrupo(pojo));
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Pojo item : itens) {
			retorno.add(deproxy(item, getPersistentClass()));
		}
		return retorno;
	}

	public String getChavesGrupo() {
		if (NullUtil.isEmpty(chavesGrupo)) {
			throw new ConfigurationException("Chaves de agrupamento não informadas.");
		}
		return chavesGrupo;
	}

	public void setChavesGrupo(final String chavesGrupo) {
		this.chavesGrupo = chavesGrupo;
	}

	public String getCamposGrupo() {
		return camposGrupo;
	}

	public void setCamposGrupo(final String camposGrupo) {
		this.camposGrupo = camposGrupo;
	}

	/**
	 * Built once and cached. Changing chavesGrupo afterwards has no effect here. An empty result
	 * raises ConfigurationException.
	 */
	protected Collection<String> getListaChavesGrupo() {
		if (listaChavesGrupo == null) {
			listaChavesGrupo = montaListaCampos(getChavesGrupo());
			if (NullUtil.isEmpty(listaChavesGrupo)) {
				throw new ConfigurationException("Nenhuma chave informada para o grupo.");
			}
		}
		return listaChavesGrupo;
	}

	protected Collection<String> getListaCamposGrupo() {
		// Extra fields are optional, and an empty list is allowed.
		if (listaCamposGrupo == null) {
			listaCamposGrupo = montaListaCampos(getCamposGrupo());
		}
		return listaCamposGrupo;
	}

	/**
	 * Newlines and commas both separate names, and empty entries are dropped without trimming.
	 * "a\nb,,c" becomes [a, b, c].
	 */
	protected Collection<String> montaListaCampos(String param) {
		final Collection<String> lista = new ArrayList<String>();
		if (!NullUtil.isEmpty(param)) {
			param = param.replace("\n", ",");
			for (final String campo : param.split(",")) {
				if (!NullUtil.isEmpty(campo)) {
					lista.add(campo);
				}
			}
			return lista;
		} else {
			return lista;
		}
	}

	public Class<GroupedPojo> getGroupClass() {
		return groupClass;
	}

	public void setGroupClass(final Class<GroupedPojo> groupClass) {
		this.groupClass = groupClass;
	}

	public void setGroupClassAsObj(final GroupedPojo pojo) {
		// Uses the runtime class of the given object.
		setGroupClass((Class<GroupedPojo>) pojo.getClass());
	}

	@SuppressWarnings("rawtypes")
	protected GroupedPojo criaGrupo() {
		try {
			// The group class needs an accessible no-argument constructor. Any failure is wrapped
			// in FatalEntityException.
			return getGroupClass().newInstance();
		} catch (Exception e) {
			throw new FatalEntityException(
					"Erro ao instanciar o objeto de agrupamento: " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("rawtypes")
	protected Criteria montaCriterioGrupo() {
		final Criteria crit = getSession().createCriteria(getPersistentClass());
        crit.setProjection(montaProjectionGrupo());
        return crit;
    }

	/**
	 * Column order of the group row: min(id), max(version), one grouped column per key, then max
	 * of each extra field. montaGrupo reads the row back in this same order, so the two must
	 * change together. With keys "a,b" and fields "c", a row is [minId, maxVersion, a, b, maxC].
	 */
	protected Projection montaProjectionGrupo() {
		final ProjectionList list = Projections.projectionList();
		list.add(Projections.min("id"));
		list.add(Projections.max("version"));
		for (final String chave : getListaChavesGrupo()) {
			list.add(Projections.groupProperty(chave));
		}
		for (final String campo : getListaCamposGrupo()) {
			list.add(Projections.max(campo));
		}
		return list;
	}

	protected Criterion[] montaFiltroGrupo(final Object filtro) {
		final Collection<Criterion> filtros = new ArrayList<Criterion>();
		for (final String chave : getListaChavesGrupo()) {
			filtros.add(Restrictions.eq(chave, ClassUtil.getValorPropriedade(filtro, chave)));
		}
		return filtros.toArray(new Criterion[filtros.size()]);
	}

	protected Criterion[] montaFiltroExemplo(final Object filtro) {
		final Collection<Criterion> filtros = new ArrayList<Criterion>();
		final Map<String, Object> props = ClassUtil.getValoresPropriedades(filtro);
		if (props != null) {
			for (final Map.Entry<String, Object> en : props.entrySet()) {
				// Null properties and the "class" property are skipped, so only filled-in values
				// filter the results.
				if (en.getValue() != null && !"class".equals(en.getKey())) {
					filtros.add(Restrictions.eq(en.getKey(), en.getValue()));
				}
			}
		}
		return filtros.toArray(new Criterion[filtros.size()]);
	}

	protected GroupedPojo montaGrupo(final Object obj) {
		return montaGrupo((Object[]) obj);
	}

	/**
	 * Fills the group from a projection row by position. The group's id is the smallest item id
	 * and its version is the largest item version. A null row yields null.
	 */
	protected GroupedPojo montaGrupo(final Object[] objs) {
		if (objs == null) {
			return null;
		}
		final GroupedPojo pojo = criaGrupo();
		int n = 0;
		ClassUtil.setValorPropriedade(pojo, "id", objs[n++]);
		ClassUtil.setValorPropriedade(pojo, "version", objs[n++]);
		for (final String chave : getListaChavesGrupo()) {
			ClassUtil.setValorPropriedade(pojo, chave, objs[n++]);
		}
		for (final String campo : getListaCamposGrupo()) {
			ClassUtil.setValorPropriedade(pojo, campo, objs[n++]);
		}
		// Loads the group's items with a second query, once for every group built.
		pojo.setItens(listaItensGrupo(pojo));
		return pojo;
	}

	protected void validaParaGravacao(final GroupedPojo pojo) {
		if (NullUtil.isEmpty(pojo.getItens())) {
			throw new FatalEntityException("Nenhum item informado.");
		}
		for (final String chave : getListaChavesGrupo()) {
			final Object o = ClassUtil.getValorPropriedade(pojo, chave);
	        boolean valido = true;
	        // String keys must be non-empty, and keys of any other type must be non-null.
	        if (o instanceof String) {
		        valido = !NullUtil.isEmpty((String) o);
	        } else {
		        valido = o != null;
	        }
	        if (!valido) {
	        	throw new FatalEntityException("O campo " + chave + " não pode ficar em branco.");
	        }
		}
	}

	protected void preparaGravacao(final GroupedPojo pojo) {
		for (final Pojo item : pojo.getItens()) {
			for (final String chave : getListaChavesGrupo()) {
				// Overwrites each item's key values with the group's values.
				final Object val = ClassUtil.getValorPropriedade(pojo, chave);
				ClassUtil.setValorPropriedade(item, chave, val);
			}
		}
	}
}
