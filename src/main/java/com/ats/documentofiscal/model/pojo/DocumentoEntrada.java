/*
 * Extends the fiscal document with entry data: the entry operation, purchase order, payment
 * authorization, entry date and time, and document type. As a JOINED subclass, its columns live in
 * a separate table keyed by the parent's id. Envers audits it, except for the payment
 * authorization. Its getOperacao and setOperacao also satisfy DocumentoFiscalItem for the
 * subclasses that implement that interface.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class DocumentoEntrada extends DocumentoFiscal {

    private static final long serialVersionUID = 8287545611926493154L;
    
    private OperacaoEntrada operacao;
    private OrdemCompra ordemCompra;
    private AutorizacaoPagamento autorizacaoPagamento;
    private Date dataEntrada;
    private String horaEntrada;
    private TipoDocumento tipoDocumento;

    public void setDataEntrada(Date dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public Date getDataEntrada() {
        return dataEntrada;
    }

    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    public AutorizacaoPagamento getAutorizacaoPagamento() {
        return autorizacaoPagamento;
    }

    public void setAutorizacaoPagamento(AutorizacaoPagamento autorizacaoPagamento) {
        this.autorizacaoPagamento = autorizacaoPagamento;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public OperacaoEntrada getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoEntrada operacao) {
        this.operacao = operacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public OrdemCompra getOrdemCompra() {
        return ordemCompra;
    }

    public void setOrdemCompra(OrdemCompra ordemCompra) {
        this.ordemCompra = ordemCompra;
    }

    @Column(length=5)
    public String getHoraEntrada() {
        return horaEntrada;
    }

    public void setHoraEntrada(String horaEntrada) {
        this.horaEntrada = horaEntrada;
    }

    /**
     * Unlike the lazy associations above, this one uses the default eager fetch, so the document
     * type loads with every entry document.
     */
    @ManyToOne
    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

}
