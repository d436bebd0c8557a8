/*
 * Returns, on each call, a new list of twelve select items that pair each Meses constant with its
 * Portuguese month name, from January to December in calendar order.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.util.enumeration.Meses;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class MesesSelectItemHelperImpl {

	public Collection<SelectItem> getOpcoes(){

		Collection<SelectItem> colecaoMeses = new ArrayList<SelectItem>();

		colecaoMeses.add( new SelectItem(Meses.JANEIRO, "Janeiro"));
		colecaoMeses.add( new SelectItem(Meses.FEVEREIRO, "Fevereiro"));
		colecaoMeses.add( new SelectItem(Meses.MARCO, "Mar\u00E7o"));
		colecaoMeses.add( new SelectItem(Meses.ABRIL, "Abril"));
		colecaoMeses.add( new SelectItem(Meses.MAIO, "Maio"));
		colecaoMeses.add( new SelectItem(Meses.JUNHO, "Junho"));
		colecaoMeses.add( new SelectItem(Meses.JULHO, "Julho"));
		colecaoMeses.add( new SelectItem(Meses.AGOSTO, "Agosto"));
		colecaoMeses.add( new SelectItem(Meses.SETEMBRO, "Setembro"));
		colecaoMeses.add( new SelectItem(Meses.OUTUBRO, "Outubro"));
		colecaoMeses.add( new SelectItem(Meses.NOVEMBRO, "Novembro"));
		colecaoMeses.add( new SelectItem(Meses.DEZEMBRO, "Dezembro"));

		return colecaoMeses;
	}

}
