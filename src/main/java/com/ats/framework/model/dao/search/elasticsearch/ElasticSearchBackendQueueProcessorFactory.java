/*
 * Turns each queue of Hibernate Search index work into ElasticSearch requests. getProcessor wraps
 * the queue in a Runnable that runs processa, which resolves the index and type names from each
 * work's entity class, gathers additions and deletions into a single bulk request, and runs purges
 * on the spot. The client is fetched from ElasticSearchClientFactory.instance() each time a queue
 * runs, and initialize and close keep no state.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Fieldable;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.QueryBuilders;
import org.hibernate.search.SearchException;
import org.hibernate.search.backend.AddLuceneWork;
import org.hibernate.search.backend.BackendQueueProcessorFactory;
import org.hibernate.search.backend.DeleteLuceneWork;
import org.hibernate.search.backend.LuceneWork;
import org.hibernate.search.backend.PurgeAllLuceneWork;
import org.hibernate.search.spi.WorkerBuildContext;

/**
 * Backend do Hibernate Search que grava os documentos no índice do inquilino corrente no
 * ElasticSearch, em vez do Lucene local (propriedade hibernate.search.worker.backend): inclusões e
 * alterações indexam o documento montado pelo Hibernate Search (um campo por nome; vários valores
 * viram uma lista), exclusões apagam pelo id; a otimização não tem efeito.
 */
public class ElasticSearchBackendQueueProcessorFactory implements BackendQueueProcessorFactory {

	@Override
	public void initialize(Properties props, WorkerBuildContext context) {
	}

	@Override
	public Runnable getProcessor(final List<LuceneWork> queue) {
		// The list is only captured here; it is read when run is called, so changes made to it
		// before then are seen.
		return new Runnable() {
			@Override
			public void run() {
				processa(queue);
			}
		};
	}

	@Override
	public void close() {
	}

	void processa(List<LuceneWork> queue) {
		Client client = ElasticSearchClientFactory.instance().get();
		BulkRequestBuilder bulk = client.prepareBulk();
		for (LuceneWork work : queue) {
			Class<?> classe = work.getEntityClass();
			String indice = ElasticSearchUtils.getIndexName(classe);
			String tipo = ElasticSearchUtils.getTypeName(classe);
			if (work instanceof AddLuceneWork) {
				// Indexing under an id that is already in the index replaces the stored document.
				bulk.add(client.prepareIndex(indice, tipo, work.getIdInString()).setSource(montaFonte(work.getDocument())));
			} else if (work instanceof DeleteLuceneWork) {
				bulk.add(client.prepareDelete(indice, tipo, work.getIdInString()));
			} else if (work instanceof PurgeAllLuceneWork) {
				// The purge runs at once, before the bulk, even when it comes later in the queue.
				// For the queue [add A, purgeAll], the purge goes first and A is then indexed, so
				// A is kept.
				client.prepareDeleteByQuery(indice).setTypes(tipo).setQuery(QueryBuilders.matchAllQuery()).execute()
						.actionGet();
			}
		}
		// A queue that holds only purges, or only work of other types, sends no bulk request.
		if (bulk.numberOfActions() > 0) {
			BulkResponse resposta = bulk.execute().actionGet();
			if (resposta.hasFailures()) {
				// One failed item fails the whole queue. The other actions of the same bulk are
				// not undone by this throw.
				throw new SearchException("Erro ao gravar no índice do ElasticSearch: " + resposta.buildFailureMessage());
			}
		}
	}

	static Map<String, Object> montaFonte(Document documento) {
		Map<String, Object> fonte = new HashMap<String, Object>();
		for (Fieldable campo : documento.getFields()) {
			// Binary fields and fields with no string value are left out of the source.
			if (campo.isBinary() || campo.stringValue() == null) {
				continue;
			}
			Object anterior = fonte.get(campo.name());
			// The first value of a name stays a scalar, a second value turns it into a list, and
			// later values are appended. For example, tag=a gives "a", while tag=a, tag=b, tag=c
			// gives ["a","b","c"].
			if (anterior == null) {
				fonte.put(campo.name(), campo.stringValue());
			} else if (anterior instanceof List) {
				((List<Object>) anterior).add(campo.stringValue());
			} else {
				List<Object> valores = new ArrayList<Object>();
				valores.add(anterior);
				valores.add(campo.stringValue());
				fonte.put(campo.name(), valores);
			}
		}
		return fonte;
	}
}
