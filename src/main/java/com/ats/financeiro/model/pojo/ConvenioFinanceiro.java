/*
 * Indexed entity that adds two required day fields to those it inherits from
 * IntermediadorFinanceiro.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.service.validation.annotations.Descricao;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotNull;

@Indexed
@Entity
@Descricao("Convênio")
public class ConvenioFinanceiro extends IntermediadorFinanceiro {

	private static final long serialVersionUID = 4998213547904579575L;

	private Integer diaFechamento;
	private Integer diaVencimento;

	public ConvenioFinanceiro() {
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@NotNull
	@Column(nullable = false)
	public Integer getDiaFechamento() {
		return diaFechamento;
	}
	
	public void setDiaFechamento(Integer diaFechamento) {
		this.diaFechamento = diaFechamento;
	}
	
	/**
	 * Mapped the same way as diaFechamento: indexed through NumericFieldBridge and required at
	 * both levels.
	 */
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@NotNull
	@Column(nullable = false)
	public Integer getDiaVencimento() {
		return diaVencimento;
	}
	
	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}
}
