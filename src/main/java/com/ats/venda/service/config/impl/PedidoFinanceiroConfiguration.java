/*
 * Holds the financial section of the configuration as a plain serializable bean, and it is the
 * type that PedidoConfigurationServiceImpl's financial service is parameterized with. It has
 * flags, ContaCaixa accounts, TipoDocumento and TipoLancamentoBanco types, a SubCaixa, an
 * OperacaoSaida, a DataPedidoFaturamentoEntrega choice and one Double percentage. There is no
 * logic: each getter returns the stored field and each setter overwrites it without checks. Fields
 * split into nullable wrappers, whose unset value is null, and primitive booleans, which start as
 * false, so readers must treat the two groups differently.
 */
package com.ats.venda.service.config.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.io.Serializable;

/**
 * Serialization succeeds only if every non-null reference field holds a Serializable object,
 * including the ContaCaixa, SubCaixa, OperacaoSaida, TipoDocumento and TipoLancamentoBanco
 * instances. Otherwise writing the object throws NotSerializableException.
 */
public class PedidoFinanceiroConfiguration implements Serializable {
    /**
     * This fixed UID lets previously serialized instances still be read after compatible edits.
     * Changing it makes deserializing them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1119839767329831968L;
    /**
     * Boolean wrapper flags start as null, not false. Code that unboxes one directly, for example
     * in an if condition, throws NullPointerException while it is unset, so null has to be handled
     * as its own third state.
     */
    private Boolean encerramentoRapido;
    private Boolean requerAutorizacaoEncerramento;
    /**
     * Holds one constant of DataPedidoFaturamentoEntrega, or null when none has been chosen.
     */
    private DataPedidoFaturamentoEntrega dataContasReceber;
    private Boolean permiteTroca;
    /**
     * Held by reference, together with the troca flags around it. Nothing here requires it to be
     * set when permiteTroca is true.
     */
    private OperacaoSaida operacaoTroca;
    private Boolean geraCaixaTroca;
    private ContaCaixa contaCaixaTroca;
    private Boolean imprimeCarne;
    private Boolean imprimePromissorias;
    private Boolean imprimeTodasParcelasPromissoria;
    private Boolean geraCaixaVenda;
    private Boolean geraCaixaVista;
    private Boolean geraCaixaCheques;
    /**
     * Each ContaCaixa here is stored by reference and may be null. No flag above is checked
     * against it, so a true flag can sit beside a null account.
     */
    private ContaCaixa contaCaixaVenda;
    private ContaCaixa contaCaixaVista;
    private ContaCaixa contaCaixaCheques;
    /**
     * These document and bank entry types are plain references with no defaults, so each reads
     * null until it is set.
     */
    private TipoDocumento tipoDocumentoReceber;
    private TipoDocumento tipoDocumentoConvenio;
    private TipoDocumento tipoDocumentoFinanciamento;
    private TipoLancamentoBanco tipoLancamentoDeposito;
    private TipoLancamentoBanco tipoLancamentoFinanciamento;
    private SubCaixa subCaixaVenda;
    /**
     * Unlike the wrapper flags above, these primitive booleans cannot hold null and read false on
     * a new instance. Their setters reject nothing and cannot receive null.
     */
    private boolean geraCxVendaUsOp;
    private boolean utFechCaixa;
    private boolean permiteVendaSemOp;
    private TipoDocumento tipoDocCartao;
    /**
     * Nullable and unbounded. The setter stores any value, including negative numbers, values
     * above 100 or NaN, so any range rule must be enforced by the code that reads it.
     */
    private Double percMaxDescFinPDV;
    private boolean geraCxTodaVen;
    /**
     * The flag and ContaCaixa pairs from here down are independent fields. Setting a flag true
     * does not require or create its account, and clearing it leaves the account in place.
     */
    private boolean geraCaixaCartao;
    private ContaCaixa contaCaixaCartao;
    private boolean geraCaixaReceber;
    private ContaCaixa contaCaixaReceber;
    private boolean geraCaixaCredito;
    private ContaCaixa contaCaixaCredito;
    private boolean geraCaixaConvenio;
    private ContaCaixa contaCaixaConvenio;
    private boolean geraCaixaDeposito;
    private ContaCaixa contaCaixaDeposito;
    private boolean geraCaixaFinancia;
    private ContaCaixa contaCaixaFinancia;
    /**
     * Another three-state wrapper flag: null, TRUE or FALSE.
     */
    private Boolean habilitaLibPagChequeReceber;
    /**
     * These four ContaCaixa fields have no flag beside them and are read and written only through
     * their accessors.
     */
    private ContaCaixa contaCaixaDocReceber;
    private ContaCaixa contaCaixaDocConvenio;
    private ContaCaixa contaCaixaDocCartao;
    private ContaCaixa contaCaixaDocFinanceira;

