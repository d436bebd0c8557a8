/*
 * Reuses ImpostoItemNota's fields unchanged as an embeddable ISS tax group.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class IssItem extends ImpostoItemNota {
	
	private static final long serialVersionUID = 367324132733954234L;

}
