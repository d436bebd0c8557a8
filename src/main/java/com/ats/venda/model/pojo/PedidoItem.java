/*
 * Maps one line of an order (DoctoPedidoDevolucao) as a JPA entity audited by Hibernate Envers. It
 * uses joined-table inheritance, so subclasses add their own tables keyed to this one. It holds
 * the item and grid, quantity and price both as entered and in converted form, discounts, totals
 * and delivery data. It also holds the stock branch, plus the serials and other-branch
 * reservations that cascade with it. The one derived value, getSomaDescontoItem, recomputes the
 * discount amount from quantity, price and totalItem on each call. The three properties marked
 * @Transient get no column.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.service.importacao.impl.ItemXmlAdapter;
import com.ats.framework.model.pojo.Cancelavel;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DetalhamentoPedidoSegmentoAux;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers keeps a revision of each change to this entity. JOINED inheritance means a subclass row
 * shares this row's id and is read by joining the two tables.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class PedidoItem extends PersistentImpl implements Cancelavel {
    private static final long serialVersionUID = -8533027210983981308L;

    private DoctoPedidoDevolucao pedido;
    private Item item;
    private RelacionamentoGrade grade;
    /**
     * quantidade and quantidadeConvertida, like preco and precoConvertido, are separate stored
     * values. No code here keeps a converted figure in step with its source, so whoever sets one
     * must set the other.
     */
    private Double quantidade;
    private Double quantidadeConvertida;
    private Unidade unidade;
    private Double preco;
    private Double precoConvertido;
    private Double totalItem;
    private Double totalItemRateado;
    private TabelaPrecoItem tabelaPrecoItem;
    private Date dataHoraInclusao;
    private Date dataEntrega;
    private Double descontoValor;
    private Double descontoPerc;
    /**
     * The only discount kept as BigDecimal (column precision 10, scale 2) while the other amounts
     * are Double. It is one of the two values that make getSomaDescontoItem compute a discount.
     */
    private BigDecimal descontoSobreTotalItem;
    private Filial filialEstoque;
    private Complemento complemento;
    private Integer sequencia;
    private Boolean cancelado;

    /**
     * Two serial collections with different mappings. seriaisPedido is unidirectional, written
     * through the pedidoItem_id column on SerialPedido's table. seriais is the inverse side of
     * PedidoItemSerial.pedidoItem, so for it only that back-reference decides the stored link.
     */
    private Collection<SerialPedido> seriaisPedido;

    private Collection<PedidoItemSerial> seriais;

    private Boolean itemBonificado;

    private Integer numCasasDecimaisQuant;

    private Integer numCasasDecimaisValor;

    private Double precoTabela;

    private String hashCampos;
    
    /**
     * Cache for getSomaDescontoItem. The getter overwrites it on every call, so a value passed to
     * setSomaDescontoItem is lost at the next read.
     */
    private Double somaDescontoItem;
    
    private DetalhamentoPedidoSegmentoAux detalheAuxSegmento;

    private Set<PedidoItemOutraFilial> reservasOutrasFiliais;
    
    private Boolean itemEmPromocao;

    @XmlTransient
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "pedido_id")
    public DoctoPedidoDevolucao getPedido() {
        return pedido;
    }

    public void setPedido(DoctoPedidoDevolucao pedido) {
        this.pedido = pedido;
    }

    @XmlJavaTypeAdapter(ItemXmlAdapter.class)
    @ManyToOne(fetch = FetchType.LAZY)
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public RelacionamentoGrade getGrade() {
        return grade;
    }

    public void setGrade(RelacionamentoGrade grade) {
        this.grade = grade;
    }

    /**
     * Quantity, price, discount and total getters marked nullable = false map to columns declared
     * NOT NULL, so each needs a value, zero included, before the item is written.
     */
    @Column(nullable = false, precision = 2)
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    @Column(nullable = false, precision = 2)
    public Double getQuantidadeConvertida() {
        return quantidadeConvertida;
    }

    public void setQuantidadeConvertida(Double quantidadeConvertida) {
        this.quantidadeConvertida = quantidadeConvertida;
    }

    /**
     * Revisions store only the unit's key, so Unidade itself need not be audited for this relation
     * to be tracked.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    public Unidade getUnidade() {
        return unidade;
    }

    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    @Column(nullable = false, precision = 2)
    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    @Column(nullable = false, precision = 2)
    public Double getPrecoConvertido() {
        return precoConvertido;
    }

    public void setPrecoConvertido(Double precoConvertido) {
        this.precoConvertido = precoConvertido;
    }

    /**
     * The inclusion moment keeps date and time, whereas dataEntrega below is mapped as DATE and
     * drops the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHoraInclusao() {
        return dataHoraInclusao;
    }

    public void setDataHoraInclusao(Date dataHoraInclusao) {
        this.dataHoraInclusao = dataHoraInclusao;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }
    
    @Column(nullable = false, precision = 2)
    public Double getDescontoValor() {
        return descontoValor;
    }

    public void setDescontoValor(Double descontoValor) {
        this.descontoValor = descontoValor;
    }

    @Column(nullable = false, precision = 2)
    public Double getDescontoPerc() {
        return descontoPerc;
    }

    public void setDescontoPerc(Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }    
    
    @Column(precision = 10, scale = 2)
    public BigDecimal getDescontoSobreTotalItem() {
		return descontoSobreTotalItem;
	}

	public void setDescontoSobreTotalItem(BigDecimal descontoTotalItem) {
		this.descontoSobreTotalItem = descontoTotalItem;
	}

    @ManyToOne(fetch = FetchType.LAZY)
    public Filial getFilialEstoque() {
        return filialEstoque;
    }

    public void setFilialEstoque(Filial filialEstoque) {
        this.filialEstoque = filialEstoque;
    }

    /**
     * Cascade ALL on a many-to-one: persisting, merging or removing the item does the same to its
     * Complemento. Loading is eager by the JPA default for many-to-one.
     */
    @ManyToOne(cascade = {CascadeType.ALL})
    public Complemento getComplemento() {
        return complemento;
    }

    public void setComplemento(Complemento complemento) {
        this.complemento = complemento;
    }

    /**
     * Loaded eagerly with the item, unlike item, grade and unidade. Those are lazy and need an
     * open session on first access.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public TabelaPrecoItem getTabelaPrecoItem() {
        return tabelaPrecoItem;
    }

    public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
        this.tabelaPrecoItem = tabelaPrecoItem;
    }

    /**
     * Not audited and left out of the XML; cascade ALL saves and deletes these serials together
     * with the item.
     */
    @XmlTransient
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "pedidoItem", cascade = CascadeType.ALL)
    public Collection<PedidoItemSerial> getSeriais() {
        return seriais;
    }

    public void setSeriais(Collection<PedidoItemSerial> seriais) {
        this.seriais = seriais;
    }

    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "pedidoItem_id")
    public Collection<SerialPedido> getSeriaisPedido() {
        return seriaisPedido;
    }

    public void setSeriaisPedido(Collection<SerialPedido> seriaisPedido) {
        this.seriaisPedido = seriaisPedido;
    }

    @Column(nullable = false, precision = 2)
    public Double getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(Double totalItem) {
        this.totalItem = totalItem;
    }

    @Column(nullable = false, precision = 2)
    public Double getTotalItemRateado() {
        return totalItemRateado;
    }

    public void setTotalItemRateado(Double totalItemRateado) {
        this.totalItemRateado = totalItemRateado;
    }

    /**
     * Implements the Cancelavel contract. The field has no default, so this returns null until
     * set, and callers must not unbox it blindly.
     */
    @Override
    public Boolean getCancelado() {
        return cancelado;
    }

    public void setCancelado(Boolean cancelado) {
        this.cancelado = cancelado;
    }

    @Column(nullable = false)
    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * Stored in a 40-character column; nothing in this class computes or checks it.
     */
    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }

    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }

    /**
     * Plain persisted values with no column constraints, so any of them may be null.
     */
    public Boolean getItemBonificado() {
        return itemBonificado;
    }

    public void setItemBonificado(Boolean itemBonificado) {
        this.itemBonificado = itemBonificado;
    }

    /**
     * Returns quantity times price minus totalItem when descontoPerc or descontoSobreTotalItem is
     * positive, reading each operand through NullUtil.doubleNotNull, and 0 otherwise. Example:
     * quantidade 3, preco 10.00, totalItem 27.00 and descontoPerc 10 give 30.00 - 27.00 = 3.00. A
     * positive descontoValor alone does not trigger the computation.
     */
    @Transient
    public Double getSomaDescontoItem() {
    	if((getDescontoPerc() != null && getDescontoPerc() > 0) || (getDescontoSobreTotalItem() != null && getDescontoSobreTotalItem().doubleValue() > 0)){
    		somaDescontoItem = (NullUtil.doubleNotNull(getQuantidade()) * NullUtil.doubleNotNull(getPreco())) - NullUtil.doubleNotNull(getTotalItem());
    	}else{
    		somaDescontoItem = 0D;
    	}
        return somaDescontoItem;
    }

    public void setSomaDescontoItem(Double somaDescontoItem) {
        this.somaDescontoItem = somaDescontoItem;
    }

    /**
     * Transient helper with no column; it only carries data for the current object.
     */
    @Transient
    public DetalhamentoPedidoSegmentoAux getDetalheAuxSegmento() {
        return detalheAuxSegmento;
    }

    public void setDetalheAuxSegmento(DetalhamentoPedidoSegmentoAux detalheAuxSegmento) {
        this.detalheAuxSegmento = detalheAuxSegmento;
    }

    public Integer getNumCasasDecimaisQuant() {
        return numCasasDecimaisQuant;
    }

    public void setNumCasasDecimaisQuant(Integer numCasasDecimaisQuant) {
        this.numCasasDecimaisQuant = numCasasDecimaisQuant;
    }

    public Integer getNumCasasDecimaisValor() {
        return numCasasDecimaisValor;
    }

    public void setNumCasasDecimaisValor(Integer numCasasDecimaisValor) {
        this.numCasasDecimaisValor = numCasasDecimaisValor;
    }

    public Double getPrecoTabela() {
        return precoTabela;
    }

    public void setPrecoTabela(Double precoTabela) {
        this.precoTabela = precoTabela;
    }    

    /**
     * Reservations in other branches. PedidoItemOutraFilial.pedidoItem is the owning side and must
     * be set for a row to be linked. With orphanRemoval, taking an entry out of the set deletes
     * its row on flush. Hibernate also rejects a managed instance whose set was swapped through
     * the setter, so change the set in place.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "pedidoItem", orphanRemoval = true)
    public Set<PedidoItemOutraFilial> getReservasOutrasFiliais() {
		return reservasOutrasFiliais;
	}

	public void setReservasOutrasFiliais(Set<PedidoItemOutraFilial> reservasOutrasFiliais) {
		this.reservasOutrasFiliais = reservasOutrasFiliais;
	}
	
	
	/**
	 * Promotion flag held only in memory; it has no column and starts as null.
	 */
	@Transient
	public Boolean getItemEmPromocao() {
		return itemEmPromocao;
	}

	public void setItemEmPromocao(Boolean itemEmPromocao) {
		this.itemEmPromocao = itemEmPromocao;
	}
}
