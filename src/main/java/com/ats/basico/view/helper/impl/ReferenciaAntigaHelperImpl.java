/*
 * Drives a popup for a product's old references, delegating the detail work to a
 * ReferenciaAntigaMestreDetalhe. exibir shows the popup and prepares the detail. confirmar saves
 * through the detail, then ocultar refreshes its grid and hides the popup. The action methods
 * return null, so JSF stays on the current view. setMestreDetalhe and injetaBean must be called
 * before these actions.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.view.dwr.ReferenciaAntigaMestreDetalhe;
import com.ats.basico.view.helper.ReferenciaAntigaHelper;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ReferenciaAntigaHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends ReferenciaAntiga> extends AbstractPopupHelper implements ReferenciaAntigaHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 5152149385841776102L;

	private boolean popUpVisivel;
	private DialogoBean bean;

	private ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> mestreDetalhe;
	
	@Override
	public String exibir() {
		setPopUpVisivel(true);
		getMestreDetalhe().processaParaExibicao();
		return null;
	}

	@Override
	public String ocultar() {
		getMestreDetalhe().atualizaGrid();
		setPopUpVisivel(false);
		return null;
	}
	
	/**
	 * Saves before hiding, so the grid refresh in ocultar already shows the confirmed data.
	 */
	public void confirmar() {
		getMestreDetalhe().processaParaGravacao();
		ocultar();
	}

	@Override
	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}

	public void setPopUpVisivel(boolean popUpVisivel) {
		this.popUpVisivel = popUpVisivel;
	}


	@Override
	public ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> getMestreDetalhe() {
		mestreDetalhe.setBean((Bean) getBean());
		return mestreDetalhe;
	}

	@Override
	public void setMestreDetalhe(ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	@Override
	public void injetaBean(DialogoBean bean) {
		setBean(bean);
	}

	public DialogoBean getBean() {
		return bean;
	}

	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}
}
