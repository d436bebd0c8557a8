/*
 * Persistent report favorite: ties a user and a report view to an embedded identification and to
 * filter settings kept as text.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Entity
public class FavoritoRelatorio extends PersistentImpl {

    private static final long serialVersionUID = 8160918180798993434L;

    private Usuario usuario; // proprietário
    private ViewSistema view; // view do relatório
    private IdentificacaoFavoritoRelatorio identificacao;
    private String jsonFiltros;

    /**
     * Required owner, loaded lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Required view, also loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    public ViewSistema getView() {
        return view;
    }

    public void setView(ViewSistema view) {
        this.view = view;
    }

    /**
     * Embedded, so the identification's properties are stored as columns of this entity's table.
     */
    @Embedded
    public IdentificacaoFavoritoRelatorio getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(IdentificacaoFavoritoRelatorio identificacao) {
        this.identificacao = identificacao;
    }

    /**
     * Stored in a large-object column, so its length is not bounded by a normal column size.
     */
    @Lob
    public String getJsonFiltros() {
        return jsonFiltros;
    }

    public void setJsonFiltros(String jsonFiltros) {
        this.jsonFiltros = jsonFiltros;
    }
}
