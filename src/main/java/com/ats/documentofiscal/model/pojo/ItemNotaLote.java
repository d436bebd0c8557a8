package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Lote digitado para o item da nota, like ItemNotaSerial for serials. The join column is written
 * by ItemNota.lotesDigitados, so it is read-only here.
 */
@Audited
@Entity
public class ItemNotaLote extends PersistentImpl {

	private static final long serialVersionUID = 5309127786351280413L;

	private ItemNota itemNota;
	private String lote;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "itemNota_id", insertable = false, updatable = false)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	@Column(length = 50, nullable = false)
	public String getLote() {
		return lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}
}
