/*
 * Criteria holder for cheque movements: two date periods, an issued-or-received choice, branches,
 * cheque number, status, cheque kind and a value range.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoCheque;
import com.ats.basico.model.pojo.Filial;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MovimentacaoChequesFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * dataBaixa and dataEmissao are separate Periodo values, so each name holds a range rather
	 * than a single date.
	 */
	private Periodo dataBaixa;
	private Periodo dataEmissao;
	/**
	 * EMITIDO or RECEBIDO; null leaves the choice unset.
	 */
	private EmitidoRecebido emitidoRecebido;
	/**
	 * Several branches can be chosen; null and a zero-length array differ.
	 */
	private Filial[] filiais;
	private Integer numeroCheque;
	/**
	 * Uses the full SituacaoCheque stored on Cheque, not the narrower status enums of the other
	 * cheque filters.
	 */
	private SituacaoCheque situacaoCheque;
	/**
	 * A_VISTA or PRE_DATADO from TipoCheque; Cheque itself declares no field of this type.
	 */
	private TipoCheque tipoCheque;
	/**
	 * valorInicial and valorFinal bound a value range; each may be null, and nothing here orders
	 * them.
	 */
	private Double valorFinal;
	private Double valorInicial;

	public Periodo getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Periodo dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	public Periodo getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Periodo dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public EmitidoRecebido getEmitidoRecebido() {
		return emitidoRecebido;
	}

	public void setEmitidoRecebido(EmitidoRecebido emitidoRecebido) {
		this.emitidoRecebido = emitidoRecebido;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public SituacaoCheque getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoCheque situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
	}

	public TipoCheque getTipoCheque() {
		return tipoCheque;
	}

	public void setTipoCheque(TipoCheque tipoCheque) {
		this.tipoCheque = tipoCheque;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
}
