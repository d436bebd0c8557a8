/*
 * Pairs an Item with a CSOSN, which is either given directly or looked up from the item's
 * ImpostoItem. Both values pass through PersistentUtil.deproxy before they are stored.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.annotations.MiniTabela;

@MiniTabela("itemCsosn")
public class ItemCsosn {

	private Item item;
	private CSOSN csosn;

	public ItemCsosn(final Item item) {
		this.item = PersistentUtil.deproxy(item, Item.class);
		ImpostoItem impostoItem = null;
		// The subtype checks run on the deproxied item, because a Hibernate proxy of Item need not
		// be an instance of Produto or Servico. Any other Item type leaves impostoItem null.
		if (this.item instanceof Produto) {
			impostoItem = ((Produto)this.item).getImposto();
		} else if (this.item instanceof Servico) {
			impostoItem = ((Servico)this.item).getImposto();
		}
		// A missing ImpostoItem passes null to deproxy instead of calling getCsosn on null.
		this.csosn = PersistentUtil.deproxy(impostoItem == null ? null : impostoItem.getCsosn(),
				CSOSN.class);
	}

	public ItemCsosn(final Item item,
			final CSOSN csosn) {
		this.item = PersistentUtil.deproxy(item, Item.class);
		this.csosn = PersistentUtil.deproxy(csosn, CSOSN.class);
	}

	public Item getItem() {
		return item;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

}
