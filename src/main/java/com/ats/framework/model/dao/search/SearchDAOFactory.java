package com.ats.framework.model.dao.search;

import com.ats.framework.model.pojo.InformacaoCampo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;

import java.util.List;
import java.util.Map;

/**
 * Hands out a SearchDAO per type and manages the search indexes behind them: checking
 * initialization, field information, reindexing by class or name, index status, and whether a
 * given object is indexed.
 */
public interface SearchDAOFactory {
    
    <T extends Object> SearchDAO<T> getDAO(Class<T> tipo);
    
    /**
     * Confere a inicialização do indexativador.
     * 
     * @param entidade A entidade a ser avaliada.
     */
    void confereInicializacao(Class<?> entidade);
    
    /**
     * Informações do campo.
     * 
     * @param entidades as entidade.
     * @return Map com FieldInfo's das entidades.
     */
    Map<String, InformacaoCampo> getFieldInfos(Class<?>... entidades);
    
    /**
     * reindexa o índice dos p's informados como parâmetro.
     *
     * @param entidade as entidades que terão os índices reindexados.
     */
    void reindexa(Class<?> entidade);
    
    /**
     * Obtem o status de vários índices.
     * 
     * @return lista com os status dos entidades.
     */
    List<SumarioIndice> listaStatusIndices();
    
    /**
     * reindexa o índice dos p's informados como parâmetro.
     * 
     * @param entidadeName as entidades que terão os índices reindexados.
     */
    void reindexa(String entidadeName);
    
    /**
     * Indica se o objeto consta no índice.
     * 
     * @param pojo o objeto a ser verificado.
     * @return true se o objeto constar no índice.
     */
    boolean constaNoIndice(Persistent pojo);
}
