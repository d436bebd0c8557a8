/*
 * Describes one grade-relationship record through plain get/set pairs: id, version timestamp,
 * active flag, estoqueMinimo and estoqueMaximo, price, reference, and short and full descriptions.
 * Fields start null and setters apply no checks. Nothing here ensures that estoqueMinimo is at
 * most estoqueMaximo or that preco is positive.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Date;

public class DadosRelacionamentoGradeProdutoImportacaoECF {

    private Long idRelacionamentoGrade;
    /**
     * version is a java.util.Date, which is mutable. The getter returns, and the setter keeps, the
     * same instance, so calling setTime on it from outside changes this record's version.
     */
    private Date version;
    /**
     * ativo here is a Boolean, while the product and plan records hold their ativo as a String.
     */
    private Boolean ativo;
    private Double estoqueMaximo;
    private Double estoqueMinimo;
    private Double preco;
    private String referencia;
    private String descricao;
    private String descricaoCompleta;

    public Long getIdRelacionamentoGrade() {
        return idRelacionamentoGrade;
    }

    public void setIdRelacionamentoGrade(Long idRelacionamentoGrade) {
        this.idRelacionamentoGrade = idRelacionamentoGrade;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Double getEstoqueMaximo() {
        return estoqueMaximo;
    }

    public void setEstoqueMaximo(Double estoqueMaximo) {
        this.estoqueMaximo = estoqueMaximo;
    }

    public Double getEstoqueMinimo() {
        return estoqueMinimo;
    }

    public void setEstoqueMinimo(Double estoqueMinimo) {
        this.estoqueMinimo = estoqueMinimo;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricaoCompleta() {
        return descricaoCompleta;
    }

    public void setDescricaoCompleta(String descricaoCompleta) {
        this.descricaoCompleta = descricaoCompleta;
    }

    public Date getVersion() {
        return version;
    }

    public void setVersion(Date version) {
        this.version = version;
    }

}
