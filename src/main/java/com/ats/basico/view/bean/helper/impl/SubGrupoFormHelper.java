/*
 * Form helper for editing a group's subgroups, exposing them to the view as a collection; display
 * and save processing do nothing.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

public class SubGrupoFormHelper<Bean extends StandardCadastroBean, Pojo extends Grupo> extends AbstractFormHelper<Bean, Pojo> {

	@Override
	public void processaParaExibicao() {
		return;
	}

	@Override
	public void processaParaGravacao() {
		return;
	}

	@Override
	public Pojo getPojo() {
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo) getBean().getPojo();
		// Guarantees a non-null subgroup set, creating an insertion-ordered one on first access.
		if (pojo.getSubGrupos() == null) {
			pojo.setSubGrupos(new LinkedHashSet<SubGrupo>());
		}
		return pojo;
	}

	public Collection<SubGrupo> getItens() {
		return new ArrayList<>(getPojo().getSubGrupos());
	}

	public void setItens(Collection<SubGrupo> itens) {
		// Copies the items into a LinkedHashSet, so the given order is kept and any subgroup equal
		// to one already present is dropped.
		getPojo().setSubGrupos(new LinkedHashSet<>(itens));
	}
}
