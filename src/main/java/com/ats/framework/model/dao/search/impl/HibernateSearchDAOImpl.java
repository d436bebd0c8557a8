/*
 * Runs full-text searches for a persistent class and its mapped subclasses and returns lazy
 * paginators of entities. The search filter's string is turned into a Lucene query string: accents
 * are stripped, slash terms are grouped as prefixes and any extra filters are combined with it.
 * That string is parsed against the chosen fields, wrapped in a full-text query over the indexed
 * entity classes, sorted by the requested columns and projected to the id. The paginator reads ids
 * from the index in chunks, can pass them through a filter function, then loads the entities by id
 * in index order. The persistent class and the factory must be set before searching.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.SearchException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.dao.search.SearchDAO;
import com.ats.framework.model.dao.search.SearchDAOFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchFullTextSession;
import com.ats.framework.model.dao.search.elasticsearch.SearchSessionFactory;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.lang.annotation.Annotation;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.collections.list.SetUniqueList;
import org.apache.commons.lang.ArrayUtils;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.util.Version;
import org.hibernate.EntityMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.search.FullTextQuery;
import org.hibernate.search.FullTextSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.StopWatch;

/**
 * Implementação básica de DAO para pesquisa utilizando Hibernate Search
 */
public class HibernateSearchDAOImpl<Pojo extends Persistent> extends HibernateDaoSupport implements SearchDAO<Pojo>,
		MultiSearchDAO<Pojo> {
	private static final Logger logger = LoggerFactory.getLogger(HibernateSearchDAOImpl.class);
	/**
	 * Matches one whole whitespace-delimited token that has exactly one slash between word
	 * characters, e.g. "ab/cd" in "x ab/cd y"; "a/b/c" does not match, because the lookahead needs
	 * a space or the end right after the second word part.
	 */
	private static final Pattern REGEX_FILTRO_SIMBOLO = Pattern.compile("(?<=\\s|^)(\\w*/\\w*)(?=\\s|$)");
	/**
	 * Applied after the grouping pattern, so each slash left anywhere, inside groups or not,
	 * becomes a space.
	 */
	private static final Pattern REGEX_SIMBOLO = Pattern.compile("/");

	private Class<?> classePersistente;
	private SearchDAOFactory factory;

	/**
	 * Double-checked locking in getSearchSessionFactory; volatile makes the instance built under
	 * this lock visible to threads that skip the lock.
	 */
	private final Object searchSessionFactoryLock = new Object();
	private volatile SearchSessionFactory searchSessionFactory;

	/**
	 * Maps each queried class to the sorted names of the mapped entities assignable to it.
	 * Hibernate metadata is scanned once per class; the builder sets no size or expiry, so entries
	 * are kept.
	 */
	private final LoadingCache<Class<?>, String[]> entidadesClasse = CacheBuilder.newBuilder().build(
			new CacheLoader<Class<?>, String[]>() {
				@Override
				public String[] load(final Class<?> classe) throws Exception {
					return listaEntidades(classe);
				}
			});

	/**
	 * Bean-style construction: the persistent class, template and factory must be set through
	 * setters, because the getters throw ConfigurationException while unset.
	 */
	public HibernateSearchDAOImpl() {
		super();
	}

	public HibernateSearchDAOImpl(final Class<?> classePersistente, final HibernateTemplate hibernateTemplate,
			final SearchDAOFactory factory) {
		super();
		this.setClassePersistente(classePersistente);
		this.setHibernateTemplate(hibernateTemplate);
		this.setFactory(factory);
	}

	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro) {
		// Passes only the persistent class; montaQueryPesquisa widens it to its indexed mapped
		// subclasses.
		return busca(filtro, this.getClassePersistente());
	}

	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro, final Class<?>... classes) {
		// A positive minimum length short-circuits short input: with a minimum of 3, "ab" gives an
		// empty paginator and the index is never queried. A minimum of zero or less turns the
		// check off.
		if (filtro.getTamanhoMinimo() > 0 && StringUtil.tamanho(filtro.getStringPesquisa()) < filtro.getTamanhoMinimo()) {
			logger.debug("Filtro de pesquisa é menor que o tamanho mínimo.");
			return PaginatorUtil.<Pojo> emptyPaginator();
		}

		return paginador(montaQueryPesquisa(filtro, classes));
	}

	@Override
	public <D extends Identifiable<Long>> Paginator<D> busca(final SearchFilter filtro,
			final Function<List<Long>, List<D>> listaPelosIds, final Class<?>... classes) {
		if (filtro.getTamanhoMinimo() > 0 && StringUtil.tamanho(filtro.getStringPesquisa()) < filtro.getTamanhoMinimo()) {
			logger.debug("Filtro de pesquisa é menor que o tamanho mínimo.");
			return PaginatorUtil.<D> emptyPaginator();
		}

		// The caller's loader turns ids into objects; no id filter is applied.
		return paginador(montaQueryPesquisa(filtro, classes), listaPelosIds, null);
	}

	@Override
	public <D extends Identifiable<Long>> Paginator<D> busca(final SearchFilter filtro,
			final Function<List<Long>, List<D>> listaPelosIds, final Function<List<Long>, long[]> filtraPelosIds,
			final Class<?>... classes) {
		if (filtro.getTamanhoMinimo() > 0 && StringUtil.tamanho(filtro.getStringPesquisa()) < filtro.getTamanhoMinimo()) {
			logger.debug("Filtro de pesquisa é menor que o tamanho mínimo.");
			return PaginatorUtil.<D> emptyPaginator();
		}

		// filtraPelosIds receives a chunk of index ids and returns those that may be shown; only
		// ids it returns reach listaPelosIds.
		return paginador(montaQueryPesquisa(filtro, classes), listaPelosIds, filtraPelosIds);
	}

	/**
	 * The default loader reads the persistent class by id through Criteria. page() restores index
	 * order afterwards, so the query needs no ordering. The pages are read when the list is shown,
	 * outside the search's transaction: the template releases the session it opens then.
	 */
	protected Paginator<Pojo> paginador(final FullTextQuery fullTextQuery) {
		return paginador(fullTextQuery, new Function<List<Long>, List<Pojo>>() {
			@Override
			public List<Pojo> apply(final List<Long> idsPagina) {
				return getHibernateTemplate().executeFind(new HibernateCallback<List<Pojo>>() {
					@Override
					public List<Pojo> doInHibernate(Session sessao) {
						// Never called with an empty list, because page returns before loading
						// when the slice is empty.
						return sessao.createCriteria(getClassePersistente()).add(Restrictions.in("id", idsPagina)).list();
					}
				});
			}
		}, null);
	}

	protected <D extends Identifiable<Long>> Paginator<D> paginador(final FullTextQuery fullTextQuery,
			final Function<List<Long>, List<D>> listaPelosIds, final Function<List<Long>, long[]> filtraPelosIds) {
		// The returned paginator keeps mutable cursor state and has no synchronization, so one
		// instance must not be paged from several threads at once.
		return new Paginator<D>() {
			// SetUniqueList drops repeated ids, so an id the index returns twice is counted and
			// shown once.
			private List<Long> idsVerificados = SetUniqueList.decorate(new ArrayList<Long>());
			// -1 means the index total has not been asked for yet.
			private int quantidadeElementosMaxima = -1;
			// Offset into the raw index results; it runs ahead of idsVerificados.size() whenever
			// the filter drops ids.
			private int ultimaPosicaoCarregada = 0;
			private boolean carregouTudo = false;

			@Override
			public Iterator<D> page(final int posicaoInicial, final int tamanhoPagina) {
				// Positions count accepted ids, not raw index hits, so page 2 starts after the
				// twentieth accepted id even when some hits were filtered out.
				final List<Long> idsPagina = obtemIds(posicaoInicial, tamanhoPagina);
				if (idsPagina.isEmpty()) {
					return null;
				}

				// The loader may return rows in any order or omit ids it cannot find. Mapping by
				// id and walking idsPagina restores index order and skips missing rows, so a page
				// can hold fewer items than tamanhoPagina.
				final List<D> objetos = listaPelosIds.apply(idsPagina);

				final Map<Long, D> mapaId = new HashMap<Long, D>();
				for (final D pojo : objetos) {
					mapaId.put(pojo.getId(), pojo);
				}

				final List<D> retorno = new ArrayList<D>(mapaId.size());
				for (final Long id : idsPagina) {
					final D pojo = mapaId.get(id);
					if (pojo != null) {
						retorno.add(pojo);
					}
				}

				return retorno.iterator();
			}

			@Override
			public int size() {
				// Loads in chunks the size of the index total until that many ids are accepted or
				// the index runs out. With a total of 50 and a filter that rejects 10, the first
				// chunk yields 40, a second chunk comes back empty, and size is 40.
				carregaAte(quantidadeElementosMaxima(), quantidadeElementosMaxima());
				return idsVerificados.size();
			}

			private List<Long> obtemIds(final int posicaoInicial, final int tamanhoPagina) {
				// The target is the end of the page and the chunk is at least 4: offset 20 with
				// page size 10 loads up to 30 ids, 10 per query; page size 2 reads 4 per query.
				carregaAte(posicaoInicial + tamanhoPagina, Math.max(4, tamanhoPagina));
				return CollectionUtil.safeSubList(idsVerificados, posicaoInicial, posicaoInicial + tamanhoPagina);
			}

			private void carregaAte(final int tamanhoAlvo, final int carregarPorVez) {
				if (carregouTudo) {
					return;
				}

				while (!carregouTudo && idsVerificados.size() < tamanhoAlvo) {
					// Total de itens nesse ciclo
					final long[] ids = obtemIdsRetornados(ultimaPosicaoCarregada, carregarPorVez);
					if (filtraPelosIds == null) {
						for (final long id : ids) {
							idsVerificados.add(id);
						}
					} else {
						// Aciona o filtro para obter os ids filtrados
						final List<Long> idsParaFiltro = Arrays.asList(ArrayUtils.toObject(ids));
						// The filter is only called with a non-empty chunk; an empty chunk yields
						// an empty array and adds nothing.
						final long[] idsFiltrados = filtraPelosIds != null && idsParaFiltro.size() > 0 ? filtraPelosIds
								.apply(idsParaFiltro) : new long[0];

						// Lista de ids que passaram no filtro
						final Set<Long> listaIds = new HashSet<Long>(Arrays.asList(ArrayUtils.toObject(idsFiltrados)));

						// Copia para a lista de ids encontrados
						if (idsFiltrados.length > 0) {
							// Iterates the index ids rather than the filter's output, so accepted
							// ids keep index order whatever order the filter returns them in.
							for (final long id : ids) {
								if (listaIds.contains(id)) {
									idsVerificados.add(id);
								}
							}
						}
					}
					// Advances by the requested chunk size, not by the number of hits returned.
					ultimaPosicaoCarregada += carregarPorVez;

					// Sinaliza o final caso não haja mais nada
					carregouTudo |= ids.length == 0;
				}

				// Se chegou ao final, melhor evitar modificação
				if (carregouTudo) {
					// The early return above stops later calls from adding to this copy, and the
					// copy stays fixed for later pages.
					idsVerificados = Collections.unmodifiableList(new ArrayList<Long>(idsVerificados));
				}
			}

			private long[] obtemIdsRetornados(final int posicaoInicial, final int tamanhoPagina) {
				// Mutates the shared query's window on each call; each result row is cast to
				// Number, so the query must yield one numeric id per row, which the "id"
				// projection provides.
				final List<?> indexados = fullTextQuery.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
				final long[] retorno = new long[indexados.size()];

				int pos = 0;
				for (final Object o : indexados) {
					retorno[pos] = ((Number) o).longValue();
					pos++;
				}

				return retorno;
			}

			private int quantidadeElementosMaxima() {
				if (quantidadeElementosMaxima == -1) {
					// The total is asked for once per paginator and then reused; subclasses can
					// change how it is counted through quantidadeElementos.
					quantidadeElementosMaxima = quantidadeElementos(fullTextQuery);
				}

				return quantidadeElementosMaxima;
			}
		};
	}

	/**
	 * Recupera a quantidade de elementos (total) da query de pesquisa.
	 * @param fullTextQuery Query de pesquisa
	 * @return Total de registros que satisfazem os critérios da pesquisa
	 */
	protected int quantidadeElementos(final FullTextQuery fullTextQuery) {
		return fullTextQuery.getResultSize();
	}

	/**
	 * Builds the projected, optionally sorted query. If none of the expanded entities carries the
	 * Indexed annotation, the given classes are searched as passed.
	 */
	protected FullTextQuery montaQueryPesquisa(final SearchFilter filtro, Class<?>... classes) {
		final StopWatch sw = new StopWatch("Montagem da query de pesquisa da(s) classe(s) " + Arrays.toString(classes));

		// Tratamento caso seja informada uma classe que não é entidade
		final List<Class<?>> classesAux = new ArrayList<Class<?>>();
		// Each entity name found for the class is loaded as a class and kept once, only when one
		// of its annotations has the Hibernate Search Indexed type name; the check compares the
		// annotation type by its name.
		for (final Class<?> classe : classes) {
			for (final String nomeClasse : entidadesClasse.apply(classe)) {
				try {
					final Class<?> classeAux = Class.forName(nomeClasse);
					if (!classesAux.contains(classeAux)) {
						for (final Annotation annotation : classeAux.getAnnotations()) {
							if (annotation.annotationType().getName().equals("org.hibernate.search.annotations.Indexed")) {
								classesAux.add(classeAux);
							}
						}
					}
				} catch (final ClassNotFoundException e) {
					// The message is kept but the original exception is not attached as the cause.
					throw new ClassCastException(e.getLocalizedMessage());
				}
			}
		}
		// Substitui a lista de entidades pelas classes encontradas
		if (!classesAux.isEmpty()) {
			classes = classesAux.toArray(new Class<?>[classesAux.size()]);
		}

		sw.start("Preparação do string de pesquisa");
		final String pesquisa = preparaStringPesquisa(filtro);
		sw.stop();

		// Monta a query do Lucene
		try {
			sw.start("Montagem da consulta do Lucene");
			final Query luceneQuery = getQueryParser(filtro.getCamposFiltrados(), filtro.isFiltroLiteral(), classes).parse(
					pesquisa);
			sw.stop();

			// Monta consulta do Hibernate Search
			sw.start("Montagem da consulta de texto");
			final FullTextQuery fullTextQuery = createFullTextSession(classes).createFullTextQuery(luceneQuery, classes);
			sw.stop();

			// Adiciona a ordenação caso tenha sido informada
			sw.start("Montagem da lista de colunas");
			if (!NullUtil.isEmpty(filtro.getColunas())) {
				// The keys are the index field names known to the factory for these classes, used
				// to check that a sort field exists.
				final Set<String> camposDisponiveis = getFactory().getFieldInfos(classes).keySet();

				final List<SortField> sortFields = new ArrayList<SortField>();
				for (final SearchFilterColumn coluna : filtro.getColunas()) {
					if (coluna.getOrdenacao() != null) {
						// Prefers the "-sort" companion field: a column "valor" sorts on
						// "valor-sort" when indexed, otherwise on "valor", otherwise it is logged
						// and skipped.
						String nomeCampo = coluna.getCampo() + "-sort";
						if (!camposDisponiveis.contains(nomeCampo)) {
							nomeCampo = coluna.getCampo();
							if (!camposDisponiveis.contains(nomeCampo)) {
								nomeCampo = null;
							}
						}

						if (nomeCampo == null) {
							logger.warn("Problema ao ordenar pelo campo {} da entidade {}: Não há índice para ordenar.",
									coluna.getCampo(), this.getClassePersistente().getName());
						} else {
							sortFields.add(new SortField(nomeCampo, SortField.STRING,
									coluna.getOrdenacao() == TipoOrdenacao.DESCENDENTE));
						}
					}
				}
				// Score then document number break ties. They are added whenever columns are
				// given, so a filter whose columns have no ordering still sorts by relevance.
				sortFields.add(SortField.FIELD_SCORE);
				sortFields.add(SortField.FIELD_DOC);

				fullTextQuery.setSort(new Sort(sortFields.toArray(new SortField[sortFields.size()])));
			}
			sw.stop();

			// Projects only the id, which the paginator reads back as a Number.
			return fullTextQuery.setProjection("id");
		} catch (final ParseException e) {
			// Parse errors become SearchException quoting the filter's raw string, not the
			// prepared one.
			throw new SearchException(MessageFormat.format("\"{0}\" não é uma pesquisa válida.", filtro.getStringPesquisa()), e);
		} finally {
			// Runs in finally, so timings are logged on failure too.
			logger.debug(sw.prettyPrint());
		}
	}

	private String[] listaEntidades(final Class<?> classe) {
		final Set<String> nomesEntidades = new TreeSet<String>();
		// Uses the POJO mapped class of each entity; the class itself is included when it is
		// mapped. Entity names are later passed to Class.forName, so they must be class names.
		final Map<String, ClassMetadata> metadatas = getSessionFactory().getAllClassMetadata();
		for (final ClassMetadata meta : metadatas.values()) {
			final Class<?> mappedClass = meta.getMappedClass(EntityMode.POJO);
			if (classe.isAssignableFrom(mappedClass)) {
				nomesEntidades.add(meta.getEntityName());
			}
		}

		return nomesEntidades.toArray(new String[nomesEntidades.size()]);
	}

	private String preparaStringPesquisa(final SearchFilter filtro) {
		// Prepara o string de pesquisa principal e retorna caso não haja filtros adicionais
		final String principal = preparaStringPesquisa(filtro.getStringPesquisa());
		if (NullUtil.isEmpty(filtro.getFiltrosAdicionais())) {
			logger.debug("String de pesquisa: {}", principal);
			return principal;
		}

		// Caso haja filtros adicionais, cria uma nova string com ambos
		final StringBuilder sb = new StringBuilder();
		// Each extra filter and the main string get their own parentheses: extras "tipo:A" with
		// main "joao" give "(tipo:A) (joao)", and the parser's AND default makes every group
		// required.
		for (final String extra : filtro.getFiltrosAdicionais()) {
			sb.append('(').append(extra).append(") ");
		}
		sb.append('(').append(principal).append(')');

		// Retorna o filtro combinado
		final String combinado = sb.toString();
		logger.debug("String de pesquisa combinado: {}", combinado);
		return combinado;
	}

	public String preparaStringPesquisa(String pesquisa) {
		// Trata o texto para retirar espaços nas pontas e acentos
		pesquisa = NullUtil.stringNotNull(pesquisa).trim();
		pesquisa = StringUtil.removeAcentos(pesquisa);

		// Se a pesquisa for vazia, retorna todos os itens
		if (pesquisa.isEmpty()) {
			// An empty or blank search becomes the match-all query, so every indexed document is
			// returned.
			return "*:*";
		}

		// Agrupa termos com '/' acrescentando curinga e depois troca '/' por espaço
		pesquisa = REGEX_FILTRO_SIMBOLO.matcher(pesquisa).replaceAll("($1*)");
		pesquisa = REGEX_SIMBOLO.matcher(pesquisa).replaceAll(" ");

		return pesquisa;
	}

	protected FullTextSession createFullTextSession(final Class<?>... classes) {
		// A new full-text session wraps the current Hibernate session on every call, sharing the
		// one search session factory.
		final FullTextSession fullTextSession = new ElasticSearchFullTextSession(getSession(), getSearchSessionFactory());
		confereInicializacao(fullTextSession, classes);

		return fullTextSession;
	}

	private void confereInicializacao(final FullTextSession fullTextSession, final Class<?>... classes) {
		// An empty class array is rejected before any factory check.
		if (classes.length == 0) {
			throw new InvalidParameterException("Nenhuma classe informada.");
		}

		for (final Class<?> classe : classes) {
			getFactory().confereInicializacao(classe);
		}
	}

	protected QueryParser getQueryParser(final Set<String> camposFiltrados, final boolean filtroLiteral,
			final Class<?>... classes) {
		logger.debug("Montando QueryParser para a classe {}", classes);

		// Monta a lista de campos a ser pesquisados
		final Set<String> camposIndexados;
		if (NullUtil.isEmpty(camposFiltrados)) {
			// With no fields chosen, only the "_all" field is searched.
			camposIndexados = CollectionUtil.setOf(new String[] { "_all" });
		} else {
			camposIndexados = camposFiltrados;
		}

		logger.trace("Campos disponíveis para a busca: {}", camposIndexados);

		// Monta a query de pesquisa
		final QueryParser parser = new PrefixQueryParser(Version.LUCENE_36,
				camposIndexados.toArray(new String[camposIndexados.size()]), new AtsAnalyzer(), filtroLiteral);
		// Leading wildcards are allowed, so a term such as "*abc" parses.
		parser.setAllowLeadingWildcard(true);
		// AND default: "joao silva" matches only documents with both terms.
		parser.setDefaultOperator(QueryParser.AND_OPERATOR);

		return parser;
	}

	protected SearchSessionFactory getSearchSessionFactory() {
		if (searchSessionFactory == null) {
			synchronized (searchSessionFactoryLock) {
				if (searchSessionFactory == null) {
					searchSessionFactory = new SearchSessionFactory(ElasticSearchClientFactory.instance());
				}
			}
		}

		return searchSessionFactory;
	}

	public Class<?> getClassePersistente() {
		if (classePersistente == null) {
			throw new ConfigurationException("Classe persistente não informada.");
		}

		return classePersistente;
	}

	public void setClassePersistente(final Class<?> classePersistente) {
		this.classePersistente = classePersistente;
	}

	public SearchDAOFactory getFactory() {
		if (factory == null) {
			throw new ConfigurationException("SearchDAOFactory não informado.");
		}

		return factory;
	}

	public void setFactory(final SearchDAOFactory factory) {
		this.factory = factory;
	}
}
