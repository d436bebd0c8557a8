/*
 * Maps a Pessoa subtype that adds four nullable role flags, two commission percentages and the
 * Filial records it is linked to. The mapping annotations sit on the getters, so Hibernate reads
 * and writes each property through its getter and setter. Envers keeps revisions of the entity,
 * and Hibernate Search indexes the flags, the percentages and the embedded Filial fields.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.NumericFieldBridge;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class Profissional extends Pessoa {

    private Boolean conferente;
    private Boolean gerente;
    private Boolean mecanico;
    private Boolean motorista;
    private BigDecimal percentComissaoProduto;
    private BigDecimal percentComissaoServico;
    private List<Filial> filiais;

    public Profissional() {
        super();
    }

    /**
     * A nullable Boolean column can hold true, false or no value. The untokenized index field
     * stores the value as a single term for exact matching. The gerente, mecanico and motorista
     * flags follow the same rule.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = true)
    public Boolean getConferente() {
        return conferente;
    }

    public void setConferente(Boolean conferente) {
        this.conferente = conferente;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = true)
    public Boolean getGerente() {
        return gerente;
    }

    public void setGerente(Boolean gerente) {
        this.gerente = gerente;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = true)
    public Boolean getMecanico() {
        return mecanico;
    }

    public void setMecanico(Boolean mecanico) {
        this.mecanico = mecanico;
    }

    /**
     * Precision 5 with scale 2 allows values from -999.99 to 999.99, so 12.5 is stored as 12.50.
     * NumericFieldBridge writes the index field, and percentComissaoServico is mapped the same
     * way.
     */
    @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
    @Column(precision = 5, scale = 2)
    public BigDecimal getPercentComissaoProduto() {
        return percentComissaoProduto;
    }

    public void setPercentComissaoProduto(BigDecimal percentComissaoProduto) {
        this.percentComissaoProduto = percentComissaoProduto;
    }

    @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
    @Column(precision = 5, scale = 2)
    public BigDecimal getPercentComissaoServico() {
        return percentComissaoServico;
    }

    public void setPercentComissaoServico(BigDecimal percentComissaoServico) {
        this.percentComissaoServico = percentComissaoServico;
    }

    @IndexedEmbedded
    @ManyToMany(fetch = FetchType.LAZY)
    public List<Filial> getFiliais() {
        return filiais;
    }

    public void setFiliais(List<Filial> filiais) {
        this.filiais = filiais;
    }

    /**
     * @return the motorista
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = true)
    public Boolean getMotorista() {
        return motorista;
    }

    /**
     * @param motorista the motorista to set
     */
    public void setMotorista(Boolean motorista) {
        this.motorista = motorista;
    }
}
