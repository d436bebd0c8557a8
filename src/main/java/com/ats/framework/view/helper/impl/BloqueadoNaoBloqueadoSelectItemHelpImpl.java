/*
 * Supplies three select options for filtering by blocked state, pairing SIM, NAO and AMBOS with
 * the labels Bloqueados, Não bloqueados and Ambos, in that order.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class BloqueadoNaoBloqueadoSelectItemHelpImpl{

	public Collection<SelectItem> getOpcoes() {
		Collection<SelectItem> opcoes = new ArrayList<SelectItem>();
		opcoes.add(new SelectItem(SimNaoAmbos.SIM, "Bloqueados"));
		opcoes.add(new SelectItem(SimNaoAmbos.NAO, "Não bloqueados"));
		opcoes.add(new SelectItem(SimNaoAmbos.AMBOS, "Ambos"));
		return opcoes;
	}
	
}
