/*
 * Holds one cash movement shown at register closing, with its time, reason, type and amount. It is
 * a plain holder whose values are set by the caller.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.enumeration.TipoMovimentoFechamentoCaixa;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Movimento (sangria, suprimento, liquidação ou avulso) listado no fechamento do caixa.
 */
public class MovimentoFechamentoCaixa {

	private Date dataHora;
	private String motivo;
	/**
	 * The enum value tells the kind of movement; the sign of valor is not derived from it here.
	 */
	private TipoMovimentoFechamentoCaixa tipo;
	/**
	 * BigDecimal keeps exact cents, so adding movements gives exact totals.
	 */
	private BigDecimal valor;

	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public TipoMovimentoFechamentoCaixa getTipo() {
		return tipo;
	}

	public void setTipo(TipoMovimentoFechamentoCaixa tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
