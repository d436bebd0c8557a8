/*
 * Operations keyed by an item code to list similar items, load applications and applied models,
 * clear each of these lists, and format an item description.
 */
package com.ats.basico.view.helper;

public interface ItemSimilarAplicacaoHelper {

    void listaItemSimilar(String codigo);

    boolean possuiSimilar(String codigo);

    void limpaSimilar();

    void limpaAplicacao();

    void limpaAplicabilidade();

    void limpaSimilarAplicacao();

    void carregaAplicacao(String codigo);

    void carregaAplicacaoSimilar(String codigo);

    String formataDescricaoItem(String codigo, String descricao);

    void carregaListaModeloAplicado(String codigo);

}
