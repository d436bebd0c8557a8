/*
 * Pairs a CheckOut with a primitive marked flag, which stays false when the no-argument
 * constructor is used.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.CheckOut;

public class CheckOutAuxiliar {

	private CheckOut checkOut;
	private boolean marcado;

	public CheckOutAuxiliar() {
	}

	/**
	 * Goes through the setters, so overriding them also changes construction.
	 */
	public CheckOutAuxiliar(CheckOut checkOut, boolean marcado) {
		this.setCheckOut(checkOut);
		this.setMarcado(marcado);
	}

	public CheckOut getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(CheckOut checkOut) {
		this.checkOut = checkOut;
	}

	public boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(boolean marcado) {
		this.marcado = marcado;
	}

}
