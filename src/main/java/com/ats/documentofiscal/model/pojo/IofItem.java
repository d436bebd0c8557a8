/*
 * Embeds an IOF amount using only the base and value from ImpostoNF.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class IofItem extends ImpostoNF {


	private static final long serialVersionUID = -5833602254052229537L;

}
