package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Fiscal classifications as select options, in separate lists for products and for services.
 */
public interface ClassificacaoFiscalSelectItemHelper<Pojo extends ClassificacaoFiscal> {
	
	/**
	 * Busca as classificações fiscais para produtos
	 */
	Collection<SelectItem> getItensProduto();

	
	/**
	 * Busca as classificações fiscais para serviços
	 */
	Collection<SelectItem> getItensServico();
	

}
