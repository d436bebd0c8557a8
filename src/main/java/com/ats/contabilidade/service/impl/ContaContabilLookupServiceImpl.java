/*
 * Text search over ledger accounts that returns display records keyed by account id.
 * buscaPeloValor queries the BO by text and natureza, then montaRetorno turns each account into a
 * RetornoContaContabil with code, short code and description. The BO must be injected through
 * setContaContabilBO before any search; otherwise getContaContabilBO throws
 * ConfigurationException.
 */
package com.ats.contabilidade.service.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.contabilidade.model.pojo.auxiliar.RetornoContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContaContabilLookupServiceImpl implements BaseLookupService<RetornoContaContabil> {
	
	private NaturezaContaContabil natureza;
	private ContaContabilBO<ContaContabil> contaContabilBO;
	
	@Override
	public Map<String, RetornoContaContabil> buscaPelaChave(String chave) {
		return null;
	}

	@Override
	public Map<String, RetornoContaContabil> buscaPeloValor(String valor) {
		// LinkedHashMap keeps the results in the order the BO returned them.
		Map<String, RetornoContaContabil> mapa = new LinkedHashMap<String, RetornoContaContabil>();
		
		Collection<ContaContabil> contas = getContaContabilBO().lookupPorValor(valor, getNatureza());

        montaRetorno(contas, mapa);
					
		return mapa;
	}
	
	/**
	 * Fills the caller's map, so entries already present remain unless an account with the same id
	 * replaces them. A null collection adds nothing. Both branches build and put an identical
	 * entry, so for a repeated id the map holds the last account seen, at the position of its
	 * first insertion. A null codigoReduzido becomes "".
	 */
	public void montaRetorno(Collection<ContaContabil> contas, Map<String, RetornoContaContabil> mapa) {
		for (ContaContabil conta : NullUtil.collectionNotNull(contas)) {
			if(!mapa.containsKey(conta.getId().toString())){
				RetornoContaContabil retorno = new RetornoContaContabil();
				
				retorno.setCodigo(conta.getCodigo());
				retorno.setCodigoReduzido(conta.getCodigoReduzido() != null ? conta.getCodigoReduzido().toString() : "");
				retorno.setDescricao(conta.getDescricao());
				
				mapa.put(conta.getId().toString(), retorno);
			}
			else{
				RetornoContaContabil retorno = new RetornoContaContabil();
				
				retorno.setCodigo(conta.getCodigo());
				retorno.setCodigoReduzido(conta.getCodigoReduzido() != null ? conta.getCodigoReduzido().toString() : "");
				retorno.setDescricao(conta.getDescricao());
				
				mapa.put(conta.getId().toString(), retorno);
			}
		}
	}

	public NaturezaContaContabil getNatureza() {
		return natureza;
	}

	public void setNatureza(NaturezaContaContabil natureza) {
		this.natureza = natureza;
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		
		if(contaContabilBO == null){
			throw new ConfigurationException("BO de conta contabil não configurado.");
		}
		
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
}
