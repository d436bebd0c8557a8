/*
 * Cash payment for an order that carries no data beyond the base payment form.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoDinheiro extends FormaPagamentoPedido{

	private static final long serialVersionUID = -8934275821806673194L;

}
