/*
 * Summarizes operator credits for one date: how many titles were discounted, their gross value,
 * the net value credited and an optional breakdown of the credit by account. getDiferenca derives
 * the gap between gross and net. Both money fields start at zero and pass through
 * BigDecimalUtil.currency when set, so the difference can be read before either setter runs.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DadoProcessamentoCreditoOperadoraResumo {

	private Date data;
	private long quantidadeTitulosDescontados;
	private BigDecimal valorBrutoTitulos = BigDecimalUtil.ZERO;
	private BigDecimal valorLiquidoCreditado = BigDecimalUtil.ZERO;
	
	/**
	 * Null until setDetalhamentosCredito is called; no default list is created.
	 */
	private List<DetalhamentoCredito> detalhamentosCredito;
	
	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}

	public long getQuantidadeTitulosDescontados() {
		return quantidadeTitulosDescontados;
	}

	public void setQuantidadeTitulosDescontados(long quantidadeTitulosDescontados) {
		this.quantidadeTitulosDescontados = quantidadeTitulosDescontados;
	}

	public BigDecimal getValorBrutoTitulos() {
		return valorBrutoTitulos;
	}

	public void setValorBrutoTitulos(BigDecimal valorBrutoTitulos) {
		this.valorBrutoTitulos = BigDecimalUtil.currency(valorBrutoTitulos);
	}

	public BigDecimal getValorLiquidoCreditado() {
		return valorLiquidoCreditado;
	}

	public void setValorLiquidoCreditado(BigDecimal valorLiquidoCreditado) {
		this.valorLiquidoCreditado = BigDecimalUtil.currency(valorLiquidoCreditado);
	}

	public List<DetalhamentoCredito> getDetalhamentosCredito() {
		return detalhamentosCredito;
	}

	public void setDetalhamentosCredito(List<DetalhamentoCredito> detalhamentosCredito) {
		this.detalhamentosCredito = detalhamentosCredito;
	}
	
	/**
	 * Gross minus net: 1000.00 gross and 970.50 credited give 29.50, and a net value above gross
	 * gives a negative result.
	 */
	public BigDecimal getDiferenca() {
		return getValorBrutoTitulos().subtract(getValorLiquidoCreditado());
	}
	
	/**
	 * One credit line, naming the company, contract and the bank, branch and account credited,
	 * with its amount.
	 */
	public static class DetalhamentoCredito {
		
		private String codigoEmpresa;
		private String numeroContrato;
		private String numeroBanco;
		private String numeroAgencia;
		private String numeroConta;
		private BigDecimal valor;

		public String getCodigoEmpresa() {
			return codigoEmpresa;
		}

		public void setCodigoEmpresa(String codigoEmpresa) {
			this.codigoEmpresa = codigoEmpresa;
		}

		public String getNumeroContrato() {
			return numeroContrato;
		}

		public void setNumeroContrato(String numeroContrato) {
			this.numeroContrato = numeroContrato;
		}

		public String getNumeroBanco() {
			return numeroBanco;
		}

		public void setNumeroBanco(String numeroBanco) {
			this.numeroBanco = numeroBanco;
		}

		public String getNumeroAgencia() {
			return numeroAgencia;
		}

		public void setNumeroAgencia(String numeroAgencia) {
			this.numeroAgencia = numeroAgencia;
		}

		public String getNumeroConta() {
			return numeroConta;
		}

		public void setNumeroConta(String numeroConta) {
			this.numeroConta = numeroConta;
		}

		public BigDecimal getValor() {
			return valor;
		}

		/**
		 * Stored as given, unlike the summary's money setters, which pass through
		 * BigDecimalUtil.currency.
		 */
		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}
		
	}
	
}
