/*
 * Holds the code of a product printed on a label. The code stays null until setCodigo is called.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

/**
 * Produto impresso numa etiqueta.
 */
public class EtiquetaProduto {

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
