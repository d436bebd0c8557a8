/*
 * Declares a search-and-maintain bean over Persistent rows. It has permission and enabled flags,
 * and String actions to search, view, include, edit and delete.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;

import java.util.Map;

public interface PesquisaManutencaoBean<Pojo extends Persistent> extends PesquisaBean<Pojo> {

    /**
     * The selected row is identified by a String, so implementations must map it back to a row
     * themselves.
     */
    String getIdSelecionado();

    void setIdSelecionado(String idSelecionado);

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
