/*
 * Serializable holder pairing one price-table item with a new markup and a new price. The two
 * BigDecimal values are stored as given; nothing here derives the price from the markup, so
 * callers must keep them consistent.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReajusteCustoAlteradoTabelaPrecoAuxiliar implements Serializable {

	private static final long serialVersionUID = -2687610699270782942L;
	
	private TabelaPrecoItem tabelaPrecoItem;
	private BigDecimal novoMarkup;
	private BigDecimal novoPreco;
	
	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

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
