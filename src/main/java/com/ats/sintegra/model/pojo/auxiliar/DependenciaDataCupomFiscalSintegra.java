/*
 * Contract for records that expose an emission date and a manufacturing serial number.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import java.util.Date;

public interface DependenciaDataCupomFiscalSintegra {

	public Date getDataEmissao();

	public String getNumeroSerieFabricacao();


}
