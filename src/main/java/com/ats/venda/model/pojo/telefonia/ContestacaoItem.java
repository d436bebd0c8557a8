/*
 * Records one disputed line of a Contestacao: the telephony order item and/or service activation
 * being contested, the expected, paid and reversed amounts, and an optional observation. Each
 * amount getter returns the stored value passed through BigDecimalUtil.currency. Because the
 * mappings sit on the getters, that returned value is what Hibernate writes to the two-decimal
 * columns.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ContestacaoItem extends PersistentImpl {

    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -3324018823173192972L;
    
    private Contestacao contestacao;
    private PedidoItemTelefonia pedidoItem;
    private AtivacoesServicos ativacoesServicos;
    private BigDecimal valorEsperado;
    private BigDecimal valorPago;
    private BigDecimal valorEstornado;
    private ObservacaoPrice observacao;

    /**
     * nullable=false on the join column makes the parent dispute mandatory, so inserting an item
     * without one fails at the database.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    public Contestacao getContestacao() {
	return contestacao;
    }

    /**
     * @param contestacao
     *            the Contestacao to set
     */
    public void setContestacao(Contestacao contestacao) {
	this.contestacao = contestacao;
    }

    /**
     * Both the order item and the activation are optional, so a dispute line may reference either
     * or both.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public PedidoItemTelefonia getPedidoItem() {
	return pedidoItem;
    }

    /**
     * @param pedidoItem
     *            the pedidoItem to set
     */
    public void setPedidoItem(PedidoItemTelefonia pedidoItem) {
	this.pedidoItem = pedidoItem;
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ativacoesservicos_id")
    public AtivacoesServicos getAtivacoesServicos() {
	return ativacoesServicos;
    }

    /**
     * @param ativacoesServicos
     *            the ativacoesServicos to set
     */
    public void setAtivacoesServicos(AtivacoesServicos ativacoesServicos) {
	this.ativacoesServicos = ativacoesServicos;
    }

    /**
     * Precision 15 with scale 2 allows up to 13 integer digits. The column is NOT NULL, so a null
     * result from this getter fails the insert. The setters store the raw value unchanged.
     */
    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getValorEsperado() {
	return BigDecimalUtil.currency(valorEsperado);
    }

    public void setValorEsperado(BigDecimal valorEsperado) {
	this.valorEsperado = valorEsperado;
    }

    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getValorPago() {
	return BigDecimalUtil.currency(valorPago);
    }

    public void setValorPago(BigDecimal valorPago) {
	this.valorPago = valorPago;
    }

    @Column(precision = 15, scale = 2, nullable = false)
    public BigDecimal getValorEstornado() {
	return BigDecimalUtil.currency(valorEstornado);
    }

    public void setValorEstornado(BigDecimal valorEstornado) {
	this.valorEstornado = valorEstornado;
    }
    
    /**
     * A many-to-one with no nullable constraint, so many lines may share one observation and a
     * line may have none.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ObservacaoPrice getObservacao() {
	return observacao;
    }

    public void setObservacao(ObservacaoPrice observacao) {
	this.observacao = observacao;
    }


}
