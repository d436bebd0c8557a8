/*
 * Embeddable PIS form of PisCofinsProduto that adds nothing, so its three columns are placed
 * inside the owning entity's table.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Embeddable;

@Embeddable
public class PisProduto extends PisCofinsProduto {

	private static final long serialVersionUID = 1618369979758371494L;

	public PisProduto() {
		super();
	}

}
