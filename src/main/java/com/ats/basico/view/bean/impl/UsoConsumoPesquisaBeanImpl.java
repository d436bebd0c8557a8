/*
 * Search bean for UsoConsumo items. Before each filter run it stores the current search text for
 * this view and user. The consultou flag records whether a search has finished without error.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.UsoConsumo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class UsoConsumoPesquisaBeanImpl<Pojo extends UsoConsumo> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements
		PesquisaFiltravelBean {

	private static final long serialVersionUID = 2324627259675949673L;
	private boolean consultou;

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * consultou becomes true only when filtrar returns normally. Any exception goes to the message
	 * service, and returning null keeps JSF on the same view.
	 */
	public String executaConsulta() {
		try {
			filtrar();
			this.consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public String reiniciaConsulta() {
		try {
			this.consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(),
				getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
