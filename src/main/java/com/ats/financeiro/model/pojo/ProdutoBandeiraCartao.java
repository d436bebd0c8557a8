/*
 * Records one card brand product as an audited JPA entity: the operator and product type as enum
 * names, plus code and description strings sized by their column lengths. Envers keeps a revision
 * history of each change, and the accessors only read or write their fields.
 */
package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 *
 * Cadastro de produto bandeira de cartão
 *
 */
@Audited
@Entity
public class ProdutoBandeiraCartao extends PersistentImpl {

    private static final long serialVersionUID = 8764718911276443282L;
    private TipoOperadoraCartao operadora;
    private TipoProdutoBandeira tipo;
    private String codProdutoBandeira;
    private String descricaoProdutoBandeira;
    private String codBandeira;

    /**
     * Stored by constant name rather than position. Reordering TipoOperadoraCartao is harmless,
     * but renaming a constant leaves rows already saved pointing at a name that no longer exists.
     */
    @Column
    @Enumerated(EnumType.STRING)
    public TipoOperadoraCartao getOperadora() {
        return operadora;
    }

    public void setOperadora(TipoOperadoraCartao operadora) {
        this.operadora = operadora;
    }

    /**
     * Name-based storage applies here too, so TipoProdutoBandeira constants may be reordered but
     * not renamed.
     */
    @Column
    @Enumerated(EnumType.STRING)
    public TipoProdutoBandeira getTipo() {
        return tipo;
    }

    public void setTipo(TipoProdutoBandeira tipo) {
        this.tipo = tipo;
    }

    @Column(length = 10)
    public String getCodProdutoBandeira() {
        return codProdutoBandeira;
    }

    public void setCodProdutoBandeira(String codProdutoBandeira) {
        this.codProdutoBandeira = codProdutoBandeira;
    }

    @Column(length = 40)
    public String getDescricaoProdutoBandeira() {
        return descricaoProdutoBandeira;
    }

    public void setDescricaoProdutoBandeira(String descricaoProdutoBandeira) {
        this.descricaoProdutoBandeira = descricaoProdutoBandeira;
    }

    @Column(length = 5)
    public String getCodBandeira() {
        return codBandeira;
    }

    public void setCodBandeira(String codBandeira) {
        this.codBandeira = codBandeira;
    }
}
