package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
public class FormaPagamento extends PersistentImpl {

    /** @see java.io.Serializable */
    private static final long serialVersionUID = 7479853340646447764L;

    // Campos
    // ---------------------------
    private String descricao;

    // define se esta forma de pagamento integra com o caixa, se sim, qual a conta do caixa que faz a contra partida.
    private Boolean integraCaixa;
    /**
     * The cash account for receiving and the one for paying are kept separate. The comment above
     * ties them to integraCaixa, but nothing in this class enforces that link.
     */
    private ContaCaixa contaCaixaReceber;
    private ContaCaixa contaCaixaPagar;

    // define se esta forma de pagamento integra com o banco, se sim qual o tipo de lancamento bancario
    private Boolean integraBanco;
    /**
     * Bank entry types follow the same split, with one type for receiving and one for paying.
     */
    private TipoLancamentoBanco tipoLancamentoBancoReceber;
    private TipoLancamentoBanco tipoLancamentoBancoPagar;
    private ContaBancaria contaBancaria;

    /**
     * Every integra* flag maps to a NOT NULL column and starts as null here, so each must be set
     * before the first save. Unboxing a null flag in a condition throws NullPointerException.
     */
    private Boolean integraChPreDatado;

    private Boolean integraCartaoFinanceira;

    // define se esta forma de pagamento esta vinculada a uma administradora de cartao financeiro.
    private AdmCartaoFinanceira admCartaoFinanceira;

    // define se esta forma de pagamento sera computado no convenio da conta corrente.
    private Boolean integraConvenio;
    /**
     * The setter accepts any convenio whatever integraConvenio says. Keeping the two consistent is
     * up to the caller.
     */
    private ConvenioFinanceiro convenio;

    // define se esta forma de pagamento permite o uso de credito.
    private Boolean integraCredito;
    private Boolean integraAgrupamentoDocto;

    /**
     * ativo and isLiquidacaoDevolucao have no NOT NULL mapping, so rows may hold null. Handle null
     * explicitly before unboxing.
     */
    private Boolean ativo;

    // mapeamento contabil
    private ContaContabil contaContabil;
    /**
     * Stored by enum constant name in a 50-character column. Renaming a constant leaves existing
     * rows unreadable, reordering constants is harmless, and names longer than 50 characters do
     * not fit.
     */
    private ApelidoContabilidade apelidoContabilidade;

    /**
     * Property access derives the name from getIsLiquidacaoDevolucao, so the property is
     * isLiquidacaoDevolucao. Renaming the getter renames the mapped column.
     */
    private Boolean isLiquidacaoDevolucao;

    // ----------------------------------------------------
    // Relacionamentos
    // ---------------------------------------------------------

