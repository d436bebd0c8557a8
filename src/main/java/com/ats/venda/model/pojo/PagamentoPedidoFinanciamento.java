/*
 * Concrete financing payment that uses only the fields of its abstract financing base.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

@Entity
public class PagamentoPedidoFinanciamento extends AbstractPagamentoPedidoFinanciamento {

	private static final long serialVersionUID = -8788370649891017537L;

}
