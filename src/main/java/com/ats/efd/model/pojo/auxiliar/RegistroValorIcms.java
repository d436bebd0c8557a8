/*
 * Contract for records giving a BigDecimal ICMS value with its CFOP.
 */
package com.ats.efd.model.pojo.auxiliar;

import java.math.BigDecimal;

public interface RegistroValorIcms {

	BigDecimal getValorIcms();

	String getCfop();
}
