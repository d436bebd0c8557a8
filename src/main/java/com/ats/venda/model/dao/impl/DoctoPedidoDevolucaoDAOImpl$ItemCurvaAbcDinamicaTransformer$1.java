package com.ats.venda.model.dao.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer.ChaveCache;
import com.google.common.cache.CacheLoader;

/**
 * Carregador do cache do {@link ItemCurvaAbcDinamicaTransformer}: a propria chave ja e o valor carregado.
 */
class ItemCurvaAbcDinamicaChaveCacheLoader extends CacheLoader<DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer.ChaveCache, ChaveValor<Long, String>>{
	
	final ItemCurvaAbcDinamicaTransformer transformer;

	ItemCurvaAbcDinamicaChaveCacheLoader(
			ItemCurvaAbcDinamicaTransformer itemCurvaAbcDinamicaTransformer) {
		transformer = itemCurvaAbcDinamicaTransformer;
	}
	
	/**
	 * ChaveCache already is the ChaveValor<Long, String> value. Equal keys therefore resolve to
	 * the instance loaded first while it stays cached.
	 */
	@Override
	public ChaveValor<Long, String> load(ChaveCache key) throws Exception {
		return key;
	}

}
