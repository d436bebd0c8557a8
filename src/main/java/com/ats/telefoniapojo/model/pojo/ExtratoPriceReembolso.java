/*
 * Extends the inherited extract sheet settings with column references for IMEI, operation type,
 * plan and interest, each kept to at most three characters.
 */
package com.ats.telefoniapojo.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class ExtratoPriceReembolso extends ConfiguracaoPlanilhaExtrato {

	private String colunaIMEI;
	private String colunaTipoOperacao;
	private String colunaPlano;
	private String colunaJuros;

	@Column(length = 3)
	public String getColunaIMEI() {
		return colunaIMEI;
	}

	public void setColunaIMEI(String colunaIMEI) {
		this.colunaIMEI = colunaIMEI;
	}

	/**
	 * Overrides the inherited accessors so this subclass keeps the value in its own field and maps
	 * the column with a three-character limit.
	 */
	@Override
	@Column(length = 3)
	public String getColunaTipoOperacao() {
		return colunaTipoOperacao;
	}

	@Override
	public void setColunaTipoOperacao(String colunaTipoOperacao) {
		this.colunaTipoOperacao = colunaTipoOperacao;
	}

	@Override
	@Column(length = 3)
	public String getColunaPlano() {
		return colunaPlano;
	}

	@Override
	public void setColunaPlano(String colunaPlano) {
		this.colunaPlano = colunaPlano;
	}

	@Column(length = 3)
	public String getColunaJuros() {
		return colunaJuros;
	}

	public void setColunaJuros(String colunaJuros) {
		this.colunaJuros = colunaJuros;
	}

}
