/*
 * Holds the quantity of a stock record kept at one location, pairing an Estoque with a
 * Localizacao.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public class EstoqueLocalizacao extends PersistentImpl{

    private Estoque estoque;

    private Localizacao localizacao;

    private Double quantidadeEstoque;

    /**
     * The column is read-only through this mapping: with insertable and updatable set to false,
     * setEstoque never changes movimentoestoque_id, which has to be written through another
     * mapping of the same column.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "movimentoestoque_id", updatable = false, insertable = false)
    public Estoque getEstoque(){
        return estoque;
    }

    public void setEstoque(Estoque estoque){
        this.estoque = estoque;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Localizacao getLocalizacao(){
        return localizacao;
    }

    public void setLocalizacao(Localizacao localizacao){
        this.localizacao = localizacao;
    }

    /**
     * Mapped to a non-null column, so a quantity must be set before the row is written.
     */
    @Column(nullable = false)
    public Double getQuantidadeEstoque(){
        return quantidadeEstoque;
    }

    public void setQuantidadeEstoque(Double quantidadeEstoque){
        this.quantidadeEstoque = quantidadeEstoque;
    }

}
