/*
 * Marks an embeddable JPA type with no fields, so embedding it adds no columns; its serial version
 * is fixed at 1.
 */
package com.ats.venda.model.pojo.auxiliar;

import javax.persistence.Embeddable;
import java.io.Serializable;

@Embeddable
public class PafFormaPagamento implements Serializable {

	private static final long serialVersionUID = 1L;

}
