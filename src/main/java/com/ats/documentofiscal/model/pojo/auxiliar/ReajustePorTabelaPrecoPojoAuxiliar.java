/*
 * Serializable holder of the inputs for readjusting one price table: the table, a percentage and a
 * TipoReajustePorTabela choice. It has only plain getters and setters, with no validation.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajustePorTabela;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReajustePorTabelaPrecoPojoAuxiliar implements Serializable {

	private static final long serialVersionUID = 8877194356671922456L;
	
	private TabelaPreco tabelaPreco;
	/**
	 * Kept exactly as set, with no scaling or range check, so whether 10 means ten percent is
	 * decided by the code that applies it.
	 */
	private BigDecimal percentualReajuste;
	private TipoReajustePorTabela tipoReajuste;
	
	//Todos os getters e setters...
	
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public BigDecimal getPercentualReajuste() {
		return percentualReajuste;
	}

	public void setPercentualReajuste(BigDecimal percentualReajuste) {
		this.percentualReajuste = percentualReajuste;
	}

	public TipoReajustePorTabela getTipoReajuste() {
		return tipoReajuste;
	}

	public void setTipoReajuste(TipoReajustePorTabela tipoReajuste) {
		this.tipoReajuste = tipoReajuste;
	}
	
}
