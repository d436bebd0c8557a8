/*
 * Stock-movement link subtype stored in the shared table under discriminator "itemNota", tying a
 * movement to a lazily loaded ItemNota; the entry and exit subtypes extend it.
 */
package com.ats.estoque.model.pojo;

import com.ats.documentofiscal.model.pojo.ItemNota;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
@DiscriminatorValue(value="itemNota")
public class ItemNotaEstoque extends RelacaoMovimentoEstoque 
{
	private ItemNota itemNota;

	@ManyToOne(fetch=FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}
	
}
