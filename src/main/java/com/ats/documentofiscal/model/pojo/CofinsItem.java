/*
 * Embeddable ImpostoItemNota that adds a usaST flag and a cst code, exposed through PisCofinsItem.
 * Its default column names carry a Cofins suffix so they stay distinct when embedded.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.auxiliar.PisCofinsItem;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CofinsItem extends ImpostoItemNota implements PisCofinsItem{
	
	private static final long serialVersionUID = 5345639992575753447L;
	
	private Boolean usaST;
	private String cst;
	
	@Override
	@Column(name="usaSTCofins")
	public Boolean getUsaST() {
		return this.usaST;
	}
	
	@Override
	public void setUsaST(Boolean usaST) {
		this.usaST = usaST;
	}
	
	@Override
	@Column(name="cstCofins", length=6)
	public String getCst() {
		return cst;
	}
	
	@Override
	public void setCst(String cst) {
		this.cst = cst;
	}

}
