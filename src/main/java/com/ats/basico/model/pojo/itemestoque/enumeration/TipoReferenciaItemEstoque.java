/*
 * Each constant holds a field path and a maximum length from its constructor, plus a description
 * that EnumUtil.descreve builds when the constant is created.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;

public enum TipoReferenciaItemEstoque implements Descritivel {
	
	CODIGO("codigo", 8), 
	REFERENCIA("referencia", 20), 
	REFERENCIA_FABRICANTE("referenciaFabricante", 20),
	/**
	 * REFERENCIA_ANTIGA and REFERENCIA_GRADE share one field path and differ only in maximum
	 * length, 20 versus 25.
	 */
	REFERENCIA_ANTIGA("referenciasAntigas.referencia", 20),
	REFERENCIA_GRADE("referenciasAntigas.referencia", 25);
	
	private final String campo;
	private final String descricao;
	private final int tamanhoMaximo;
	
	private TipoReferenciaItemEstoque(String campo, int tamanhoMaximo) {
		this.campo = campo;
		this.descricao = EnumUtil.descreve(this);
		this.tamanhoMaximo = tamanhoMaximo;
	}
	
	public String getCampo() {
		return campo;
	}
	
	@Override
	public String getDescricao() {
		return descricao;
	}

	public int getTamanhoMaximo() {
		return tamanhoMaximo;
	}

}
