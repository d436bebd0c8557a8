/*
 * Ties one item of a remittance request to the dispatch that ships it. Envers auditing keeps a
 * revision history of the changes made to these rows.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DespachoMercadoriaItem extends PersistentImpl {
    
    private static final long serialVersionUID = 6237309670363399610L;
    
    private SolicitacaoRemessaItem solicitacaoRemessaItem;
    
    private DespachoMercadoria despachoMercadoria;

    @ManyToOne(fetch= FetchType.LAZY)
    public SolicitacaoRemessaItem getSolicitacaoRemessaItem(){
        return solicitacaoRemessaItem;
    }

    public void setSolicitacaoRemessaItem(final SolicitacaoRemessaItem value){
        solicitacaoRemessaItem = value;
    }
    
    /**
     * Eager fetching loads the dispatch together with each item, whereas the request item is
     * loaded only when accessed. The foreign key column is named despachoMercadoria_id.
     */
    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(name="despachoMercadoria_id")
    public DespachoMercadoria getDespachoMercadoria() {
        return despachoMercadoria;
    }

    public void setDespachoMercadoria(DespachoMercadoria despachoMercadoria) {
        this.despachoMercadoria = despachoMercadoria;
    }

    
}
