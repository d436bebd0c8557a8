/*
 * Pairs a Sintegra record type with a count. It is a serializable holder with no field mapping of
 * its own, and the no-argument constructor leaves tipo null and quantidade zero until the setters
 * are called.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.io.Serializable;

public class ItemTotalizacaoSintegra implements Serializable {

	private static final long serialVersionUID = -6853591222324151417L;

	private TipoRegistroSintegra tipo;
	private int quantidade;

	public ItemTotalizacaoSintegra() {}

	public ItemTotalizacaoSintegra(TipoRegistroSintegra tipo, int quantidade) {
		
		this.tipo = tipo;
		this.quantidade = quantidade;
	}


	public TipoRegistroSintegra getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroSintegra tipo) {
		this.tipo = tipo;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
}
