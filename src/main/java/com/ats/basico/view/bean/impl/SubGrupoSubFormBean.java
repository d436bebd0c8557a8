/*
 * Table subform row bean that exposes a subgroup's name and its minimum and maximum stock days as
 * strings. Numbers are turned into text when read and parsed back into Integer when written.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

public class SubGrupoSubFormBean<Pojo extends SubGrupo> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> {

	public String getNome() {
		return getPojo().getNome();
	}

	public void setNome(String nome) {
		getPojo().setNome(nome);
	}

	/**
	 * Returns null rather than an empty string when no value is set.
	 */
	public String getDiasEstoqueMaximo() {
		if (getPojo().getDiasEstoqueMaximo() == null) {
			return null;
		}
		return getPojo().getDiasEstoqueMaximo().toString();
	}

	/**
	 * An empty value is stored as null; otherwise it is parsed with Integer.parseInt, so "30"
	 * becomes 30 and "30 dias" throws NumberFormatException.
	 */
	public void setDiasEstoqueMaximo(String diasEstoqueMaximo) {
		if (NullUtil.isEmpty(diasEstoqueMaximo)) {
			getPojo().setDiasEstoqueMaximo(null);
		} else {
			getPojo().setDiasEstoqueMaximo(Integer.parseInt(diasEstoqueMaximo));
		}
	}

	public String getDiasEstoqueMinimo() {
		if (getPojo().getDiasEstoqueMinimo() == null) {
			return null;
		}
		return getPojo().getDiasEstoqueMinimo().toString();
	}

	public void setDiasEstoqueMinimo(String diasEstoqueMinimo) {
		// Same rule as the maximum: empty gives null, and anything else must parse as an int.
		if (NullUtil.isEmpty(diasEstoqueMinimo)) {
			getPojo().setDiasEstoqueMinimo(null);
		} else {
			getPojo().setDiasEstoqueMinimo(Integer.parseInt(diasEstoqueMinimo));
		}
	}
}
