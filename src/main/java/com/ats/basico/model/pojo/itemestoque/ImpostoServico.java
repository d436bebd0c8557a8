/*
 * JPA entity, audited and indexed, that holds the tax settings of a service item. It adds a lazy
 * link to a Cnae and to a ListaServico, IRRF and CSLL rates, and the same four embedded PIS/COFINS
 * groups as ImpostoProduto. Those groups use the same column names, so a change to one class's
 * mapping should be made in the other too.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.Descricao;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class ImpostoServico extends ImpostoItem implements ImpostoItemPisCofins {

    private static final long serialVersionUID = 2272738092272316761L;

    private Cnae cnae;
    private ListaServico listaServico;

    private BigDecimal aliquotaIrrf;
    private BigDecimal aliquotaCsll;

    private PisProduto pis;
    private CofinsProduto cofins;

    private PisProduto pisEntrada;
    private CofinsProduto cofinsEntrada;

    public ImpostoServico() {
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Cnae getCnae() {
        return cnae;
    }

    public void setCnae(final Cnae cnae) {
        this.cnae = cnae;
    }

    /**
     * Loaded lazily like cnae, and its join column is also named by the JPA default.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ListaServico getListaServico() {
        return listaServico;
    }

    public void setListaServico(final ListaServico listaServico) {
        this.listaServico = listaServico;
    }

    /*
     * (non-Javadoc)
     * @see com.ats.basico.model.pojo.itemestoque.ImpostoItemPisCofins#getPis()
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
        return pis;
    }

    @Override
    public void setPis(final PisProduto pis) {
        this.pis = pis;
    }

    /*
     * (non-Javadoc)
     * @see com.ats.basico.model.pojo.itemestoque.ImpostoItemPisCofins#getCofins()
     */
    @Override
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "usaST", column = @Column(name = "usaStCofins", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINS", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINS", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("COFINS")
    public CofinsProduto getCofins() {
        return cofins;
    }

    @Override
    public void setCofins(final CofinsProduto cofins) {
        this.cofins = cofins;
    }

    /**
     * The inbound PIS columns carry the Entrada suffix, so they never collide with the outbound
     * aliquotaPIS and cstPIS columns of the same row.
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
    public void setPisEntrada(final PisProduto pisEntrada) {
        this.pisEntrada = pisEntrada;
    }

    @Override
    @Embedded
    @AttributeOverrides({
            // Inbound COFINS uses its own suffixed columns, which keeps the two CofinsProduto
            // embeddings apart.
            @AttributeOverride(name = "usaST", column = @Column(name = "usaStCofinsEntrada", nullable = true)),
            @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINSEntrada", precision = 5, scale = 2,
                    nullable = true)),
            @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINSEntrada", length = 3, nullable = true)), })
    @BeanValido
    @Descricao("COFINS Entrada")
    public CofinsProduto getCofinsEntrada() {
        return this.cofinsEntrada;
    }

    @Override
    public void setCofinsEntrada(final CofinsProduto cofinsEntrada) {
        this.cofinsEntrada = cofinsEntrada;
    }

    /**
     * Precision 5 with scale 2 allows values such as 15.00, up to 999.99. No range or null check
     * applies, so null is stored as is.
     */
    @Column(precision = 5, scale = 2)
    public BigDecimal getAliquotaIrrf() {
        return aliquotaIrrf;
    }

    public void setAliquotaIrrf(final BigDecimal aliquotaIrrf) {
        this.aliquotaIrrf = aliquotaIrrf;
    }

    /**
     * Uses the same bounds as aliquotaIrrf: two decimals, at most three integer digits, and
     * nullable.
     */
    @Column(precision = 5, scale = 2)
    public BigDecimal getAliquotaCsll() {
        return aliquotaCsll;
    }

    public void setAliquotaCsll(final BigDecimal aliquotaCsll) {
        this.aliquotaCsll = aliquotaCsll;
    }

}
