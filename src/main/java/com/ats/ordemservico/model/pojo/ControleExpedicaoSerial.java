/*
 * Entity storing one serial number against an ItemControleExpedicao; unlike the other dispatch
 * entities, it carries no @Audited, so its changes are not versioned.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class ControleExpedicaoSerial extends PersistentImpl {

	private static final long serialVersionUID = -5535247961423635510L;
	private ItemControleExpedicao itemControleExpedicao;
	private String serial;
	
	/**
	 * Lazily loaded and not marked required, so a serial row can exist without an item.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public ItemControleExpedicao getItemControleExpedicao() {
		return itemControleExpedicao;
	}
	
	public void setItemControleExpedicao(ItemControleExpedicao itemControleExpedicao) {
		this.itemControleExpedicao = itemControleExpedicao;
	}
	
	/**
	 * Must be non-null and non-empty, and is at most 30 characters in the database column.
	 */
	@NotNull
	@NotEmpty
	@Column(length=30, nullable=false)
	public String getSerial() {
		return serial;
	}
	
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
}
