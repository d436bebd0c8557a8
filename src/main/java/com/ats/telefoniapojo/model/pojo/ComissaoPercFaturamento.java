/*
 * Persists one commission percentage per TipoColaborador. The role is stored by its constant name
 * and the percentage as a two-decimal number.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Comissão de percentual sobre o faturamento do colaborador
 */
@Entity
public class ComissaoPercFaturamento extends PersistentImpl {

	private static final long serialVersionUID = -4657539840316974043L;

	private TipoColaborador colaborador;
	private BigDecimal percentualComissao;

	/**
	 * Stored by constant name, for example "SUPERVISOR" (10 characters, well under the
	 * 22-character column). Renaming a constant leaves existing rows unreadable.
	 */
	@Column(length = 22)
	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 integer digits and two decimals, for example
	 * 12.50.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(BigDecimal percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

}
