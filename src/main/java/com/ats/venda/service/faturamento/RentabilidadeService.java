/*
 * Declares the order profitability operations: the operational cost percentage of a branch for a
 * filter, the cash accounts as select items, writing, deleting and rewriting an order's
 * profitability, and two access checks.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.RentabilidadeCustoOperacionalFilter;

import java.math.BigDecimal;
import java.util.List;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RentabilidadeService {

	public BigDecimal calculaPercentualCustoOperacionalFilial(
			RentabilidadeCustoOperacionalFilter filtro);

	public List<SelectItem> getContasCaixas();

	public void gravaRentabilidadePedido(Pedido pedido);

	/**
	 * Runs in a writable Spring transaction that joins the caller's transaction or starts one if
	 * none exists; only the two delete methods carry this annotation.
	 */
	@Transactional(readOnly = false, propagation=Propagation.REQUIRED)
	public void deletaRentabilidadePedido(Pedido pedido);
	
	@Transactional(readOnly = false, propagation=Propagation.REQUIRED)
	public void deletaRentabilidadeItemPedido(Pedido pedido);

	public void regravaRentabilidadePedido(Pedido pedido);

	public Boolean getValidaAcessoRentabilidade();

	public Boolean getValidaAcessoRentabilidadeFilial();

}
