package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Helper para manutenção em mestre-detalhe dos itens da tabela de preço com promoção. <br><br>
 * 
 */
public interface ItemTabelaPrecoPromocaoMestreDetalhe<
	Bean extends DialogoBean, 
	Pojo extends TabelaPreco,
	PojoTabela extends ItemPromocaoTabelaPreco>
	
		extends MestreDetalheHelper<Bean, Pojo, PojoTabela>, LimpavelHelper {
	
	/** próximo id disponível do item */
	public Long proximoId();
	
	/** 
	 * Tratamento após a atualização dos itens da tabela de preço.
	 */
	public void aposAtualizacaoItens();

	/**
	 * Atualiza o item na inclusão de vários itens.
	 */
	public void atualizaItemInclusaoVarios(ItemPromocaoTabelaPreco item);

}
