/*
 * Supplies the CFOP choices for a lookup whose input starts with a CST key, sorted by code. If the
 * CST has neither entry nor exit CFOPs, every CFOP of the configured direction is loaded from the
 * CFOP BO. Otherwise the CST's list for that direction is used, even if only the other list has
 * items. Each CFOP is filtered on its ativo flag through NullUtil.booleanNotNull, and its label
 * comes from descreve. The BOs and the direction must be injected before use, while exibeDescricao
 * falls back to false.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Service para preencher a lista de CFOPs de acordo com o CST selecionado.
 * 
 */
public class CstCfopLookupService implements LookupService {
	
	private CSTBO<CST> cstBO;
	private CFOPBO<CFOP> cfopBO;
	private EntradaSaida entradaSaida;
	private Boolean exibeDescricao;

	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		throw new UnsupportedOperationException("CstCfopLookupService.buscaPelaChave(chave) não implementado.");
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		Map<String, String> mapa = new TreeMap<String, String>();
		CST cst = getCstBO().lookupPorChave(valor.split(";")[0]);// selecionado
		if (cst != null) {
			Collection<CFOP> cfops = null;
			// Take a CST with only exit CFOPs and direction ENTRADA. It skips this branch and
			// takes its empty entry list, so the map comes back empty rather than listing all
			// entry CFOPs.
			if (NullUtil.isEmpty(cst.getCfopsEntrada()) && NullUtil.isEmpty(cst.getCfopsSaida())) {
				cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntrada() : getCfopBO().buscaCFOPsSaida();
			} else {
				cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? cst.getCfopsEntrada() : cst.getCfopsSaida();
			}
			if (!NullUtil.isEmpty(cfops)){
				for (CFOP cfop : cfops) {
					if(NullUtil.booleanNotNull(cfop.getAtivo())){
						mapa.put(cfop.getCfop(), descreve(cfop));
					}
				}
				return mapa;
			}
		}
		return mapa;
	}
	
	protected String descreve(CFOP cfop) {
		// When exibeDescricao is true, the label is the description, or the code if
		// StringUtil.coalesce finds none. Otherwise the label is just the code.
		return getExibeDescricao() 
				? StringUtil.coalesce(cfop.getDescricao(), cfop.getCfop())
				: cfop.getCfop();
	}

	public CSTBO<CST> getCstBO() {
		if (cstBO == null) {
			throw new ConfigurationException("BO de CST não informado.");
		}
		return cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	public EntradaSaida getEntradaSaida() {
		if (entradaSaida == null) {
			throw new ConfigurationException("Não foi definido se são desejados os CFOP's de entrada ou de saída.");
		}
		return entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public Boolean getExibeDescricao() {
		// A null flag is stored as false, so descreve can always unbox the result.
		if(exibeDescricao == null){
			exibeDescricao = false;
		}
		return exibeDescricao;
	}

	public void setExibeDescricao(Boolean exibeDescricao) {
		this.exibeDescricao = exibeDescricao;
	}
}
