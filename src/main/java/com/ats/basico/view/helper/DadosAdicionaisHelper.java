package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

/**
 * Helper for the additional data of a product or service, bound to the maintenance bean of item
 * type Pojo. getDadosEnabled returns a Boolean wrapper, so it may be null.
 */
public interface DadosAdicionaisHelper<Pojo extends Item, Bean extends StandardDialogoManutencaoBean<Pojo, ?>> {

	/**
	 * Injeta o bean no helper
	 */
	public void setBean(Bean bean);
	
	/**
	 * Processa os dados para exibição
	 */
	void processaParaExibicao();
	
	/**
	 * Retorna o objeto com os dados adicionais do produto / serviço
	 */
	public DadosAdicionais getDados() ;
	
	/**
	 * Retorna o bean
	 */
	public Bean getBean();

	/**
	 * Identifica se os dados adicionais podem ser alterados
	 */
	public Boolean getDadosEnabled();
	
}
