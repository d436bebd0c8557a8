/*
 * Same shape as the ICMS contract, but for the ST ICMS value.
 */
package com.ats.efd.model.pojo.auxiliar;

import java.math.BigDecimal;

public interface RegistroValorST {

	BigDecimal getValorIcmsST();

	String getCfop();
}
