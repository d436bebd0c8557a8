/*
 * Mutable serializable bean that carries one title's data: payer identity and address, document
 * and control numbers, dates, three instruction texts, protest days and amounts. It has no logic.
 * Each getter returns its field unchanged and each setter stores its argument unchecked, so
 * validation and formatting fall to whoever fills or reads it. Dates are Strings and numbers are
 * boxed Integer or Double, so null means a value was not supplied and callers must check before
 * unboxing.
 */
package com.ats.cobrancaeletronica.webservice.tipo;



import java.io.Serializable;

public class TTituloV2 implements Serializable {

	/**
	 * Fixed at 1, so Java serialization keeps accepting streams written before fields were added
	 * or removed; fields are matched by name and missing ones stay null.
	 */
	private static final long serialVersionUID = 1L;

	private String cpfSacado;
	/**
	 * Both dates are plain Strings: nothing here parses or checks their format, so the text passes
	 * through exactly as set.
	 */
	private String dataDocumento;
	private String dataVencimento;
	private String demonstrativo;
	/**
	 * Boxed Integer, so null and zero stay distinct; unboxing a null here throws
	 * NullPointerException.
	 */
	private Integer diasProtesto;
	private String idDocumentoReceber;
	/**
	 * Bean property names come from the accessors, so these are exposed as intrucao1, intrucao2
	 * and intrucao3; renaming a field also changes the name serialization matches on.
	 */
	private String intrucao1;
	private String intrucao2;
	private String intrucao3;
	private String nomeSacado;
	private String nossoNumero;
	private String numeroControle;
	private String numeroDocumento;
	/**
	 * Percentages and amounts are Double, so fractional values carry binary floating point
	 * rounding; none is range-checked, and negative or null values are stored as given.
	 */
	private Double percentualDesconto;
	private Double percentualJurosDiaAtraso;
	private Double percentualMultaAtraso;
	private String tipoDocumentoCobranca;
	private Double valorDocumento;
	private Double valorOutrosAcrescimos;

	public String getCpfSacado() {
		return cpfSacado;
	}

	public void setCpfSacado(String cpfSacado) {
		this.cpfSacado = cpfSacado;
	}

	public String getDataDocumento() {
		return dataDocumento;
	}

	public void setDataDocumento(String dataDocumento) {
		this.dataDocumento = dataDocumento;
	}

	public String getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(String dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public String getDemonstrativo() {
		return demonstrativo;
	}

	public void setDemonstrativo(String demonstrativo) {
		this.demonstrativo = demonstrativo;
	}

	public Integer getDiasProtesto() {
		return diasProtesto;
	}

	public void setDiasProtesto(Integer diasProtesto) {
		this.diasProtesto = diasProtesto;
	}

	public String getIdDocumentoReceber() {
		return idDocumentoReceber;
	}

	public void setIdDocumentoReceber(String idDocumentoReceber) {
		this.idDocumentoReceber = idDocumentoReceber;
	}

	public String getIntrucao1() {
		return intrucao1;
	}

	public void setIntrucao1(String intrucao1) {
		this.intrucao1 = intrucao1;
	}

	public String getIntrucao2() {
		return intrucao2;
	}

	public void setIntrucao2(String intrucao2) {
		this.intrucao2 = intrucao2;
	}

	public String getIntrucao3() {
		return intrucao3;
	}

	public void setIntrucao3(String intrucao3) {
		this.intrucao3 = intrucao3;
	}

	public String getNomeSacado() {
		return nomeSacado;
	}

	public void setNomeSacado(String nomeSacado) {
		this.nomeSacado = nomeSacado;
	}

	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	public String getNumeroControle() {
		return numeroControle;
	}

	public void setNumeroControle(String numeroControle) {
		this.numeroControle = numeroControle;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public Double getPercentualJurosDiaAtraso() {
		return percentualJurosDiaAtraso;
	}

	public void setPercentualJurosDiaAtraso(Double percentualJurosDiaAtraso) {
		this.percentualJurosDiaAtraso = percentualJurosDiaAtraso;
	}

	public Double getPercentualMultaAtraso() {
		return percentualMultaAtraso;
	}

	public void setPercentualMultaAtraso(Double percentualMultaAtraso) {
		this.percentualMultaAtraso = percentualMultaAtraso;
	}

	public String getTipoDocumentoCobranca() {
		return tipoDocumentoCobranca;
	}

	public void setTipoDocumentoCobranca(String tipoDocumentoCobranca) {
		this.tipoDocumentoCobranca = tipoDocumentoCobranca;
	}

	public Double getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(Double valorDocumento) {
		this.valorDocumento = valorDocumento;
	}

	public Double getValorOutrosAcrescimos() {
		return valorOutrosAcrescimos;
	}

	public void setValorOutrosAcrescimos(Double valorOutrosAcrescimos) {
		this.valorOutrosAcrescimos = valorOutrosAcrescimos;
	}

	/**
	 * These fields sit after the first group's accessors; declaration order does not affect Java
	 * serialization, which matches fields by name.
	 */
	private String bairroSacado;
	private String cepSacado;
	private String cidadeSacado;
	private String enderecoSacado;
	private String estadoSacado;

	public String getBairroSacado() {
		return bairroSacado;
	}

	public void setBairroSacado(String bairroSacado) {
		this.bairroSacado = bairroSacado;
	}

	public String getCepSacado() {
		return cepSacado;
	}

	public void setCepSacado(String cepSacado) {
		this.cepSacado = cepSacado;
	}

	public String getCidadeSacado() {
		return cidadeSacado;
	}

	public void setCidadeSacado(String cidadeSacado) {
		this.cidadeSacado = cidadeSacado;
	}

	public String getEnderecoSacado() {
		return enderecoSacado;
	}

	public void setEnderecoSacado(String enderecoSacado) {
		this.enderecoSacado = enderecoSacado;
	}

	public String getEstadoSacado() {
		return estadoSacado;
	}

	public void setEstadoSacado(String estadoSacado) {
		this.estadoSacado = estadoSacado;
	}
}
