package com.ats.basico.model.pojo.imposto;

import javax.persistence.Embeddable;

/**
 * IPI: percentual da base, alíquota e valor.
 */
@Embeddable
public class IPI extends Imposto {

	private static final long serialVersionUID = 1873925231277080686L;
}
