/*
 * Contract for a readable and writable BigDecimal baseValor property.
 */
package com.ats.basico.model.pojo.imposto;

import java.math.BigDecimal;

public interface ImpostoComTotal {

	BigDecimal getBaseValor();
	
	void setBaseValor(BigDecimal baseValor);
	
}
