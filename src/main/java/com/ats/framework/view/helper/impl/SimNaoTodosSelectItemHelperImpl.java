/*
 * Builds a three-entry list of SelectItem that pairs each SimNaoAmbos constant with its Portuguese
 * label, in yes, no, all order.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Classe responsavel por montar o Sim Não e Todos
 * 
 */
public class SimNaoTodosSelectItemHelperImpl {

	public Collection<SelectItem> getOpcoesSimNaoTodos() {
		// Each call builds a new list, so callers' changes never reach later calls.
		Collection<SelectItem> opcoes = new ArrayList<SelectItem>();
		opcoes.add(new SelectItem(SimNaoAmbos.SIM, "Sim"));
		opcoes.add(new SelectItem(SimNaoAmbos.NAO, "Não"));
		opcoes.add(new SelectItem(SimNaoAmbos.AMBOS, "Todos"));
		return opcoes;
	}
}
