/*
 * Wraps an Endereco in its own audited entity and owns it through the enderecoEntrega_id column
 * with cascade ALL, so the address is saved, updated and deleted together with this record.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class EnderecoEntregaPedido extends PersistentImpl {
    
    private static final long serialVersionUID = 1837654142903793250L;
    
    private Endereco enderecoEntrega;

    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "enderecoEntrega_id")
    public Endereco getEnderecoEntrega() {
        return enderecoEntrega;
    }
    public void setEnderecoEntrega(Endereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }
    
}
