/*
 * Empty ImpostoNF embeddable; ValorNF gives its base and valor IPI-specific columns.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class ValorIPI extends ImpostoNF {

	private static final long	serialVersionUID	= 1938667915610969214L;

	public ValorIPI() {
		super();
	}
}
