/*
 * Adds a branch code to the daily movement row, so rows for a transfer can say which branch they
 * belong to.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

public class MovimentoDiarioAuxiliarTransferencia extends MovimentoDiarioAuxiliar{

	private static final long serialVersionUID = -7896569255077885452L;
	/**
	 * A plain String with no default; null until set.
	 */
	private String codFilial;

	public String getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}
	
}
