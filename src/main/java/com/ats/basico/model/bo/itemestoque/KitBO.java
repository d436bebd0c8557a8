package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.bo.itemestoque.impl.KitAdapter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.bo.BO;

/**
 * Regras dos kits de venda.
 */
public interface KitBO<Pojo extends Kit> extends BO<Pojo> {

	boolean isExisteItemPai(Item item);

	Pojo buscaKitPorItem(Item item);

	Boolean itemPaiFazParteDosItens(Item item);

	/**
	 * Quando o item do adaptador é pai de um kit ativo, inclui os itens do kit por ele e devolve
	 * true; senão devolve false.
	 */
	<T> boolean trataInclusaoKit(KitAdapter<T> adapter);
}
