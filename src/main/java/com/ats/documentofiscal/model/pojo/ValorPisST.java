/*
 * Empty ImpostoNF embeddable; ValorNF maps its base and valor to PisST columns.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class ValorPisST extends ImpostoNF {

	private static final long serialVersionUID = 2374788305882695628L;

	public ValorPisST() {
		super();
	}
}
