/*
 * Serializable row of three strings, a code, a description and an ncmNbs value, marked with
 * @MiniTabela under the key itemValidadePendenteTabelaIBPT.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.MiniTabela;

import java.io.Serializable;

@MiniTabela("itemValidadePendenteTabelaIBPT")
public class ItemValidadePendenteTabelaIBPT implements Serializable {

    private String codigo;
    private String descricao;
    private String ncmNbs;

    /**
     * Leaves all three fields null until the setters run; the other constructor fills them at
     * once.
     */
    public ItemValidadePendenteTabelaIBPT() {
    }

    /**
     * Stores the arguments as given, with no trimming or null check.
     */
    public ItemValidadePendenteTabelaIBPT(String codigo, String descricao, String ncmNbs) {
        super();
        this.codigo = codigo;
        this.descricao = descricao;
        this.ncmNbs = ncmNbs;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNcmNbs() {
        return ncmNbs;
    }

    public void setNcmNbs(String ncmNbs) {
        this.ncmNbs = ncmNbs;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
