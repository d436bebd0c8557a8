/*
 * A RelacaoMovimentoBanco that gathers the ChequeEmitido rows pointing to it.
 */
package com.ats.banco.model.pojo;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

@Entity
public class ChequeEmitidoMovBanco extends RelacaoMovimentoBanco {
    
    private Collection<ChequeEmitido> chequesEmitidos;

    public ChequeEmitidoMovBanco() {
    }

    /**
     * This is the inverse side only: adding a cheque here writes nothing, and the link is stored
     * only when the cheque's chequeEmitidoMovBanco is set.
     */
    @OneToMany(mappedBy = "chequeEmitidoMovBanco")
    public Collection<ChequeEmitido> getChequesEmitidos() {
        return chequesEmitidos;
    }
    public void setChequesEmitidos(Collection<ChequeEmitido> chequesEmitidos) {
        this.chequesEmitidos = chequesEmitidos;
    }
}
