/*
 * Flattens one outgoing-note item together with its note's header data into a single row.
 * Identifiers, flags, strings, the date, the CalcTotal and the IsentoOutras value are stored as
 * given. Every BigDecimal setter passes its argument through BigDecimalUtil: currency for amounts
 * and percent for the ICMS rate. That normalization lives only in the setters, so a field holds
 * the normalized form only when filled through them, and getters return it untouched.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Classe auxiliar para recuperação de informações de itens de nf-s de saída para os livros
 */
public class DocumentoSaidaLivrosAux {

	/**
	 * Boxed ids for the note, the item and the NF-e record; each may be null, for example nfeId
	 * when no NF-e record is linked.
	 */
	private Long notaId;
	private Long itemId;
	private Long nfeId;
	
	// NOTA
	private Boolean notaCancelada;
	private String notaSerie;
	private String notaNumero;
	private Date notaDataSaida;
	private String pessoaUf;
	/**
	 * Operation's CalcTotal setting, stored as given with no normalization.
	 */
	private CalcTotal notaOperacaoCalcTotal;
	/**
	 * Note-level amounts, repeated on every item row of the same note and each normalized by
	 * currency when set.
	 */
	private BigDecimal notaValorTotalItens;
	private BigDecimal notaValorForaNf;
	private BigDecimal notaValorNaoTributado;
		 
	// ITENS
	private BigDecimal itemTotalItem;
	/**
	 * Item shares of the note's freight, insurance, accessory expenses and discount, each
	 * normalized by currency in its setter.
	 */
	private BigDecimal itemFreteRateado;
	private BigDecimal itemSeguroRateado;
	private BigDecimal itemDespesaAcessoriaRateada;
	private BigDecimal itemDescontoRateado;
	
	/**
	 * Item tax amounts, all normalized by currency in their setters.
	 */
	private BigDecimal itemIpiValor;
	private BigDecimal itemStValor;
	private BigDecimal itemPisValor;
	private BigDecimal itemCofinsValor; 
	private BigDecimal itemIcmBaseValor; 
	/**
	 * ICMS rate; the only BigDecimal normalized with percent instead of currency.
	 */
	private BigDecimal itemIcmAliquota; 
	private BigDecimal itemIcmValor;
	
	/**
	 * CFOP kept as text, not looked up or validated here.
	 */
	private String itemCfop;
	/**
	 * ICMS exemption/other classification, stored as the enum constant given.
	 */
	private IsentoOutras itemIsentoOutrasICMS;
	
