package com.ats.basico.model.pojo.imposto;

import javax.persistence.Embeddable;

/**
 * ISS: percentual da base, alíquota e valor.
 */
@Embeddable
public class ISS extends Imposto {

	private static final long serialVersionUID = 2109886182812725063L;
}
