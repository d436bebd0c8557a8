package com.ats.basico.model.pojo.imposto;

import javax.persistence.Embeddable;

/**
 * ICMS: percentual da base, alíquota e valor.
 */
@Embeddable
public class ICMS extends Imposto {

	private static final long serialVersionUID = 1705160980581895549L;
}
