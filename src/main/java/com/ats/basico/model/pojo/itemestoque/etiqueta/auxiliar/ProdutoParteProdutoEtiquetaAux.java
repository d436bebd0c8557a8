/*
 * Plain bean linking one product part to a print quantity and to the EtiquetaClienteParteAux that
 * lists it; unlike its siblings, it does not extend BaseEtiqueta.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

public class ProdutoParteProdutoEtiquetaAux {
	
	private EtiquetaParteProduto parteProduto;
	/**
	 * Boxed Integer, so it stays null until set.
	 */
	private Integer quantidadeParte;
	/**
	 * Typed as EtiquetaClienteParteAux despite the field name, matching that class's list of these
	 * entries.
	 */
	private EtiquetaClienteParteAux etiquetaClienteAux;

	public ProdutoParteProdutoEtiquetaAux() {
		super();
	}

	public EtiquetaParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(EtiquetaParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}

	public Integer getQuantidadeParte() {
		return quantidadeParte;
	}

	public void setQuantidadeParte(Integer quantidadeParte) {
		this.quantidadeParte = quantidadeParte;
	}

	public EtiquetaClienteParteAux getEtiquetaClienteAux() {
		return etiquetaClienteAux;
	}

	public void setEtiquetaClienteAux(EtiquetaClienteParteAux etiquetaClienteAux) {
		this.etiquetaClienteAux = etiquetaClienteAux;
	}
	
	
}
