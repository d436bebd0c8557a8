package com.ats.framework.model.pojo;

/**
 * A final filter that carries one untyped value, which callers must cast themselves.
 */
public final class GenericFiltro implements Filter {

	private static final long serialVersionUID = 9081561528080469865L;

	private Object valor;

	public final Object getValor() {
		return valor;
	}

	public final void setValor(Object valor) {
		this.valor = valor;
	}
	
}
