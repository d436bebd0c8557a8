package com.ats.basico.view.helper.impl;

import com.ats.basico.view.helper.AnoSelectItemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

import javax.faces.model.SelectItem;

/**
 * Implementação para montar uma lista com os anos
 * 
 *
 */
public class AnoSelectItemHelperImpl implements AnoSelectItemHelper {
	
	@Override
	public Collection<SelectItem> listaAnos() {
		Collection<SelectItem> anos = new ArrayList<SelectItem>();
		
		// For current year Y the list holds Y-5 through Y+5, eleven items in ascending order.
		Calendar cal = new GregorianCalendar();
		
		// Adiciona 5 anos anteriores ao corrente.
		int anoInicial = cal.get(Calendar.YEAR) - 5;
		// Adiciona 5 anos posteriores ao corrente.
		int anoFinal = cal.get(Calendar.YEAR) + 5;
		
		do {
			anos.add(new SelectItem(anoInicial));
			anoInicial++;
		} while (anoInicial <= anoFinal);
		
		return anos;
	}
}
