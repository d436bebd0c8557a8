/*
 * Holds one comparison row: product code, description and serial in fields suffixed Sistema,
 * beside product and serial in fields suffixed Digitado, plus a status and a filtragem string. The
 * status is stored, not computed, so whoever fills the row must set it to agree with the two sets
 * of values. The class does no matching itself and is not Serializable.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusSerialConferenciaInventario;

public class SerialConferidoInventario {

	private String codigoProdutoSistema;
	private String descricaoProdutoSistema;
	private String serialSistema;
	private String produtoDigitado;
	private String serialDigitado;
	private StatusSerialConferenciaInventario status;
	/**
	 * Plain String, null until set; nothing here restricts which values it holds.
	 */
	private String filtragem;

	public String getCodigoProdutoSistema() {
		return codigoProdutoSistema;
	}

	public void setCodigoProdutoSistema(String codigoProdutoSistema) {
		this.codigoProdutoSistema = codigoProdutoSistema;
	}

	public String getDescricaoProdutoSistema() {
		return descricaoProdutoSistema;
	}

	public void setDescricaoProdutoSistema(String descricaoProdutoSistema) {
		this.descricaoProdutoSistema = descricaoProdutoSistema;
	}

	public String getSerialSistema() {
		return serialSistema;
	}

	public void setSerialSistema(String serialSistema) {
		this.serialSistema = serialSistema;
	}

	public String getProdutoDigitado() {
		return produtoDigitado;
	}

	public void setProdutoDigitado(String produtoDigitado) {
		this.produtoDigitado = produtoDigitado;
	}

	public String getSerialDigitado() {
		return serialDigitado;
	}

	public void setSerialDigitado(String serialDigitado) {
		this.serialDigitado = serialDigitado;
	}

	public StatusSerialConferenciaInventario getStatus() {
		return status;
	}

	public void setStatus(StatusSerialConferenciaInventario status) {
		this.status = status;
	}

	public String getFiltragem() {
		return filtragem;
	}

	public void setFiltragem(String filtragem) {
		this.filtragem = filtragem;
	}

}
