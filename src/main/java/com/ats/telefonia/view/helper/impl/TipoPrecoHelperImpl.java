/*
 * Lists price types as select items for a maintenance dialog bean, using the TipoPrecoBOImpl that
 * is injected through the setter. The bean is only stored and returned.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.model.bo.impl.TipoPrecoBOImpl;
import com.ats.telefonia.view.helper.TipoPrecoHelper;
import com.ats.telefoniapojo.model.pojo.TipoPreco;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoPrecoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, TipoPrecoHelper>, Pojo extends TipoPreco>
		implements TipoPrecoHelper<Bean, Pojo> {

	private Bean bean;

	private TipoPrecoBOImpl<TipoPreco> tipoPrecoTelefoniaBO;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
	}

	public TipoPrecoBOImpl<TipoPreco> getTipoPrecoTelefoniaBO() {
		return tipoPrecoTelefoniaBO;
	}

	public void setTipoPrecoTelefoniaBO(TipoPrecoBOImpl<TipoPreco> tipoPrecoBO) {
		this.tipoPrecoTelefoniaBO = tipoPrecoBO;
	}

	public Bean getBean() {
		return bean;
	}

	public Collection<SelectItem> getTipoPreco() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// tipoPrecoTelefoniaBO is used without a null check and must be set before this call.
		// Items keep the order the BO returns them in, with the name as label and description and
		// the id as text as the value.
		for (TipoPreco tipoPreco : tipoPrecoTelefoniaBO.listaTipoPreco()) {

			SelectItem item = new SelectItem();

			item.setDescription(tipoPreco.getNome());
			item.setLabel(tipoPreco.getNome());
			item.setValue(tipoPreco.getId().toString());
			retorno.add(item);

		}
		return retorno;
	}

}
