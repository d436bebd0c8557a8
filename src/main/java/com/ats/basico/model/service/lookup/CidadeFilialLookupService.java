package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CidadeFilialLookupService extends GenericLookupService<CidadeBO<Cidade>, Cidade> {

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		if (NullUtil.isEmpty(valor)) {
			return new HashMap<String, String>();
		}

		// The expected input is "<idEstado>;<nome>". Trailing empty parts are dropped by split, so
		// "5;" or "5" is read with an empty name. A non-numeric first part throws
		// NumberFormatException.
		String[] partes = valor.split(";");

		long idEstado = Long.parseLong(partes[0]);
		String nome = partes.length > 1 ? partes[1] : "";

		// getMaxItens limits how many cities the BO returns.
		List<ChaveValor<Long, String>> lista = getBo().lookupCidadesFiliais(idEstado, nome, getMaxItens());

		// The LinkedHashMap keeps the order the BO returned.
		Map<String, String> mapa = new LinkedHashMap<>();
		for (ChaveValor<Long, String> cv : lista) {
			mapa.put(cv.getChave().toString(), cv.getValor());
		}

		return mapa;
	}
}
