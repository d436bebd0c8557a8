/*
 * Declares the lookups of AtivacoesServicos records for the type Pojo, each returning a
 * collection. Records can be found by phone number with or without an operator sale date, by
 * contestation type and import cycle, or by a contestation or contract filter; everything else
 * comes from the generic DAO keyed by Long.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.Collection;
import java.util.Date;

public interface AtivacoesServicosDAO<Pojo extends AtivacoesServicos> extends DAO<Pojo, Long> {

	public Collection<Pojo> listaAtivacoesServicos(String ntc, Date dataVendaExtrato);

	public Collection<Pojo> listaAtivacoesServicos(String ntc);
	
	public Collection<Pojo> listaAtivacoesServicos(TipoContestacao tipoContestacao, CicloImportacao ciclo);
	
	public Collection<Pojo> listaAtivacoesServicos(ContestacaoFilter filtro);
	
	public Collection<Pojo> listaAtivacoesServicos(ContratosFilter contratosFilter);
}
