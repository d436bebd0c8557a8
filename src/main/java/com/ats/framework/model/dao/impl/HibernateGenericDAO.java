package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.PropertyException;
import com.ats.framework.model.dao.BuscaPaginadaDAO;
import com.ats.framework.model.dao.HibernateDAO;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.map.AbstractReadValidatingMap;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.EntityKey;
import org.hibernate.engine.PersistenceContext;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.impl.SessionImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Classe para implementar os DAOs gen&eacute;ricos. Esta classe contempla as
 * opera&ccedil;&otilde;es normais de DAO.
 *
 * @param <Pojo>  A classe de POJO com o qual este DAO trabalha
 * @param <Chave> A chave prim&aacute;ria do POJO (Long, String, etc.)
 */
public class HibernateGenericDAO<Pojo extends Persistent, Chave extends Serializable> extends HibernateDaoSupport
		implements HibernateDAO<Pojo, Chave>, SearchDAO<Pojo>, BuscaPaginadaDAO<Pojo> {

	private static final long serialVersionUID = -8611551179322620261L;

	/** A classe que esta sendo trabalhada no momento */
	private Class<Pojo> persistentClass;

	/**
	 * A ordena&ccedil;&atilde;o padr&atilde;o para os m&eacute;todos de listagem, usada quando nenhuma
	 * ordem &eacute; informada. Deve ser informada uma lista dos campos de ordena&ccedil;&atilde;o, por exemplo:
	 *
	 * <code>{ "asc outro", "asc id" }</code>
	 *
	 * E obtido portanto o mesmo SQL executado: <code>order by outro asc, id asc</code>
	 *
	 * @see Order
	 */
	private String[] ordenacaoPadrao;

	/** O servi&ccedil;o de valida&ccedil;&atilde;o utilizado por este DAO para validar os dados */
	private ValidationService<Pojo> validationService;

	/** O servi&ccedil;o de log de exclus&atilde;o utilizado por este DAO */
	private LogExclusaoDAO logExclusaoDAO;

	private SearchDAOFactory searchDAOFactory;

	private SearchDAO<Pojo> searchDAO;

	/**
	 * With this constructor, setPersistentClass must be called before any query, because
	 * criaCriterio depends on it.
	 */
	public HibernateGenericDAO() {
	}

	public HibernateGenericDAO(Class<Pojo> classe) {
		this.persistentClass = classe;
	}

	/**
	 * Uma classe com informa&ccedil;&otilde;es que ajudam na caracteriza&ccedil;&atilde;o da &uacute;ltima
	 * modifica&ccedil;&atilde;o em uma base de dados. Esta classe armazena o maior identificador da tabela, a maior
	 * data de modifica&ccedil;&atilde;o da tabela e a quantidade de registros na tabela.
	 */
	protected class UltimaModificacaoImpl implements UltimaModificacao {

		private Long ultimoId;
		private Date ultimaModificacao;
		private Integer numeroRegistros;

		public UltimaModificacaoImpl(Long ultimoId, Date ultimaModificacao, Integer numeroRegistros) {
			this.ultimoId = ultimoId;
			this.ultimaModificacao = ultimaModificacao;
			this.numeroRegistros = numeroRegistros;
		}

		public Long getUltimoId() {
			return this.ultimoId;
		}

		public void setUltimoId(Long ultimoId) {
			this.ultimoId = ultimoId;
		}

		public Date getUltimaModificacao() {
			return this.ultimaModificacao;
		}

		public void setUltimaModificacao(Date ultimaModificacao) {
			this.ultimaModificacao = ultimaModificacao;
		}

		public Integer getNumeroRegistros() {
			return this.numeroRegistros;
		}

		public void setNumeroRegistros(Integer numeroRegistros) {
			this.numeroRegistros = numeroRegistros;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof HibernateGenericDAO.UltimaModificacaoImpl) {
				UltimaModificacaoImpl umod = (UltimaModificacaoImpl) o;
				// A null field on the other snapshot makes the result false, so two snapshots of
				// an empty table (null maximum id and version) never compare equal. Only
				// UltimaModificacaoImpl instances can ever be equal.
				if (umod.getNumeroRegistros() != null && umod.getNumeroRegistros().equals(getNumeroRegistros())
						&& umod.getUltimaModificacao() != null
						&& umod.getUltimaModificacao().equals(getUltimaModificacao())
						&& umod.getUltimoId() != null && umod.getUltimoId().equals(getUltimoId())) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Equal snapshots have equal fields, so their sums match. Null fields count as zero.
			return NullUtil.longNotNull(getUltimoId()).intValue()
					+ (getUltimaModificacao() != null ? getUltimaModificacao().hashCode() : 0)
					+ NullUtil.integerNotNull(getNumeroRegistros()).intValue();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public Chave inclui(Pojo pojo) {
		return (Chave) getHibernateTemplate().save(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("pojo.version=").append(pojo.getVersion()).toString());
		}
		// update attaches this very instance. A rule that read the stored copy of the record in this
		// session (e.g. to compare it with the change) left another instance with the same id there:
		// it leaves the session, with the details it holds, so the update takes the record given.
		if (isDuplicadoNaSessao(pojo)) {
			getSession().evict(buscaDaSessao(pojo.getId(), PersistentUtil.classe(pojo)));
		}
		getHibernateTemplate().update(pojo);
	}

	@Override
	public void merge(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("pojo.version=").append(pojo.getVersion()).toString());
		}
		// merge copies the state onto the managed instance. The argument stays detached, and the
		// managed copy is not returned.
		getHibernateTemplate().merge(pojo);
	}

	@Override
	public void exclui(Pojo pojo) {
		if (pojo == null) {
			throw new InvalidParameterException("Não foi informado o objeto a ser excluído.");
		}
		// The delete is issued before the log. Without a configured LogExclusaoDAO,
		// registraExclusao throws ConfigurationException after the delete has been queued.
		getHibernateTemplate().delete(pojo);
		registraExclusao(pojo);
	}

	// # Leitura de dados
	@Override
	public boolean existe(Pojo pojo) {
		// A null id compares with = null, which matches no row, so a new pojo reports false.
		return verificaExistencia(Restrictions.eq("id", pojo.getId()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPelaChave(Chave pk) {
		try {
			// get returns null for a missing row. The catch also turns
			// ObjectRetrievalFailureException into null, with a warning.
			return getHibernateTemplate().get(getPersistentClass(), pk);
		} catch (ObjectRetrievalFailureException e) {
			// Objeto n&atilde;o foi encontrado
			logger.warn(new StringBuilder().append("Objeto de chave \"")
					.append(pk).append("\" não foi localizado no banco de dados.").toString(), e);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPelaChave(Class classe, Chave pk) {
		return (Pojo) getHibernateTemplate().get(classe, pk);
	}

	@Override
	public Pojo buscaPeloPojo(Pojo pojo) {
		return buscaPelaChave(pegaChave(pojo));
	}

	/*
	 * M&eacute;todos que listam POJOs
	 */

	@Override
	public List<Pojo> listaTodos() {
		return listaPorCriterio();
	}

	@Override
	public List<Pojo> listaTodos(int inicial, int maximo) {
		// The overload below takes the maximum before the first row, so the arguments are passed
		// swapped on purpose.
		return listaPorCriterio(maximo, inicial, null);
	}

	@Override
	public List<Pojo> listaPorExemplo(Pojo pojo) {
		// Hibernate's Example ignores the identifier, the version, associations and null
		// properties.
		return listaPorCriterio(Example.create(pojo));
	}

	@Override
	public Collection<Pojo> listaPorCampo(String campo, Object valor) {
		return listaPorCriterio(Restrictions.eq(campo, valor));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaPorSemelhanca(String campo, String valor) {
		// This is a case-insensitive prefix match: "ab" becomes "ab%". A null valor becomes the
		// text "null%".
		return listaPorCriterio(Restrictions.ilike(campo, new StringBuilder(String.valueOf(valor)).append("%").toString()));
	}

	/**
	 * Retorna a lista de POJOS dada sua chaves. As chaves que n&atilde;o existem s&atilde;o ignoradas.
	 *
	 * @param chaves
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaPorChaves(Collection<Chave> chaves) {
		// The query is skipped so that no IN with an empty list is run.
		if(NullUtil.isEmpty(chaves)) {
			return new ArrayList<Pojo>();
		}
		
		return listaPorCriterio(Restrictions.in("id", chaves));
	}

	@Override
	public Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor) {
		// Passing an explicit empty array selects the varargs overload below. Without it, a
		// two-argument call would resolve to this same method and recurse forever.
		return listaChaveValor(campoChave, campoValor, new Criterion[0]);
	}

	/**
	 * Cria uma lista de {@link ChaveValor Chavoes e Valores} baseado em um campo chave, e um campo valor e em crit&eacute;rio de busca.
	 *
	 * @param campoChave O nome da propriedade utilizada como chave pelo POJO pesquisado
	 * @param campoValor O nome da propriedade utilizada como valor pelo POJO pesquisado
	 * @param criteriosAdicionais A lista de crit&eacute;rios de pesquisa
	 * @return A Collection de {@link ChaveValor}
	 * @see ChaveValor
	 */
	@SuppressWarnings("unchecked")
	protected Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor,
			Criterion... criteriosAdicionais) {
		Criteria crit = criaCriterio();
		for (Criterion c : criteriosAdicionais) {
			crit.add(c);
		}
		// Grouping by both properties makes each key/value pair appear once. The result is ordered
		// by value.
		crit.setProjection(Projections.projectionList().add(Projections.groupProperty(campoChave))
				.add(Projections.groupProperty(campoValor)));
		crit.addOrder(Order.asc(campoValor));
		Collection<ChaveValor> lista = new LinkedList<ChaveValor>();
		for (Object o : crit.list()) {
			Object[] objs = (Object[]) o;
			ChaveValor<Object, Object> cv = new ChaveValorImpl<Object, Object>(objs[0], objs[1]);
			lista.add(cv);
		}
		return lista;
	}

	@Override
	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultima) {
		Criteria crit = criaCriterio();
		crit.setProjection(Projections.projectionList().add(Projections.max("id"))
				.add(Projections.max("version")).add(Projections.count("id")));
		// An aggregate projection always yields one row. On an empty table the two maxima are null
		// and the count is 0. The id is read as Long and the version as Date.
		Object[] objs = (Object[]) crit.uniqueResult();
		UltimaModificacaoImpl atual = new UltimaModificacaoImpl((Long) objs[0],
				(Date) objs[1], ((Number) objs[2]).intValue());
		// Returning null tells the caller nothing changed since the snapshot it passed in. Any
		// other result is the new snapshot to keep.
		if (ultima != null && atual.equals(ultima)) {
			return null;
		}
		return atual;
	}

	/*
	* # M&eacute;todos de pesquisa #
	*/
	@Override
	public List<Pojo> listaPorCriterio(Criterion... criterions) {
		// The cast picks the single-Order overload. A bare null would be ambiguous between the
		// Order and Order[] overloads.
		return listaPorCriterio(0, (Order) null, criterions);
	}
	
	@Override
	public List<Pojo> listaPorCriterio(int maxResults, Criterion... criterions) {
		return listaPorCriterio(maxResults, (Order) null, criterions);
	}

	@Override
	public List<Pojo> listaPorCriterio(int maxResults, Order order, Criterion... criterions) {
		Order[] orders = null;
		if (order != null) {
			orders = new Order[] { order };
		}
		return listaPorCriterio(maxResults, orders, criterions);
	}

	@Override
	public List<Pojo> listaPorCriterio(int maxResults, Order[] orders, Criterion... criterions) {
		return listaPorCriterio(maxResults, 0, orders, criterions);
	}

	@Override
	public List<Pojo> listaPorCriterio(int maxResults, int firstResult, Order[] orders, Criterion... criterions) {
		return listaPorCriterio(maxResults, firstResult, orders, false, criterions);
	}


	public List<Pojo> listaPorCriterio(int maxResults, int firstResult, Order[] orders,
			boolean flush, Criterion... criterions) {
		Criteria crit = criaCriterio();
		for (Criterion c : criterions) {
			crit.add(c);
		}
		// 0 means no row limit.
		if (maxResults != 0) {
			crit.setMaxResults(maxResults);
		}
		crit.setFirstResult(firstResult);
		if (orders != null) {
			for (Order order : orders) {
				crit.addOrder(order);
			}
		}
		// With MANUAL flush, changes still pending in the session are not written before the
		// query. The result may therefore not include them.
		if (!flush) {
			crit.setFlushMode(FlushMode.MANUAL);
		}
		return crit.list();
	}

	/**
	 * Lista baseado em um crit&eacute;rio.
	 *
	 * @param criteria O crit&eacute;rio de pesquisa
	 * @return
	 */
	protected List<Pojo> lista(Criteria criteria) {
		return criteria.list();
	}

	protected boolean verificaExistencia(Criterion... criterios) {
		return verificaExistencia(criaCriterio(), criterios);
	}

	protected boolean verificaExistencia(Criteria criteria, Criterion... criterios) {
		// Only the id is projected, and at most one row is fetched.
		criteria.setProjection(Projections.groupProperty("id"));
		for (Criterion c : criterios) {
			criteria.add(c);
		}
		criteria.setFlushMode(FlushMode.MANUAL).setMaxResults(1);
		return !criteria.list().isEmpty();
	}

	protected Pojo primeiroQueEncontrar(Criterion... criterios) {
		return primeiroQueEncontrar(criaCriterio(), criterios);
	}

	@SuppressWarnings("unchecked")
	protected Pojo primeiroQueEncontrar(Criteria criteria, Criterion... criterios) {
		for (Criterion c : criterios) {
			criteria.add(c);
		}
		// The limit of 1 keeps uniqueResult from failing on several matches. Without an ordering,
		// which row comes back is up to the database. The result is null when nothing matches.
		return (Pojo) criteria.setFlushMode(FlushMode.MANUAL).setMaxResults(1).uniqueResult();
	}

	/**
	 * Lista todos os POJOs que foram modificados desde uma data.
	 *
	 * @param inicial A posi&ccedil;&atilde;o de in&iacute;cio
	 * @param maximo A quantidade m&aacute;xima de registros
	 * @param modificadoDesde
	 * @return
	 */
	@Override
	public List<Pojo> listaModificados(int inicial, int maximo, Date modificadoDesde) {
		AtsCriterionFactory crit = new AtsCriterionFactory().maior("version", modificadoDesde);
		// Ordering by version and then id keeps pages stable when rows share the same version.
		Order[] ordem = { Order.asc("version"), Order.asc("id") };
		return listaPorCriterio(maximo, inicial, ordem, crit.criterios());
	}

	@Override
	public List<Pojo> listaModificados(Date modificadoDesde) {
		// 0 and 0 mean starting at the first row with no limit.
		return listaModificados(0, 0, modificadoDesde);
	}

	@Override
	public List<Chave> listaExcluidos(Date excluidoDesde) {
		// The double cast reinterprets the element type of the list without copying it.
		return (List<Chave>) (List<?>) getLogExclusaoDAO().listaExcluidos(getPersistentClass(), excluidoDesde);
	}

	// # M&eacute;todos utilit&aacute;rios #
	protected Criteria criaCriterio() {
		return getSession().createCriteria(getPersistentClass());
	}

	protected Criteria criaCriterio(String alias) {
		return getSession().createCriteria(getPersistentClass(), alias);
	}

	@Override
	public List<Pojo> query(String hql, Object... params) {
		return getHibernateTemplate().find(hql, params);
	}

	public List<Pojo> query(String hql, Map<String, Object> params, int inicial, int maximo) {
		Query qry = getSession().createQuery(hql);
		qry.setFirstResult(inicial);
		// A maximo of 0 or less means no limit. The offset is always applied.
		if (maximo > 0) {
			qry.setMaxResults(maximo);
		}
		qry.setFlushMode(FlushMode.MANUAL);

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}

		return qry.list();
	}
	
	@Override
	public Collection<Pojo> listaOrdenada(Filter filtro, String[] ordem, int inicial, int maximo) {
		// Only a null ordem falls back to ordenacaoPadrao. An empty array means no ordering.
		ordem = trataOrdemPadraoParaListaOrdenada(ordem);
		StringBuilder hql = new StringBuilder();
		montaClausulaFromListaOrdenada(hql, filtro, ordem);
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if (!hqlBuilder.vazio()) {
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}
		montaOrderBy(hql, ordem);
		return query(hql.toString(), montaParamsListaOrdenada(hqlBuilder, filtro, ordem), inicial, maximo);
	}

	/**
	 * Este m&eacute;todo deve ser sobreposto para montar os filtros da lista ordenada de POJOs.
	 *
	 * @param hqlBuilder O construtor de HQL para usar na listagem
	 * @param filtro O filtro da listagem
	 * @param ordem As propriedades da ordena&ccedil;&atilde;o
	 */
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// Sobrescreva aqui
	}

	/**
	 * Monta a lista de par&acirc;metros necess&aacute;rios para a query. Este m&eacute;todo n&atilde;o deve sofrer
	 * overrides enquanto poss&iacute;vel. A lista de filtros deve ser montada no m&eacute;todo
	 * {@link #montaFiltrosListaOrdenada(AtsHqlBuilder, Filter, String[])}
	 *
	 * @param hqlBuilder O construtor de HQL para usar na listagem
	 * @param filtro O filtro de escolha
	 * @param ordem
	 * @return A lista de par&acirc;metros da query
	 * @see #montaFiltrosListaOrdenada(AtsHqlBuilder, Filter, String[])
	 */
	@SuppressWarnings({ "static-method", "unused" })
	protected Map<String, Object> montaParamsListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro,
			String[] ordem) {
		return hqlBuilder.getParams();
	}

	/**
	 * Monta a parte principal do HQL para a lista ordenada de POJOs.
	 *
	 * @param hql O HQL gerado at&eacute; o momento
	 * @param filtro O filtro de escolha
	 * @param ordem A ordem de escolha
	 */
	@SuppressWarnings({ "unused" })
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		hql.append("select pojo from ").append(getPersistentClass().getCanonicalName()).append(" pojo\n");
	}

	protected void montaOrderBy(StringBuilder hql, String[] ordem) {
		if (!NullUtil.isEmpty(ordem)) {
			hql.append(" order by ");
			boolean primeiro = true;
			for (String s : ordem) {
				String prefixoAsc = "asc ";
				String prefixoDesc = "desc ";
				if (!primeiro) {
					hql.append(", ");
				}
				// Example: {"desc data", "nome"} gives " order by data desc, nome asc". The
				// prefixes are lower case with one space, and any other entry is ascending.
				if (s.startsWith(prefixoAsc)) {
					hql.append(s.substring(prefixoAsc.length())).append(" asc");
				} else if (s.startsWith(prefixoDesc)) {
					hql.append(s.substring(prefixoDesc.length())).append(" desc");
				} else {
					hql.append(s).append(" asc");
				}
				primeiro = false;
			}
		}
	}

	protected String[] trataOrdemPadraoParaListaOrdenada(String[] ordem) {
		if (ordem == null) {
			ordem = getOrdenacaoPadrao();
		}
		return ordem;
	}

	/**
	 * Remove o POJO do cache de objetos buscados do Hibernate. Este m&eacute;todo n&atilde;o exclui o
	 * objeto do banco de dados.
	 *
	 * @param pojo O objeto a ser excluido do cache
	 */
	@Override
	public void evict(Serializable pojo) {
		getHibernateTemplate().evict(pojo);
	}

	/**
	 * Retira um {@link Persistent objeto persistente} do contexto de persist&ecirc;ncia da sess&atilde;o,
	 * mesmo que seja uma proxy.
	 *
	 * @param pojo o pojo persistente que pode ser {@link Pojo} ou indeterminado.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public void evictAny(Persistent pojo) {
		// Unproxying first lets the entity name and id come from the real instance.
		pojo = deproxy(pojo, Persistent.class);
		final String entityName = getSession().getEntityName(pojo);
		final EntityPersister persister = getSessionFactoryImplementor().getEntityPersister(entityName);
		final EntityKey key = new EntityKey(pojo.getId(), persister, getSession().getEntityMode());
		// Removal is by key, so whatever instance the session holds for this id is detached, even
		// when it is not the object passed in.
		getPersistenceContext().removeEntity(key);
	}

	/**
	 * Sincroniza a sess&atilde;o corrente com o banco de dados.
	 *
	 * @see #evict(Serializable)
	 * @see #evictAny(Persistent)
	 * @see #clean()
	 **/
	@Override
	public void flush() {
		getSession().flush();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Date dataUltimaModificacao(Chave id) {
		// This yields the version of that single row, or null when the id does not exist.
		Criteria criteria = criaCriterio().setProjection(Projections.max("version"))
				.add(Restrictions.eq("id", id));
		return (Date) criteria.uniqueResult();
	}


	/**
	 * Carrega uma cadeia de dependencia de atributos para um pojo.
	 *
	 * @param pojo o pojo sobre qual propriedades deve ser inicializadas
	 * @param nomePropriedade o(s) nome(s) da(s) propriedade(s) separados por '&#46;'.
	 * Se o pojo n&atilde;o for informado ou o seu id for <code>null</code>, nenhuma propriedade ser&aacute; alterada.
	 * @see #deproxy(Object, Class)
	 *
	 */
	@Override
	public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {
		if ((pojo != null) && pojo.getId() != null) {
			// Example: "endereco.cidade" walks pojo.getEndereco() and then getCidade(). A null
			// value anywhere stops the walk.
			String[] props = nomePropriedade.split("\\.");
			Object obj = pojo;
			boolean isLazy = false;
			for (String prop : props) {
				if (obj != null) {
					Object lazy = null;
					try {
						lazy = ClassUtil.getValorPropriedade(obj, prop);
					} catch (PropertyException e) {
						// A proxy may not expose the property, so the value is read again from the
						// unproxied object.
						obj = deproxy(obj, Object.class);
						lazy = ClassUtil.getValorPropriedade(obj, prop);
					}
					if (lazy != null && !Hibernate.isInitialized(lazy)) {
						isLazy = true;
					}
					obj = lazy;
				}
			}
			// When every step is already loaded, nothing is touched and no query is run.
			if (!isLazy) {
				return;
			} else {
				// Percorre novamente a cadeia, copiando os valores carregados de uma c&oacute;pia persistente
				obj = pojo;
				// A fresh copy is loaded by the real class, not the proxy subclass. When the row
				// no longer exists, the pojo is left unchanged.
				Object persistent = getHibernateTemplate().get(classeReal(pojo), pojo.getId());
				if (persistent == null) {
					return;
				}
				// The pojo itself when the session holds it: what it now refers to stays in the session.
				boolean copia = persistent != pojo;
				Object raiz = persistent;
				for (String prop : props) {
					if (obj != null) {
						Object oLazy = ClassUtil.getValorPropriedade(obj, prop);
						Object pLazy = null;
						if (persistent != null) {
							pLazy = ClassUtil.getValorPropriedade(persistent, prop);
						}
						// Only steps that are null or not initialized on the pojo receive the
						// loaded value from the copy.
						if (oLazy == null || !Hibernate.isInitialized(oLazy)) {
							getHibernateTemplate().initialize(pLazy);
							pLazy = deproxy(pLazy, Object.class);
							if (pLazy instanceof Collection<?>) {
								((Collection<?>) pLazy).iterator();
							}
							ClassUtil.setValorPropriedade(obj, prop, pLazy);
							oLazy = pLazy;
						}
						obj = oLazy;
						persistent = pLazy;
					}
				}
				if (copia) {
					getHibernateTemplate().evict(raiz);
					getHibernateTemplate().evict(persistent);
				}
			}
		}
	}

	/**
	 * Dada uma cole&ccedil;&atilde;o de detalhes de um mestre, apaga os detalhes do mestre que n&atilde;o
	 * est&atilde;o na cole&ccedil;&atilde;o.
	 * @param <D>
	 * @param mestre O pojo mestre.
	 * @param referenciaMestre o nome da propriedade de refer&ecirc;ncia ao mestre
	 * @param classeDetalhe a classe dos detalhes deste mestre
	 * @param detalhes a cole&ccedil;&atilde;o de detalhes. Se a mesma esta vazia, todos os detalhes s&atilde;o exclu&iacute;dos.
	 */
	@SuppressWarnings("unchecked")
	protected <D extends Persistent> void apagaDetalhesExcluidos(Pojo mestre, String referenciaMestre,
			Class<D> classeDetalhe, Collection<D> detalhes) {
		Session session = getSession();
		// MANUAL flush keeps pending session changes from being written by this lookup.
		Criteria critExclusao = session.createCriteria(classeDetalhe, "detalhe").setFlushMode(FlushMode.MANUAL);
		AtsCriterionFactory filtroExclusao = new AtsCriterionFactory().igual(referenciaMestre, mestre);
		// With a null or empty detalhes, no exclusion filter is added, so every detail of the
		// mestre is deleted.
		if (!NullUtil.isEmpty(detalhes)) {
			filtroExclusao.nao().dentre("detalhe", detalhes.toArray());
		}
		filtroExclusao.preenche(critExclusao);
		List<D> listaExclusao = (List<D>) critExclusao.list();
		for (D excluido : listaExclusao) {
			// The deletes are queued in the session and run on the next flush.
			session.delete(excluido);
		}
	}


	/**
	 * Grava detalhes de um mestre, apagando antes os detalhes que n&atilde;o est&atilde;o na cole&ccedil;&atilde;o.
	 *
	 * @param <D>
	 * @param mestre o pojo mestre
	 * @param referenciaMestre o nome da propriedade de refer&ecirc;ncia ao mestre
	 * @param classeDetalhe a classe dos detalhes deste mestre
	 * @param detalhes a cole&ccedil;&atilde;o de detalhes, n&atilde;o pode ser <code>null</code>, se a mesma estiver vazia, todos os detalhes s&atilde;o exclu&iacute;dos.
	 */
	protected <D extends Persistent> void gravaDetalhes(Pojo mestre, String referenciaMestre, Class<D> classeDetalhe,
			Collection<D> detalhes) {
		Session session = getSession();
		// Deletion is decided from the collection before any save. Unlike apagaDetalhesExcluidos,
		// a null detalhes fails here in the loop.
		apagaDetalhesExcluidos(mestre, referenciaMestre, classeDetalhe, detalhes);
		for (D detalhe : detalhes) {
			session.save(detalhe);
		}
	}

	/**
	 * Valida o pojo.
	 * 
	 * @param pojo O objeto a ser validado
	 * @return Um objeto {@link ListaMensagens} com todas as mensagens de valida&ccedil;&atilde;o
	 */
	@Override
	public ListaMensagens valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		getValidationService().valida(pojo, null, msg);
		return msg;
	}

	/**
	 * M&eacute;todo utilit&aacute;rio que retorna a chave de um POJO. &Eacute; comum termos um POJO
	 * nulo que queremos buscar a chave, e neste caso n&atilde;o desejamos que seja lan&ccedil;ada uma
	 * {@link NullPointerException} ao ser chamado o m&eacute;todo {@link Pojo#getId()}.
	 *
	 * @param pojo O POJO a ser buscado a chave
	 * @return A chave do objeto ou null no caso de n&atilde;o existir o POJO.
	 */
	protected Chave pegaChave(Pojo pojo) {
		// The cast is unchecked. A pojo whose id is not a Chave fails later, where the key is
		// used.
		return (pojo == null ? null : (Chave) pojo.getId());
	}

	/**
	 * Remove os registros repetidos de uma cole&ccedil;&atilde;o de POJOs, mantendo a ordem original.
	 *
	 * @param dados A lista de dados a se converter
	 * @return A lista convertida e sanada de registros repetidos
	 */
	protected List<Pojo> listaSemRepetir(Collection<?> dados) {
		// LinkedHashSet keeps the first occurrence of each element, according to the POJO's equals
		// and hashCode.
		return new ArrayList<Pojo>(new LinkedHashSet<Pojo>((Collection<Pojo>) dados));
	}

	/**
	 * Registra o log de exclus&atilde;o de um POJO.
	 *
	 * @param pojo O POJO que foi exclu&iacute;do
	 */
	protected void registraExclusao(Pojo pojo) {
		getLogExclusaoDAO().registraExclusao(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pojo, Collection<T> colecao) {
		if (NullUtil.isEmpty(colecao)) {
			return;
		}
		Collection<T> novaColecao = new ArrayList<T>();
		for (T t : colecao) {
			// Unproxying first makes getClass() the mapped class and getId() the real identifier.
			t = (T) deproxy(t, Object.class);
			T existente = (T) getSession().get(t.getClass(), t.getId());
			existente = (T) deproxy(existente, Object.class);
			if (existente != null) {
				Long id = existente.getId();
				Date version = existente.getVersion();
				// Copying all properties would also overwrite id and version. They are restored so
				// the copy cannot change which row is managed or its version.
				ClassUtil.copiaPropriedades(t, existente);
				existente.setId(id);
				existente.setVersion(version);
				getHibernateTemplate().merge(existente);
				// Each merge is flushed before the next element is read.
				flush();
				novaColecao.add(existente);
			} else {
				novaColecao.add(t);
			}
		}
		// The collection is replaced in place and keeps the original order, so it must be mutable.
		// Elements with no stored row stay as given.
		colecao.clear();
		colecao.addAll(novaColecao);
	}

	/**
	 * Retorna o {@link SessionImplementor Session Implementor}.
	 */
	private SessionImplementor getSessionImplementor() {
		return (SessionImplementor) getSession();
	}

	private PersistenceContext getPersistenceContext() {
		return getSessionImplementor().getPersistenceContext();
	}

	private SessionFactoryImplementor getSessionFactoryImplementor() {
		return getSessionImplementor().getFactory();
	}

	/**
	 * Obt&eacute;m o POJO a partir de qualquer proxy POJO.
	 *
	 * @param maybeProxy Pode ser ou n&atilde;o uma proxy
	 * @param baseClass A classe base da classe a retornar
	 */
	@Override
	public <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
		return PersistentUtil.deproxy(maybeProxy, baseClass);
	}

	/**
	 * Encontra a verdadeira classe de um pojo, mesmo
	 * que seja fornecido uma proxy do Hibernate, ser&aacute; retornada a classe
	 * testada.
	 *
	 * @param o A inst&acirc;ncia
	 * @return a classe verdadeira.
	 */
	public Class<?> classeReal(Object o) {
		return DAOUtil.classeReal(o);
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		return getSearchDAO().busca(filtro);
	}

	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {

		StringBuilder hql = new StringBuilder();
		montaClausulaFromListaOrdenada(hql, filtro, null);
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!hqlBuilder.vazio()) {
			hql.append("\nwhere ").append(hqlBuilder.toHQL()).append('\n');
		}

		String hqlString;

		// Only columns with an ordering take part. The array is sized by a first pass, and each
		// position is filled in the second pass in column order.
		if (!NullUtil.isEmpty(filtro.getColunas())) {
			int tamanho = 0;
			for (SearchFilterColumn coluna : filtro.getColunas()) {
				if (coluna.getOrdenacao() != null) {
					tamanho++;
				}
			}
			String[] ordem = new String[tamanho];
			int i = 0;
			for (SearchFilterColumn coluna : filtro.getColunas()) {
				if (coluna.getOrdenacao() != null) {
					if (coluna.getOrdenacao().name().equals("ASCENDENTE")) {
						ordem[i] = new StringBuilder().append("asc ").append(campoOrdenacao(coluna.getCampo())).toString();
					} else if (coluna.getOrdenacao().name().equals("DESCENDENTE")) {
						ordem[i] = new StringBuilder().append("desc ").append(campoOrdenacao(coluna.getCampo())).toString();
					}
					i++;
				}

			}
			montaOrderBy(hql, ordem);
			// The default ordering applies only when no column is ordered. montaOrderBy appends
			// nothing for an empty array.
			if (ordem.length == 0) {
				montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
			}
		} else {
			String[] ordem = new String[0];
			montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}

		hqlString = hql.toString();

		// This is the two-argument overload, separate from the one used by listaOrdenada.
		Map<String, Object> params = montaParamsListaOrdenada(hqlBuilder, filtro);

		return paginatorListaOrdenada(filtro, hqlString, params);
	}

	/**
	 * Verifica se o campo de ordena&ccedil;&atilde;o &eacute; um caminho de propriedade
	 * (identificadores separados por '&#46;').
	 *
	 * @param campo O campo de ordena&ccedil;&atilde;o
	 * @return O pr&oacute;prio campo
	 */
	private static String campoOrdenacao(String campo) {
		// The field is appended straight into the HQL text, so only dotted Java identifier paths
		// are accepted. "cliente.nome" passes, while "nome desc", "a..b" or "a." throw
		// IllegalArgumentException.
		boolean valido = campo != null && campo.length() > 0;
		if (valido) {
			// The limit -1 keeps trailing empty parts, so a trailing dot is rejected too.
			for (String parte : campo.split("\\.", -1)) {
				if (parte.length() == 0 || !Character.isJavaIdentifierStart(parte.charAt(0))) {
					valido = false;
					break;
				}
				for (int j = 0; j < parte.length(); j++) {
					char c = parte.charAt(j);
					if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
						valido = false;
						break;
					}
				}
			}
		}
		if (!valido) {
			throw new IllegalArgumentException("Campo de ordenação inválido: " + campo);
		}
		return campo;
	}

	protected Paginator<Pojo> paginatorListaOrdenada(SearchFilter filtro, final String hqlString,
			final Map<String, Object> params) {

		return new Paginator<Pojo>() {

			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				// Each page runs the HQL again with its own offset and limit.
				List<Pojo> lista = query(hqlString, params, posicaoInicial, tamanhoPagina);
				return lista.iterator();
			}

			@Override
			public int size() {
				// A quantidade de registros n&atilde;o &eacute; contabilizada aqui
				return -1;
			}

		};
	}

	protected Paginator<Pojo> paginatorListaOrdenadaPorIds(SearchFilter filtro, final String hqlString,
			final Map<String, Object> params) {
		Function<List<Long>, List<Pojo>> listarDadosPagina = new Function<List<Long>, List<Pojo>>() {
			@Override
			public List<Pojo> apply(List<Long> idsPagina) {
				Criteria crit = null;
				try {
					// The distinct transformer drops repeated roots that joined fetches can
					// produce. Ids missing from the database are simply absent from the page.
					crit = criaCriterio()
							.add(Restrictions.in("id", idsPagina))
							.setFlushMode(FlushMode.MANUAL)
							.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
					List<Pojo> pagina = crit.list();
					// The IN query does not keep the order of idsPagina. ordenaPorIds is applied
					// to give the page that order back.
					DAOUtil.ordenaPorIds(pagina, idsPagina);
					return pagina;
				} catch (final RuntimeException e) {
					logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}",
							idsPagina, crit, e.getLocalizedMessage()));
					throw e;
				}

			}
		};
		return paginatorListaOrdenadaPorIds(filtro, hqlString, params, listarDadosPagina);
	}

	protected <T> Paginator<T> paginatorListaOrdenadaPorIds(SearchFilter filtro, final String hqlString,
			final Map<String, Object> params, final Function<List<Long>, List<T>> listarDadosPagina) {

		// The id query runs once, when the paginator is built. Later pages slice this snapshot, so
		// rows added afterwards are not seen. The HQL must yield ids, because the result is read
		// as a List<Long>.
		Query qry = getSession().createQuery(hqlString)
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(DAOUtil.PRIMEIRA_COLUNA);

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}

		@SuppressWarnings("unchecked")
		final List<Long> ids = qry.list();

		return paginatorListaIds(ids, listarDadosPagina);
	}

	protected <T> Paginator<T> paginatorListaIds(final List<Long> ids,
			final Function<List<Long>, List<T>> listarDadosPagina) {
		return new Paginator<T>() {

			@Override
			public Iterator<T> page(int posicaoInicial, final int tamanhoPagina) {
				// Example: with 25 ids, page(20, 10) asks for positions 20 to 30 of the snapshot.
				final List<Long> idsPagina = CollectionUtil.safeSubList(ids, posicaoInicial, posicaoInicial + tamanhoPagina);
				if (NullUtil.isEmpty(idsPagina)) {
					// Past the end, page returns null rather than an empty iterator.
					return null;
				}
				final List<T> pagina;
				try {
					pagina = listarDadosPagina.apply(idsPagina);
				} catch (final RuntimeException e) {
					logger.error(MessageFormat.format("Erro ao tentar ler {1} registros a partir da posição {0}: {2}",
							posicaoInicial, tamanhoPagina, e.getLocalizedMessage()));
					throw e;
				}
				// A page whose ids were all deleted since the snapshot also yields null.
				return pagina.isEmpty() ? null : pagina.iterator();
			}

			@Override
			public int size() {
				// The size is the snapshot id count, not a fresh count of the table.
				return ids.size();
			}
		};
	}

	/**
	 * Tenta obter o objeto da sess&atilde;o.
	 * Usa somente {@link org.hibernate.EntityMode#POJO POJO}.
	 * 
	 * @param identifier o id
	 * @param clazz a {@link Class} do pojo
	 * @return {@link Object} o pojo j&aacute; instanciado na Sess&atilde;o, nulo caso n&atilde;o exista ou o id seja nulo.
	 */
	@Override
	public Object buscaDaSessao(final Serializable identifier, final Class<?> clazz) {
		final Object entity;
		final String entityName = clazz.getName();
		// The lookup only reads the persistence context and never queries the database. clazz must
		// be the mapped class name, not a proxy class.
		if (identifier == null) {
			return null;
		}
		SessionImplementor sessionImpl = (SessionImplementor) getSession();
		EntityPersister entityPersister = sessionImpl.getFactory().getEntityPersister(entityName);
		PersistenceContext persistenceContext = sessionImpl.getPersistenceContext();
		EntityKey entityKey = new EntityKey(identifier, entityPersister, EntityMode.POJO);
		entity = persistenceContext.getEntity(entityKey);
		return entity;
	}

	@Override
	public boolean isDuplicadoNaSessao(Persistent persistent) {
		if (persistent != null && !PersistentUtil.isNovo(persistent)) {
			Object copia = buscaDaSessao(persistent.getId(), PersistentUtil.classe(persistent));
			// This is an identity comparison. It is true only when the session holds a different
			// object for the same id.
			if (copia != null && copia != persistent) {
				return true;
			}
		}
		return false;
	}

	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// Sobrescreva aqui
	}

	/**
	 * Se nenhuma coluna estiver ser ordenada este m&eacute;todo ser&aacute; chamado.
	 *
	 * @param hql O HQL que n&atilde;o possue nenhuma ordena&ccedil;&atilde;o.
	 * @param ordem Um array de String onde cada elemento &eacute; a ordena&ccedil;&atilde;o de uma coluna.
	 * @param filtro O filtro de pesquisa.
	 */
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		montaOrderBy(hql, ordem);
	}

	/**
	 * Monta a lista de par&acirc;metros necess&aacute;rios para a query. Este m&eacute;todo n&atilde;o deve sofrer
	 * overrides enquanto poss&iacute;vel. A lista de filtros deve ser montada no m&eacute;todo
	 * {@link #montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder, Filter)}
	 *
	 * @param hqlBuilder O construtor de HQL para usar na listagem
	 * @param filtro O filtro de escolha
	 * @return A lista de par&acirc;metros da query
	 * @see #montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder, Filter)
	 */
	protected Map<String, Object> montaParamsListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro) {
		return hqlBuilder.getParams();
	}

	/**
	 * Este m&eacute;todo retorna uma lista com todas as classes mapeadas pelo ORM que
	 * implementam {@link Persistent}.
	 * 
	 * @return the list
	 */
	@SuppressWarnings("unchecked")
	protected List<Class<Persistent>> classesPersistentes() {
		List<Class<Persistent>> classes = new ArrayList<Class<Persistent>>();
		for (@SuppressWarnings("rawtypes")
		ClassMetadata metadata : getSessionFactory().getAllClassMetadata().values()) {
			Class<?> classe = metadata.getMappedClass(EntityMode.POJO);
			// Mapped classes that do not implement Persistent are left out.
			if (Persistent.class.isAssignableFrom(classe)) {
				classes.add((Class<Persistent>) classe);
			}
		}
		return classes;
	}

	@Override
	public int quantidadeRegistros() {
		Criteria crit = criaCriterio();
		// The Long count is narrowed to int, so counts above Integer.MAX_VALUE do not fit.
		return (int) ((Long) crit.setProjection(Projections.rowCount()).uniqueResult()).longValue();
	}

	/**
	 * M&eacute;todo que retorna a classe (POJO) que o DAO est&aacute; trabalhando.
	 *
	 * @return A classe de POJO
	 */
	@Override
	public Class<Pojo> getPersistentClass() {
		return this.persistentClass;
	}

	/**
	 * M&eacute;todo que altera a classe de POJO desta DAO.
	 *
	 * @param persistentClass A classe de POJO
	 */
	public void setPersistentClass(Class<Pojo> persistentClass) {
		this.persistentClass = persistentClass;
	}

	/**
	 * M&eacute;todo que retorna a ordena&ccedil;&atilde;o padr&atilde;o para utiliza&ccedil;&atilde;o no
	 * SQL.
	 *
	 * @return A lista de campos de ordena&ccedil;&atilde;o
	 */
	public String[] getOrdenacaoPadrao() {
		return this.ordenacaoPadrao;
	}

	/**
	 * M&eacute;todo que configura uma ordena&ccedil;&atilde;o padr&atilde;o para utiliza&ccedil;&atilde;o no
	 * SQL.
	 *
	 * @param ordenacaoPadrao A lista de campos de ordena&ccedil;&atilde;o
	 * @see #ordenacaoPadrao
	 */
	public void setOrdenacaoPadrao(String[] ordenacaoPadrao) {
		this.ordenacaoPadrao = ordenacaoPadrao;
	}

	/**
	 * Faz a valida&ccedil;&atilde;o baseado em tabelas que possuem FKs para a tabela principal.
	 *
	 * @param id O identificador do POJO
	 * @param tabelaPrincipal A tabela principal
	 * @param tabelas A lista de tabelas de depend&ecirc;ncia
	 * @return {@code true} caso a chave esteja sendo utilizada. {@code false} caso n&atilde;o esteja
	 *         sendo utilizada.
	 */
	protected final boolean isUsed(Long id, String tabelaPrincipal, String... tabelas) {
		try {
			// Returns false without touching the database when the id, the main table or the table
			// list is missing. Any exception is logged and yields true.
			if (id != null && !NullUtil.isEmpty(tabelaPrincipal) && !NullUtil.isEmpty(tabelas)) {
				Set<String> setTabelas = criaSetTabelas(tabelas);
				processaTabelas(setTabelas);
				Connection con = getConexao();
				ResultSet rs = getForeignkeyRefPrimaryKeyDaTabela(tabelaPrincipal);
				Map<String, String> mapTbColumnFK = mapTableColumnFk(rs, setTabelas, false);
				if (rs != null) {
					rs.close();
				}
				Set<String> chaves = (Set<String>) NullUtil.collectionNotNull(mapTbColumnFK.keySet());
				if (!NullUtil.isEmpty(chaves)) {
					for (String tableName : chaves) {
						String columnName = mapTbColumnFK.get(tableName);
						// Both sides are upper case: the map keys via mapTableColumnFk and
						// setTabelas via processaTabelas.
						if (setTabelas.contains(tableName)) {
							String sql = getSQL(tableName, columnName);
							PreparedStatement st = con.prepareStatement(sql);
							try {
								st.setLong(1, id);
								ResultSet result = st.executeQuery();
								if (result.next() && result.getInt("cont") > 0) {
									return true;
								}
							} finally {
								st.close();
							}
						}
					}
					return false;
				}
			}
		} catch (Exception e) {
			logger.error(e);
			return true;
		}
		return false;
	}
	
	/**
	 * Faz a valida&ccedil;&atilde;o baseado em tabelas que possuem FKs para a tabela principal.
	 *
	 * @param id O identificador do POJO
	 * @param tabelaPrincipal A tabela principal
	 * @param ignoraAsTabelasPassadas Valida as tabelas que tem FKs que referencia para a tabelaPrincipal exceto para a
	 *            lista de tabelas passada
	 * @param tabelas A lista de tabelas de depend&ecirc;ncia
	 * @return {@code true} caso a chave esteja sendo utilizada. {@code false} caso n&atilde;o esteja
	 *         sendo utilizada.
	 */
	protected final boolean isUsed(Long id, String tabelaPrincipal, boolean ignoraAsTabelasPassadas, String... tabelas) {
		try {
			// Here the list only excludes tables. When ignoraAsTabelasPassadas is false, every
			// table with a foreign key to tabelaPrincipal is checked, whatever tables holds.
			if (id != null && !NullUtil.isEmpty(tabelaPrincipal)) {
				Connection con = getConexao();
				ResultSet rs = getForeignkeyRefPrimaryKeyDaTabela(tabelaPrincipal);
				Set<String> setTabelas = criaSetTabelas(tabelas);
				Map<String, String> mapTbColumnFK = mapTableColumnFk(rs, setTabelas, ignoraAsTabelasPassadas);
				if (rs != null) {
					rs.close();
				}
				Set<String> chaves = (Set<String>) NullUtil.collectionNotNull(mapTbColumnFK.keySet());
				if (!NullUtil.isEmpty(chaves)) {
					for (String tableName : chaves) {
						String columnName = mapTbColumnFK.get(tableName);
						String sql = getSQL(tableName, columnName);
						PreparedStatement st = con.prepareStatement(sql);
						try {
							st.setLong(1, id);
							ResultSet result = st.executeQuery();
							if (result.next() && result.getInt("cont") > 0) {
								return true;
							}
						} finally {
							st.close();
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
			return true;
		}
		return false;
	}

	private HashSet<String> criaSetTabelas(String... tabelas) {
		return tabelas != null ? (HashSet<String>) NullUtil.collectionNotNull(CollectionUtil.setOf(tabelas)) : new HashSet<String>();
	}

	protected final Connection getConexao() {
		// This is the session's own JDBC connection, so these statements run inside the session's
		// transaction.
		return ((SessionImpl) getSession()).connection();
	}

	protected final ResultSet getForeignkeyRefPrimaryKeyDaTabela(String tabela) {
		ResultSet rs = null;
		try {
			Connection con = getConexao();
			DatabaseMetaData meta = con.getMetaData();
			// These are the foreign keys in other tables that reference this table's primary key.
			// The result is null when the metadata call fails.
			rs = meta.getExportedKeys(con.getCatalog(), null, tabela);
		} catch (Exception e) {
			logger.error(e);
		}
		return rs;
	}

	private String getSQL(String tableName, String columnName) {
		// Example: ("PEDIDO", "CLIENTE_ID") gives "select count(CLIENTE_ID) as cont from PEDIDO
		// where CLIENTE_ID = ?". The alias cont is what isUsed reads.
		return MessageFormat.format("select count({1}) as cont from {0} where {1} = ?", tableName, columnName);
	}

	protected final Map<String, String> mapTableColumnFk(ResultSet rs, Set<String> tabelas, boolean ignoraTabelas) {
		Map<String, String> mapTbColumnFk = new HashMap<String, String>();
		// This works on a copy, so the caller's set is not upper-cased.
		tabelas = new HashSet<String>(NullUtil.collectionNotNull(tabelas));
		processaTabelas(tabelas);
		// Exclusion applies only when it is requested and the list is non-empty. Otherwise every
		// referencing table is mapped.
		boolean flag = NullUtil.booleanNotNull(ignoraTabelas) && !NullUtil.isEmpty(tabelas);
		try {
			if (rs != null) {
				while (rs.next()) {
					String tableName = rs.getString("FKTABLE_NAME");
					String columnName = rs.getString("FKCOLUMN_NAME");
					if (flag) {
						if (!tabelas.contains(tableName.toUpperCase())) {
							mapTbColumnFk.put(tableName.toUpperCase(), columnName.toUpperCase());
						}
					} else {
						mapTbColumnFk.put(tableName.toUpperCase(), columnName.toUpperCase());
					}
				}
				return mapTbColumnFk;
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return mapTbColumnFk;
	}

	private void processaTabelas(Set<String> tabelas) {
		if (!NullUtil.isEmpty(tabelas)) {
			Set<String> retorno = new HashSet<String>();
			// Iterating a copy allows the original set to be cleared and refilled with the
			// upper-cased names.
			Set<String> aux = new HashSet<String>(tabelas);
			for (String tabela : aux) {
				retorno.add(tabela.toUpperCase());
			}
			tabelas.clear();
			tabelas.addAll(retorno);
		}
	}

	/**
	 * Cria um cache de itens de sess&atilde;o.
	 * Na leitura, s&atilde;o considerados somente os itens que ainda estiverem na sess&atilde;o.
	 * 
	 * @return {@code Map} criado.
	 */
	protected final <K> Map<K, Pojo> criaCacheSessao() {
		return new AbstractReadValidatingMap<K, Pojo>() {
			@Override
			protected boolean aindaExiste(final Pojo v) {
				// An entry counts as present only while the current session still contains its
				// value.
				return getSession().contains(v);
			}
		};
	}

	/**
	 * Cria um cache carregador a partir de uma entidade persistente.
	 * 
	 * @param <T> o tipo da entidade
	 * @param classe a classe da entidade a extrair
	 * @param limiteTamanho a quantidade m&aacute;xima de elementos a serem cacheados
	 * @return o cache de carregamento
	 * @see #getSession()
	 */
	@SuppressWarnings("unchecked")
	protected final <T extends Persistent> LoadingCache<Chave, T> criaLoadingCache(
			final Class<T> classe, final int limiteTamanho) {
		return CacheBuilder.newBuilder()
				.maximumSize(limiteTamanho)
				.build((CacheLoader<Chave, T>) new CacheLoader<Chave, T>() {
					private Session session;

					{
						// The session is captured once, when the cache is built. Every later load
						// uses that session even after the DAO's current session changes.
						this.session = HibernateGenericDAO.this.getSession();
					}

					@Override
					public T load(Chave chave) throws Exception {
						// A missing id makes get return null. Guava's LoadingCache rejects a null
						// from load with InvalidCacheLoadException instead of caching it.
						return classe.cast(this.session.get(classe, chave));
					}
				});
	}

	/**
	 * Limpa a sessão do hibernate.
	 * Este m&eacute;todo n&atilde;o commita altera&ccedil;ões.
	 * 
	 * @see #flush()
	 * @see #evict(Serializable)
	 */
	@Override
	public void clean() {
		// Clearing evicts every object and drops changes not yet flushed.
		getHibernateTemplate().clear();
	}

	protected Session getSessao() {
		return getSession();
	}

	/**
	 * Getter.
	 */
	public ValidationService<Pojo> getValidationService() {
		return this.validationService;
	}

	/**
	 * Setter.
	 */
	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}

	/**
	 * Getter.
	 */
	public LogExclusaoDAO getLogExclusaoDAO() {
		if (this.logExclusaoDAO == null) {
			throw new ConfigurationException("DAO de log de exclusão não informado.");
		}
		return this.logExclusaoDAO;
	}

	/**
	 * Setter.
	 */
	public void setLogExclusaoDAO(LogExclusaoDAO logExclusaoDAO) {
		this.logExclusaoDAO = logExclusaoDAO;
	}

	@SuppressWarnings("unchecked")
	public void setPersistentClassAsObj(Pojo pojo) {
		// This takes the runtime class as is. Unlike classeReal, it does not unwrap a Hibernate
		// proxy.
		this.setPersistentClass((Class<Pojo>) pojo.getClass());
	}

	public synchronized SearchDAO<Pojo> getSearchDAO() {
		if (this.searchDAO == null) {
			// The search DAO is built once for the current persistent class and then cached.
			// Changing the class afterwards does not rebuild it.
			this.searchDAO = getSearchDAOFactory().getDAO(this.getPersistentClass());
		}
		return this.searchDAO;
	}

	/**
	 * Define um DAO de pesquisa/filtragem SQL.
	 * 
	 * @param searchDAO
	 */
	public void setSearchDAO(SearchDAO<Pojo> searchDAO) {
		this.searchDAO = searchDAO;
	}

	/**
	 * Getter.
	 */
	public SearchDAOFactory getSearchDAOFactory() {
		if (this.searchDAOFactory == null) {
			throw new ConfigurationException("Fábrica de DAO de pesquisa não informada.");
		}
		return this.searchDAOFactory;
	}

	/**
	 * Setter.
	 */
	public void setSearchDAOFactory(SearchDAOFactory searchDAOFactory) {
		this.searchDAOFactory = searchDAOFactory;
	}

}
