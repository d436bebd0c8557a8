/*
 * Persists a commission value for one combination of plan, operation and TipoColaborador. Plan and
 * operation are lazy many-to-one links, so many commission rows can share one plan or operation.
 * The role is stored by name and the value as a two-decimal amount.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Comissão do colaborador por plano e operação de telefonia.
 */
@Entity
public class ComissaoTelefoniaPlano extends PersistentImpl {

	private static final long serialVersionUID = 821681870009113108L;

	private PlanoTelefonia plano;
	private OperacaoTelefonia operacao;
	private TipoColaborador colaborador;
	private BigDecimal valorComissao;

	@ManyToOne(fetch = FetchType.LAZY)
	public PlanoTelefonia getPlano() {
		return plano;
	}

	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 integer digits and two decimals, for example
	 * 35.90.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	/**
	 * Stored by constant name in a column of at most 22 characters; renaming a TipoColaborador
	 * constant breaks existing rows.
	 */
	@Column(length = 22)
	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

}
