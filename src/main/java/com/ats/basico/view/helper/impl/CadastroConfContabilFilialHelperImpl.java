/*
 * Supplies the branch choices for the accounting-configuration form. Its display and save steps do
 * nothing, so the bean's pojo is used as it stands.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.helper.CadastroConfContabilFilialHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroConfContabilFilialHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroConfContabilFilialHelper>, Pojo extends ConfContabilFilial> implements CadastroConfContabilFilialHelper<Bean, Pojo> {
	private FilialBO<Filial> filialBO;
	private Bean bean;

	@Override
	public Collection<SelectItem> getListaFiliais() {
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Filial> filiais = getFilialBO().buscaTodos();
		if (filiais != null && filiais.size() > 0) {
			for (Filial filial : filiais) {
				SelectItem item = new SelectItem();
				item.setValue(filial.getCodigo());
				item.setLabel(filial.getNome());
				lista.add(item);
			}
			return lista;
		} else {
			return lista;
		}

	}

	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	@Override
	public void processaParaExibicao() {
	}

	@Override
	public void processaParaGravacao() {
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	/**
	 * Returns null when no bean was set, since this getter has no configuration check.
	 */
	public Bean getBean() {
		return bean;
	}
}
