/*
 * Pairs an item with a branch, holding the quantity available and the quantity for sale, a marked
 * flag and a priority. It is Serializable, and lists of it sort by ascending priority. The getters
 * for the quantities, the flag and the priority pass the stored value through NullUtil, while the
 * setters store whatever they are given, including null.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemEstoqueFilialAux implements Serializable, Comparable<ItemEstoqueFilialAux> {

	private Boolean marcado;
	
	private Integer prioridade;

	private Item item;

	private Filial filial;

	private BigDecimal qtdeDisponivel;

	private BigDecimal qtdeVenda;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public BigDecimal getQtdeDisponivel() {
		// The stored field may still be null; only the value returned here goes through
		// NullUtil.bigDecimalNotNull.
		return NullUtil.bigDecimalNotNull(qtdeDisponivel);
	}

	public void setQtdeDisponivel(BigDecimal qtdeDisponivel) {
		this.qtdeDisponivel = qtdeDisponivel;
	}

	public BigDecimal getQtdeVenda() {
		return NullUtil.bigDecimalNotNull(qtdeVenda);
	}

	public void setQtdeVenda(BigDecimal qtdeVenda) {
		this.qtdeVenda = qtdeVenda;
	}

	public Boolean getMarcado() {
		// Passes the stored flag through NullUtil.booleanNotNull before returning it, so the
		// stored value may still be null.
		return NullUtil.booleanNotNull(marcado);
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

	public Integer getPrioridade() {
		return NullUtil.integerNotNull(prioridade);
	}

	public void setPrioridade(Integer prioridade) {
		this.prioridade = prioridade;
	}

	@Override
	public int compareTo(ItemEstoqueFilialAux item) {
		// Reads the prioridade fields directly on both objects, passes each through
		// NullUtil.integerNotNull and orders them ascending: priority 1 against 3 returns -1, so 1
		// sorts first. Equal priorities return 0, so their relative order depends on the sort
		// algorithm used.
		if (NullUtil.integerNotNull(this.prioridade).intValue() > NullUtil.integerNotNull(item.prioridade).intValue()) {
			return 1;
		} else if (NullUtil.integerNotNull(this.prioridade).intValue() < NullUtil.integerNotNull(item.prioridade).intValue()) {
			return -1;
		}
		return 0;
	}
}
