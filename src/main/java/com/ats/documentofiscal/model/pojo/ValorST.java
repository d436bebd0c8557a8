/*
 * Empty ImpostoNF embeddable used for the ICMS ST component, whose columns ValorNF renames.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class ValorST extends ImpostoNF {

	private static final long serialVersionUID = 5450650343529136532L;

	public ValorST() {
		super();
	}
}
