package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends
    HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {
  
  /**
   * Turns report rows into ItemCurvaAbcDinamica. Descriptive references stay as placeholders until
   * every row is read, then are resolved in batches.
   */
  private static class ItemCurvaAbcDinamicaTransformer extends BasicTransformerAdapter {
    
    private static final long serialVersionUID = 2557946618172976608L;
    
    /**
     * Tamanho do SQL IN.
     */
    private static final int REGISTROS_A_CARREGAR_POR_VEZ = 1024;
    
    /**
     * Chave do cache de placeholders, usada também como o próprio placeholder.
     */
    static class ChaveCache implements ChaveValor<Long, String> {
      /**
       * The class, id and field name together identify one value to load.
       */
      public final Class<?> classe;
      public final long id;
      public final String campoValor;
      public ChaveCache(final Class<?> classe, final long id, final String campoValor) {
        super();
        this.classe = classe;
        this.id = id;
        this.campoValor = campoValor;
      }
      public Class<?> getClasse() {
        return classe;
      }
      public long getId() {
        return id;
      }
      public String getCampoValor() {
        return campoValor;
      }
      @Override
      public Long getChave() {
        return getId();
      }
      @Override
      public String getValor() {
        // This text only shows if a placeholder is read before transformList replaces it.
        // Unresolved placeholders become null after substitution.
        return MessageFormat.format("*** não carregado: {0} ***", toString());
      }
      @Override
      public boolean equals(Object o) {
        if (o instanceof ChaveCache) {
          ChaveCache outro = (ChaveCache) o;
          if (outro.id == id && outro.classe.equals(classe) && outro.classe.equals(classe)) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
      @Override
      public int hashCode() {
        return (int) (id + classe.hashCode() + campoValor.hashCode());
      }
      @Override
      public String toString() {
        // {3} is the id and {2} the field, for example "ChaveCache: ...Filial(id=7).nome".
        return MessageFormat.format("{0}: {1}(id={3}).{2}", getClass().getSimpleName(),
            classe.getName(), campoValor, id);
      }
    }
    
    /**
     * transformer dos sqls de carregamento em lote
     */
    private static final ResultTransformer CHAVE_VALOR_TRANSFORMER = DAOUtil
        .transformaEmChaveValor();
    
    /**
     * Cache de placeholders
     */
    private LoadingCache<ChaveCache, ChaveValor<Long, String>> cachePlaceholders = CacheBuilder
        .newBuilder().build(new CacheLoader<ChaveCache, ChaveValor<Long, String>>() {
          
          // The key is its own value: equal keys within a query share one placeholder instance,
          // and the key set doubles as the list of ids to load.
          @Override
          public ChaveValor<Long, String> load(ChaveCache key) throws Exception {
            return key;
          }
          
        });
    
    /**
     * Valores verdadeiros carregados
     */
    private Map<ChaveCache, ChaveValor<Long, String>> valoresVerdadeiros;
    
    private final Session session;
    
    /**
     * Constrói o transformer.
     */
    public ItemCurvaAbcDinamicaTransformer(final Session session) {
      this.session = session;
    }
    
    /**
     * Carrega a lista dos registros verdadeiros do banco
     */
    private List<ChaveValor<Long, String>> carregaDoBanco(final Class<?> classe,
        final List<Long> ids, final String campoValor) {
      // Each result row becomes a ChaveValor of (id, campoValor), with the id as the key.
      return session
          .createCriteria(classe)
          .add(Restrictions.in("id", ids))
          .setProjection(
              Projections.projectionList().add(Projections.property("id"))
                  .add(Projections.property(campoValor)))
          .setResultTransformer(CHAVE_VALOR_TRANSFORMER).list();
    }
    
    /**
     * Cria um placeholder.
     */
    private ChaveValor<Long, String> placeHolder(final Class<?> classe, final Object chave,
        String campoValor) {
      // A null foreign key yields no placeholder, so the field stays null after substitution too.
      if (chave == null) {
        return null;
      }
      return cachePlaceholders
          .getUnchecked(new ChaveCache(classe, ((Number) chave).longValue(), campoValor));
    }
    
    /**
     * Carrega um valor.
     */
    private ChaveValor<Long, String> carrega(final Class<? extends CadastroBase> classe,
        final Object chave) {
      // Shortcut for entities whose descriptive field is "nome".
      return placeHolder(classe, chave, "nome");
    }
    
    /**
     * Separa os valores que foram colocados no cache e os carrega em lotes.
     */
    @SuppressWarnings("boxing")
    private void buscaValoresVerdadeiros() {
      // Groups the collected keys by class and value field, because one criteria query can only
      // project one field of one entity. Filial/nome and Item/descricao end up in separate groups.
      final Map<ChaveValor<Class<?>, String>, Collection<ChaveCache>> chavesPorClasseCampo = MapUtil
          .classifica(cachePlaceholders.asMap().keySet(),
              new Function<ChaveCache, ChaveValor<Class<?>, String>>() {
                @Override
                public ChaveValor<Class<?>, String> apply(final ChaveCache chave) {
                  return new ChaveValor<Class<?>, String>() {
                    @Override
                    public Class<?> getChave() {
                      return chave.getClasse();
                    }
                    
                    @Override
                    public String getValor() {
                      return chave.getCampoValor();
                    }
                    
                    // Grouping equality uses only the class and the field name, so every id of the
                    // same pair falls into one group.
                    @Override
                    public boolean equals(Object o) {
                      if (!(o instanceof ChaveValor)) {
                        return false;
                      }
                      ChaveValor<?, ?> outro = (ChaveValor<?, ?>) o;
                      return getChave().equals(outro.getChave())
                          && getValor().equals(outro.getValor());
                    }
                    
                    @Override
                    public int hashCode() {
                      return 31 * getChave().hashCode() + getValor().hashCode();
                    }
                  };
                }
              });
      // Keys are rebuilt from the loaded rows rather than reused. The lookup in trocaValorFinal
      // depends on ChaveCache equality, not identity.
      valoresVerdadeiros = new HashMap<ChaveCache, ChaveValor<Long, String>>();
      for (Map.Entry<ChaveValor<Class<?>, String>, Collection<ChaveCache>> entry : chavesPorClasseCampo
          .entrySet()) {
        Class<?> classePersistente = entry.getKey().getChave();
        String campoValor = entry.getKey().getValor();
        // Each class/field group is split into lists of at most 1024 ids, one query per list. For
        // example, 2500 distinct ids give three queries of 1024, 1024 and 452.
        for (List<ChaveCache> chaves : Iterables.partition(entry.getValue(),
            REGISTROS_A_CARREGAR_POR_VEZ)) {
          final List<Long> ids = montaIds(chaves);
          final List<ChaveValor<Long, String>> valores = carregaDoBanco(classePersistente, ids,
              campoValor);
          for (ChaveValor<Long, String> valor : valores) {
            valoresVerdadeiros.put(
                new ChaveCache(classePersistente, valor.getChave(), campoValor), valor);
          }
        }
      }
      // Dropping the cache makes this transformer single-use: any transformTuple or transformList
      // call after the first transformList fails, so each query needs a new instance.
      cachePlaceholders = null;
    }
    
    /**
     * Preenche os ids com base no conjunto de chaves.
     */
    private List<Long> montaIds(final List<ChaveCache> chaves) {
      // Keeps the order of the keys. Each id is unboxed from the key's primitive id.
      final List<Long> ids = new ArrayList<>(chaves.size());
      for (ChaveCache chave : chaves) {
        ids.add(chave.getChave());
      }
      return ids;
    }
    
    /**
     * Troca um placeholder por um valor verdadeiro.
     */
    private ChaveValor<Long, String> trocaValorFinal(final ChaveValor<Long, String> placeholder) {
      // Placeholders are ChaveCache instances, so the cast holds for any non-null value set in
      // transformTuple. A null placeholder, or an id with no row in the database, gives null.
      return valoresVerdadeiros.get((ChaveCache) placeholder);
    }
    
    @Override
    public List transformList(final List list) {
      // Loading must come first: it reads every key that transformTuple put in the cache, and
      // substitution then looks each placeholder up in the map it builds.
      buscaValoresVerdadeiros();
      substituiPorValoresFinais(list);
      return list;
    }
    
    /**
     * Percorre todos os itens substituindo os placeholders pelos valores verdadeiros carregados de
     * uma vez só.
     */
    private void substituiPorValoresFinais(final List<ItemCurvaAbcDinamica> list) {
      // Every placeholder field set in transformTuple must be listed here, or it keeps the
      // placeholder object instead of the loaded value.
      for (final ItemCurvaAbcDinamica item : list) {
        item.setFilial(trocaValorFinal(item.getFilial()));
        item.setProduto(trocaValorFinal(item.getProduto()));
        item.setGrade(trocaValorFinal(item.getGrade()));
        item.setVendedor(trocaValorFinal(item.getVendedor()));
        item.setCliente(trocaValorFinal(item.getCliente()));
        item.setGrupo(trocaValorFinal(item.getGrupo()));
        item.setFamilia(trocaValorFinal(item.getFamilia()));
        item.setMarca(trocaValorFinal(item.getMarca()));
        item.setFabricante(trocaValorFinal(item.getFabricante()));
        item.setFornecedor(trocaValorFinal(item.getFornecedor()));
        item.setCidade(trocaValorFinal(item.getCidade()));
        item.setEstado(trocaValorFinal(item.getEstado()));
        item.setClassificacao(trocaValorFinal(item.getClassificacao()));
        item.setRota(trocaValorFinal(item.getRota()));
        item.setTabelaCliente(trocaValorFinal(item.getTabelaCliente()));
      }
    }
    
    /**
     * Monta o item com placeholders no lugar dos dados descritivos; eles são substituídos pelos
     * valores verdadeiros em transformList, carregados em lote.
     */
    @Override
    public Object transformTuple(final Object[] tuple, final String[] aliases) {
      // Tuple positions are fixed by the query's projection order, and the indices below must
      // match it.
      final ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();
      // Index 19 selects the direction: ENTRADA when booleanNotNull returns true, SAIDA otherwise.
      if(NullUtil.booleanNotNull((Boolean)tuple[19])){
        item.setEntradaSaida(EntradaSaida.ENTRADA);
      }else{
        item.setEntradaSaida(EntradaSaida.SAIDA);
      }
      item.setData((Date) tuple[1]);
      // Only ids are recorded here. Descriptions are loaded in bulk in transformList, avoiding one
      // query per row and per field.
      item.setFilial(placeHolder(Filial.class, tuple[2], "nome"));
      item.setProduto(placeHolder(Item.class, tuple[3], "descricao"));
      item.setGrade(placeHolder(RelacionamentoGrade.class, tuple[4], "descricao"));
      item.setVendedor(placeHolder(Vendedor.class, tuple[5], "nome"));
      item.setCliente(placeHolder(Pessoa.class, tuple[6], "nome"));
      item.setGrupo(carrega(Grupo.class, tuple[7]));
      item.setFamilia(carrega(Familia.class, tuple[8]));
      item.setMarca(carrega(Marca.class, tuple[9]));
      item.setFabricante(carrega(Fabricante.class, tuple[10]));
      item.setFornecedor(placeHolder(Fornecedor.class, tuple[11], "nome"));
      item.setCidade(carrega(Cidade.class, tuple[12]));
      item.setEstado(carrega(Estado.class, tuple[13]));
      item.setClassificacao(carrega(ClassificacaoCliente.class, tuple[14]));
      item.setRota(carrega(Rota.class, tuple[15]));
      item.setTabelaCliente(placeHolder(TabelaPreco.class, tuple[16], "descricao"));
      item.setReferencia((String) tuple[21]);
      // Quantities and money values are normalized through BigDecimalUtil. Quantity and currency
      // are applied separately, so each keeps its own scale.
      item.setQuantidade(BigDecimalUtil.quantity((Number) tuple[17]));
      item.setValorVenda(BigDecimalUtil.currency((Number) tuple[18]));
      item.setCodigoPedido(NullUtil.integerNotNull((Integer) tuple[20]));
      item.setDescontoValor(BigDecimalUtil.currency((Number) tuple[22]));
      item.setPrecoConvertido(BigDecimalUtil.currency((Number) tuple[23]));
      return item;
    }
  }
  
}
