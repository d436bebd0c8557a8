/*
 * Returns the four TipoBuscaTexto matching modes as select items in a fixed order, with CONTENDO
 * first; each value is the enum constant and each label a fixed phrase.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.telefonia.enumeration.TipoBuscaTexto;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoBuscaTextoSelectItemHelperImpl {
	
	public Collection<SelectItem> getOpcoes() {
		Collection<SelectItem> listaTipos = new ArrayList<SelectItem>();
				
		listaTipos.add(new SelectItem(TipoBuscaTexto.CONTENDO, "Contendo"));
		listaTipos.add(new SelectItem(TipoBuscaTexto.IGUAL_A, "igual"));
		listaTipos.add(new SelectItem(TipoBuscaTexto.INICIADO_COM, "iniciado com"));
		listaTipos.add(new SelectItem(TipoBuscaTexto.TERMINADO_COM, "terminado com"));
		
		return listaTipos;
	}

}
