/*
 * Carries the criteria for a price history search by Item. It holds a filial, a date-time, a user,
 * a price movement type, a price table and an item. Each criterion is null until its setter is
 * called.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;

/**
 * Filtro da busca de historico de precos por Item
 */
public class LogPrecoItemFilter extends SearchFilterImpl{
	private static final long serialVersionUID = 3243096095395534038L;

	private Filial filial;
	/**
	 * This is a single Date, not a range. The reference is stored directly, so changing the Date
	 * object afterwards changes the filter too.
	 */
	private Date dataHora;
	private Usuario usuario;
	private TipoMovPreco tipoMovPreco;
	private TabelaPreco tabelaPreco;
	private Item item;
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public Date getDataHora() {
		return dataHora;
	}
	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public TipoMovPreco getTipoMovPreco() {
		return tipoMovPreco;
	}
	public void setTipoMovPreco(TipoMovPreco tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}
	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
	
	
	/**
	 * The setter comes before its getter here. The order has no effect, because item is a plain
	 * field like the others.
	 */
	public void setItem(Item item) {
		this.item = item;
	}
	public Item getItem() {
		return item;
	}
}
