package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.List;

public interface VinculoOperacaoExtratoBO<Pojo extends VinculoOperacaoExtrato> extends BO<Pojo>{

	List<Pojo> listaOperacoesEstorno();

	/**
	 * Takes an operation code and a plan and answers whether the operation is a reversal.
	 */
	boolean operacaoDeEstorno(String tipoOperacao, String plano);

	/**
	 * Looks up the link by operation type alone.
	 */
	Pojo buscaVinculo(String tipoOperacao);
}
