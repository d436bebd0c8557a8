/*
 * Carries the search criteria for CST records: the CST code, DAPI text, a related CFOP and an
 * AtivoFilter for the active state. getAtivo reads through that AtivoFilter, which starts null, so
 * setOpcaoAtivo must be called before it.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.pojo.AtivoFilter;
import com.ats.framework.model.pojo.Filter;

public class CSTFilter implements Filter{

	private static final long serialVersionUID = -2137153329528254934L;

	private String cst;
	
	private String dapi;
	
	private CFOP cfop;	

	private AtivoFilter opcaoAtivo;

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getDapi() {
		return dapi;
	}

	public void setDapi(String dapi) {
		this.dapi = dapi;
	}

	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	public AtivoFilter getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(AtivoFilter opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}

	public Boolean getAtivo() {
		return getOpcaoAtivo().getAtivo();
	}

	
}
