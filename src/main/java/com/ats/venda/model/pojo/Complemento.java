/*
 * Audited base entity with no fields of its own; subclasses such as ComplementoPedidoItem add the
 * columns.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Complemento extends PersistentImpl {

	private static final long serialVersionUID = 8633159169656272009L;

}
