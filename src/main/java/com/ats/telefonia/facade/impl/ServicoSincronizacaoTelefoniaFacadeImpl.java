/*
 * Lists services, saves a batch of them with insert or update chosen per item, and fills a
 * caller's map keyed by official code. Every BO call goes through the inherited getBo(), which is
 * cast to ItemBO for the writes.
 */
package com.ats.telefonia.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.ServicoSincronizacaoTelefoniaFacade;

import java.util.HashMap;
import java.util.List;

public class ServicoSincronizacaoTelefoniaFacadeImpl<Pojo extends Servico> extends GenericCadastroFacade<Pojo> implements ServicoSincronizacaoTelefoniaFacade<Pojo>{

	@Override
	public List<Servico> listaServico() {
		return (List<Servico>) getBo().buscaTodos();
	}
	
	protected ItemBO<Pojo> getItemBO() {
		return (ItemBO<Pojo>) getBo();
	}

	@Override
	public void salvaListaServico(List<Servico> listaServico) {
		getItemBO().executaFlush();
		
		for(Servico serv : listaServico) {
			// Empresas and campos livres are nulled on the caller's own objects before saving, so
			// the passed list is changed as well.
			serv.setEmpresas(null);
			serv.setCamposLivres(null);
			
			if(serv.getId() == null) {
				getItemBO().inclui((Pojo) serv);
			}else {
				getItemBO().altera((Pojo) serv);
			}
		}
		
		getItemBO().executaFlush();
	}

	@Override
	public void retornaHashMapServicoOficial(HashMap<String, Servico> hashMapServico) {
		for(Servico serv : (List<Servico>) getBo().buscaTodos()) {
			try {
				// An empty code is skipped, and a null one throws here; with codes X1, empty, null
				// and X1 in that order, the map ends up holding only the second X1 service.
				if(!serv.getCodigoOficial().equals("")) {
					hashMapServico.put(serv.getCodigoOficial(), serv);
				}
				
			}catch(NullPointerException e) {
				// serviço sem código oficial é ignorado
				continue;
			}
			
		}
	}
}