    /**
     * Returns the stored wrapper as is. The result may be null, so compare it with
     * Boolean.TRUE.equals or check for null before unboxing.
     */
    public Boolean getEncerramentoRapido() {
        return this.encerramentoRapido;
    }

    /**
     * Accepts null, which clears the flag back to its unset state rather than to false.
     */
    public void setEncerramentoRapido(final Boolean encerramentoRapido) {
        this.encerramentoRapido = encerramentoRapido;
    }

    public Boolean getRequerAutorizacaoEncerramento() {
        return this.requerAutorizacaoEncerramento;
    }

    public void setRequerAutorizacaoEncerramento(final Boolean requerAutorizacaoEncerramento) {
        this.requerAutorizacaoEncerramento = requerAutorizacaoEncerramento;
    }

    /**
     * Returns null until setDataContasReceber is called, so switching over the result needs a null
     * check first.
     */
    public DataPedidoFaturamentoEntrega getDataContasReceber() {
        return this.dataContasReceber;
    }

    public void setDataContasReceber(final DataPedidoFaturamentoEntrega dataContasReceber) {
        this.dataContasReceber = dataContasReceber;
    }

    public Boolean getPermiteTroca() {
        return this.permiteTroca;
    }

    public void setPermiteTroca(final Boolean permiteTroca) {
        this.permiteTroca = permiteTroca;
    }

    public OperacaoSaida getOperacaoTroca() {
        return this.operacaoTroca;
    }

    public void setOperacaoTroca(final OperacaoSaida operacaoTroca) {
        this.operacaoTroca = operacaoTroca;
    }

    public Boolean getGeraCaixaTroca() {
        return this.geraCaixaTroca;
    }

    public void setGeraCaixaTroca(final Boolean geraCaixaTroca) {
        this.geraCaixaTroca = geraCaixaTroca;
    }

    /**
     * Returns the same ContaCaixa instance that was stored, with no copy, so changes made through
     * it are visible to every holder of this configuration.
     */
    public ContaCaixa getContaCaixaTroca() {
        return this.contaCaixaTroca;
    }

    /**
     * Stores the argument's reference, so later changes to that ContaCaixa object show through
     * this getter.
     */
    public void setContaCaixaTroca(final ContaCaixa contaCaixaTroca) {
        this.contaCaixaTroca = contaCaixaTroca;
    }

    public Boolean getImprimeCarne() {
        return this.imprimeCarne;
    }

    public void setImprimeCarne(final Boolean imprimeCarne) {
        this.imprimeCarne = imprimeCarne;
    }

    public Boolean getImprimePromissorias() {
        return this.imprimePromissorias;
    }

    public void setImprimePromissorias(final Boolean imprimePromissorias) {
        this.imprimePromissorias = imprimePromissorias;
    }

    public Boolean getImprimeTodasParcelasPromissoria() {
        return this.imprimeTodasParcelasPromissoria;
    }

    public void setImprimeTodasParcelasPromissoria(final Boolean imprimeTodasParcelasPromissoria) {
        this.imprimeTodasParcelasPromissoria = imprimeTodasParcelasPromissoria;
    }

    public Boolean getGeraCaixaVenda() {
        return this.geraCaixaVenda;
    }

    public void setGeraCaixaVenda(final Boolean geraCaixaVenda) {
        this.geraCaixaVenda = geraCaixaVenda;
    }

    public Boolean getGeraCaixaVista() {
        return this.geraCaixaVista;
    }

    public void setGeraCaixaVista(final Boolean geraCaixaVista) {
        this.geraCaixaVista = geraCaixaVista;
    }

    public Boolean getGeraCaixaCheques() {
        return this.geraCaixaCheques;
    }

    public void setGeraCaixaCheques(final Boolean geraCaixaCheques) {
        this.geraCaixaCheques = geraCaixaCheques;
    }

    public ContaCaixa getContaCaixaVenda() {
        return this.contaCaixaVenda;
    }

    public void setContaCaixaVenda(final ContaCaixa contaCaixaVenda) {
        this.contaCaixaVenda = contaCaixaVenda;
    }

    public ContaCaixa getContaCaixaVista() {
        return this.contaCaixaVista;
    }

    public void setContaCaixaVista(final ContaCaixa contaCaixaVista) {
        this.contaCaixaVista = contaCaixaVista;
    }

