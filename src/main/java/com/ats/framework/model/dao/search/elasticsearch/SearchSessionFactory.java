package com.ats.framework.model.dao.search.elasticsearch;

/**
 * Dá às sessões de pesquisa ({@link ElasticSearchFullTextSession}) o acesso ao ElasticSearch.
 */
public class SearchSessionFactory {

	private final ElasticSearchClientFactory	clientFactory;

	public SearchSessionFactory(ElasticSearchClientFactory clientFactory) {
		this.clientFactory = clientFactory;
	}

	public ElasticSearchClientFactory getClientFactory() {
		return clientFactory;
	}
}