	public Long getNotaId() {
		return notaId;
	}
	public void setNotaId(Long notaId) {
		this.notaId = notaId;
	}
	public Long getItemId() {
		return itemId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public Long getNfeId() {
		return nfeId;
	}
	public void setNfeId(Long nfeId) {
		this.nfeId = nfeId;
	}
	public Boolean getNotaCancelada() {
		return notaCancelada;
	}
	public void setNotaCancelada(Boolean notaCancelada) {
		this.notaCancelada = notaCancelada;
	}
	public String getNotaSerie() {
		return notaSerie;
	}
	public void setNotaSerie(String notaSerie) {
		this.notaSerie = notaSerie;
	}
	public String getNotaNumero() {
		return notaNumero;
	}
	public void setNotaNumero(String notaNumero) {
		this.notaNumero = notaNumero;
	}
	public Date getNotaDataSaida() {
		return notaDataSaida;
	}
	public void setNotaDataSaida(Date notaDataSaida) {
		this.notaDataSaida = notaDataSaida;
	}
	public String getPessoaUf() {
		return pessoaUf;
	}
	public void setPessoaUf(String pessoaUf) {
		this.pessoaUf = pessoaUf;
	}
	public CalcTotal getNotaOperacaoCalcTotal() {
		return notaOperacaoCalcTotal;
	}
	public void setNotaOperacaoCalcTotal(CalcTotal notaOperacaoCalcTotal) {
		this.notaOperacaoCalcTotal = notaOperacaoCalcTotal;
	}
	public BigDecimal getNotaValorTotalItens() {
		return notaValorTotalItens;
	}
	public void setNotaValorTotalItens(BigDecimal notaValorTotalItens) {
		// Normalization runs at set time; assigning the field any other way skips it.
		this.notaValorTotalItens = BigDecimalUtil.currency(notaValorTotalItens);
	}
	public BigDecimal getNotaValorForaNf() {
		return notaValorForaNf;
	}
	public void setNotaValorForaNf(BigDecimal notaValorForaNf) {
		this.notaValorForaNf = BigDecimalUtil.currency(notaValorForaNf);
	}
	public BigDecimal getNotaValorNaoTributado() {
		return notaValorNaoTributado;
	}
	public void setNotaValorNaoTributado(BigDecimal notaValorNaoTributado) {
		this.notaValorNaoTributado = BigDecimalUtil.currency(notaValorNaoTributado);
	}
	public BigDecimal getItemTotalItem() {
		return itemTotalItem;
	}
	public void setItemTotalItem(BigDecimal itemTotalItem) {
		this.itemTotalItem = BigDecimalUtil.currency(itemTotalItem);
	}
	public BigDecimal getItemFreteRateado() {
		return itemFreteRateado;
	}
	public void setItemFreteRateado(BigDecimal itemFreteRateado) {
		this.itemFreteRateado = BigDecimalUtil.currency(itemFreteRateado);
	}
	public BigDecimal getItemSeguroRateado() {
		return itemSeguroRateado;
	}
	public void setItemSeguroRateado(BigDecimal itemSeguroRateado) {
		this.itemSeguroRateado = BigDecimalUtil.currency(itemSeguroRateado);
	}
	public BigDecimal getItemDespesaAcessoriaRateada() {
		return itemDespesaAcessoriaRateada;
	}
	public void setItemDespesaAcessoriaRateada(BigDecimal itemDespesaAcessoriaRateada) {
		this.itemDespesaAcessoriaRateada = BigDecimalUtil.currency(itemDespesaAcessoriaRateada);
	}
	public BigDecimal getItemDescontoRateado() {
		return itemDescontoRateado;
	}
	public void setItemDescontoRateado(BigDecimal itemDescontoRateado) {
		this.itemDescontoRateado = BigDecimalUtil.currency(itemDescontoRateado);
	}
	public BigDecimal getItemIpiValor() {
		return itemIpiValor;
	}
	public void setItemIpiValor(BigDecimal itemIpiValor) {
		this.itemIpiValor = BigDecimalUtil.currency(itemIpiValor);
	}
	public BigDecimal getItemStValor() {
		return itemStValor;
	}
	public void setItemStValor(BigDecimal itemStValor) {
		this.itemStValor = BigDecimalUtil.currency(itemStValor);
	}
	public BigDecimal getItemPisValor() {
		return itemPisValor;
	}
	public void setItemPisValor(BigDecimal itemPisValor) {
		this.itemPisValor = BigDecimalUtil.currency(itemPisValor);
	}
	public BigDecimal getItemCofinsValor() {
		return itemCofinsValor;
	}
	public void setItemCofinsValor(BigDecimal itemCofinsValor) {
		this.itemCofinsValor = BigDecimalUtil.currency(itemCofinsValor);
	}
	public BigDecimal getItemIcmBaseValor() {
		return itemIcmBaseValor;
	}
	public void setItemIcmBaseValor(BigDecimal itemIcmBaseValor) {
		this.itemIcmBaseValor = BigDecimalUtil.currency(itemIcmBaseValor);
	}
	public BigDecimal getItemIcmAliquota() {
		return itemIcmAliquota;
	}
	public void setItemIcmAliquota(BigDecimal itemIcmAliquota) {
		// A rate goes through percent rather than currency, keeping it apart from the money
		// amounts normalized everywhere else in this class.
		this.itemIcmAliquota = BigDecimalUtil.percent(itemIcmAliquota);
	}
	public BigDecimal getItemIcmValor() {
		return itemIcmValor;
	}
	public void setItemIcmValor(BigDecimal itemIcmValor) {
		this.itemIcmValor = BigDecimalUtil.currency(itemIcmValor);
	}
	public String getItemCfop() {
		return itemCfop;
	}
	public void setItemCfop(String itemCfop) {
		// Stored as given, with no trimming or format check.
		this.itemCfop = itemCfop;
	}
	public IsentoOutras getItemIsentoOutrasICMS() {
		return itemIsentoOutrasICMS;
	}
	public void setItemIsentoOutrasICMS(IsentoOutras itemIsentoOutrasICMS) {
		// Stored as given; null is accepted.
		this.itemIsentoOutrasICMS = itemIsentoOutrasICMS;
	}
	
}
