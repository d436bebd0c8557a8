/*
 * Holds the settings of a financial plan as a JPA entity mapped through its getters, and indexes
 * it with Hibernate Search. Plans can be searched by code, installment count, administrative rate,
 * plan type and active flag, and by the indexed fields of the linked bank account and card
 * administrator. Hibernate Validator annotations on the getters bound the installment count, the
 * administrative rate and the initial due-day offset. No method computes anything: each getter
 * returns its field and each setter replaces it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Range;

/**
 * Pojo para o cadastro de plano financeiro.
 *
 */
@Entity
@Indexed
public class PlanoFinanceira extends PersistentImpl {

    private static final long serialVersionUID = 5281196071550844171L;
    private Collection<Filial> filiais;
    private Boolean planoAtivo;
    private String codigoPlano;
    private TipoPlanoFinanceira tipoPlanoFinanceira;
    private Double taxaAdministrativa;
    private Integer numeroParcelas;
    private Double encargoParcela;
    private Boolean geraCaixa;
    private Boolean geraReceber;
    private Boolean geraBancos;
    private Double tac;
    private Double tacPromocional;
    private ContaBancaria numeroConta;
    private Integer diasVencimentoInicial;
    private Boolean vencimentoUnico;
    private Collection<CoeficienteFinanceira> coeficienteFinanceira;
    private AdmCartaoFinanceira admCartaoFinanceira;
    private Double percentualRebateFinanceiro;
    private TipoDebCred tipoDebitoCredito;

    /**
     * Stored in at most 6 characters, and passed through StringFieldBridge when written to the
     * search index, so search terms for the code must match that indexed form.
     */
    @Column(length = 6) @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getCodigoPlano() {
        return codigoPlano;
    }

    /**
     * Unidirectional one-to-many: the foreign key planoFinanceira_id lives on the coefficient
     * rows. CascadeType.ALL means persisting, merging or removing a plan does the same to its
     * coefficients, so deleting a plan deletes them too. The collection is lazy, so it must be
     * first read while the session is open.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @JoinColumn(name = "planoFinanceira_id")
    public Collection<CoeficienteFinanceira> getCoeficienteFinanceira() {
        return coeficienteFinanceira;
    }

    /**
     * Lazily loaded many-to-many through the planoFinanceiro_filial join table. No cascade is set,
     * so saving a plan writes only link rows and never saves the branches themselves; they must
     * already be persisted.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "planoFinanceiro_filial",
    joinColumns = {@JoinColumn(name = "filial_id")},
    inverseJoinColumns = {@JoinColumn(name = "planoFinanceiro_id")})
    public Collection<Filial> getFiliais() {
        return filiais;
    }

    /**
     * This flag and geraCaixa are plain nullable columns, so null means unset; unboxing a null
     * here into a boolean throws NullPointerException.
     */
    @Basic
    public Boolean getGeraBancos() {
        return geraBancos;
    }

    @Basic
    public Boolean getGeraCaixa() {
        return geraCaixa;
    }

    /**
     * Unlike the caixa and bancos flags, this column refuses null, so it must be set before the
     * entity is flushed.
     */
    @Column(nullable = false)
    public Boolean getGeraReceber() {
        return geraReceber;
    }

    /**
     * The validator requires a value of at least 1, so 0 installments is rejected. It is indexed
     * untokenized, so searches match the whole number.
     */
    @NotNull @Min(1) @Column(nullable = false) @Field(index = Index.UN_TOKENIZED)
    public Integer getNumeroParcelas() {
        return numeroParcelas;
    }

    @Column(length = 10, precision = 2)
    public Double getTac() {
        return tac;
    }

    /**
     * The validator accepts 0 through 20 inclusive: for example, 2.5 passes and 20.01 fails.
     */
    @Range(min = 0, max = 20) @Column(length = 10, precision = 2) @Field(index = Index.UN_TOKENIZED)
    public Double getTaxaAdministrativa() {
        return taxaAdministrativa;
    }

    @Column(length = 10, precision = 2)
    public Double getTacPromocional() {
        return tacPromocional;
    }

    /**
     * Stored as the constant's ordinal position, so inserting or reordering constants in
     * TipoPlanoFinanceira changes the meaning of rows already saved.
     */
    @Enumerated(EnumType.ORDINAL) @Column(nullable = false) @Field(index = Index.UN_TOKENIZED)
    public TipoPlanoFinanceira getTipoPlanoFinanceira() {
        return tipoPlanoFinanceira;
    }

