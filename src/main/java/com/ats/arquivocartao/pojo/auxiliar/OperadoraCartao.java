/*
 * Mutable bean holding a number, a TipoOperadoraCartao, a description, two int fields and a list
 * of ProdutoBandeiraCartao entries; each accessor just reads or writes its field, with no checks.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.util.List;

public class OperadoraCartao {

	private int numero;
	
	private TipoOperadoraCartao operadora;
	
	private String descricao;
	
	/**
	 * Like tamanhoDocumento and numero, this int reads 0 until set, so an unset value cannot be
	 * told apart from a real zero.
	 */
	private int tamanhoAutorizacao;
	
	private int tamanhoDocumento;
	
	/**
	 * Null until setTabelas is called; the getter returns this same list rather than a copy, so a
	 * caller's changes show up here.
	 */
	private List<ProdutoBandeiraCartao> tabelas;

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getTamanhoAutorizacao() {
		return tamanhoAutorizacao;
	}

	public void setTamanhoAutorizacao(int tamanhoAutorizacao) {
		this.tamanhoAutorizacao = tamanhoAutorizacao;
	}

	public int getTamanhoDocumento() {
		return tamanhoDocumento;
	}

	public void setTamanhoDocumento(int tamanhoDocumento) {
		this.tamanhoDocumento = tamanhoDocumento;
	}

	public List<ProdutoBandeiraCartao> getTabelas() {
		return tabelas;
	}

	public void setTabelas(List<ProdutoBandeiraCartao> tabelas) {
		this.tabelas = tabelas;
	}
}
