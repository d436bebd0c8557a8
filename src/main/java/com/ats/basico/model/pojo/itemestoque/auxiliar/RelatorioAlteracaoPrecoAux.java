/*
 * Holds one row of the price change report: when, by which user, at which branch and for which
 * item the price moved from precoAnterior to precoAtual. It extends PersistentImpl, has no mapping
 * annotations and is filled through setters.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Alteração de preço de venda de um item, no relatório.
 */
public class RelatorioAlteracaoPrecoAux extends PersistentImpl {

	private static final long serialVersionUID = 674098126486028597L;

	private Date data;
	private Usuario usuario;
	private Filial filial;
	private Item item;
	/**
	 * Both prices are BigDecimal, so compare them with compareTo: equals also checks scale, which
	 * makes 10.0 and 10.00 unequal.
	 */
	private BigDecimal precoAtual;
	private BigDecimal precoAnterior;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getPrecoAtual() {
		return precoAtual;
	}

	public void setPrecoAtual(BigDecimal precoAtual) {
		this.precoAtual = precoAtual;
	}

	public BigDecimal getPrecoAnterior() {
		return precoAnterior;
	}

	public void setPrecoAnterior(BigDecimal precoAnterior) {
		this.precoAnterior = precoAnterior;
	}
}
