/*
 * Audited entity that records how much of one Credito is used toward a PagamentoPedidoCredito;
 * several of these rows can point to the same payment, each drawing its own value from a credit.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.hibernate.envers.Audited;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class ItemPagamentoCredito extends PersistentImpl {

	private static final long serialVersionUID = -5940657055672542108L;


	/**
	 * Owning payment, fetched eagerly by default, unlike credito, so loading this row also loads
	 * the payment.
	 */
	private PagamentoPedidoCredito pagamentoPedidoCredito;

	/**
	 * Required by validation; through OnDelete CASCADE the database itself deletes this row when
	 * the referenced Credito row is deleted.
	 */
	private Credito credito;

	/**
	 * Validation requires a non-null value of at least 0, so 15.50 or 0 pass and -1 is rejected.
	 */
	private Double valor;

	/**
	 * @return the pagamentoPedidoCredito
	 */
	@ManyToOne()
	public PagamentoPedidoCredito getPagamentoPedidoCredito() {
		return pagamentoPedidoCredito;
	}

	/**
	 * @param pagamentoPedidoCredito
	 *            the pagamentoPedidoCredito to set
	 */
	public void setPagamentoPedidoCredito(PagamentoPedidoCredito pagamentoPedidoCredito) {
		this.pagamentoPedidoCredito = pagamentoPedidoCredito;
	}

	/**
	 * @return the credito
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
    @OnDelete(action = OnDeleteAction.CASCADE) 
	public Credito getCredito() {
		return credito;
	}

	/**
	 * @param credito
	 *            the credito to set
	 */
	public void setCredito(Credito credito) {
		this.credito = credito;
	}
	
	/**
	 * @return the valor
	 */
	@NotNull
	@Min(0)
	@Column(length = 10,precision = 2,nullable = false)
	public Double getValor() {
		return valor;
	}

	/**
	 * @param valor
	 *            the valor to set
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}
	

}
