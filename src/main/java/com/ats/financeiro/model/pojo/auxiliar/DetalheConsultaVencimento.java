/*
 * Serializable holder that groups, for one due-date query row, the Documento, its
 * DadosProdutoConsultaVencimento and the vendedor Pessoa.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;

public class DetalheConsultaVencimento implements Serializable {

	/**
	 * Fixed so that streams written by this class shape stay readable. Default serialization
	 * succeeds only if each non-null referenced object is itself serializable; otherwise Java
	 * throws NotSerializableException.
	 */
	private static final long serialVersionUID = 3690911385133261665L;

	private Documento documento;
	private DadosProdutoConsultaVencimento dadosProduto;
	private Pessoa vendedor;
	
	public Documento getDocumento() {
		return documento;
	}
	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	public DadosProdutoConsultaVencimento getDadosProduto() {
		return dadosProduto;
	}
	public void setDadosProduto(DadosProdutoConsultaVencimento dadosProduto) {
		this.dadosProduto = dadosProduto;
	}
	
	public Pessoa getVendedor() {
		return vendedor;
	}
	public void setVendedor(Pessoa vendedor) {
		this.vendedor = vendedor;
	}
	
}
