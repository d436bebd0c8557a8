/*
 * Embeddable value type that inherits all of its mapped state from ImpostoItemNota and adds none.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class AproveitamentoCreditoItemNota extends ImpostoItemNota {
	
	private static final long serialVersionUID = 5870816150473720562L;

}
