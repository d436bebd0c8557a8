package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Define um item em promoção vinculado a uma determinada tabela de preço.
 *
 */
@Entity
@Audited
public class ItemPromocaoTabelaPreco extends PersistentImpl {
    
    private TabelaPreco tabelaPreco;
    private Item item;
    private RelacionamentoGrade grade;
    private Unidade unidade;
    /**
     * Two decimals and up to 13 integer digits. A quantity such as 1.255 does not keep its third
     * decimal.
     */
    private BigDecimal quantidade;
    /**
     * All price columns hold 6 decimals and up to 12 integer digits, so 10.125 is stored as
     * 10.125000 and 0.0000001 does not survive.
     */
    private BigDecimal precoTabelaReferencia;
    private BigDecimal precoReferenciaGrade;
    /**
     * At most 999.99 with two decimals: 100.00 fits, and 12.345 loses its third decimal.
     */
    private BigDecimal percentualDesconto;
    private BigDecimal precoPromocional;
    private BigDecimal precoPromocionalGrade;
    
    public ItemPromocaoTabelaPreco() {
        super();
    }


    /**
     * @return the tabelaPreco
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    public TabelaPreco getTabelaPreco() {
        return tabelaPreco;
    }

    /**
     * @param tabelaPreco the tabelaPreco to set
     */
    public void setTabelaPreco(TabelaPreco tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    /**
     * @return the item
     */
    @NotNull
    @ManyToOne
    public Item getItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * @return the grade
     */
    @NotNull
    @ManyToOne
    public RelacionamentoGrade getGrade() {
        return grade;
    }

    /**
     * @param grade the grade to set
     */
    public void setGrade(RelacionamentoGrade grade) {
        this.grade = grade;
    }

    /**
     * @return the unidade
     */
    @NotNull
    @ManyToOne
    public Unidade getUnidade() {
        return unidade;
    }

    /**
     * @param unidade the unidade to set
     */
    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    /**
     * @return the quantidade
     */
    @Column(precision = 15, scale = 2)
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the precoTabelaReferencia
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getPrecoTabelaReferencia() {
        return precoTabelaReferencia;
    }

    /**
     * @param precoTabelaReferencia the precoTabelaReferencia to set
     */
    public void setPrecoTabelaReferencia(BigDecimal precoTabelaReferencia) {
        this.precoTabelaReferencia = precoTabelaReferencia;
    }

    /**
     * @return the precoReferenciaGrade
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getPrecoReferenciaGrade() {
        return precoReferenciaGrade;
    }

    /**
     * @param precoReferenciaGrade the precoReferenciaGrade to set
     */
    public void setPrecoReferenciaGrade(BigDecimal precoReferenciaGrade) {
        this.precoReferenciaGrade = precoReferenciaGrade;
    }

    /**
     * @return the percentualDesconto
     */
    @Column(precision = 5, scale = 2)
    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    /**
     * @param percentualDesconto the percentualDesconto to set
     */
    public void setPercentualDesconto(BigDecimal percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    /**
     * @return the precoPromocional
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getPrecoPromocional() {
        return precoPromocional;
    }

    /**
     * @param precoPromocional the precoPromocional to set
     */
    public void setPrecoPromocional(BigDecimal precoPromocional) {
        this.precoPromocional = precoPromocional;
    }

    /**
     * @return the precoPromocionalGrade
     */
    @Column(precision = 18, scale = 6)
    public BigDecimal getPrecoPromocionalGrade() {
        return precoPromocionalGrade;
    }

    /**
     * @param precoPromocionalGrade the precoPromocionalGrade to set
     */
    public void setPrecoPromocionalGrade(BigDecimal precoPromocionalGrade) {
        this.precoPromocionalGrade = precoPromocionalGrade;
    }

}