    /**
     * Captura a administradora de cartao financeiro vinculada a esta forma de pagamento.
     * 
     * @return Retorna a administradora de cartao financeiro.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public AdmCartaoFinanceira getAdmCartaoFinanceira() {
        return admCartaoFinanceira;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaBancaria getContaBancaria() {
        return contaBancaria;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixaPagar() {
        return contaCaixaPagar;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixaReceber() {
        return contaCaixaReceber;
    }

    /**
     * Captura o convenio associado a esta forma de pagamento. Somente deve ser setado quando
     * esta forma de pagamento permitir associar a um convenio;
     * 
     * @return Retorna o convenio associado.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ConvenioFinanceiro getConvenio() {
        return convenio;
    }

    /**
     * <b>Descrição:</b>
     * Descrição da forma de pagamento.
     * 
     * @return Retorna o valor this.descricao.
     */
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 30)
    public String getDescricao() {
        // Stored in a 30-character column and indexed through StringFieldBridge.
        return descricao;
    }

    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraBanco() {
        // UN_TOKENIZED flags are indexed as one whole term, so queries must match the full value
        // rather than part of it.
        return integraBanco;
    }

    /**
     * @return Retorna a integraCaixa.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraCaixa() {
        return integraCaixa;
    }

    /**
     * Captura o valor que define se o pagamento deste tipo gera um documento a receber na
     * adminitradora de cartao.
     * 
     * @return
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraCartaoFinanceira() {
        return integraCartaoFinanceira;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @return Retorna o valor this.integraChPreDatado.
     * @see Boolean this.integraChPreDatado .
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraChPreDatado() {
        return integraChPreDatado;
    }

    /**
     * Define se esta forma de pagamento deve ser computada em um convenio ou este convenio seja
     * sempre utilizado.
     * 
     * @return Retorna true somente quando deve ser integrada/computada no convenio por este meio de pagamento.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraConvenio() {
        return integraConvenio;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @return Retorna o valor this.tipoLancamentoBancoPagar .
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public TipoLancamentoBanco getTipoLancamentoBancoPagar() {
        return tipoLancamentoBancoPagar;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @return Retorna o valor this.tipoLancamentoBancoReceber .
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public TipoLancamentoBanco getTipoLancamentoBancoReceber() {
        return tipoLancamentoBancoReceber;
    }

    /**
     * @see admCartaoFinanceira
     */
    public void setAdmCartaoFinanceira(AdmCartaoFinanceira admCartaoFinanceira) {
        this.admCartaoFinanceira = admCartaoFinanceira;
    }

    /**
     * @see contaBancaria
     */
    public void setContaBancaria(ContaBancaria contaBancaria) {
        this.contaBancaria = contaBancaria;
    }

    /**
     * @see contaCaixaPagar
     */
    public void setContaCaixaPagar(ContaCaixa contaCaixaPagar) {
        this.contaCaixaPagar = contaCaixaPagar;
    }

    /**
     * @see contaCaixaReceber
     */
    public void setContaCaixaReceber(ContaCaixa contaCaixaReceber) {
        this.contaCaixaReceber = contaCaixaReceber;
    }

    /**
     * Seta o convenio relacionado.
     * 
     * @see convenio
     */
    public void setConvenio(ConvenioFinanceiro convenio) {
        this.convenio = convenio;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * <b>Descrição:
     * 
     * @see this.integraBanco .
     */
    public void setIntegraBanco(Boolean integraBanco) {
        this.integraBanco = integraBanco;
    }

    /**
     * <b>Descrição:
     * 
     * @see this.integraCaixa.
     */
    public void setIntegraCaixa(Boolean integraCaixa) {
        this.integraCaixa = integraCaixa;
    }

    /**
     * Define se este tipo de pagamento gera um documento efetivo em uma administradora de cartoes.
     * 
     * @see boolean integraCartaoFinanceira
     */
    public void setIntegraCartaoFinanceira(Boolean integraCartaoFinanceira) {
        this.integraCartaoFinanceira = integraCartaoFinanceira;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @param Define se esta forma de pagamento gera um documento no cheque pré-datado.
     * @see <code>Boolean integraChPreDatado</code>.
     */
    public void setIntegraChPreDatado(Boolean integraChPreDatado) {
        this.integraChPreDatado = integraChPreDatado;
    }

    public void setIntegraConvenio(Boolean integraConvenio) {
        this.integraConvenio = integraConvenio;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @see this.tipoLancamentoBancoPagar .
     */
    public void setTipoLancamentoBancoPagar(TipoLancamentoBanco tipoLancamentoBancoPagar) {
        this.tipoLancamentoBancoPagar = tipoLancamentoBancoPagar;
    }

    /**
     * <b>Descrição:</b>
     * 
     * @see this.tipoLancamentoBancoReceber .
     */
    public void setTipoLancamentoBancoReceber(TipoLancamentoBanco tipoLancamentoBancoReceber) {
        this.tipoLancamentoBancoReceber = tipoLancamentoBancoReceber;
    }

    /**
     * Define se esta forma de liquidação permite usar crédito.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraCredito() {
        return integraCredito;
    }

    public void setIntegraCredito(Boolean integraCredito) {
        this.integraCredito = integraCredito;
    }

    /**
     * Define se esta forma de liquidação permite agrupar os documentos ativos.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Column(nullable = false)
    public Boolean getIntegraAgrupamentoDocto() {
        return integraAgrupamentoDocto;
    }

    public void setIntegraAgrupamentoDocto(Boolean integraAgrupamentoDocto) {
        this.integraAgrupamentoDocto = integraAgrupamentoDocto;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    @Field(index = Index.UN_TOKENIZED)
    public Boolean getAtivo() {
        return this.ativo;
    }

    /**
     * mapeamento contabil da forma de pagamento da liquidacao,
     * este sera usado para levar a conta de controle do documento na contabilizacao
     */

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaContabil getContaContabil() {
        return contaContabil;
    }

    public void setContaContabil(ContaContabil contaContabil) {
        this.contaContabil = contaContabil;
    }

    @Enumerated(EnumType.STRING)
    @Column(length = 50)
    public ApelidoContabilidade getApelidoContabilidade() {
        return apelidoContabilidade;
    }

    public void setApelidoContabilidade(ApelidoContabilidade apelidoContabilidade) {
        this.apelidoContabilidade = apelidoContabilidade;
    }

    @Field(index = Index.UN_TOKENIZED)
    public Boolean getIsLiquidacaoDevolucao() {
        return isLiquidacaoDevolucao;
    }

    public void setIsLiquidacaoDevolucao(Boolean isLiquidacaoDevolucao) {
        this.isLiquidacaoDevolucao = isLiquidacaoDevolucao;
    }

}
