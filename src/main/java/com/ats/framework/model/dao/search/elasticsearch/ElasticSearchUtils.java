package com.ats.framework.model.dao.search.elasticsearch;

import com.ats.framework.model.util.TenantUtil;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.FilterBuilders;
import org.elasticsearch.index.query.IdsFilterBuilder;

/**
 * Nomes usados no ElasticSearch: cada inquilino tem o seu índice (o id do inquilino em minúsculas) e
 * cada classe é um tipo (o nome completo da classe).
 */
public final class ElasticSearchUtils {

	private ElasticSearchUtils() {
	}

	/**
	 * O índice do inquilino corrente, onde ficam os documentos da classe.
	 */
	public static String getIndexName(Class<?> classe) {
		return getIndexName(TenantUtil.getTenantRequerido());
	}

	public static String getIndexName(String tenantId) {
		return tenantId.toLowerCase();
	}

	public static String getTypeName(Class<?> classe) {
		return classe.getName();
	}

	/**
	 * Busca dos documentos da classe com os ids informados, todos numa página.
	 */
	public static SearchRequestBuilder montaRequestPorIds(Client client, Class<?> classe, Iterable<Long> ids) {
		String type = getTypeName(classe);
		IdsFilterBuilder filtro = FilterBuilders.idsFilter(type);
		int quantidade = 0;
		for (Long id : ids) {
			filtro.addIds(id.toString());
			quantidade++;
		}
		return client.prepareSearch(getIndexName(classe)).setTypes(type).setFilter(filtro).setNoFields()
				.setSize(Math.max(quantidade, 1));
	}
}
