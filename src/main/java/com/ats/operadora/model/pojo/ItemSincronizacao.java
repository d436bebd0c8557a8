/*
 * Carries one item or service record for synchronisation, returned in collections by
 * buscaNovoItemServicoTelefonia. It is a plain bean with no persistence mapping, exposed to
 * serializers through its getter and setter pairs.
 */
package com.ats.operadora.model.pojo;

import com.ats.operadora.model.pojo.enumeration.TipoClasseItem;

public class ItemSincronizacao{
    private TipoClasseItem tipoClasseItem;
    private String referencia;
    private String descricao;
    private String descricaoExtendida;
    private String descricaoReduzida;
    private Long grupoID;
    private Long itemID;
    /**
     * UnidadeID and Fabricante start with capitals, but the bean properties take their names from
     * the accessors, unidadeID and fabricante, which is what getter-based binding such as JAXB's
     * default publishes.
     */
    private Long UnidadeID;
    /**
     * The manufacturer is held as a String, not as the Fabricante class returned by
     * buscaNovoFabricanteTelefonia.
     */
    private String Fabricante;
    /**
     * The three flags are Boolean wrappers, so each can be null as well as true or false; unboxing
     * a null one into boolean throws NullPointerException.
     */
    private Boolean pacoteDados;
    private Boolean novoItem;
    private Boolean ativo;

    public TipoClasseItem getTipoClasseItem(){
        return tipoClasseItem;
    }

    public void setTipoClasseItem(final TipoClasseItem tipoClasseItem){
        this.tipoClasseItem = tipoClasseItem;
    }

    public String getReferencia(){
        return referencia;
    }

    public void setReferencia(final String referencia){
        this.referencia = referencia;
    }

    public String getDescricao(){
        return descricao;
    }

    public void setDescricao(final String descricao){
        this.descricao = descricao;
    }

    public String getDescricaoExtendida(){
        return descricaoExtendida;
    }

    public void setDescricaoExtendida(final String descricaoExtendida){
        this.descricaoExtendida = descricaoExtendida;
    }

    public String getDescricaoReduzida(){
        return descricaoReduzida;
    }

    public void setDescricaoReduzida(final String descricaoReduzida){
        this.descricaoReduzida = descricaoReduzida;
    }

    public Long getGrupoID(){
        return grupoID;
    }

    public void setGrupoID(final Long grupoID){
        this.grupoID = grupoID;
    }

    public Long getItemID(){
        return itemID;
    }

    public void setItemID(final Long itemID){
        this.itemID = itemID;
    }

    public Long getUnidadeID(){
        return UnidadeID;
    }

    public void setUnidadeID(final Long unidadeID){
        this.UnidadeID = unidadeID;
    }

    public String getFabricante(){
        return Fabricante;
    }

    public void setFabricante(final String fabricante){
        this.Fabricante = fabricante;
    }

    public Boolean getPacoteDados(){
        return pacoteDados;
    }

    public void setPacoteDados(final Boolean pacoteDados){
        this.pacoteDados = pacoteDados;
    }

    public Boolean getNovoItem(){
        return novoItem;
    }

    public void setNovoItem(final Boolean novoItem){
        this.novoItem = novoItem;
    }

    public Boolean getAtivo(){
        return ativo;
    }

    public void setAtivo(final Boolean ativo){
        this.ativo = ativo;
    }
}
