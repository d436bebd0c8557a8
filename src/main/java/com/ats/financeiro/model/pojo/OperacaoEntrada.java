/*
 * Indexed OperacaoMovimentacao subtype adding six boolean flags and an NFAjuste setting in its own
 * joined table. Every boolean getter passes its field through NullUtil.booleanNotNull. Because
 * mapping is on getters, that returned value is what gets stored and indexed, not the raw field.
 * The raw field itself stays null until a setter runs.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.util.NullUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotNull;

@Indexed
@Audited
@Entity
public class OperacaoEntrada extends OperacaoMovimentacao {

	// #################### ATRIBUTOS ####################

	private static final long serialVersionUID = -1903062866216211554L;

	private Boolean atualizaCusto;

	private Boolean devolucaoVendas;

	private Boolean consideraCompras;

	private Boolean consideraComissao;

	private NFAjuste notaFiscalAjuste;

	private Boolean entradaDocProprio;

	private Boolean notaImportacao;

	// #################### GETTERS E SETTERS ####################

	@Column(nullable = false)
	public Boolean getAtualizaCusto() {
		return NullUtil.booleanNotNull(this.atualizaCusto);
	}

	public void setAtualizaCusto(Boolean atualizaCusto) {
		this.atualizaCusto = atualizaCusto;
	}

	@Column(nullable = false)
	public Boolean getDevolucaoVendas() {
		return NullUtil.booleanNotNull(this.devolucaoVendas);
	}

	public void setDevolucaoVendas(Boolean devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}

	/**
	 * Stored as the constant's name, so renaming an NFAjuste constant orphans existing rows, while
	 * reordering constants is harmless. Names longer than 32 characters would not fit the column.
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
	
	@Column(nullable = false)
	public Boolean getConsideraCompras() {
		return NullUtil.booleanNotNull(this.consideraCompras);
	}

	public void setConsideraCompras(Boolean consideraCompras) {
		this.consideraCompras = consideraCompras;
	}

	/**
	 * Shares its name with OperacaoSaida.getConsideraComissao, but the two map to separate joined
	 * tables. Only this one is routed through NullUtil.
	 */
	@Column(nullable = false)
	public Boolean getConsideraComissao() {
		return NullUtil.booleanNotNull(this.consideraComissao);
	}

	public void setConsideraComissao(Boolean consideraComissao) {
		this.consideraComissao = consideraComissao;
	}
	
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getEntradaDocProprio() {
		// Like the flags above, returned through NullUtil.booleanNotNull, so a null field reaches
		// the non-null column as its non-null default.
		return NullUtil.booleanNotNull(this.entradaDocProprio);
	}

	public void setEntradaDocProprio(Boolean entradaDocProprio) {
		this.entradaDocProprio = entradaDocProprio;
	}
	
	/**
	 * Indexed as a single untokenized term, as getEntradaDocProprio is, so searches match only the
	 * exact stored value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getNotaImportacao() {
		return NullUtil.booleanNotNull(this.notaImportacao);
	}

	public void setNotaImportacao(Boolean notaImportacao) {
		this.notaImportacao = notaImportacao;
	}

}
