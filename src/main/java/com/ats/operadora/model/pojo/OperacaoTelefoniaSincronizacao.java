/*
 * Carries one telephony operation for synchronisation, returned in collections by
 * buscaNovaOperacaoTelefonia, along with the fields, groups and price-table types linked to it. It
 * has no persistence mapping, and its setters keep the caller's collection references, so later
 * changes to a passed collection stay visible through the getters.
 */
package com.ats.operadora.model.pojo;

import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;

import java.util.Collection;
import java.util.Set;

public class OperacaoTelefoniaSincronizacao{
    private Long operacaoID;
    private String descricao;
    private Collection<CampoTelefonia> colecaoCampoTelefonia;
    private Collection<GrupoTelefonia> colecaoGrupoTelefonia;
    private TipoOperacao tipoOperacao;
    /**
     * Boolean wrapper, so null is possible and distinct from false.
     */
    private Boolean ativo;
    /**
     * Held as a Set, so price-table types equal under TipoTabelaPrecoTelefonia's equals appear
     * once, whereas the other two collections are declared as general Collections.
     */
    private Set<TipoTabelaPrecoTelefonia> colecaoTabelaTelefonia;

    public Long getOperacaoID(){
        return operacaoID;
    }

    public void setOperacaoID(final Long operacaoID){
        this.operacaoID = operacaoID;
    }

    public String getDescricao(){
        return descricao;
    }

    public void setDescricao(final String descricao){
        this.descricao = descricao;
    }

    public Collection<CampoTelefonia> getColecaoCampoTelefonia(){
        return colecaoCampoTelefonia;
    }

    public void setColecaoCampoTelefonia(final Collection<CampoTelefonia> colecaoCampoTelefonia){
        this.colecaoCampoTelefonia = colecaoCampoTelefonia;
    }

    public Collection<GrupoTelefonia> getColecaoGrupoTelefonia(){
        return colecaoGrupoTelefonia;
    }

    public void setColecaoGrupoTelefonia(final Collection<GrupoTelefonia> colecaoGrupoTelefonia){
        this.colecaoGrupoTelefonia = colecaoGrupoTelefonia;
    }

    public TipoOperacao getTipoOperacao(){
        return tipoOperacao;
    }

    public void setTipoOperacao(final TipoOperacao tipoOperacao){
        this.tipoOperacao = tipoOperacao;
    }

    public Boolean getAtivo(){
        return ativo;
    }

    public void setAtivo(final Boolean ativo){
        this.ativo = ativo;
    }

    public Set<TipoTabelaPrecoTelefonia> getColecaoTabelaTelefonia(){
        return colecaoTabelaTelefonia;
    }

    public void setColecaoTabelaTelefonia(final Set<TipoTabelaPrecoTelefonia> colecaoTabelaTelefonia){
        this.colecaoTabelaTelefonia = colecaoTabelaTelefonia;
    }
}
