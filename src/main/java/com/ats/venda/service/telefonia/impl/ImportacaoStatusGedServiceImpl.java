/*
 * Reconciles spreadsheet rows against stored activations. Each row's phone number selects
 * activations, and a row matches an activation when the operator sale date equals the row's sale
 * date. Matching activations take their contract status from the row. Each row is tagged
 * ENCONTRADO, DIVERGENTE or NAO_ENCONTRADO, and all changed activations are saved in one batch
 * after the loop. The facade must be set through the setter first, or the getter throws
 * ConfigurationException.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.venda.model.facade.telefonia.AtivacoesServicosFacade;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.service.telefonia.ImportacaoStatusGedService;

import java.util.ArrayList;
import java.util.Collection;

public class ImportacaoStatusGedServiceImpl implements
    ImportacaoStatusGedService {
	
	private AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade;
	
	@Override
	public java.util.Collection<ItemPlanilhaGed> importaStatusGed(
	    java.util.Collection<ItemPlanilhaGed> colecaoItensPlanilhaGed, Boolean atualizarStatusJaCO) {
		Collection<AtivacoesServicos> ativacoesComStatusAlterado = new ArrayList<AtivacoesServicos>();
		proximo: for (ItemPlanilhaGed itemPlanilhaGed : colecaoItensPlanilhaGed) {
			Collection<AtivacoesServicos> listaAtivacoes = getAtivacoesServicosFacade().listaAtivacoesServicos(itemPlanilhaGed.getNumeroTelefone());
			if (!NullUtil.isEmpty(listaAtivacoes)) {
				// Stays true unless some activation's date matches, so a number that exists with
				// only other dates ends as DIVERGENTE.
				boolean divergente = true;
				for (AtivacoesServicos ativacao : listaAtivacoes) {
					if (ativacao.getDataVendaOperadora().equals(itemPlanilhaGed.getDataVenda())) {
						// Updates when the flag is set, when there is no status yet, or when the
						// status isn't COMPLETO. A COMPLETO activation with the flag false is left
						// unchanged but still counts as a match.
						if(atualizarStatusJaCO || ativacao.getStatusContrato() == null || ativacao.getStatusContrato() != null && !ativacao.getStatusContrato().getStatusContrato().equals(StatusContrato.COMPLETO)) {
							ativacao.setStatusContrato(itemPlanilhaGed);
							ativacoesComStatusAlterado.add(ativacao);
						}
						divergente = false;
					}
				}				
				if (divergente) {
					itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.DIVERGENTE);
				} else {
					itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.ENCONTRADO);
				}
				// Skips the NAO_ENCONTRADO tag below, which is reached only when the lookup
				// returned nothing.
				continue proximo;
			}
			itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.NAO_ENCONTRADO);
		}
		// A single batch call, skipped when no activation changed.
		if(!NullUtil.isEmpty(ativacoesComStatusAlterado)) {
			getAtivacoesServicosFacade().alteraListaAtivacoes(ativacoesComStatusAlterado);
		}
		return colecaoItensPlanilhaGed;
	}
	
	public AtivacoesServicosFacade<AtivacoesServicos> getAtivacoesServicosFacade() {
		if(ativacoesServicosFacade == null) {
			throw new ConfigurationException("A fachada de ativações e serviços não foi configurada.");
		}
    	return ativacoesServicosFacade;
    }
	
	public void setAtivacoesServicosFacade(AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade) {
    	this.ativacoesServicosFacade = ativacoesServicosFacade;
    }

}
