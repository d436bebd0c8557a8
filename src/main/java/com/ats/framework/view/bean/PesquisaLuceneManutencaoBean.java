/*
 * Declares a search-and-maintain bean over Persistent rows filtered by a SearchFilter subtype. The
 * selected row is held as a pojo and the rows go through a sortable table helper. Permission and
 * enabled flags sit alongside String actions to search, view, include, edit and delete.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.util.Map;

/**
 * The type parameter Filter shadows the name of the pojo package's Filter class; here it means the
 * SearchFilter subtype.
 */
public interface PesquisaLuceneManutencaoBean<Pojo extends Persistent, Filter extends SearchFilter> extends PesquisaBean<Pojo> {

    Filter getFiltro();

    void setFiltro(Filter filtro);

    /**
     * Selection is held as the pojo itself, whereas PesquisaManutencaoBean carries only a String
     * id.
     */
    Pojo getPojoSelecionado();

    void setPojoSelecionado(Pojo pojoSelecionado);

    TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel();

    Boolean getAutorizado();

    Boolean getUsuarioGerente();

    Boolean getConsultarEnabled();

    Boolean getIncluirEnabled();

    Boolean getAlterarEnabled();

    Boolean getExcluirEnabled();

    Boolean getFiltravel();

    String pesquisar();

    String consultar();

    String incluir();

    String alterar();

    String excluir();

    Map<String, Object> getResource();
}
