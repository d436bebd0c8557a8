/*
 * Supplies the CFOP choices for a lookup whose input starts with a CSOSN key. buscaPeloValor reads
 * the part before the first ";" as that key. If the CSOSN has its own CFOPs, it keeps those
 * matching the configured entry or exit direction. If it has none, it loads every CFOP of that
 * direction from the CFOP BO. montaMapa then turns the result into a map keyed and labelled by the
 * CFOP code. Both BOs and the direction are injected through setters, and their getters throw
 * ConfigurationException while unset.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Service para preencher a lista de CFOPs de acordo com o CSOSN selecionado.
 * 
 */
public class CsosnCfopLookupService implements LookupService {
	
	private CSOSNBO<CSOSN> csosnBO;
	private CFOPBO<CFOP> cfopBO;
	private EntradaSaida entradaSaida;

	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		// Key lookup is not offered, so callers must go through buscaPeloValor.
		throw new UnsupportedOperationException("CstCfopLookupService.buscaPelaChave(chave) não implementado.");
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		// A null valor throws NullPointerException from split. An input such as "10;abc" looks up
		// the CSOSN by "10", and an unknown key yields an empty map.
		CSOSN csosn = getCsosnBO().lookupPorChave(valor.split(";")[0]);// selecionado
		if (csosn != null) {
			Collection<CFOP> cfops = null;
			if (!NullUtil.isEmpty(csosn.getCfops())) {
				cfops = cfopsDoCsosn(csosn);
			} else {
				cfops = todosCfops();
			}
			return montaMapa(cfops);
		}
		return new HashMap<String, String>();
	}

	private Map<String, String> montaMapa(Collection<CFOP> cfops) {
		// The TreeMap sorts entries by CFOP code, and a code seen twice keeps one entry.
		Map<String, String> mapa = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(cfops)) {
			for (CFOP cfop : cfops) {
				mapa.put(cfop.getCfop(), cfop.getCfop());
			}
			return mapa;
		}
		return mapa;
	}

	private Collection<CFOP> todosCfops() {
		return getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntrada() : getCfopBO().buscaCFOPsSaida();
	}

	private Collection<CFOP> cfopsDoCsosn(CSOSN csosn) {
		Collection<CFOP> cfops = new ArrayList<CFOP>();
		for (CFOP cfop : csosn.getCfops()) {
			// CFOPs whose direction differs from the configured one are left out, so the result
			// may be empty even when the CSOSN has CFOPs.
			if (cfop.getEs() == getEntradaSaida()) {
				cfops.add(cfop);
			}
		}
		return cfops;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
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
}