    public ContaCaixa getContaCaixaCheques() {
        return this.contaCaixaCheques;
    }

    public void setContaCaixaCheques(final ContaCaixa contaCaixaCheques) {
        this.contaCaixaCheques = contaCaixaCheques;
    }

    public TipoDocumento getTipoDocumentoReceber() {
        return this.tipoDocumentoReceber;
    }

    public void setTipoDocumentoReceber(final TipoDocumento tipoDocumentoReceber) {
        this.tipoDocumentoReceber = tipoDocumentoReceber;
    }

    public TipoDocumento getTipoDocumentoConvenio() {
        return this.tipoDocumentoConvenio;
    }

    public void setTipoDocumentoConvenio(final TipoDocumento tipoDocumentoConvenio) {
        this.tipoDocumentoConvenio = tipoDocumentoConvenio;
    }

    public TipoDocumento getTipoDocumentoFinanciamento() {
        return this.tipoDocumentoFinanciamento;
    }

    public void setTipoDocumentoFinanciamento(final TipoDocumento tipoDocumentoFinanciamento) {
        this.tipoDocumentoFinanciamento = tipoDocumentoFinanciamento;
    }

    public TipoLancamentoBanco getTipoLancamentoDeposito() {
        return this.tipoLancamentoDeposito;
    }

    public void setTipoLancamentoDeposito(final TipoLancamentoBanco tipoLancamentoDeposito) {
        this.tipoLancamentoDeposito = tipoLancamentoDeposito;
    }

    public TipoLancamentoBanco getTipoLancamentoFinanciamento() {
        return this.tipoLancamentoFinanciamento;
    }

    public void setTipoLancamentoFinanciamento(final TipoLancamentoBanco tipoLancamentoFinanciamento) {
        this.tipoLancamentoFinanciamento = tipoLancamentoFinanciamento;
    }

    public SubCaixa getSubCaixaVenda() {
        return this.subCaixaVenda;
    }

    public void setSubCaixaVenda(final SubCaixa subCaixaVenda) {
        this.subCaixaVenda = subCaixaVenda;
    }

    /**
     * This primitive flag uses a get prefix while isPermiteVendaSemOp below uses is. Bean
     * introspection accepts both for boolean, so the property names are geraCxVendaUsOp and
     * permiteVendaSemOp.
     */
    public boolean getGeraCxVendaUsOp() {
        return this.geraCxVendaUsOp;
    }

    public void setGeraCxVendaUsOp(final boolean geraCxVendaUsOp) {
        this.geraCxVendaUsOp = geraCxVendaUsOp;
    }

    public boolean getUtFechCaixa() {
        return this.utFechCaixa;
    }

    public void setUtFechCaixa(final boolean utFechCaixa) {
        this.utFechCaixa = utFechCaixa;
    }

    /**
     * The only boolean accessor with an is prefix. Frameworks that look up a getPermiteVendaSemOp
     * method by name will not find one.
     */
    public boolean isPermiteVendaSemOp() {
        return this.permiteVendaSemOp;
    }

    public void setPermiteVendaSemOp(final boolean permiteVendaSemOp) {
        this.permiteVendaSemOp = permiteVendaSemOp;
    }

    public TipoDocumento getTipoDocCartao() {
        return this.tipoDocCartao;
    }

    public void setTipoDocCartao(final TipoDocumento tipoDocCartao) {
        this.tipoDocCartao = tipoDocCartao;
    }

    /**
     * May return null. Unboxing it into a double for arithmetic throws NullPointerException when
     * the value is unset.
     */
    public Double getPercMaxDescFinPDV() {
        return this.percMaxDescFinPDV;
    }

    /**
     * No range or null check: whatever Double is passed is stored as the new limit.
     */
    public void setPercMaxDescFinPDV(final Double percMaxDescFinPDV) {
        this.percMaxDescFinPDV = percMaxDescFinPDV;
    }

    public boolean getGeraCxTodaVen() {
        return this.geraCxTodaVen;
    }

    public void setGeraCxTodaVen(final boolean geraCxTodaVen) {
        this.geraCxTodaVen = geraCxTodaVen;
    }

    /**
     * Reads false on a new instance even though no value was ever set, so false cannot tell unset
     * apart from explicitly disabled.
     */
    public boolean getGeraCaixaCartao() {
        return this.geraCaixaCartao;
    }

    public void setGeraCaixaCartao(final boolean geraCaixaCartao) {
        this.geraCaixaCartao = geraCaixaCartao;
    }

    public ContaCaixa getContaCaixaCartao() {
        return this.contaCaixaCartao;
    }

