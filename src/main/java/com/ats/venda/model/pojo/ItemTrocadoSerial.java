/*
 * RelacaoSerial subtype that ties a serial relation to the ItemTrocado it belongs to, with that
 * link loaded lazily through the annotated getter.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoSerial;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ItemTrocadoSerial extends RelacaoSerial {

	private static final long serialVersionUID = 4720166850953707116L;
	
	private ItemTrocado itemTrocado;
	
	
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemTrocado getItemTrocado() {
		return itemTrocado;
	}

	public void setItemTrocado(ItemTrocado itemTrocado) {
		this.itemTrocado = itemTrocado;
	}

}
