/*
 * Popup showing promotion details for one stock item. exibir stores the item, fetches its
 * DetalheItemPromocao through the price-table BO and then opens. ocultar clears both the item and
 * the detail before closing, so each opening shows only data fetched for the item passed in. The
 * BO must be injected, or getTabelaPrecoBO throws ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.view.helper.PopupDetalheItemPromocaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class PopupDetalheItemPromocaoHelperImpl extends AbstractPopupHelper implements PopupDetalheItemPromocaoHelper {
	
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private Item item;
	private DetalheItemPromocao detalhe;

	@Override
	public String exibir(Item item) {
		setItem(item);
		// The detail is fetched before super.exibir so the popup already has it when it renders.
		buscaDetalhe();
		return super.exibir();
	}
	
	@Override
	public String ocultar() {
		setItem(null);
		setDetalhe(null);
		return super.ocultar();
	}
	
	private void buscaDetalhe() {
		// With a null item no lookup is made and the BO is not required. The detail keeps its
		// current value, which is null after ocultar or before any opening.
		if (getItem() != null) {
			setDetalhe(getTabelaPrecoBO().buscaDetalheItemPromocao(getItem()));
		}
	}
	
	private Item getItem() {
		return item;
	}
	
	public void setItem(Item item) {
		this.item = item;
	}
	
	public DetalheItemPromocao getDetalhe() {
		return detalhe;
	}
	
	public void setDetalhe(DetalheItemPromocao detalhe) {
		this.detalhe = detalhe;
	}
	
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preço não configurado");
		}
		return tabelaPrecoBO;
	}
	
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

}
