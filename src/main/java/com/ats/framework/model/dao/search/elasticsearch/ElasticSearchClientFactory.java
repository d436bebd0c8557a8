package com.ats.framework.model.dao.search.elasticsearch;

import java.util.List;

import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.indices.IndexMissingException;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Conexão com o ElasticSearch, que guarda os índices de pesquisa das entidades e as contagens de
 * usuários. Criada uma vez na inicialização (AtsSessionFactoryBean) e obtida depois por
 * {@link #instance()}.
 */
public class ElasticSearchClientFactory {

	private static final Logger						logger			= LoggerFactory.getLogger(ElasticSearchClientFactory.class);

	/**
	 * Configuração dos índices criados: o analisador padrão tira acentos e maiúsculas (como a
	 * pesquisa faz com o texto digitado), e os campos "-sort" ficam inteiros, para a ordenação.
	 */
	private static final String						CONFIG_INDICE	= "{\"analysis\":{\"analyzer\":{\"default\":{\"type\":\"custom\","
																			+ "\"tokenizer\":\"standard\",\"filter\":[\"standard\",\"lowercase\",\"asciifolding\"]}}}}";

	private static final String						MAPEAMENTO		= "{\"_default_\":{\"dynamic_templates\":[{\"ordenacao\":{"
																			+ "\"match\":\"*-sort\",\"mapping\":{\"type\":\"string\",\"index\":\"not_analyzed\"}}}]}}";

	private static volatile ElasticSearchClientFactory	instance;

	private final Client							client;

	/**
	 * O nó local, quando não se conecta a um servidor.
	 */
	private final Node								node;

	private final List<Class<?>>					classes;

	/**
	 * @param local
	 *            Se verdadeiro, sobe um nó local (nesta JVM) em vez de conectar ao host e porta.
	 * @param registra
	 *            Se esta passa a ser a instância retornada por {@link #instance()}.
	 */
	public ElasticSearchClientFactory(String host, int port, String cluster, List<Class<?>> classes, boolean local,
			boolean registra) {
		this.classes = classes;
		if (local) {
			node = NodeBuilder.nodeBuilder().clusterName(cluster).local(true).node();
			client = node.client();
		} else {
			node = null;
			client = new TransportClient(ImmutableSettings.settingsBuilder().put("cluster.name", cluster))
					.addTransportAddress(new InetSocketTransportAddress(host, port));
		}
		logger.debug("Cliente do ElasticSearch criado para as {} classes anotadas.", classes == null ? 0 : classes.size());
		if (registra) {
			instance = this;
		}
	}

	public static ElasticSearchClientFactory instance() {
		if (instance == null) {
			throw new IllegalStateException("O ElasticSearch não foi inicializado.");
		}
		return instance;
	}

	/**
	 * Fecha a conexão (e o nó local) da instância registrada e a retira.
	 */
	public static synchronized void destroy() {
		ElasticSearchClientFactory atual = instance;
		instance = null;
		if (atual != null) {
			atual.client.close();
			if (atual.node != null) {
				atual.node.close();
			}
		}
	}

	public Client get() {
		return client;
	}

	public List<Class<?>> getClasses() {
		return classes;
	}

	/**
	 * Cria o índice do inquilino corrente, caso ainda não exista.
	 */
	public synchronized void checkIndex() {
		String indice = ElasticSearchUtils.getIndexName(Object.class);
		if (!client.admin().indices().prepareExists(indice).execute().actionGet().isExists()) {
			logger.info("Criando o índice {} no ElasticSearch.", indice);
			client.admin().indices().prepareCreate(indice).setSettings(CONFIG_INDICE)
					.addMapping("_default_", MAPEAMENTO).execute().actionGet();
			client.admin().cluster().prepareHealth(indice).setWaitForYellowStatus().execute().actionGet();
		}
	}

	/**
	 * Quantidade de documentos da classe (somente dela, não das filhas) no índice do inquilino.
	 */
	public int count(Class<?> classe) {
		try {
			return (int) client.prepareCount(ElasticSearchUtils.getIndexName(classe))
					.setTypes(ElasticSearchUtils.getTypeName(classe)).execute().actionGet().getCount();
		} catch (IndexMissingException e) {
			return 0;
		}
	}

	/**
	 * Torna visíveis às pesquisas os documentos gravados até agora no índice do inquilino.
	 */
	public void refresh(Class<?> classe) {
		client.admin().indices().prepareRefresh(ElasticSearchUtils.getIndexName(classe)).execute().actionGet();
	}
}
