/*
 * Embeddable type adding no fields of its own to PisCofinsProduto.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Embeddable;

@Embeddable
public class CofinsProduto extends PisCofinsProduto {

	private static final long serialVersionUID = -1433904733828427365L;

	
}
