package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Both ids are primitive longs, so an id that was never set reads as 0 rather than null.
 */
public class ECFRetornoEnvioCupom implements Serializable {

	private static final long serialVersionUID = -4078756595641442687L;

	/**
	 * Id do cupom no Cliente, bem como o
	 * identificador original do banco de dados do Cliente
	 */
	long idCupomCliente;

	/**
	 * Id do cupom no banco de dados do servidor.
	 */
	long idCupomServidor;


	public long getIdCupomCliente() {
		return idCupomCliente;
	}

	public void setIdCupomCliente(long idCupomCliente) {
		this.idCupomCliente = idCupomCliente;
	}

	public long getIdCupomServidor() {
		return idCupomServidor;
	}

	public void setIdCupomServidor(long idCupomServidor) {
		this.idCupomServidor = idCupomServidor;
	}

}
