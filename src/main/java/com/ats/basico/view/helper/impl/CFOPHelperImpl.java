/*
 * Supports a CFOP maintenance dialog by reading and writing fields on the pojo held by the
 * injected bean. It also defaults the active flag before display and supplies the entry/exit
 * choice list. Every pojo access goes through getBean, so setBean must be called first or a
 * ConfigurationException is raised.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.view.helper.CFOPHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CFOPHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CFOPHelper>, Pojo extends CFOP>
			implements CFOPHelper<Bean, Pojo> {

	private Bean bean;

	public Bean getBean() {
		if (bean == null)
			throw new ConfigurationException("Bean não informado.");
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	protected Pojo getPojo() {
		return getBean().getPojo();
	}
	

	/**
	 * Reads and writes through getPojo, so the form can bind the field via the helper while the
	 * value lives on the bean's current pojo.
	 */
	public ProcedenciaDestino getProcedenciaDestino() {
		return getPojo().getProcedenciaDestino();
	}

	public void setProcedenciaDestino(ProcedenciaDestino pd) {
		getPojo().setProcedenciaDestino(pd);
	}	
	
	
	/**
	 * A null active flag becomes true, so a new record is shown as active; an explicit false is
	 * left unchanged.
	 */
	public void processaParaExibicao() {
		if (((CFOP) getBean().getPojo()).getAtivo() == null) {
			((CFOP) getBean().getPojo()).setAtivo(true);
		}

	}

	public void processaParaGravacao() {

	}

	@Override
	public Collection<SelectItem> getEntradaSaida() {
		Collection<SelectItem> es = new ArrayList<SelectItem>();
		// The first item has a blank value and label, so no direction is preselected.
		es.add(new SelectItem("", ""));
		es.add(new SelectItem(EntradaSaida.ENTRADA, EntradaSaida.ENTRADA.getDescricao()));
		es.add(new SelectItem(EntradaSaida.SAIDA, EntradaSaida.SAIDA.getDescricao()));
		return es;
	}
}
