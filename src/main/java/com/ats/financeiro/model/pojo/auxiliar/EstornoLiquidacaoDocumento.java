/*
 * Wraps one LiquidacaoDocumento for a reversal screen, with a selection flag and a
 * possuiDependencia flag. Both flags are primitives that start false.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

public class EstornoLiquidacaoDocumento {

	private boolean selecionado;
	private LiquidacaoDocumento liquidacao;
	private boolean possuiDependencia;
	
	public boolean getSelecionado() {
		return selecionado;
	}
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	public LiquidacaoDocumento getLiquidacao() {
		return liquidacao;
	}
	/**
	 * Bean introspection sees this as a write-only property named liquidacaoDocumento. It is
	 * separate from the read-only property liquidacao exposed by getLiquidacao, so binding code
	 * must use each name explicitly.
	 */
	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacao) {
		this.liquidacao = liquidacao;
	}
	
	public void setPossuiDependencia(boolean possuiDependencia) {
		this.possuiDependencia = possuiDependencia;
	}
	
	public boolean getPossuiDependencia() {
		return possuiDependencia;
	}
	
}
