/*
 * Plain ModeloCampo with a setter for each property: an id, an order, a title, table and field
 * names, key table and key field names, a relation field name, a size, a mask, a totalizar flag
 * and an optional SubConsulta. Every field starts null, and nothing here validates the values or
 * links them together.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ModeloCampo;

public class SimpleModeloCampoImpl implements ModeloCampo {

    private Long id;

    /**
     * Boxed Integer, so null means no order is set, which differs from 0.
     */
    private Integer ordem;
    private String titulo;

    private String nomeTabela;
    private String nomeCampo;

    private String nomeTabelaChave;
    private String nomeCampoChave;

    private String nomeCampoRelacao;

    /**
     * Boxed like ordem; null means no size is given.
     */
    private Integer tamanhoCampo;

    private String mascara;

    /**
     * Boolean can be null as well as true or false, so unboxing it without a null check throws
     * NullPointerException.
     */
    private Boolean totalizar;

    /**
     * Null unless set. Its getter and setter are final, so subclasses cannot override them.
     */
    private SubConsulta subConsulta;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    @Override
    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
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
    public Integer getTamanhoCampo() {
        return tamanhoCampo;
    }

    public void setTamanhoCampo(Integer tamanhoCampo) {
        this.tamanhoCampo = tamanhoCampo;
    }

    @Override
    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    @Override
    public Boolean getTotalizar() {
        return totalizar;
    }

    public void setTotalizar(Boolean totalizar) {
        this.totalizar = totalizar;
    }

    /**
     * @return subConsulta
     */
    @Override
    public final SubConsulta getSubConsulta() {
        return this.subConsulta;
    }

    /**
     * @param subConsulta nova instância de valores para subConsulta
     */
    public final void setSubConsulta(SubConsulta subConsulta) {
        this.subConsulta = subConsulta;
    }

}
