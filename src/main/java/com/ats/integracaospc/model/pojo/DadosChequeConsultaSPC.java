package com.ats.integracaospc.model.pojo;

import java.io.Serializable;

/**
 * The cheque the user asks the SPC/Serasa query about, entered in the popup.
 */
public class DadosChequeConsultaSPC implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Checks the data before the query; no field of it is required by the program's code.
	 */
	public void valida() {
	}
}
