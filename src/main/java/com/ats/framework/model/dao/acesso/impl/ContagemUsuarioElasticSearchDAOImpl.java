/*
 * Stores the same user count records as ElasticSearch documents and queries them with Lucene query
 * strings built by MessageFormat. Query-string searches address an index named from the tenant id,
 * while writes, deletes and id checks use the name derived from the entity class. Writes and
 * deletes go out as bulk requests, after which the code pauses 400 ms and polls by id until
 * searches reflect the change, failing after 20 rounds, because new documents become searchable
 * only after an index refresh. A per-instance random identifier and a mutex play the same roles as
 * in the Hibernate DAO, and new documents get ids drawn from SecureRandom.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.framework.model.dao.acesso.ContagemUsuarioGravacaoDAO;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchUtils;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.google.common.collect.Iterables;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.elasticsearch.action.ListenableActionFuture;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteRequestBuilder;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.FilterBuilders;
import org.elasticsearch.index.query.IdsFilterBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.indices.IndexMissingException;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHitField;
import org.elasticsearch.search.SearchHits;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gravação das contagens de usuário no ElasticSearch.
 * 
 */
public class ContagemUsuarioElasticSearchDAOImpl
    implements ContagemUsuarioGravacaoDAO<ContagemUsuario> {

  private static final Logger logger =
      LoggerFactory.getLogger(ContagemUsuarioElasticSearchDAOImpl.class);
  /**
   * Made once per DAO instance and written on each new document; listaContagensInstanciaAtual
   * filters by it.
   */
  private String guidInstancia = UUID.randomUUID().toString();
  private Class<ContagemUsuario> classePersistente = ContagemUsuario.class;
  /**
   * Serializes salvaContagens and limpaContagensExpiradas within this instance; marcaFinalizacao
   * reaches it only through salvaContagens.
   */
  private final Object mutexContagem = new Object();
  private final SecureRandom random = new SecureRandom();

  @Override
  public int contaUsuarios(String tenantId, String cnpj) {
    return contaUsuarios(tenantId, Collections.singletonList(cnpj));
  }

  @Override
  public int contaUsuarios(String tenantId, Iterable<String> cnpjsCpfs) {
    // Each CNPJ/CPF becomes a quoted term, and the terms are OR-ed: for "1" and "2" the clause is
    // cnpj: "1" OR cnpj: "2".
    List<String> filtrosCnpj = new ArrayList<>();
    for (String cnpjCpf : cnpjsCpfs) {
      filtrosCnpj.add(MessageFormat.format("cnpj: \"{0}\"", cnpjCpf));
    }
    String filtroCnpj = StringUtil.join(filtrosCnpj, " OR ");

    // The pattern {0,number,#} prints the millis without grouping separators, and [x TO *] keeps
    // documents whose version is at or after the cutoff.
    String filtroExpiracao = MessageFormat.format("version: [{0,number,#} TO *]", timestampExpiracao());
    String filtroExcessoConexoes = "NOT (excessoConexoes: true)";

    // With cnpj "1" and a cutoff of 940000 the query is (cnpj: "1") AND (version: [940000 TO *])
    // AND (NOT (excessoConexoes: true)).
    String filtroCompleto =
        MessageFormat.format("({0}) AND ({1}) AND ({2})", filtroCnpj, filtroExpiracao, filtroExcessoConexoes);

    // setNoFields skips loading documents because only the hit total is read, and that total
    // counts all matches, not only the 10000 the request size allows.
    SearchRequestBuilder request = montaRequestConsulta(tenantId, filtroCompleto).setNoFields();
    try {
      return (int) request.execute().actionGet().hits().getTotalHits();
    } catch (IndexMissingException e) {
      // Se está aqui, é porque não existe ainda e não tem contagem de
      // usuários.
      logger.debug("O índice ainda não foi criado.", e);
      return 0;
    }
  }

  /**
   * Cutoff in epoch millis shared by contaUsuarios, which keeps versions at or above it, and
   * limpaContagensExpiradas, which deletes versions at or below it.
   */
  private long timestampExpiracao() {
    return System.currentTimeMillis() - ContagemUsuario.TEMPO_EXPIRACAO;
  }

  @Override
  public void limpaContagensExpiradas() {
    synchronized (mutexContagem) {
      // The listing is capped at the 10000 documents montaRequestConsulta requests, so a larger
      // backlog of expired documents needs several calls to clear.
      String filtroExpiracao = MessageFormat.format("version: [* TO {0,number,#}]", timestampExpiracao());
      List<ContagemUsuario> expiradas = listaContagensPorQuery(TenantUtil.getTenantRequerido(), filtroExpiracao);
      excluiContagens(expiradas);
    }
  }

  @Override
  public void excluiContagens(Iterable<ContagemUsuario> expiradas) {
    // Returning early skips sending an empty bulk request and the polling that follows it.
    if (Iterables.isEmpty(expiradas)) {
      logger.debug("Nada a excluir.");
      return;
    }

    String type = getTypeName();
    String indexName = getIndexName();
    Client client = getClient();

    // Every id queued for deletion starts as pending; verificaSucessoExclusao narrows it down to
    // the ids searches still find.
    Set<Long> idsPendentes = new HashSet<>();
    BulkRequestBuilder bulk = client.prepareBulk();
    for (ContagemUsuario expirada : expiradas) {
      DeleteRequestBuilder deleteBuilder = client.prepareDelete(indexName, type, expirada.getId().toString());
      bulk.add(deleteBuilder);
      idsPendentes.add(expirada.getId());
    }
    // The bulk response is not inspected; success is judged only by the polling afterwards.
    bulk.execute().actionGet();

    // A first 400 ms pause gives the index time to refresh before the first check.
    pausaPorUmTempo();
    verificaSucessoExclusao(idsPendentes);
  }

  @Override
  public List<ContagemUsuario> listaContagensInstanciaAtual(String tenantId) {
    // Matches documents carrying this instance's identifier, which salvaContagens writes only on
    // documents it creates.
    return listaContagensPorQuery(tenantId, MessageFormat.format("guidInstancia: \"{0}\"", guidInstancia));
  }

  @Override
  public List<ContagemUsuario> listaContagensTodasInstancias(String tenantId) {
    // A null query leaves the search unrestricted, returning every document of the tenant index up
    // to 10000.
    return listaContagens(tenantId, null);
  }

  private List<ContagemUsuario> listaContagensPorQuery(String tenantId, String queryString) {
    return listaContagens(tenantId, QueryBuilders.queryString(queryString));
  }

  private List<ContagemUsuario> listaContagens(String tenantId, QueryBuilder query) {
    SearchRequestBuilder request = montaRequestConsulta(tenantId, query);

    SearchResponse response;
    try {
      response = request.execute().actionGet();
    } catch (IndexMissingException e) {
      logger.debug("O índice ainda não foi criado.", e);
      return Collections.emptyList();
    }
    SearchHits hits = response.getHits();

    List<ContagemUsuario> retorno = new ArrayList<>((int) hits.getTotalHits());
    for (Iterator<SearchHit> it = hits.iterator(); it.hasNext();) {
      SearchHit hit = it.next();

      // setId overwrites any id found in the source with the hit's document id parsed as a long,
      // so a non-numeric document id throws NumberFormatException.
      ContagemUsuario contagem = JSONUtil.fromJSON(hit.getSourceAsString(), getClassePersistente());
      contagem.setId(Long.parseLong(hit.getId()));

      retorno.add(contagem);
    }
    return retorno;
  }

  private SearchRequestBuilder montaRequestConsulta(String tenantId, String queryString) {
    return montaRequestConsulta(tenantId, QueryBuilders.queryString(queryString));
  }

  private SearchRequestBuilder montaRequestConsulta(String tenantId, QueryBuilder query) {
    Client client = getClient();
    String type = getTypeName();
    String indexName = getIndexName(tenantId);
    // Size 10000 caps how many documents any listing returns; further matches are left out.
    SearchRequestBuilder request = client.prepareSearch(indexName).setTypes(type).setSize(10000);

    if (query != null) {
    	request.setQuery(query);
    }

    return request;
  }

  @Override
  public void marcaFinalizacao(final String tenantId, final String sessionId, final String cnpj) {
    // Unlike the Hibernate DAO, cnpj is always part of the query, and the flagged documents are
    // written back through salvaContagens, so this call waits until the updates are searchable.
    List<ContagemUsuario> contagens = listaContagensPorQuery(tenantId,
        MessageFormat.format("sessionId: \"{0}\" AND cnpj: \"{1}\"", sessionId, cnpj));
    for (ContagemUsuario contagem : contagens) {
      contagem.setRequisitadoLogoff(true);
    }

    salvaContagens(contagens);
  }

  @Override
  public void salvaContagens(Iterable<ContagemUsuario> contagens) {
    if (Iterables.isEmpty(contagens)) {
      logger.debug("Nada a salvar.");
      return;
    }

    // The tenant is applied only to documents without id, which also get a random id and this
    // instance's identifier; existing documents keep their tenant and instance.
    String tenantId = TenantUtil.getTenantRequerido();
    synchronized (mutexContagem) {
      String type = getTypeName();
      String indexName = getIndexName();
      Client client = getClient();
      BulkRequestBuilder bulk = client.prepareBulk();
      Map<Long, Date> idsPendentes = new HashMap<>();
      for (ContagemUsuario contagem : contagens) {
        if (contagem.getId() == null) {
          contagem.setId(Math.abs(random.nextLong()));
          contagem.setGuidInstancia(guidInstancia);
          contagem.setTenantId(tenantId);
        }

        // The version before the update is recorded per id and then replaced with the current
        // time; an id counts as indexed once the stored version differs from the recorded one.
        // Example: old version 5000, new 9000, and while searches still return 5000 the id stays
        // pending. New documents have a null old version and are confirmed as soon as any hit for
        // them appears.
        idsPendentes.put(contagem.getId(), contagem.getVersion());
        contagem.setVersion(new Date());
        contagem.setExcessoConexoes(NullUtil.booleanNotNull(contagem.getExcessoConexoes()));
        contagem.setRequisitadoLogoff(NullUtil.booleanNotNull(contagem.getRequisitadoLogoff()));

        // Indexing under an existing id replaces that whole document with the object's full JSON,
        // in the class-named index rather than one chosen by tenantId.
        IndexRequestBuilder indexRequest =
            client.prepareIndex(indexName, type, contagem.getId().toString());
        indexRequest.setSource(JSONUtil.toJSON(contagem));
        bulk.add(indexRequest);
      }

      ListenableActionFuture<BulkResponse> requestFuture = bulk.execute();

      BulkResponse retorno;
      try {
        // Waiting on the future blocks until the bulk completes; interruption or failure becomes a
        // RuntimeException, while per-item failures in the response are only logged and show up
        // later as ids that never leave the pending set.
        retorno = requestFuture.get();
      } catch (InterruptedException | ExecutionException e) {
        throw new RuntimeException("Erro ao salvar as contagens", e);
      }
      logger.debug("O retorno da gravação das contagens é {}", retorno);

      pausaPorUmTempo();
      verificaSucessoIndexacao(idsPendentes);
    }
  }

  /**
   * Each round that leaves ids pending spends one of 20 attempts and a 400 ms pause; with the
   * pause taken before the first check, 20 pauses, about 8 seconds, pass before the
   * RuntimeException. Ids with no hit yet stay pending.
   */
  private void verificaSucessoIndexacao(Map<Long, Date> idsPendentes) {
    int tentativasRestantes = 20;
    while (!idsPendentes.isEmpty()) {
      List<ChaveValor<Long, Date>> indexados = buscaIdsVersoesIndexadas(idsPendentes.keySet());
      for (ChaveValor<Long, Date> cv : indexados) {
        Long id = cv.getChave();
        Date dataAntiga = idsPendentes.get(id);
        Date dataIndexada = cv.getValor();
        if (dataAntiga == null || !dataAntiga.equals(dataIndexada)) {
          idsPendentes.remove(id);
        }
      }

      if (!idsPendentes.isEmpty()) {
        tentativasRestantes--;
        if (tentativasRestantes <= 0) {
          throw new RuntimeException(
              new StringBuilder().append("Falhou em indexar os seguintes ids: ").append(idsPendentes).toString());
        } else {
          logger.debug(
              "Os seguintes ids não foram indexados: {}; aguardando algum tempo para ver se a indexação foi execut"
                  + "ada. {} tentativas restantes.",
              idsPendentes, tentativasRestantes);
          pausaPorUmTempo();
        }
      }
    }
  }

  private void verificaSucessoExclusao(Collection<Long> idsPendentes) {
    int tentativasRestantes = 20;
    while (!idsPendentes.isEmpty()) {
      // The pending collection is replaced by the ids searches still find, so it ends empty only
      // once none of them is visible.
      List<Long> indexados = whichIdsAreIndexed(idsPendentes);
      idsPendentes = indexados;

      if (!idsPendentes.isEmpty()) {
        tentativasRestantes--;
        if (tentativasRestantes <= 0) {
          throw new RuntimeException(
              new StringBuilder().append("Falhou em apagar os seguintes ids: ").append(idsPendentes).toString());
        } else {
          logger.debug(
              "Os seguintes ids não foram apagados ainda: {}; aguardando algum tempo para ver se a indexação foi exe"
                  + "cutada. {} tentativas restantes.",
              idsPendentes, tentativasRestantes);
          pausaPorUmTempo();
        }
      }
    }
  }

  /**
   * An interrupt is logged and swallowed, ending the pause early, and the thread's interrupt flag
   * stays cleared.
   */
  private void pausaPorUmTempo() {
    try {
      Thread.sleep(400);
    } catch (InterruptedException e) {
      logger.warn("Pausa interrompida", e);
    }
  }

  private Client getClient() {
    return ElasticSearchClientFactory.instance().get();
  }

  private String getTypeName() {
    return ElasticSearchUtils.getTypeName(getClassePersistente());
  }

  /**
   * Index named from the entity class; used for writes, deletes and id checks.
   */
  private String getIndexName() {
    return ElasticSearchUtils.getIndexName(getClassePersistente());
  }

  /**
   * Index named from the tenant; used by every query-string search.
   */
  private String getIndexName(String tenantId) {
    return ElasticSearchUtils.getIndexName(tenantId);
  }

  /**
   * Verifica quais entidades foram indexadas.
   * 
   * @param ids ids a verificar
   * @return ids que foram indexados
   */
  private List<Long> whichIdsAreIndexed(Iterable<Long> ids) {
    SearchRequestBuilder request = montaRequestPorIds(ids).setNoFields();
    SearchResponse response = request.execute().actionGet();

    return extractIds(response);
  }

  /**
   * Busca as versões dos IDs informados.
   * 
   * @param ids ids a consultar
   * @return mapeamento de ID/TimeStamp. O ID presente na chave, e o timestamp na versão.
   */
  private List<ChaveValor<Long, Date>> buscaIdsVersoesIndexadas(Iterable<Long> ids) {
    // Only the stored version field is requested; its epoch-millis value becomes a Date, or null
    // when the field holds no value, for comparison with the Dates recorded in salvaContagens.
    SearchRequestBuilder request = montaRequestPorIds(ids).addField("version");
    SearchResponse response = request.execute().actionGet();
    SearchHits hits = response.getHits();

    List<ChaveValor<Long, Date>> retorno = new ArrayList<>((int) hits.getTotalHits());
    for (SearchHit hit : hits.getHits()) {
      SearchHitField campoVersao = hit.getFields().get("version");
      Number timeStamp = campoVersao.getValue();
      retorno.add(new ChaveValorImpl<>(Long.parseLong(hit.getId()),
          timeStamp == null ? null : new Date(timeStamp.longValue())));
    }
    return retorno;
  }

  private SearchRequestBuilder montaRequestPorIds(Iterable<Long> ids) {
    Client client = getClient();
    String type = getTypeName();
    String indexName = getIndexName();

    // The size is set to the number of ids so a single page returns every match, and the ids
    // filter limits hits to this type.
    IdsFilterBuilder idsFilter = FilterBuilders.idsFilter(type);
    int idCount = 0;
    for (Long id : ids) {
      idsFilter.addIds(id.toString());
      idCount++;
    }
    SearchRequestBuilder request =
        client.prepareSearch(indexName).setTypes(type).setFilter(idsFilter).setSize(idCount);
    return request;
  }

  private List<Long> extractIds(SearchResponse response) {
    SearchHits hits = response.getHits();

    List<Long> result = new ArrayList<>((int) hits.getTotalHits());
    for (SearchHit hit : hits.getHits()) {
      result.add(Long.parseLong(hit.getId()));
    }
    return result;
  }

  public Class<ContagemUsuario> getClassePersistente() {
    return classePersistente;
  }
}
