/*
 * Mutable header for a request. It holds ids and display text for the requesting branch, the
 * requested branch id, a date, a user, a numeric code, an item count, a status and its list of
 * SolicitacaoRemessaDetalhe lines. Apart from accessors, its only logic is compareTo, which lets
 * lists of headers be sorted by code.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusSolicitacao;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.ComparisonChain;

import java.util.Date;
import java.util.List;

public class SolicitacaoRemessaMestre implements Comparable<SolicitacaoRemessaMestre> {
    private Long solicitacaoRemessaId;
    private Long filialSolicitanteId;
    private String codigoFilialSolicitante;
    private String filialSolicitante;
    /**
     * The Date is stored and returned as the same object, so changing it through either reference
     * alters this header.
     */
    private Date dataSolicitacao;
    private String usuarioSolicitante;
    private Integer codigoSolicitacao;
    /**
     * qtdeItens is set on its own and is not derived from detalhes, so it can differ from
     * detalhes.size() unless callers keep the two in step.
     */
    private Long qtdeItens;
    private StatusSolicitacao status;
    /**
     * getDetalhes returns this list itself, not a copy, and the list is null until setDetalhes
     * runs. Adding to the returned list changes this header's lines.
     */
    private List<SolicitacaoRemessaDetalhe> detalhes;
    private Long filialSolicitadaId;

    public Long getSolicitacaoRemessaId() {
        return solicitacaoRemessaId;
    }

    public void setSolicitacaoRemessaId(Long solicitacaoRemessaId) {
        this.solicitacaoRemessaId = solicitacaoRemessaId;
    }

    public String getCodigoFilialSolicitante() {
        return codigoFilialSolicitante;
    }

    public void setCodigoFilialSolicitante(String codigoFilialSolicitante) {
        this.codigoFilialSolicitante = codigoFilialSolicitante;
    }

    public Long getFilialSolicitanteId() {
        return filialSolicitanteId;
    }

    public void setFilialSolicitanteId(Long filialSolicitanteId) {
        this.filialSolicitanteId = filialSolicitanteId;
    }

    public String getFilialSolicitante() {
        return filialSolicitante;
    }

    public void setFilialSolicitante(String filialSolicitante) {
        this.filialSolicitante = filialSolicitante;
    }

    public Date getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(Date dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public String getUsuarioSolicitante() {
        return usuarioSolicitante;
    }

    public void setUsuarioSolicitante(String usuarioSolicitante) {
        this.usuarioSolicitante = usuarioSolicitante;
    }

    public Integer getCodigoSolicitacao() {
        return codigoSolicitacao;
    }

    public void setCodigoSolicitacao(Integer codigoSolicitacao) {
        this.codigoSolicitacao = codigoSolicitacao;
    }

    public Long getQtdeItens() {
        return qtdeItens;
    }

    public void setQtdeItens(Long qtdeItens) {
        this.qtdeItens = qtdeItens;
    }

    public List<SolicitacaoRemessaDetalhe> getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(List<SolicitacaoRemessaDetalhe> detalhes) {
        this.detalhes = detalhes;
    }

    public StatusSolicitacao getStatus() {
        return status;
    }

    public void setStatus(StatusSolicitacao status) {
        this.status = status;
    }

    public Long getFilialSolicitadaId() {
        return filialSolicitadaId;
    }

    public void setFilialSolicitadaId(Long filialSolicitadaId) {
        this.filialSolicitadaId = filialSolicitadaId;
    }

    /**
     * equals is not overridden, so two distinct headers with the same code compare as 0 yet are
     * unequal. A TreeSet or TreeMap keyed on these headers keeps only the first header added for
     * each code.
     */
    @Override
    public int compareTo(SolicitacaoRemessaMestre o) {
        // Orders by request code only, numerically, a null code counting as 0. Two headers with the
        // same code compare as 0 whatever their other fields hold, and a stable sort keeps their
        // incoming order.
        return ComparisonChain.start()
                .compare(
                        NullUtil.integerNotNull(getCodigoSolicitacao()),
                        NullUtil.integerNotNull(o.getCodigoSolicitacao())
                ).result();
    }
}
