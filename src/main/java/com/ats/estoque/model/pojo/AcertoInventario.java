/*
 * Persists one inventory adjustment: the branch and user that made it, when it happened, which
 * inventory date it applies to and its type. It also holds the counts of items and item parts
 * adjusted, the inventories it settled and the stock relationships it created. The entity is
 * indexed for full-text search, and the indexed fields of the branch, the user and the settled
 * inventories are pulled into its own search document. The pending serials and the InventarioAux
 * list are transient, so they live only on the in-memory object and are never stored.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.SerialPendenteEmPedidoAuxiliar;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoqueDigitacaoInventario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
public class AcertoInventario  extends PersistentImpl {
    
    private static final long serialVersionUID = 1L;
    
    private Filial filial;
    
    private Date dataDoAcerto;
    
    private Date dataDoInventario;
    
    private TipoAcertoEstoqueDigitacaoInventario tipoDeAcerto;
    
    private Long qtdeItensAcertados;
    
    //partes de item acertados na hora do inventario
    private Long qtdePartesAcertadas;
    
    private Usuario usuario;
    
    private Collection<Inventario> inventariosAcertados;
    
    private List<SerialPendenteEmPedidoAuxiliar> seriaisPendentesEmPedido;
    
    private Collection<InventarioEstoque> relacionamentosDeEstoque;

    private Collection<InventarioAux> listaInventarioAux;
    
    private EstoqueConsiderado estoqueConsiderado;
    
    @IndexedEmbedded
    @NotNull
    @ManyToOne(fetch= FetchType.LAZY)
    public Filial getFilial(){
        return filial;
    }

    public void setFilial(final Filial value){
        filial = value;
    }

    /**
     * Stored as a full timestamp, while dataDoInventario keeps only the date. UN_TOKENIZED indexes
     * the value as a single term, so searches must match it exactly.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Date getDataDoAcerto(){
        return dataDoAcerto;
    }

    public void setDataDoAcerto(final Date value){
        dataDoAcerto = value;
    }
    
    @Temporal(TemporalType.DATE)
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    public Date getDataDoInventario(){
        return dataDoInventario;
    }

    public void setDataDoInventario(final Date value){
        dataDoInventario = value;
    }
    
    /**
     * Stored by ordinal position, so reordering or inserting constants in
     * TipoAcertoEstoqueDigitacaoInventario changes the meaning of rows already saved.
     */
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    @Enumerated(EnumType.ORDINAL)
    public TipoAcertoEstoqueDigitacaoInventario getTipoDeAcerto(){
        return tipoDeAcerto;
    }
    
    public void setTipoDeAcerto(final TipoAcertoEstoqueDigitacaoInventario value){
    	tipoDeAcerto = value;
    }
    
    @Field(index = Index.UN_TOKENIZED)
    public Long getQtdeItensAcertados(){
        return qtdeItensAcertados;
    }

    public void setQtdeItensAcertados(final Long value){
        qtdeItensAcertados = value;
    }
    
    @IndexedEmbedded
    @NotNull
    @ManyToOne(fetch= FetchType.LAZY)
    public Usuario getUsuario(){
        return usuario;
    }

    public void setUsuario(final Usuario value){
        usuario = value;
    }
    
    /**
     * No cascade is set, so each Inventario must already be persisted; this association records
     * which inventories the adjustment covers.
     */
    @IndexedEmbedded
    @NotNull
    @OneToMany(fetch= FetchType.LAZY)
    public Collection<Inventario> getInventariosAcertados(){
        return inventariosAcertados;
    }

    public void setInventariosAcertados(final Collection<Inventario> value){
        inventariosAcertados = value;
    }
    
    /**
     * Cascade ALL makes saving or deleting the adjustment also save or delete its
     * InventarioEstoque rows.
     */
    @OneToMany(fetch= FetchType.LAZY,cascade = CascadeType.ALL)
    public Collection<InventarioEstoque> getRelacionamentosDeEstoque(){
        return relacionamentosDeEstoque;
    }

    public void setRelacionamentosDeEstoque(final Collection<InventarioEstoque> value){
        relacionamentosDeEstoque = value;
    }
    
    /**
     * Created empty on first access, so callers can add to it without a null check. Because it is
     * transient, its contents are lost when the entity is reloaded.
     */
    @Transient
    @XmlTransient
    public List<SerialPendenteEmPedidoAuxiliar> getSeriaisPendentesEmPedido(){
    	if(seriaisPendentesEmPedido == null){
    		setSeriaisPendentesEmPedido(new ArrayList<SerialPendenteEmPedidoAuxiliar>());
    	}
    	return seriaisPendentesEmPedido;
    }

    public void setSeriaisPendentesEmPedido(final List<SerialPendenteEmPedidoAuxiliar> value){
    	seriaisPendentesEmPedido = value;
    }
    
    /**
     * Unlike the serial list, this list is not initialised and stays null until it is set.
     */
    @Transient
    @XmlTransient
    public Collection<InventarioAux> getListaInventarioAux(){
        return listaInventarioAux;
    }

    public void setListaInventarioAux(final Collection<InventarioAux> value){
        this.listaInventarioAux = value;
    }

    /**
     * Stored by constant name in a non-null column of 20 characters. Renaming a constant leaves
     * existing rows holding a name the enum no longer has, and a name longer than 20 characters
     * will not fit.
     */
    @Field(index = Index.UN_TOKENIZED)
    @Enumerated(EnumType.STRING)
    @Column(length=20, nullable = false)
    public EstoqueConsiderado getEstoqueConsiderado() {
	return estoqueConsiderado;
    }

    public void setEstoqueConsiderado(EstoqueConsiderado estoqueConsiderado) {
	this.estoqueConsiderado = estoqueConsiderado;
    }

    @Field(index = Index.UN_TOKENIZED)
    public Long getQtdePartesAcertadas(){
	return qtdePartesAcertadas;
    }

    public void setQtdePartesAcertadas(final Long qtdePartesAcertadas) {
	this.qtdePartesAcertadas = qtdePartesAcertadas;
    }
}
