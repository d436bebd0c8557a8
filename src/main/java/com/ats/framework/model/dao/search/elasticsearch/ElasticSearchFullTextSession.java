package com.ats.framework.model.dao.search.elasticsearch;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.hibernate.Session;
import org.hibernate.search.FullTextQuery;
import org.hibernate.search.impl.FullTextSessionImpl;

/**
 * Sessão de pesquisa cujas consultas de texto vão ao índice do inquilino no ElasticSearch (onde o
 * Hibernate Search grava os documentos, ver {@link ElasticSearchBackendQueueProcessorFactory}). O
 * resto (critérios, indexação, fábrica do Hibernate Search) é o da sessão do Hibernate Search.
 */
public class ElasticSearchFullTextSession extends FullTextSessionImpl {

	private final SearchSessionFactory	searchSessionFactory;

	public ElasticSearchFullTextSession(Session session, SearchSessionFactory searchSessionFactory) {
		super(session);
		this.searchSessionFactory = searchSessionFactory;
	}

	/**
	 * A consulta do Lucene vai ao ElasticSearch como texto de consulta. Da consulta devolvida valem
	 * setFirstResult, setMaxResults, setSort, setProjection, list (os ids, em ordem) e getResultSize.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public FullTextQuery createFullTextQuery(Query luceneQuery, Class... classes) {
		String[] tipos = new String[classes.length];
		for (int i = 0; i < classes.length; i++) {
			tipos[i] = ElasticSearchUtils.getTypeName(classes[i]);
		}
		String indice = ElasticSearchUtils.getIndexName(classes.length == 0 ? Object.class : classes[0]);
		ConsultaElasticSearch consulta = new ConsultaElasticSearch(getClient().prepareSearch(indice).setTypes(tipos)
				.setQuery(QueryBuilders.queryString(luceneQuery.toString())).setNoFields());
		return (FullTextQuery) Proxy.newProxyInstance(FullTextQuery.class.getClassLoader(),
				new Class<?>[] { FullTextQuery.class }, consulta);
	}

	/**
	 * Dentre os ids informados, os que constam no índice da classe.
	 */
	public List<Long> whichIdsAreIndexed(Class<?> classe, Collection<Long> ids) {
		return extraiIds(ElasticSearchUtils.montaRequestPorIds(getClient(), classe, ids).execute().actionGet());
	}

	/**
	 * Todos os ids que constam no índice da classe.
	 */
	public List<Long> allIndexedIds(Class<?> classe) {
		int total = searchSessionFactory.getClientFactory().count(classe);
		if (total == 0) {
			return new ArrayList<Long>();
		}
		return extraiIds(getClient().prepareSearch(ElasticSearchUtils.getIndexName(classe))
				.setTypes(ElasticSearchUtils.getTypeName(classe)).setNoFields().setSize(total).execute().actionGet());
	}

	private Client getClient() {
		return searchSessionFactory.getClientFactory().get();
	}

	private static List<Long> extraiIds(SearchResponse response) {
		List<Long> ids = new ArrayList<Long>();
		for (SearchHit hit : response.getHits().getHits()) {
			ids.add(Long.valueOf(hit.getId()));
		}
		return ids;
	}

	/**
	 * Implementa os métodos da FullTextQuery usados pela pesquisa sobre uma busca do ElasticSearch.
	 */
	private static class ConsultaElasticSearch implements InvocationHandler {

		private final SearchRequestBuilder	request;

		private int							primeiro;

		private int							maximo	= -1;

		ConsultaElasticSearch(SearchRequestBuilder request) {
			this.request = request;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String nome = method.getName();
			if ("setFirstResult".equals(nome)) {
				primeiro = (Integer) args[0];
				return proxy;
			} else if ("setMaxResults".equals(nome)) {
				maximo = (Integer) args[0];
				return proxy;
			} else if ("setProjection".equals(nome)) {
				// Só se projeta o id: list() devolve os ids.
				return proxy;
			} else if ("setSort".equals(nome)) {
				ordena((Sort) args[0]);
				return proxy;
			} else if ("list".equals(nome)) {
				int tamanho = maximo >= 0 ? maximo
						: (int) request.setFrom(0).setSize(0).execute().actionGet().getHits().getTotalHits();
				request.setFrom(primeiro).setSize(tamanho);
				return extraiIds(request.execute().actionGet());
			} else if ("getResultSize".equals(nome)) {
				return (int) request.setFrom(0).setSize(0).execute().actionGet().getHits().getTotalHits();
			} else if ("toString".equals(nome)) {
				return request.toString();
			} else if ("hashCode".equals(nome)) {
				return System.identityHashCode(proxy);
			} else if ("equals".equals(nome)) {
				return proxy == args[0];
			}
			throw new UnsupportedOperationException("Operação não suportada na pesquisa do ElasticSearch: " + nome);
		}

		private void ordena(Sort sort) {
			for (SortField campo : sort.getSort()) {
				if (campo.getType() == SortField.SCORE) {
					request.addSort(SortBuilders.scoreSort());
				} else if (campo.getField() != null) {
					request.addSort(SortBuilders.fieldSort(campo.getField()).ignoreUnmapped(true)
							.order(campo.getReverse() ? SortOrder.DESC : SortOrder.ASC));
				}
			}
		}
	}
}
