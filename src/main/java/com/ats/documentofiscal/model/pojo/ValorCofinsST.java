/*
 * Empty ImpostoNF embeddable; ValorNF maps its base and valor to CofinsST-named columns.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class ValorCofinsST extends ImpostoNF {

	private static final long serialVersionUID = -1180281920233314294L;

	public ValorCofinsST() {
		super();
	}
}
