/*
 * Records the opening of stock for a branch on a given date by a user, and owns the
 * ItemInicioEstoque entries that make it up. The entity is indexed for search, and its items are
 * loaded, saved and deleted together with it.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Parameter;

@Indexed
@Entity
public class InicioEstoque extends PersistentImpl{

    private static final long serialVersionUID = -1957828939238826516L;
    
    private Filial filial;
    
    private Date dataInicioEstoque;
    
    private Usuario usuario;
    
    private Collection<ItemInicioEstoque> itensInicioEstoque;

    /**
     * The branch is indexed through EmbeddedFieldBridge with the parameter fields=codigoFilial.
     * Its join column is insert-only, so an update cannot move a stock start to another branch.
     */
    @Field(bridge=@FieldBridge(impl = EmbeddedFieldBridge.class, params={@Parameter(name="fields", value="codigoFilial")}))    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(updatable=false)
    public Filial getFilial(){
        return filial;
    }

    public void setFilial(Filial filial){
        this.filial = filial;
    }

    /**
     * Only the date part is stored, and UN_TOKENIZED indexes it as one exact term.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Temporal(TemporalType.DATE)
    public Date getDataInicioEstoque(){
        return dataInicioEstoque;
    }
    
    public void setDataInicioEstoque(Date dataInicioEstoque){
        this.dataInicioEstoque = dataInicioEstoque;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuario(){
        return usuario;
    }

    public void setUsuario(Usuario usuario){
        this.usuario = usuario;
    }

    /**
     * Orphan removal deletes any item taken out of this collection. Edit the collection's contents
     * rather than passing a new collection to the setter, because Hibernate rejects a replaced
     * orphan-removal collection on a loaded entity at flush.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade=CascadeType.ALL, orphanRemoval=true)
    public Collection<ItemInicioEstoque> getItensInicioEstoque(){
        return itensInicioEstoque;
    }

    public void setItensInicioEstoque(Collection<ItemInicioEstoque> itensInicioEstoque){
        this.itensInicioEstoque = itensInicioEstoque;
    }
}
