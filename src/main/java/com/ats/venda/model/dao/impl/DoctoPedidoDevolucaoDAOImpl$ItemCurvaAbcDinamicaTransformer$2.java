package com.ats.venda.model.dao.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer.ChaveCache;
import com.google.common.base.Function;

/**
 * Converte a chave do cache em um par classe / campo de valor.
 */
class ItemCurvaAbcDinamicaChaveFunction implements Function<ChaveCache, ChaveValor<Class<?>, String>> {

	final ItemCurvaAbcDinamicaTransformer	transformer;

	ItemCurvaAbcDinamicaChaveFunction(ItemCurvaAbcDinamicaTransformer itemCurvaAbcDinamicaTransformer) {
		transformer = itemCurvaAbcDinamicaTransformer;
	}

	/**
	 * Each call builds a new pair from classe and campoValor. No instance is reused between calls,
	 * even for equal keys.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ChaveValor<Class<?>, String> apply(ChaveCache chaveCache) {
		// cast bruto para ajustar os genericos ao tipo de retorno
		return (ChaveValor)new ChaveValorImpl<>(chaveCache.getClasse(), chaveCache.getCampoValor());
	}
}
