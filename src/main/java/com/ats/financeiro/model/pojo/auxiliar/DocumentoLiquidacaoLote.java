/*
 * Represents one document row in a batch liquidation. It pairs the Documento with editable amounts
 * (value, juros, multa, desconto, open value), a selection flag and optional identifiers of the
 * sales or fiscal records behind it. Every accessor is a plain get or set with no validation, and
 * no amount is computed from the others.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;

public class DocumentoLiquidacaoLote {

	private Documento documento;
	/**
	 * Amounts use Double, unlike the BigDecimal used elsewhere in this package. Sums over these
	 * fields therefore follow binary floating-point rounding and need converting before they are
	 * mixed with BigDecimal values.
	 */
	private Double valorDoc;
	private Double juros;
	private Double multa;
	private Double desconto;
	private Double valorAberto;
	/**
	 * A primitive boolean, so a new row starts unselected (false) and can never be null.
	 */
	private boolean selecionado;
	
	/**
	 * These identifiers are nullable wrappers. A row may carry any combination of them, and the
	 * code here does not require exactly one to be set.
	 */
	private Long idPedido;
	private Long idCupom;
	private Integer coo;
	private String numeroDAV;
	private String numeroPreVenda;
	
	/**
	 * Kept under the field name idImpressoa. Its accessors, getIdImpressoa and setIdImpressoa, use
	 * the same spelling, so a rename must change all three together.
	 */
	private Long idImpressoa;
	
	private Long idNotaEntrada;
	private Long idNotaSaida;
	private Long idCFe;
	

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public void setValorDoc(Double valorDoc) {
		this.valorDoc = valorDoc;
	}

	public Double getValorDoc() {
		return valorDoc;
	}

	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	public Double getMulta() {
		return multa;
	}

	public void setMulta(Double multa) {
		this.multa = multa;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getValorAberto() {
		return valorAberto;
	}

	public void setValorAberto(Double valorAberto) {
		this.valorAberto = valorAberto;
	}
	
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Uses the get prefix on a primitive boolean. JavaBeans introspection still accepts this as
	 * the read method of the selecionado property.
	 */
	public boolean getSelecionado() {
		return selecionado;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Long getIdCupom() {
		return idCupom;
	}

	public void setIdCupom(Long idCupom) {
		this.idCupom = idCupom;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Long getIdImpressoa() {
		return idImpressoa;
	}

	public void setIdImpressoa(Long idImpressoa) {
		this.idImpressoa = idImpressoa;
	}

	public Long getIdNotaEntrada() {
		return idNotaEntrada;
	}

	public void setIdNotaEntrada(Long idNotaEntrada) {
		this.idNotaEntrada = idNotaEntrada;
	}

	public Long getIdNotaSaida() {
		return idNotaSaida;
	}

	public void setIdNotaSaida(Long idNotaSaida) {
		this.idNotaSaida = idNotaSaida;
	}

	public Long getIdCFe() {
		return idCFe;
	}

	public void setIdCFe(Long idCFe) {
		this.idCFe = idCFe;
	}
	
	
}
