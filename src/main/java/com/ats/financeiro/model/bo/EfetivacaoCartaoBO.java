package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.model.bo.BO;

/**
 * Build first with montaDadosEfetivacao, then pass the resulting agrupamento to liquida, which
 * takes no filter of its own.
 */
public interface EfetivacaoCartaoBO<Pojo extends EfetivacaoCartao> extends BO<Pojo> {

	/**
	 * Método que monta os dados de uma efetivação para um única administradora
	 * sendo somente para leasing ou somente captura, o filtro do dto deve conter os
	 * parâmetros de período, administradora e o tipo foi definido
	 * 
	 * @param dto
	 * @return
	 */
	public EfetivacaoCartaoAgrupamento montaDadosEfetivacao(EfetivacaoCartaoFilter dto);

	/**
	 * Método que lança a efetivação através de um lançamento contábil. Nesse caso,
	 * são dois lançamentos contábeis: Débito: adiantamento de cliente, Crédito:
	 * conta caixa; Débito: Despesa de captura, Crédito ADM Cartão efetiva.
	 * 
	 * @param agrupamento
	 */
	public void liquida(EfetivacaoCartaoAgrupamento agrupamento);

}
