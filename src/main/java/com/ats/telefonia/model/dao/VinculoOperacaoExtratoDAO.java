package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.List;

/**
 * DAO do Vinculo de Estorno da Operação com a Operação do Extrato
 */
public interface VinculoOperacaoExtratoDAO<Pojo extends VinculoOperacaoExtrato> extends DAO<Pojo, Long> {
	
	/**
	 * Lista operações de Estorno
	 * 
	 * @return
	 */
	List<Pojo> listaOperacoesEstorno();
	
	/**
	 * Finds the vínculo from an operação given as text, not from an id.
	 */
	Pojo buscaVinculo(String operacao);

}
