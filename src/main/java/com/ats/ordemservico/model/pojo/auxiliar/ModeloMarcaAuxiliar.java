/*
 * Holds one Modelo with a selection flag, so a list of models can be shown with each entry checked
 * or unchecked. Each constructor goes through the setters, and the constructors that take no flag
 * leave marcado false.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloMarcaAuxiliar {

	private boolean marcado;
	
	private Modelo modelo;

	/*
	 * CONSTRUTORES
	 */
	
	public ModeloMarcaAuxiliar() {}
	public ModeloMarcaAuxiliar(Modelo modelo) {
		setModelo(modelo);
	}
	public ModeloMarcaAuxiliar(Modelo modelo, boolean marcado) {
		setModelo(modelo);
		setMarcado(marcado);
	}
	/**
	 * Same result as the constructor above, with the parameters in the other order.
	 */
	public ModeloMarcaAuxiliar(boolean marcado, Modelo modelo) {
		setMarcado(marcado);
		setModelo(modelo);
	}
	
	
	/*
	 * GETTERS AND SETTERS
	 */
	public boolean isMarcado() {
		return marcado;
	}
	public void setMarcado(boolean marcado) {
		this.marcado = marcado;
	}
	public Modelo getModelo() {
		return modelo;
	}
	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

}
