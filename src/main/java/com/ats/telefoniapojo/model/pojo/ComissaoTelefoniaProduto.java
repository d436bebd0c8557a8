/*
 * Persistent commission amount for one stock item and one collaborator type.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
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
 * Comissão do colaborador por produto de telefonia.
 */
@Entity
public class ComissaoTelefoniaProduto extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Item item;
	private TipoColaborador colaborador;
	private BigDecimal valorComissao;

	/**
	 * Lazy link, so the item is fetched only when accessed while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Stored as the enum constant's name in up to 22 characters, so renaming a TipoColaborador
	 * constant leaves existing rows unreadable, and a name longer than 22 characters will not fit.
	 */
	@Column(length = 22)
	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Up to 13 digits before the decimal point and 2 after.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorComissao() {
		return valorComissao;
	}
	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

}
