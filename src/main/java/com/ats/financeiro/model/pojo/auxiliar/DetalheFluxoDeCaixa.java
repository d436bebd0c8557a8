/*
 * Describes one open item behind a cash-flow entry: its Filial, counterpart name, document type
 * and code, open value and historico text. FluxoDeCaixa collects these through its
 * detalheFluxoDeCaixa list.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.math.BigDecimal;

public class DetalheFluxoDeCaixa {

	/**
	 * Holds the whole Filial object rather than a code, so display code can read any branch
	 * attribute directly.
	 */
	private Filial filial;
	private String clienteFornecedor;
	private String tipoDocumento;
	private String codigoDocumento;
	/**
	 * Has no zero default, unlike the totals getters in FluxoDeCaixa. It reads as null until set,
	 * so any summing of details must handle null.
	 */
	private BigDecimal valorAberto;
	private String historico;    
 
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getClienteFornecedor() {
		return clienteFornecedor;
	}

	public void setClienteFornecedor(String clienteFornecedor) {
		this.clienteFornecedor = clienteFornecedor;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public BigDecimal getValorAberto() {
		return valorAberto;
	}

	public void setValorAberto(BigDecimal valorAberto) {
		this.valorAberto = valorAberto;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

}
