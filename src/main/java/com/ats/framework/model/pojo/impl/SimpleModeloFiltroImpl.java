/*
 * Plain ModeloFiltro that holds one filter condition: a TipoFiltro, an E or OU relacao, table and
 * field names, a parameter name, a default value and three Boolean flags. The pai and filhos
 * fields let filters form a tree, but neither setter touches the other link, so setting one side
 * leaves the other unset. getSubConsulta always returns null, and there is no field for it.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.enumeration.RelacaoFiltro;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;

import java.util.Collection;

public class SimpleModeloFiltroImpl implements ModeloFiltro {

    private Long id;

    private Integer ordem;

    /**
     * E or OU; null unless set.
     */
    private RelacaoFiltro relacao;

    /**
     * One of the TipoFiltro constants, such as IGUAL or ENTRE; null unless set.
     */
    private TipoFiltro tipo;

    private ModeloFiltro pai;

    /**
     * Stored by reference and null until setFilhos is called. Adding a child here does not set
     * that child's pai.
     */
    private Collection<ModeloFiltro> filhos;

    private String nomeTabela;

    private String nomeCampo;

    private String nomeTabelaChave;

    private String nomeCampoChave;

    private String nomeCampoRelacao;

    private String nomeParametro;

    /**
     * This flag and the next two are boxed Booleans, so each can be null as well as true or false;
     * nothing here gives them a default.
     */
    private Boolean negar;

    private Boolean ignoraNulo;

    private Boolean obrigatorio;

    /**
     * Kept as a String whatever the field's type; no conversion happens here.
     */
    private String valorDefault;

    @Override
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    @Override
    public RelacaoFiltro getRelacao() {
        return relacao;
    }

    public void setRelacao(RelacaoFiltro relacao) {
        this.relacao = relacao;
    }

    @Override
    public TipoFiltro getTipo() {
        return tipo;
    }

    public void setTipo(TipoFiltro tipo) {
        this.tipo = tipo;
    }

    @Override
    public ModeloFiltro getPai() {
        return this.pai;
    }

    public void setPai(ModeloFiltro pai) {
        this.pai = pai;
    }

    @Override
    public Collection<ModeloFiltro> getFilhos() {
        return this.filhos;
    }

    public void setFilhos(Collection<ModeloFiltro> filhos) {
        this.filhos = filhos;
    }

    @Override
    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }

    @Override
    public String getNomeCampo() {
        return nomeCampo;
    }

    public void setNomeCampo(String nomeCampo) {
        this.nomeCampo = nomeCampo;
    }

    @Override
    public String getNomeTabelaChave() {
        return nomeTabelaChave;
    }

    public void setNomeTabelaChave(String nomeTabelaChave) {
        this.nomeTabelaChave = nomeTabelaChave;
    }

    @Override
    public String getNomeCampoChave() {
        return nomeCampoChave;
    }

    public void setNomeCampoChave(String nomeCampoChave) {
        this.nomeCampoChave = nomeCampoChave;
    }

    @Override
    public String getNomeCampoRelacao() {
        return nomeCampoRelacao;
    }

    public void setNomeCampoRelacao(String nomeCampoRelacao) {
        this.nomeCampoRelacao = nomeCampoRelacao;
    }

    @Override
    public String getNomeParametro() {
        return nomeParametro;
    }

    public void setNomeParametro(String nomeParametro) {
        this.nomeParametro = nomeParametro;
    }

    @Override
    public Boolean getNegar() {
        return negar;
    }

    public void setNegar(Boolean negar) {
        this.negar = negar;
    }

    @Override
    public Boolean getIgnoraNulo() {
        return ignoraNulo;
    }

    public void setIgnoraNulo(Boolean ignoraNulo) {
        this.ignoraNulo = ignoraNulo;
    }

    @Override
    public Boolean getObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(Boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public SubConsulta getSubConsulta() {
        // Always null, unlike SimpleModeloCampoImpl, which stores a SubConsulta.
        return null;
    }

    @Override
    public String getValorDefault() {
        return valorDefault;
    }

    public void setValorDefault(String valorDefault) {
        this.valorDefault = valorDefault;
    }
}
