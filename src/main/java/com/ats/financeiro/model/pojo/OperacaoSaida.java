/*
 * Indexed OperacaoMovimentacao subtype adding five boolean flags and an NFAjuste setting in its
 * own joined table. Unlike OperacaoEntrada, its getters return the raw fields, so exactly what was
 * set is stored.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.NFAjuste;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotNull;

@Indexed
@Audited
@Entity
public class OperacaoSaida extends OperacaoMovimentacao {

	// #################### ATRIBUTOS ####################

	private static final long serialVersionUID = 6625049644516537999L;

	private Boolean consideraVendas;
	private Boolean consideraComissao;
	private Boolean devolucaoCompra;
	private Boolean notaFiscalManual;
	private NFAjuste notaFiscalAjuste;
	private Boolean pedidoDevolucaoAoEstoque;
	

	// #################### GETTERS E SETTERS ####################

	@Column(nullable = false)
	public Boolean getConsideraVendas() {
		return this.consideraVendas;
	}

	public void setConsideraVendas(Boolean consideraVendas) {
		this.consideraVendas = consideraVendas;
	}

	@Column(nullable = false)
	public Boolean getConsideraComissao() {
		return this.consideraComissao;
	}

	public void setConsideraComissao(Boolean consideraComissao) {
		this.consideraComissao = consideraComissao;
	}

	@Column(nullable = false)
	public Boolean getDevolucaoCompra() {
		return devolucaoCompra;
	}

	public void setDevolucaoCompra(Boolean devolucaoCompra) {
		this.devolucaoCompra = devolucaoCompra;
	}

	/**
	 * No column annotation, so it is mapped as nullable and null is a valid stored value, as it is
	 * for getPedidoDevolucaoAoEstoque.
	 */
	public Boolean getNotaFiscalManual() {
		return this.notaFiscalManual;
	}

	public void setNotaFiscalManual(Boolean notaFiscalManual) {
		this.notaFiscalManual = notaFiscalManual;
	}

	/**
	 * Stored by constant name, like OperacaoEntrada's setting, so the same NFAjuste naming and
	 * 32-character limit apply.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	@Column(length = 32, nullable = false)
	public NFAjuste getNotaFiscalAjuste() {
		return this.notaFiscalAjuste;
	}

	public void setNotaFiscalAjuste(NFAjuste notaFiscalAjuste) {
		this.notaFiscalAjuste = notaFiscalAjuste;
	}

	public Boolean getPedidoDevolucaoAoEstoque() {
		return pedidoDevolucaoAoEstoque;
	}

	public void setPedidoDevolucaoAoEstoque(Boolean pedidoDevolucaoAoEstoque) {
		this.pedidoDevolucaoAoEstoque = pedidoDevolucaoAoEstoque;
	}
	
	

}
