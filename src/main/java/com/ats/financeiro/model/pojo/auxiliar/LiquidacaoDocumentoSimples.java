/*
 * Holds the input for settling one document: the payment date, the document, the settlement form,
 * and the paid amount with its discount, interest, fine and other additions. It extends
 * PersistentImpl but only carries values. The amounts are nullable Double objects, so unboxing a
 * null one throws NullPointerException.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import java.util.Date;

import java.io.Serializable;

/**
 * A single settlement of one document, as LiquidacaoDocumentoSimplesBO.inclui takes it: the BO
 * turns it into a document movement and the financial entry of the settlement form; it is not
 * stored itself.
 */
public class LiquidacaoDocumentoSimples extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date dataPagamento;
	private Documento documento;
	private FormaLiquidacao formaLiquidacao;
	/**
	 * The money values are Double, not BigDecimal, so sums of them can carry binary rounding
	 * error; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double outrosAcrescimos;
	private Double valorDesconto;
	private Double valorJuros;
	private Double valorMulta;
	/**
	 * valorPagamento is stored as set. Nothing here checks it against the document balance or
	 * against the discount and additions.
	 */
	private Double valorPagamento;

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public FormaLiquidacao getFormaLiquidacao() {
		return formaLiquidacao;
	}

	public void setFormaLiquidacao(FormaLiquidacao formaLiquidacao) {
		this.formaLiquidacao = formaLiquidacao;
	}

	public Double getOutrosAcrescimos() {
		return outrosAcrescimos;
	}

	public void setOutrosAcrescimos(Double outrosAcrescimos) {
		this.outrosAcrescimos = outrosAcrescimos;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	public Double getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	public Double getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento(Double valorPagamento) {
		this.valorPagamento = valorPagamento;
	}
}
