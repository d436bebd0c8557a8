/*
 * Specializes the closing record with a faturamentoRapido flag and two back references, both
 * inverse sides. The document owns the encerramento_id key, and EncerramentoPedidoCredito owns the
 * key pointing to this closing, so both links are written from the other side.
 */
package com.ats.venda.model.pojo;

import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Representa os encerramentos utilizados para marcar o pedido como encerrado,
 * com ou sem emissão de crédito
 */
@Audited
@Entity
public class EncerramentoPedido extends Encerramento implements ReferenciaDocumentoSaida<DoctoPedidoDevolucao> {

    private static final long serialVersionUID = -9170146349834064960L;

    private DoctoPedidoDevolucao documento;
    private Boolean faturamentoRapido;
    private EncerramentoPedidoCredito creditoGerado;

    /**
     * Inverse of DoctoPedidoDevolucao.encerramento, so setting it here alone stores nothing. It is
     * excluded from XML so that marshalling a document does not loop back through its closing.
     */
    @Override
    @XmlTransient
    @OneToOne(mappedBy = "encerramento")
    public DoctoPedidoDevolucao getDocumento() {
        return documento;
    }

    @Override
    public void setDocumento(DoctoPedidoDevolucao documento) {
        this.documento = documento;
    }

    @Basic
    public Boolean getFaturamentoRapido() {
        return faturamentoRapido;
    }

    public void setFaturamentoRapido(Boolean faturamentoRapido) {
        this.faturamentoRapido = faturamentoRapido;
    }

    @OneToOne(fetch = FetchType.LAZY, mappedBy = "encerramento")
    public EncerramentoPedidoCredito getCreditoGerado() {
        return creditoGerado;
    }

    public void setCreditoGerado(EncerramentoPedidoCredito creditoGerado) {
        this.creditoGerado = creditoGerado;
    }
}
