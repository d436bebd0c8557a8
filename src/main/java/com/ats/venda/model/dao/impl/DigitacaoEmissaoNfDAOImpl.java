/*
 * Narrows the parent's paginated order-document query to typed or issued invoices that are not
 * deleted.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.venda.model.dao.DigitacaoEmissaoNfDAO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.filtro.DigitacaoEmissaoNfFilter;

public class DigitacaoEmissaoNfDAOImpl<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoDAOImpl<Pojo> implements DigitacaoEmissaoNfDAO<Pojo> {

	private static final long serialVersionUID = -1610845847994932778L;
	
	public DigitacaoEmissaoNfDAOImpl() {}
	
	/**
	 * For a DigitacaoEmissaoNfFilter, this adds an optional dataPedido period and a not-deleted
	 * condition (excluido null or false) ahead of the parent's conditions. Any other filter goes
	 * straight to the parent.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		if (filtro instanceof DigitacaoEmissaoNfFilter) {
			DigitacaoEmissaoNfFilter dnf = (DigitacaoEmissaoNfFilter) filtro;			
			hqlBuilder.periodoOpcional("dataPedido", dnf.getPeriodoEmissao());
			hqlBuilder.disjuncao().nulo("excluido").igual("excluido", false);
		}
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
	}			
	
}
