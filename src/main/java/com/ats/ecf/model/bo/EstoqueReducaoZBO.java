package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.framework.model.bo.BO;

import java.util.Date;

/**
 * Business contract for the stock snapshot tied to the Redução Z; requerAtualizacao is meant to be
 * checked before registraEstoqueData.
 */
public interface EstoqueReducaoZBO<Pojo extends EstoqueReducaoZ> extends BO<Pojo>{

	/**
	 * Verifica se o estoque na Redução Z requer atualização
	 * 
	 * @param dataEstoque Data do estoque
	 * @return Verdadeiro caso o estoque deve ser atualizado
	 */
	boolean requerAtualizacao(Date dataEstoque);

	/**
	 * Registra o estoque da filial na data informada.
	 * 
	 * @param filial Filial do estoque
	 * @param data Data do estoque
	 * @param numeroFabricacaoImpressora Número de fabricação da impressora fiscal
	 */
	void registraEstoqueData(Filial filial, Date data, String numeroFabricacaoImpressora);
	
	/**
	 * Obtem o último registro de estoque atualizado
	 * 
	 * @return Pojo contendo as informações
	 */
	Pojo buscaUltimoRegistro();
}
