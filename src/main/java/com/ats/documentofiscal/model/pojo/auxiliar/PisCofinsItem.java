/*
 * Contract for types that expose a readable and writable Boolean usaST and String cst.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

public interface PisCofinsItem {
	
	public Boolean getUsaST(); 	
	public void setUsaST(Boolean usaST);
	public String getCst();
	public void setCst(String cst);
}
