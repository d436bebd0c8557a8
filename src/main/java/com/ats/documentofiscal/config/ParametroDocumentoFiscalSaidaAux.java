/*
 * Serializable holder for a single OperacaoSaida, typed like the operacaoNotaPedido property but
 * with no Filial.
 */
package com.ats.documentofiscal.config;

import com.ats.financeiro.model.pojo.OperacaoSaida;

import java.io.Serializable;

public class ParametroDocumentoFiscalSaidaAux implements Serializable
{

	/**
	 * A fixed UID keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = -1388325819846500508L;

	private OperacaoSaida operacaoNotaPedido;

	public OperacaoSaida getOperacaoNotaPedido()
	{
		return operacaoNotaPedido;
	}

	public void setOperacaoNotaPedido(OperacaoSaida operacaoNotaPedido)
	{
		this.operacaoNotaPedido = operacaoNotaPedido;
	}

}
