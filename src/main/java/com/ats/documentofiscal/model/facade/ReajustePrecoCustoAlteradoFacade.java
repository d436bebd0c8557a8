/*
 * Declares the contract for reviewing and applying price adjustments for items whose cost has
 * changed. Results come from the inherited detail search as master-detail pairs of an item with
 * its price-table rows. They can be recalculated per price table and then written back.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Detalhamento must be a MestreDetalhe whose master is the item helper and whose details are the
 * price-table helpers. The inherited search facade uses the same two types.
 */
public interface ReajustePrecoCustoAlteradoFacade<
		Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, 
		Filtro extends ReajustePrecoCustoAlteradoFilter> 
	extends PesquisaDetalhavelFacade<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar, Filtro>{

	/**
	 * Of the two methods here, only this one is writable; it receives the same filter that was
	 * used for the search.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaPrecos(List<Detalhamento> detalhamentos, Filtro filtro);
	
	/**
	 * Declared read-only, so it recalculates the given detail lists against the chosen price
	 * tables, and writing the results back is left to atualizaPrecos.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	void processaReajustePorTabelaPreco(List<Detalhamento> detalhamentos, List<ReajustePorTabelaPrecoPojoAuxiliar> tabelasPreco);

}
