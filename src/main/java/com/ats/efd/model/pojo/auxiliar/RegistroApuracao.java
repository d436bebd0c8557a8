/*
 * Contract for records that report a date through dataApuracao.
 */
package com.ats.efd.model.pojo.auxiliar;

import java.util.Date;

public interface RegistroApuracao {

	Date dataApuracao();
}
