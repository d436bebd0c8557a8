/*
 * Entity for one item to synchronize automatically, attached to a SincronizacaoTelefonia through
 * sincronizacao_id, which loads eagerly with it. The two-argument constructor fills both fields at
 * once.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.ItensSincronizarTelefonia;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class SincAutomaticaTelefonia extends PersistentImpl {

    // CAMPOS *************************************************************************************
    private ItensSincronizarTelefonia itensSincronizarTelefonia;
    private SincronizacaoTelefonia sincronizacao;

    // CONSTRUTORES
    public SincAutomaticaTelefonia() {
    }

    /**
     * Declaring this constructor removes the implicit one, so the empty constructor above is kept;
     * JPA needs a no-argument constructor to build loaded entities.
     */
    public SincAutomaticaTelefonia(ItensSincronizarTelefonia itensSincronizarTelefonia, SincronizacaoTelefonia sincronizacao) {
        this.itensSincronizarTelefonia = itensSincronizarTelefonia;
        this.sincronizacao = sincronizacao;
    }

    // GETTERS E SETTERS **************************************************************************
    public ItensSincronizarTelefonia getItensSincronizarTelefonia() {
        return itensSincronizarTelefonia;
    }

    public void setItensSincronizarTelefonia(ItensSincronizarTelefonia itensSincronizarTelefonia) {
        this.itensSincronizarTelefonia = itensSincronizarTelefonia;
    }

    /**
     * This link uses sincronizacao_id, while the parent's rotinasSincronizar collection writes
     * rotinasSincronizar_id, so setting one does not fill the other.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name="sincronizacao_id")
    public SincronizacaoTelefonia getSincronizacao() {
        return sincronizacao;
    }

    public void setSincronizacao(SincronizacaoTelefonia sincronizacao) {
        this.sincronizacao = sincronizacao;
    }


}
