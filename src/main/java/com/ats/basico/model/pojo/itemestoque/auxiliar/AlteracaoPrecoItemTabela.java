/*
 * Pairs one TabelaPrecoItem with a proposed new price, and reads the current price from that table
 * entry.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class AlteracaoPrecoItemTabela implements Serializable {
	private TabelaPrecoItem tabelaPrecoItem;
	private Double precoNovo;

	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	/**
	 * Returns 0.0 when no table entry is set. Otherwise the entry's price goes through
	 * NullUtil.doubleNotNull, and it is read again on each call.
	 */
	public Double getPrecoAtual() {
		if (getTabelaPrecoItem() == null)
			return 0.0;
		else
			return NullUtil.doubleNotNull(getTabelaPrecoItem().getPreco());
	}

	public Double getPrecoNovo() {
		return precoNovo;
	}

	public void setPrecoNovo(Double novoPreco) {
		this.precoNovo = novoPreco;
	}
}