    public void setContaCaixaCartao(final ContaCaixa contaCaixaCartao) {
        this.contaCaixaCartao = contaCaixaCartao;
    }

    /**
     * Same primitive default as the other primitive flags: false until setGeraCaixaReceber(true)
     * is called.
     */
    public boolean getGeraCaixaReceber() {
        return this.geraCaixaReceber;
    }

    public void setGeraCaixaReceber(final boolean geraCaixaReceber) {
        this.geraCaixaReceber = geraCaixaReceber;
    }

    public ContaCaixa getContaCaixaReceber() {
        return this.contaCaixaReceber;
    }

    public void setContaCaixaReceber(final ContaCaixa contaCaixaReceber) {
        this.contaCaixaReceber = contaCaixaReceber;
    }

    public boolean getGeraCaixaCredito() {
        return this.geraCaixaCredito;
    }

    public void setGeraCaixaCredito(final boolean geraCaixaCredito) {
        this.geraCaixaCredito = geraCaixaCredito;
    }

    public ContaCaixa getContaCaixaCredito() {
        return this.contaCaixaCredito;
    }

    public void setContaCaixaCredito(final ContaCaixa contaCaixaCredito) {
        this.contaCaixaCredito = contaCaixaCredito;
    }

    public boolean getGeraCaixaConvenio() {
        return this.geraCaixaConvenio;
    }

    public void setGeraCaixaConvenio(final boolean geraCaixaConvenio) {
        this.geraCaixaConvenio = geraCaixaConvenio;
    }

    public ContaCaixa getContaCaixaConvenio() {
        return this.contaCaixaConvenio;
    }

    public void setContaCaixaConvenio(final ContaCaixa contaCaixaConvenio) {
        this.contaCaixaConvenio = contaCaixaConvenio;
    }

    public boolean getGeraCaixaDeposito() {
        return this.geraCaixaDeposito;
    }

    public void setGeraCaixaDeposito(final boolean geraCaixaDeposito) {
        this.geraCaixaDeposito = geraCaixaDeposito;
    }

    public ContaCaixa getContaCaixaDeposito() {
        return this.contaCaixaDeposito;
    }

    public void setContaCaixaDeposito(final ContaCaixa contaCaixaDeposito) {
        this.contaCaixaDeposito = contaCaixaDeposito;
    }

    public boolean getGeraCaixaFinancia() {
        return this.geraCaixaFinancia;
    }

    public void setGeraCaixaFinancia(final boolean geraCaixaFinancia) {
        this.geraCaixaFinancia = geraCaixaFinancia;
    }

    public ContaCaixa getContaCaixaFinancia() {
        return this.contaCaixaFinancia;
    }

    public void setContaCaixaFinancia(final ContaCaixa contaCaixaFinancia) {
        this.contaCaixaFinancia = contaCaixaFinancia;
    }

    /**
     * Returns the wrapper unchanged, and it may be null.
     */
    public Boolean getHabilitaLibPagChequeReceber() {
        return this.habilitaLibPagChequeReceber;
    }

    public void setHabilitaLibPagChequeReceber(final Boolean habilitaLibPagChequeReceber) {
        this.habilitaLibPagChequeReceber = habilitaLibPagChequeReceber;
    }

    /**
     * This and the following ContaCaixa getters return null until their setter has been called.
     */
    public ContaCaixa getContaCaixaDocReceber() {
        return this.contaCaixaDocReceber;
    }

    public void setContaCaixaDocReceber(final ContaCaixa contaCaixaDocReceber) {
        this.contaCaixaDocReceber = contaCaixaDocReceber;
    }

    public ContaCaixa getContaCaixaDocConvenio() {
        return this.contaCaixaDocConvenio;
    }

    public void setContaCaixaDocConvenio(final ContaCaixa contaCaixaDocConvenio) {
        this.contaCaixaDocConvenio = contaCaixaDocConvenio;
    }

    public ContaCaixa getContaCaixaDocCartao() {
        return this.contaCaixaDocCartao;
    }

    public void setContaCaixaDocCartao(final ContaCaixa contaCaixaDocCartao) {
        this.contaCaixaDocCartao = contaCaixaDocCartao;
    }

    /**
     * Returns the stored reference, with no copy or null check.
     */
    public ContaCaixa getContaCaixaDocFinanceira() {
        return this.contaCaixaDocFinanceira;
    }

    /**
     * Replaces the stored reference. Passing null clears it.
     */
    public void setContaCaixaDocFinanceira(final ContaCaixa contaCaixaDocFinanceira) {
        this.contaCaixaDocFinanceira = contaCaixaDocFinanceira;
    }
}
