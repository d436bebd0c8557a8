package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Plain holder. Every amount is stored as given and none is computed from the others, so
 * valorFinal, valorAberto and the charges can disagree unless whoever fills them keeps them
 * aligned.
 */
public class DadoDocumentoPessoa implements Serializable {

	private static final long serialVersionUID = 3071875525549440071L;

	private String codigoFilial;
	/**
	 * Dates are kept and returned by reference, so mutating a returned Date changes this object
	 * too.
	 */
	private Date dataEmissao;
	private Date dataVencimento;
	private Date dataLiquidacao;
	private String tipoDocumento;
	private String codigoDocumento;
	/**
	 * Compare amounts with compareTo, because BigDecimal equals treats 10.0 and 10.00 as
	 * different.
	 */
	private BigDecimal valorLiquidoDocumento;
	private BigDecimal valorPago;
	private BigDecimal valorDevolvido;
	private BigDecimal valorAberto;
	private BigDecimal descontoLiquidacao;
	private BigDecimal juros;
	private BigDecimal multa;
	private BigDecimal valorOutrosAcrescimos;
	private BigDecimal valorFinal;
	private Date ultimoPagamento;
	/**
	 * This is a primitive int, so it defaults to 0 when never set and cannot tell "no delay" from
	 * "not filled in". The BigDecimal fields, by contrast, stay null when unset.
	 */
	private int diasAtraso;
	private String situacaoDocumento;
	private String banco;
	private String carteira;
	/**
	 * The list implementation and its elements must be Serializable for this object to serialize.
	 * The getter and setter share the list rather than copying it.
	 */
	private List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux;
	private Date dataLiquidacaoParcial;
	private BigDecimal valorOriginal;

	/**
	 * @return the codigoFilial
	 */
	public String getCodigoFilial() {
		return codigoFilial;
	}

	/**
	 * @param codigoFilial the codigoFilial to set
	 */
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * @return the dataEmissao
	 */
	public Date getDataEmissao() {
		return dataEmissao;
	}

	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * @return the dataVencimento
	 */
	public Date getDataVencimento() {
		return dataVencimento;
	}

	/**
	 * @param dataVencimento the dataVencimento to set
	 */
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * @return the dataLiquidacao
	 */
	public Date getDataLiquidacao() {
		return dataLiquidacao;
	}

	/**
	 * @param dataLiquidacao the dataLiquidacao to set
	 */
	public void setDataLiquidacao(Date dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	/**
	 * @return the tipoDocumento
	 */
	public String getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return the codigoDocumento
	 */
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	/**
	 * @param codigoDocumento the codigoDocumento to set
	 */
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	
	/**
	 * @return the valorLiquidoDocumento
	 */
	public BigDecimal getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	/**
	 * @param valorLiquidoDocumento the valorLiquidoDocumento to set
	 */
	public void setValorLiquidoDocumento(BigDecimal valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	/**
	 * @return the valorPago
	 */
	public BigDecimal getValorPago() {
		return valorPago;
	}

	/**
	 * @param valorPago the valorPago to set
	 */
	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	/**
	 * @return the valorDevolvido
	 */
	public BigDecimal getValorDevolvido() {
		return valorDevolvido;
	}

	/**
	 * @param valorDevolvido the valorDevolvido to set
	 */
	public void setValorDevolvido(BigDecimal valorDevolvido) {
		this.valorDevolvido = valorDevolvido;
	}

	/**
	 * @return the valorAberto
	 */
	public BigDecimal getValorAberto() {
		return valorAberto;
	}

	/**
	 * @param valorAberto the valorAberto to set
	 */
	public void setValorAberto(BigDecimal valorAberto) {
		this.valorAberto = valorAberto;
	}

	/**
	 * @return the descontoLiquidacao
	 */
	public BigDecimal getDescontoLiquidacao() {
		return descontoLiquidacao;
	}

	/**
	 * @param descontoLiquidacao the descontoLiquidacao to set
	 */
	public void setDescontoLiquidacao(BigDecimal descontoLiquidacao) {
		this.descontoLiquidacao = descontoLiquidacao;
	}

	/**
	 * @return the juros
	 */
	public BigDecimal getJuros() {
		return juros;
	}

	/**
	 * @param juros the juros to set
	 */
	public void setJuros(BigDecimal juros) {
		this.juros = juros;
	}

	/**
	 * @return the multa
	 */
	public BigDecimal getMulta() {
		return multa;
	}

	/**
	 * @param multa the multa to set
	 */
	public void setMulta(BigDecimal multa) {
		this.multa = multa;
	}

	/**
	 * @return the valorFinal
	 */
	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	/**
	 * @param valorFinal the valorFinal to set
	 */
	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

	/**
	 * @return the ultimoPagamento
	 */
	public Date getUltimoPagamento() {
		return ultimoPagamento;
	}

	/**
	 * @param ultimoPagamento the ultimoPagamento to set
	 */
	public void setUltimoPagamento(Date ultimoPagamento) {
		this.ultimoPagamento = ultimoPagamento;
	}

	/**
	 * @return the diasAtraso
	 */
	public int getDiasAtraso() {
		return diasAtraso;
	}

	/**
	 * @param diasAtraso the diasAtraso to set
	 */
	public void setDiasAtraso(int diasAtraso) {
		this.diasAtraso = diasAtraso;
	}

	/**
	 * @return the situacaoDocumento
	 */
	public String getSituacaoDocumento() {
		return situacaoDocumento;
	}

	/**
	 * @param situacaoDocumento the situacaoDocumento to set
	 */
	public void setSituacaoDocumento(String situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * @return the banco
	 */
	public String getBanco() {
		return banco;
	}

	/**
	 * @param banco the banco to set
	 */
	public void setBanco(String banco) {
		this.banco = banco;
	}

	/**
	 * @return the carteira
	 */
	public String getCarteira() {
		return carteira;
	}

	/**
	 * @param carteira the carteira to set
	 */
	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	/**
	 * @return the detalheFormaPagamentoAux
	 */
	public List<DetalheFormaPagamentoAux> getDetalheFormaPagamentoAux() {
		return detalheFormaPagamentoAux;
	}

	/**
	 * @param detalheFormaPagamentoAux the detalheFormaPagamentoAux to set
	 */
	public void setDetalheFormaPagamentoAux(List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux) {
		this.detalheFormaPagamentoAux = detalheFormaPagamentoAux;
	}

	/**
	 * @return the dataLiquidacaoParcial
	 */
	public Date getDataLiquidacaoParcial() {
		return dataLiquidacaoParcial;
	}

	/**
	 * @param dataLiquidacaoParcial the dataLiquidacaoParcial to set
	 */
	public void setDataLiquidacaoParcial(Date dataLiquidacaoParcial) {
		this.dataLiquidacaoParcial = dataLiquidacaoParcial;
	}

	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public BigDecimal getValorOutrosAcrescimos() {
		return valorOutrosAcrescimos;
	}

	public void setValorOutrosAcrescimos(BigDecimal valorOutrosAcrescimos) {
		this.valorOutrosAcrescimos = valorOutrosAcrescimos;
	}

}
