/*
 * Holds four CFOP values used by the fiscal books: ECF sales with and without ST, and bonus
 * entries inside and outside the UF. Like ParametroGeralSped, it is filled by reflection in
 * SpedConfiguracaoServiceImpl. Each getter name must therefore match a method on the fiscal books
 * service, or the field stays null.
 */
package com.ats.efd.service.config.auxiliar;

import com.ats.basico.model.pojo.CFOP;

import java.io.Serializable;

public class ParametroLivrosFiscais implements Serializable{

	private static final long serialVersionUID = 6758537952316293797L;

	private CFOP cfopEcfVendaSemST;

	private CFOP cfopEcfVendaComST;

	private CFOP cfopEntBonDentroUF;

	private CFOP cfopEntBonForaUF;

	public CFOP getCfopEcfVendaSemST() {
		return cfopEcfVendaSemST;
	}

	public void setCfopEcfVendaSemST(CFOP cfopEcfVendaSemST) {
		this.cfopEcfVendaSemST = cfopEcfVendaSemST;
	}

	public CFOP getCfopEcfVendaComST() {
		return cfopEcfVendaComST;
	}

	public void setCfopEcfVendaComST(CFOP cfopEcfVendaComST) {
		this.cfopEcfVendaComST = cfopEcfVendaComST;
	}

	public CFOP getCfopEntBonDentroUF() {
		return cfopEntBonDentroUF;
	}

	public void setCfopEntBonDentroUF(CFOP cfopEntBonDentroUF) {
		this.cfopEntBonDentroUF = cfopEntBonDentroUF;
	}

	public CFOP getCfopEntBonForaUF() {
		return cfopEntBonForaUF;
	}

	public void setCfopEntBonForaUF(CFOP cfopEntBonForaUF) {
		this.cfopEntBonForaUF = cfopEntBonForaUF;
	}

}
