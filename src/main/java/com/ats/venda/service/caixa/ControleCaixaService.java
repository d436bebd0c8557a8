/*
 * Declares the cash-register control contract. It covers filtered listing and deletion of
 * ControleCaixa records, several validation checks, conversion of a SangriaSuprimentoCaixa into a
 * ControleCaixa, and listing the closing movements of an AberturaCaixa.
 */
package com.ats.venda.service.caixa;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.util.List;

public interface ControleCaixaService {

	public List<ControleCaixa> lista(ControleCaixaFilter filtro);
	
	public void exclui(ControleCaixa controleCaixa);
	
	/**
	 * The valida methods return void, so an implementation can only report a failed check by
	 * throwing.
	 */
	public void validaPermissaoAlteracao(ControleCaixa controleCaixa);
	
	public void validaAlteracaoExclusaoFechamento(PersistentImpl persistenteSuprimentoSangria);
	
	/**
	 * Yields the same ControleCaixa type that lista returns and exclui accepts.
	 */
	public ControleCaixa converteParaControleCaixa(SangriaSuprimentoCaixa sangriaSuprimento);
	
	public void validaSeSuprimentoInicial(final ControleCaixa controleCaixa);
	
	public List<MovimentoFechamentoCaixa> listaMovimentosFechamento(final AberturaCaixa aberturaCaixa);
}
