/*
 * Exposes activation-service queries by handing each one straight to the DAO held by GenericBO.
 * The overloads search by NTC with or without a sale-extract date, by a ContestacaoFilter, by
 * contestation type plus import cycle, or by a ContratosFilter. None of them filters or transforms
 * anything, so results and their order are exactly what the DAO returns.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.dao.telefonia.AtivacoesServicosDAO;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.Collection;
import java.util.Date;

public class AtivacoesServicosBOImpl<Pojo extends AtivacoesServicos> extends GenericBO<Pojo, Long> implements AtivacoesServicosBO<Pojo> {

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaAtivacoesServicos(String ntc, Date dataVendaExtrato) {
        // The unchecked cast requires that the DAO configured for this BO implements
        // AtivacoesServicosDAO; any other DAO type fails here with a ClassCastException. The four
        // overloads below rely on the same requirement.
        return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(ntc, dataVendaExtrato);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaAtivacoesServicos(String ntc) {
        return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(ntc);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaAtivacoesServicos(ContestacaoFilter filtro) {
        return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(filtro);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaAtivacoesServicos(TipoContestacao tipoContestacao, CicloImportacao ciclo) {
        return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(tipoContestacao, ciclo);
    }

	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaAtivacoesServicos(ContratosFilter contratosFilter) {
		return ((AtivacoesServicosDAO<Pojo>) getDao()).listaAtivacoesServicos(contratosFilter);
	}
}
