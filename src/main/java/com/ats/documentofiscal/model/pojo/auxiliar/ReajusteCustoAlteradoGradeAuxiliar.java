/*
 * Mutable, serializable row with a selection flag and a RelacionamentoGrade with its description.
 * It also holds a change date, previous and changed cost, current markup and sale price, and new
 * markup and price. Every accessor reads or writes one field directly, so no markup or price is
 * computed here; the caller sets the new values.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ReajusteCustoAlteradoGradeAuxiliar implements Serializable{

	private static final long serialVersionUID = -328846359666197136L;
	
	/**
	 * Primitive, so false in a new instance.
	 */
	private boolean selecionado;
	/**
	 * Date is mutable and stored by reference, so changing the passed Date later also changes this
	 * row's value.
	 */
	private Date dataAlteracao;
	private RelacionamentoGrade grade;
	private String descricaoGrade;
	/**
	 * The BigDecimal fields start null. Compare them with compareTo, because equals also compares
	 * scale: 1.0 and 1.00 are not equal under equals.
	 */
	private BigDecimal custoAlterado;
	private BigDecimal custoAnterior;
	private BigDecimal markupAtual;
	private BigDecimal precoVendaAtual;
	private BigDecimal novoMarkup;
	private BigDecimal novoPreco;
	
	
	
	public boolean isSelecionado() {
		return selecionado;
	}
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	public Date getDataAlteracao() {
		return dataAlteracao;
	}
	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}
	public RelacionamentoGrade getGrade() {
		return grade;
	}
	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}
	public String getDescricaoGrade() {
		return descricaoGrade;
	}
	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}
	public BigDecimal getCustoAlterado() {
		return custoAlterado;
	}
	public void setCustoAlterado(BigDecimal custoAlterado) {
		this.custoAlterado = custoAlterado;
	}
	public BigDecimal getCustoAnterior() {
		return custoAnterior;
	}
	public void setCustoAnterior(BigDecimal custoAnterior) {
		this.custoAnterior = custoAnterior;
	}
	public BigDecimal getMarkupAtual() {
		return markupAtual;
	}
	public void setMarkupAtual(BigDecimal markupAtual) {
		this.markupAtual = markupAtual;
	}
	public BigDecimal getPrecoVendaAtual() {
		return precoVendaAtual;
	}
	public void setPrecoVendaAtual(BigDecimal precoVendaAtual) {
		this.precoVendaAtual = precoVendaAtual;
	}
	/**
	 * Stored as given, with no rounding or scale applied, so the caller decides the precision of
	 * the new markup and price.
	 */
	public BigDecimal getNovoMarkup() {
		return novoMarkup;
	}
	public void setNovoMarkup(BigDecimal novoMarkup) {
		this.novoMarkup = novoMarkup;
	}
	public BigDecimal getNovoPreco() {
		return novoPreco;
	}
	public void setNovoPreco(BigDecimal novoPreco) {
		this.novoPreco = novoPreco;
	}
	
	

}
