/*
 * Carries a few values of one outgoing note: id, number, freight and note totals, a flag and a
 * closing date. Each is a boxed or reference type that may be null. Setters assign directly, with
 * no rounding or validation.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Classe de suporte para leitura da NF no FatPedidoDialog
 */
public class DocumentoSaidaFatPedidoAuxiliar {

	/**
	 * Boxed Long, so null means no id was loaded.
	 */
	private Long id;
	private String numero;
	private BigDecimal valorTotalFrete;
	private BigDecimal valorTotalNota;
	/**
	 * Boxed Boolean; a null value is distinct from false, so unboxing it without a check throws
	 * NullPointerException.
	 */
	private Boolean opConsideraVendas;

	/**
	 * Null when no closing date is recorded for the note.
	 */
	private Date dataEncerramento;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public BigDecimal getValorTotalFrete() {
		return valorTotalFrete;
	}

	public void setValorTotalFrete(BigDecimal valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}

	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	public Boolean getOpConsideraVendas() {
		return opConsideraVendas;
	}

	public void setOpConsideraVendas(Boolean opConsideraVendas) {
		this.opConsideraVendas = opConsideraVendas;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

}
