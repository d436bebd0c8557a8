/*
 * Declares queries on cash-register closings: a filtered listing for cash control, the closing
 * tied to an opening, and the closing that follows a given one.
 */
package com.ats.venda.model.dao.caixa;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.util.List;

public interface FechamentoCaixaDAO<Pojo extends FechamentoCaixa> extends DAO<Pojo, Long> {

	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter);
	
	public Pojo buscaFechamentoAbertura(AberturaCaixa abertura);
	
	public Pojo proximoFechamento(Pojo fechamento);
 	
}