    @IndexedEmbedded
    @ManyToOne(fetch = FetchType.LAZY)
    public ContaBancaria getNumeroConta() {
        return numeroConta;
    }

    public void setCodigoPlano(String codigoPlano) {
        this.codigoPlano = codigoPlano;
    }

    public void setCoeficienteFinanceira(Collection<CoeficienteFinanceira> coeficienteFinanceira) {
        this.coeficienteFinanceira = coeficienteFinanceira;
    }

    public void setFiliais(Collection<Filial> filiais) {
        this.filiais = filiais;
    }

    public void setGeraBancos(Boolean geraBancos) {
        this.geraBancos = geraBancos;
    }

    public void setGeraCaixa(Boolean geraCaixa) {
        this.geraCaixa = geraCaixa;
    }

    public void setGeraReceber(Boolean geraReceber) {
        this.geraReceber = geraReceber;
    }

    public void setNumeroParcelas(Integer numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public void setTac(Double tac) {
        this.tac = tac;
    }

    public void setTaxaAdministrativa(Double taxaAdministrativa) {
        this.taxaAdministrativa = taxaAdministrativa;
    }

    public void setTacPromocional(Double taxaPromocional) {
        this.tacPromocional = taxaPromocional;
    }

    public void setTipoPlanoFinanceira(TipoPlanoFinanceira tipoPlanoFinanceira) {
        this.tipoPlanoFinanceira = tipoPlanoFinanceira;
    }

    public void setNumeroConta(ContaBancaria numeroContaBancaria) {
        this.numeroConta = numeroContaBancaria;
    }

    /**
     * Same lazy loading and embedded indexing as the bank account, applied to the card
     * administrator.
     */
    @ManyToOne(fetch = FetchType.LAZY) @IndexedEmbedded
    public AdmCartaoFinanceira getAdmCartaoFinanceira() {
        return admCartaoFinanceira;
    }

    public void setAdmCartaoFinanceira(AdmCartaoFinanceira admCartaoFinanceira) {
        this.admCartaoFinanceira = admCartaoFinanceira;
    }

    /**
     * A non-null column indexed untokenized, so searches can filter active or inactive plans
     * directly.
     */
    @Column(nullable = false) @Field(index = Index.UN_TOKENIZED)
    public Boolean getPlanoAtivo() {
        return planoAtivo;
    }

    public void setPlanoAtivo(Boolean planoAtivo) {
        this.planoAtivo = planoAtivo;
    }

    /**
     * Required, and limited to 0 through 31 by the validator: 0 passes and 32 fails.
     */
    @NotNull @Range(min = 0, max = 31) @Column(nullable = false)
    public Integer getDiasVencimentoInicial() {
        return diasVencimentoInicial;
    }

    public void setDiasVencimentoInicial(Integer diasVencimentoInicial) {
        this.diasVencimentoInicial = diasVencimentoInicial;
    }

    /**
     * Required by both the validator and the column constraint.
     */
    @NotNull @Column(nullable = false)
    public Boolean getVencimentoUnico() {
        return vencimentoUnico;
    }

    public void setVencimentoUnico(Boolean vencimentoUnico) {
        this.vencimentoUnico = vencimentoUnico;
    }

    @Column(length = 10, precision = 2)
    public Double getEncargoParcela() {
        return encargoParcela;
    }

    public void setEncargoParcela(Double encargoParcela) {
        this.encargoParcela = encargoParcela;
    }
    
    /*
     * Percentual calculado sobre a TAC para ser lançado como rebate financeiro.
     */
    @Column(length = 10, precision = 2)
    public Double getPercentualRebateFinanceiro() {
        return percentualRebateFinanceiro;
    }

    public void setPercentualRebateFinanceiro(Double percentualRebateFinanceiro) {
        this.percentualRebateFinanceiro = percentualRebateFinanceiro;
    }

    /**
     * Also stored by ordinal, so the same ordering rule applies to TipoDebCred, but this column
     * accepts null.
     */
    @Enumerated(EnumType.ORDINAL)
    public TipoDebCred getTipoDebitoCredito() {
        return tipoDebitoCredito;
    }

    public void setTipoDebitoCredito(TipoDebCred tipoDebitoCredito) {
        this.tipoDebitoCredito = tipoDebitoCredito;
    }
    
}
