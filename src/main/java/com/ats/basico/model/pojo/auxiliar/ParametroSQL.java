/*
 * Describes one parameter of a saved SQL script: its name, description and type. It is
 * Serializable, and copiaPara copies its three values onto another instance.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.TipoParametroSQL;
import java.io.Serializable;

/**
 * Parâmetro de um script SQL salvo.
 */
public class ParametroSQL implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized parameters unreadable.
	 */
	private static final long serialVersionUID = 2601288260645636894L;

	private String parametro;
	private String descricao;
	private TipoParametroSQL tipo;

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public TipoParametroSQL getTipo() {
		return tipo;
	}

	public void setTipo(TipoParametroSQL tipo) {
		this.tipo = tipo;
	}

	/**
	 * Copia nome, descrição e tipo para outro parâmetro.
	 */
	public void copiaPara(ParametroSQL destino) {
		// A null destino throws NullPointerException at this first call; the values are assigned
		// by reference, and the destination's previous values are overwritten even when the
		// source's are null.
		destino.setParametro(parametro);
		destino.setDescricao(descricao);
		destino.setTipo(tipo);
	}
}
