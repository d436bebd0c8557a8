package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;

import java.io.Serializable;

/**
 * Serializable row, not an entity, that pairs a brand and a model with a service-order count and a
 * status, as data to be read by whatever builds the rows. Every field is null until set.
 */
public class AtendimentoMarcaModeloAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private Marca marca;
	private Modelo modelo;
	/**
	 * A boxed Integer, so unboxing it before it is set throws NullPointerException.
	 */
	private Integer qtdOS;
	/**
	 * Holds the caller's StatusOrdemSevico as given; no default is applied.
	 */
	private StatusOrdemSevico status;

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Integer getQtdOS() {
		return qtdOS;
	}

	public void setQtdOS(Integer qtdOS) {
		this.qtdOS = qtdOS;
	}

	public StatusOrdemSevico getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemSevico status) {
		this.status = status;
	}
}
