/*
 * Maps a financial intermediary as a kind of Pessoa, with a short name, a TipoIntermediador, an
 * active flag and references to a TipoDocumento and a ContaCaixa. The apelido and
 * tipoIntermediador getters carry Hibernate Validator constraints on top of their non-null
 * columns. As a result, an empty name or a missing type fails validation as well as the database
 * constraint.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.model.dao.search.impl.IndexaSomenteDescendentes;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
@IndexaSomenteDescendentes
@Inheritance(strategy = InheritanceType.JOINED)
public class IntermediadorFinanceiro extends Pessoa {

    private static final long serialVersionUID = 8742080104359813233L;

    // CAMPOS
    private String apelido;
    /**
     * This is stored by ordinal (see getTipoIntermediador), so reordering or inserting constants
     * in TipoIntermediador changes the meaning of rows already saved.
     */
    private TipoIntermediador tipoIntermediador;
    /**
     * As a wrapper Boolean it can be null in memory, but its column is non-null, so it must be set
     * before saving.
     */
    private Boolean intermediadorAtivo;

    private TipoDocumento tipoDocumento;
    private ContaCaixa contaCaixa;

    /**
     * Captura o nome fantasia do intermediador.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @NotEmpty
    @Column(length = 30, nullable = false)
    public String getApelido() {
        // The search field is built through StringFieldBridge, and @NotEmpty rejects both null and
        // an empty string.
        return this.apelido;
    }

    /**
     * Define um nome fantasia do intermediador.
     */
    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    /**
     * Define se este intermediador está ativo ou cancelado.
     */
    @Column(nullable = false)
    public Boolean getIntermediadorAtivo() {
        return this.intermediadorAtivo;
    }

    /**
     * Define se este intermediador está ativo ou cancelado.
     */
    public void setIntermediadorAtivo(Boolean intermediadorAtivo) {
        this.intermediadorAtivo = intermediadorAtivo;
    }

    /**
     * Captura o tipo de intermediador.
     * 
     * @return
     */
    @NotNull
    @Enumerated(EnumType.ORDINAL)
    @Column(nullable = false)
    public TipoIntermediador getTipoIntermediador() {
        return this.tipoIntermediador;
    }

    /**
     * Seta o tipo de intermediador.
     * 
     * @param tipoIntermediador - Tipo de intermediador.
     */
    public void setTipoIntermediador(TipoIntermediador tipoIntermediador) {
        this.tipoIntermediador = tipoIntermediador;
    }

    @ManyToOne
    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    /**
     * This is also eager by default, and nothing cascades, so the ContaCaixa must already be
     * persistent when the intermediary is saved.
     */
    @ManyToOne
    public ContaCaixa getContaCaixa() {
        return contaCaixa;
    }

    public void setContaCaixa(ContaCaixa contaCaixa) {
        this.contaCaixa = contaCaixa;
    }

}
