package com.ats.compra.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.facade.ConsultaSugestaoCompraFacade;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.impl.ConsultaPaginavelBeanImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela de sugestão de compra: lista os agrupamentos (com seus produtos e grades) que a fachada calcula em
 * listaDadosSugestao (a fachada desta tela não é uma PesquisaPaginavelFacade), e os reagrupa por outro agrupamento.
 */
public class ConsultaSugestaoCompraBeanImpl extends ConsultaPaginavelBeanImpl<ConsultaSugestaoCompraFilter,
		MestreDetalhe<MestreAgrupadoSugestaoCompra, MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra>>> {

	private static final long serialVersionUID = 2716384956027145873L;

	@SuppressWarnings("rawtypes")
	private ConsultaSugestaoCompraFacade facade;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void efetuaFiltragem() {
		setDadosConsulta(new PaginatorLazyList(getFacade().listaDadosSugestao(getFiltro())));
	}

	/** Reagrupa a lista consultada pelo agrupamento escolhido (ConsultaSugestaoCompraFacade.reagrupa), sem consultar de novo. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String reagrupa() {
		List lista = getDadosConsulta() == null ? new ArrayList() : new ArrayList(getDadosConsulta());
		setDadosConsulta(new PaginatorLazyList(getFacade().reagrupa(lista, getFiltro().getAgrupamento())));
		return null;
	}

	@SuppressWarnings("rawtypes")
	public ConsultaSugestaoCompraFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada da sugestão de compra não informada.");
		}
		return facade;
	}

	@SuppressWarnings("rawtypes")
	public void setFacade(ConsultaSugestaoCompraFacade facade) {
		this.facade = facade;
	}
}
