/*
 * Declares queries on cash withdrawals and supplies tied to a register opening: a filtered
 * cash-control listing, all movements of one opening, a receipt lookup, and the latest movement of
 * an opening.
 */
package com.ats.venda.model.dao.caixa;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;

import java.util.List;

public interface SangriaSuprimentoCaixaDAO<Pojo extends SangriaSuprimentoCaixa> extends DAO<Pojo, Long> {

	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter);

	public List<Pojo> lista(AberturaCaixa abertura);

	public Pojo buscaRecibo(ReciboSangriaSuprimentoFilter filter);

	public Pojo ultimaMovimentacao(AberturaCaixa abertura);
	
}
