/*
 * Audited entity that ComplementoItemNotaVeiculo and other complement types extend, linking back
 * to one ItemNota.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class ComplementoItemNota extends PersistentImpl {
	
	private static final long serialVersionUID = -8444529944998798087L;
	
	private ItemNota itemNota;
	
	/**
	 * Inverse side: ItemNota's complemento property owns the join column, so setting only this
	 * field persists nothing. XmlTransient keeps it out of JAXB output.
	 */
	@XmlTransient
	@OneToOne(mappedBy="complemento")
	public ItemNota getItemNota() {
		return itemNota;
	}
		
	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

}
