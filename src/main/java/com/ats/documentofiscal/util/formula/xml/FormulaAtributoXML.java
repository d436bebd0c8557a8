package com.ats.documentofiscal.util.formula.xml;

import java.io.Serializable;

/**
 * Attribute of a formula object, read by XStream from an <atributo> element. valorAtributo is the
 * variable as written in a formula, such as objeto.campo.
 */
public class FormulaAtributoXML implements Serializable {

	private static final long serialVersionUID = 292320174383186785L;

	private String valorAtributo;

	public String getValorAtributo() {
		return valorAtributo;
	}

	public void setValorAtributo(String valorAtributo) {
		this.valorAtributo = valorAtributo;
	}
}
