/*
 * Pairs a Documento with a numeroLiquidacao string, with plain accessors and no checks.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;

public class DependenciaLiquidacaoAux {
	
	private Documento documento;
	private String numeroLiquidacao;
	
	public Documento getDocumento() {
		return documento;
	}
	/**
	 * The parameter name differs from the field, but the value is stored into documento and
	 * returned by getDocumento.
	 */
	public void setDocumento(Documento documentoConsulta) {
		this.documento = documentoConsulta;
	}
	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}
	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

}
