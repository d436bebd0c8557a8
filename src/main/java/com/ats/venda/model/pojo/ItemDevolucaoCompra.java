/*
 * Audited record of one returned line of a purchase return: it links a DevolucaoCompra to the
 * ItemNota being returned, stores the quantity sent back and the set of ItemNotaSerial entries
 * returned with it. JPA reads the mapping from the getters, so new annotations belong there.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ItemDevolucaoCompra extends PersistentImpl {
	
	private static final long serialVersionUID = -4727315324725527498L;
	
	private DevolucaoCompra devolucaoCompra;
	
	private ItemNota itemNota;
	
	private BigDecimal quantidadeDevolvida;
		
	private Set<ItemNotaSerial> seriaisDevolvidos;
	
	@ManyToOne(fetch = FetchType.LAZY)
	public DevolucaoCompra getDevolucaoCompra() {
		return devolucaoCompra;
	}

	public void setDevolucaoCompra(DevolucaoCompra devolucaoCompra) {
		this.devolucaoCompra = devolucaoCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	/**
	 * Stored with 15 digits in total, 4 of them after the decimal point, so fractional quantities
	 * such as 2.5000 fit, with at most 11 digits before the point.
	 */
	@Column(scale = 4, precision = 15)
	public BigDecimal getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}

	public void setQuantidadeDevolvida(BigDecimal quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}

	/**
	 * No mappedBy or JoinColumn is given, so JPA links the serials through a separate join table
	 * rather than a column on ItemNotaSerial; the set is loaded only when first accessed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Set<ItemNotaSerial> getSeriaisDevolvidos() {
		return seriaisDevolvidos;
	}

	public void setSeriaisDevolvidos(Set<ItemNotaSerial> seriaisDevolvidos) {
		this.seriaisDevolvidos = seriaisDevolvidos;
	}

}
