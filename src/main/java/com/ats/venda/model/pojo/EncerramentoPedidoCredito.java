/*
 * Ties a credit entry in the RelacionaCredito hierarchy to an EncerramentoPedido. Rows of this
 * subtype carry the discriminator value encerraPed, and this side holds the foreign key that
 * EncerramentoPedido.creditoGerado mirrors.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.RelacionaCredito;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

@Entity
@DiscriminatorValue(value = "encerraPed")
public class EncerramentoPedidoCredito extends RelacionaCredito {

    private static final long serialVersionUID = 8959977213550112575L;
    
    private EncerramentoPedido encerramento;

    @OneToOne(fetch = FetchType.LAZY)
    public EncerramentoPedido getEncerramento() {
        return encerramento;
    }
    public void setEncerramento(EncerramentoPedido encerramento) {
        this.encerramento = encerramento;
    }
    
}
