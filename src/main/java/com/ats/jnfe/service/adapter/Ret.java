package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.Emitente;

/**
 * Converte o XML de retorno de um serviço da SEFAZ no objeto de retorno.
 */
public interface Ret<T> {

	/**
	 * @param emitente emitente da consulta
	 * @param xml retorno recebido (um {@link javax.xml.transform.Source})
	 */
	T converte(Emitente emitente, Object xml);
}
