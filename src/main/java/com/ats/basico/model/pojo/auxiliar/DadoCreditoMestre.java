/*
 * Holds one credit granted to a person as the master record, with where and when it was generated,
 * who generated it, three money amounts and the list of detail entries that draw on it. Each
 * setter stores the reference it receives and each getter returns that same reference, so the Date
 * and the detail list are shared with the caller rather than copied.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Crédito de uma pessoa, mestre da lista de créditos e de seus aproveitamentos.
 */
public class DadoCreditoMestre {

	private String codigoFilial;
	private Date dataGeracaoCredito;
	private String observacao;
	private String origem;
	private String usuario;
	/**
	 * Amount originally generated; no method here derives it from, or checks it against, the two
	 * totals below.
	 */
	private BigDecimal valorCreditoGerado;
	private BigDecimal totalCreditoAproveitado;
	/**
	 * Stored independently of the generated and used amounts: nothing here recomputes it when they
	 * change, so the code filling this object must keep the three values in step.
	 */
	private BigDecimal totalCreditoDisponivel;
	/**
	 * Null until set; because the getter returns the same list, adding or removing entries through
	 * it changes this master's details directly.
	 */
	private List<DadoCreditoDetalhe> detalhes;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Date getDataGeracaoCredito() {
		return dataGeracaoCredito;
	}

	public void setDataGeracaoCredito(Date dataGeracaoCredito) {
		this.dataGeracaoCredito = dataGeracaoCredito;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public BigDecimal getValorCreditoGerado() {
		return valorCreditoGerado;
	}

	public void setValorCreditoGerado(BigDecimal valorCreditoGerado) {
		this.valorCreditoGerado = valorCreditoGerado;
	}

	public BigDecimal getTotalCreditoAproveitado() {
		return totalCreditoAproveitado;
	}

	public void setTotalCreditoAproveitado(BigDecimal totalCreditoAproveitado) {
		this.totalCreditoAproveitado = totalCreditoAproveitado;
	}

	public BigDecimal getTotalCreditoDisponivel() {
		return totalCreditoDisponivel;
	}

	public void setTotalCreditoDisponivel(BigDecimal totalCreditoDisponivel) {
		this.totalCreditoDisponivel = totalCreditoDisponivel;
	}

	public List<DadoCreditoDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DadoCreditoDetalhe> detalhes) {
		this.detalhes = detalhes;
	}
}
