/*
 * Declares the operations shared by the collection-based mapper and the class-based mapper: doMap
 * builds the column entries, and the define methods change entries chosen by their descendencia
 * key.
 */
package com.ats.framework.util.tabela.mapper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public interface AtsTabelaMapper {

    public void doMap();

    public void defineMostrar(ArrayList<String> descendencias, Boolean mostrar);

    public void defineNovoAtributoExibicao(Properties propriedades);

    public void defineTotalizar(Properties propriedades);

    public void defineCompressao(Properties propriedades);

    public void defineLargura(Map<String, Integer> propriedades);

    public void defineColunaSelecionavel(Map<String, String> selecionaveis);

    public void defineHint(Map<String, String> hints);

    public void definePrecisao(Map<String, Integer> precisoes);

    public void defineLink(Map<String, String> links);

    /**
     * In AtsTabelaCollectionMapper, the runtime class of valor selects the parameter type of the
     * setter named by metodo.
     */
    public void defineAtributoGenerico(Map<String, Object> propriedades, String metodo, Object valor);
}
