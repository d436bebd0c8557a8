/*
 * Mutable holder for one line in a SolicitacaoRemessaMestre's detalhes list. It carries the item
 * and its grade, four quantities, links by id to a reservation and a transfer line, a history
 * text, a status and three Boolean flags. It has no logic: every field is an object or wrapper
 * type, so each one stays null until its setter runs.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.enumeration.StatusSolicitacaoItem;

import java.math.BigDecimal;

public class SolicitacaoRemessaDetalhe {
    private Long solicitacaoRemessaItemId;
    /**
     * A Boolean wrapper is null until set, so unboxing it in a condition throws
     * NullPointerException. The same holds for dadosEnabled and reprovado.
     */
    private Boolean selecionado;
    private Item item;
    /**
     * The four quantities are independent BigDecimal values, and the setters store them as given,
     * so any rule such as approved not exceeding requested must be kept by callers.
     * BigDecimal.equals also compares scale: 1.0 and 1.00 differ under equals but are equal under
     * compareTo.
     */
    private BigDecimal quantidadeSolicitada;
    private BigDecimal quantidadeAtualFilialSolicitante;
    private BigDecimal quantidadeAtualFilialSolicitada;
    private BigDecimal quantidadeAprovada;
    private String historico;
    private RelacionamentoGrade grade;
    /**
     * reservaId and transferenciaEstoqueItemId are plain Long ids, not loaded objects, so nothing
     * here checks that the records they point to exist.
     */
    private Long reservaId;
    private Long transferenciaEstoqueItemId;
    private Boolean dadosEnabled;
    /**
     * status and reprovado are stored separately, and no code here keeps them in agreement, so
     * setting status to REPROVADO leaves reprovado unchanged.
     */
    private StatusSolicitacaoItem status;
    private Boolean reprovado;

    public Long getSolicitacaoRemessaItemId() {
        return solicitacaoRemessaItemId;
    }

    public void setSolicitacaoRemessaItemId(Long solicitacaoRemessaItemId) {
        this.solicitacaoRemessaItemId = solicitacaoRemessaItemId;
    }

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public BigDecimal getQuantidadeSolicitada() {
        return quantidadeSolicitada;
    }

    public void setQuantidadeSolicitada(BigDecimal quantidadeSolicitada) {
        this.quantidadeSolicitada = quantidadeSolicitada;
    }

    public BigDecimal getQuantidadeAtualFilialSolicitante() {
        return quantidadeAtualFilialSolicitante;
    }

    public void setQuantidadeAtualFilialSolicitante(BigDecimal quantidadeAtualFilialSolicitante) {
        this.quantidadeAtualFilialSolicitante = quantidadeAtualFilialSolicitante;
    }

    public BigDecimal getQuantidadeAtualFilialSolicitada() {
        return quantidadeAtualFilialSolicitada;
    }

    public void setQuantidadeAtualFilialSolicitada(BigDecimal quantidadeAtualFilialSolicitada) {
        this.quantidadeAtualFilialSolicitada = quantidadeAtualFilialSolicitada;
    }

    public BigDecimal getQuantidadeAprovada() {
        return quantidadeAprovada;
    }

    public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
        this.quantidadeAprovada = quantidadeAprovada;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public RelacionamentoGrade getGrade() {
        return grade;
    }

    public void setGrade(RelacionamentoGrade grade) {
        this.grade = grade;
    }

    public Long getReservaId() {
        return reservaId;
    }

    public void setReservaId(Long reservaId) {
        this.reservaId = reservaId;
    }

    public Long getTransferenciaEstoqueItemId() {
        return transferenciaEstoqueItemId;
    }

    public void setTransferenciaEstoqueItemId(Long transferenciaEstoqueItemId) {
        this.transferenciaEstoqueItemId = transferenciaEstoqueItemId;
    }

    public Boolean getDadosEnabled() {
        return dadosEnabled;
    }

    public void setDadosEnabled(Boolean dadosEnabled) {
        this.dadosEnabled = dadosEnabled;
    }

    public StatusSolicitacaoItem getStatus() {
        return status;
    }

    public void setStatus(StatusSolicitacaoItem status) {
        this.status = status;
    }

    public Boolean getReprovado() {
        return reprovado;
    }

    public void setReprovado(Boolean reprovado) {
        this.reprovado = reprovado;
    }
}
