package com.ats.compra.view.bean.impl;

import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import javax.faces.context.FacesContext;

/**
 * Página do fornecedor (/externo/layoutCotacaoPreco, sem login): abre a cotação de preços pela chave aleatória
 * do link que o e-mail da cotação de compras leva (parâmetro "chave") e grava os preços que o fornecedor informa.
 * A chave é a credencial: sem cotação para ela, nada se confirma.
 */
public class LayoutCotacaoPrecoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = 1L;

	private CotacaoPrecoFacade<CotacaoPreco> facade;

	private CotacaoPreco pojo;

	public CotacaoPreco getPojo() {
		if (pojo == null) {
			String chave = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("chave");
			if (chave != null) {
				pojo = getFacade().buscaPorChaveAleatoria(chave);
				if (pojo != null) {
					// a página mostra os itens depois deste pedido
					PersistentUtil.inicializa(pojo.getCotacaoPrecoItens());
				}
			}
		}
		return pojo;
	}

	@Override
	public Boolean getAutorizado() {
		return getPojo() != null;
	}

	@Override
	protected String executaConfirmacao() {
		getFacade().altera(getPojo());
		getMsgService().info("Cotação de preços gravada.");
		return null;
	}

	@Override
	protected String executaCancelamento() {
		pojo = null;
		return null;
	}

	public CotacaoPrecoFacade<CotacaoPreco> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}
		return facade;
	}

	public void setFacade(CotacaoPrecoFacade<CotacaoPreco> facade) {
		this.facade = facade;
	}
}
