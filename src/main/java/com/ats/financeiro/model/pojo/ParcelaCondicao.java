package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Parcela configurável para definição de um padrão de parcelamento para as contas. Ela armazena o intervalo de dias de vencimento
 * e o percentual que cada parcela representa do valor total das parcelas esperadas.
 *
 */
@Audited
@Entity
public class ParcelaCondicao extends PersistentImpl {
    
    private Integer sequencia;
    private Integer dias;
    private Double percentual;
    private CondicaoPagamento condicao;

    @Column
    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    @Column
    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }

    /**
     * The percentage this installment represents of the total of the expected installments.
     */
    @Column(length = 5, precision = 2)
    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    /**
     * The condicao_id column is neither inserted nor updated from this side, so setting this
     * reference never changes the stored link. It is only read, and it is left out of the XML
     * output.
     */
    @XmlTransient
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "condicao_id", insertable = false, updatable = false)
    public CondicaoPagamento getCondicao() {
        return condicao;
    }

    public void setCondicao(CondicaoPagamento condicao) {
        this.condicao = condicao;
    }
}
