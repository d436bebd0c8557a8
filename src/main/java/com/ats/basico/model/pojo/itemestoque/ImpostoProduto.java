/*
 * JPA entity, audited by Envers and indexed by Hibernate Search, that holds a product's tax
 * settings on top of what ImpostoItem already maps. It stores the ICMS base and rate for ECF, the
 * tax situation and the inbound ST profit margin. It also holds four embedded PIS/COFINS groups
 * (outbound and inbound) and three child collections: IcmsGeral values and outbound and inbound
 * CFOP operations. The children point back through their own impostoProduto property, which owns
 * each link. Cascades and orphan removal let the children be saved and deleted with this entity.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.Descricao;

import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Range;

@Indexed
@Audited
@Entity
public class ImpostoProduto extends ImpostoItem implements ImpostoItemPisCofins {

    private static final long serialVersionUID = 4776550124503776460L;

    private SituacaoTributaria situacaoTributaria;

    private Double lucroSubstTribEntrada;

    private ICMS aliqIcmsEcf;

    private PisProduto pis;
    private CofinsProduto cofins;

    private Set<IcmsGeral> valoresICMS;

    private PisProduto pisEntrada;
    private CofinsProduto cofinsEntrada;

    private List<OperacaoCFOPSaida> operacaoCFOPSaida;
    private List<OperacaoCFOPEntrada> operacaoCFOPEntrada;

    private String cstIPI;

    public ImpostoProduto() {
    }

    @Descricao("ICMS sobre ECF")
    @NotNull
    @BeanValido
    @Embedded
    @AttributeOverrides({
            // The ICMS embeddable's basePerc and aliquota become baseIcmsEcf and aliqIcmsEcf.
            // Precision 5 with scale 2 allows at most 999.99. Both columns are non-null, and
            // @NotNull rejects a missing ICMS object before it reaches the database.
            @AttributeOverride(name = "basePerc", column = @Column(name = "baseIcmsEcf", precision = 5, scale = 2, nullable = false)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliqIcmsEcf", precision = 5, scale = 2, nullable = false)) })
    public ICMS getAliqIcmsEcf() {
        return this.aliqIcmsEcf;
    }

    public void setAliqIcmsEcf(final ICMS aliqIcmsEcf) {
        this.aliqIcmsEcf = aliqIcmsEcf;
    }

    /**
     * ORDINAL stores the constant's position, so reordering or inserting constants in
     * SituacaoTributaria silently changes the meaning of rows already saved.
     */
    @Field
    @Descricao("Situação Tributária")
    @NotNull
    @Enumerated(EnumType.ORDINAL)
    @Column(nullable = false)
    public SituacaoTributaria getSituacaoTributaria() {
        return this.situacaoTributaria;
    }

    public void setSituacaoTributaria(final SituacaoTributaria iCMSTributado) {
        this.situacaoTributaria = iCMSTributado;
    }

    @Descricao("Lucro ST entrada")
    @NotNull
    @Range(min = 0, max = 100, message = "O lucro de substituição tributária de entrada deve ser menor do que 100%.")
    @Column(length = 5, precision = 2, nullable = false)
    public Double getLucroSubstTribEntrada() {
        return this.lucroSubstTribEntrada;
    }

    public void setLucroSubstTribEntrada(final Double lucroSubstTrib_entrada) {
        this.lucroSubstTribEntrada = lucroSubstTrib_entrada;
    }

    /**
     * Because of mappedBy, the link is written from each IcmsGeral's impostoProduto, so that field
     * must point to this entity when an element is added. The set loads together with the entity.
     * Removing an element deletes its row. On a managed entity, change the existing set in place:
     * Hibernate rejects a replaced collection instance when orphanRemoval is on.
     */
    @OneToMany(mappedBy = "impostoProduto", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    public Set<IcmsGeral> getValoresICMS() {
        return this.valoresICMS;
    }

    public void setValoresICMS(final Set<IcmsGeral> valoresIcms) {
        this.valoresICMS = valoresIcms;
    }

    /**
     * PisProduto is embedded twice and CofinsProduto twice. These overrides give each embedding
     * its own columns; without them the outbound and inbound groups would map to the same column
     * names. All columns are nullable, so an item may have no PIS data.
     */
    @Override
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "usaST", column = @Column(name = "usaStPis", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPIS", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstPIS", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("PIS")
    public PisProduto getPis() {
        return this.pis;
    }

    @Override
    public void setPis(final PisProduto pis) {
        this.pis = pis;
    }

    @Override
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "usaST", column = @Column(name = "usaStCofins", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINS", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINS", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("COFINS")
    public CofinsProduto getCofins() {
        return this.cofins;
    }

    @Override
    public void setCofins(final CofinsProduto cofins) {
        this.cofins = cofins;
    }

    @Override
    public void setPisEntrada(final PisProduto pisEntrada) {
        this.pisEntrada = pisEntrada;
    }

    /**
     * Inbound PIS uses the same three fields as outbound, with an Entrada suffix on each column
     * name to keep them separate.
     */
    @Override
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "usaST", column = @Column(name = "usaStPisEntrada", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPISEntrada", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstPISEntrada", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("PIS Entrada")
    public PisProduto getPisEntrada() {
        return this.pisEntrada;
    }

    @Override
    public void setCofinsEntrada(final CofinsProduto cofinsEntrada) {
        this.cofinsEntrada = cofinsEntrada;
    }

    @Override
    @Embedded
    @AttributeOverrides({
            // Inbound COFINS mirrors outbound COFINS, with the Entrada suffix keeping its columns
            // apart from aliquotaCOFINS and cstCOFINS.
            @AttributeOverride(name = "usaST", column = @Column(name = "usaStCofinsEntrada", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINSEntrada", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINSEntrada", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("COFINS Entrada")
    public CofinsProduto getCofinsEntrada() {
        return this.cofinsEntrada;
    }

    /**
     * Unlike valoresICMS, this list loads lazily. Reading it after the Hibernate session has
     * closed throws LazyInitializationException. Ownership, cascade and orphan rules are the same
     * as for valoresICMS.
     */
    @OneToMany(mappedBy = "impostoProduto", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    public List<OperacaoCFOPSaida> getOperacaoCFOPSaida() {
        return this.operacaoCFOPSaida;
    }

    public void setOperacaoCFOPSaida(final List<OperacaoCFOPSaida> operacaoCFOPSaida) {
        this.operacaoCFOPSaida = operacaoCFOPSaida;
    }

    @OneToMany(mappedBy = "impostoProduto", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    public List<OperacaoCFOPEntrada> getOperacaoCFOPEntrada() {
        return this.operacaoCFOPEntrada;
    }

    public void setOperacaoCFOPEntrada(final List<OperacaoCFOPEntrada> operacaoCFOPEntrada) {
        this.operacaoCFOPEntrada = operacaoCFOPEntrada;
    }

    /**
     * Kept as free text of up to six characters, with no validation rule on the value.
     */
    @Column(length = 6)
    public String getCstIPI() {
        return this.cstIPI;
    }

    public void setCstIPI(final String cstIPI) {
        this.cstIPI = cstIPI;
    }
}
