package com.ats.basico.model.pojo.enumeration;

import com.ats.basico.model.pojo.ceppadrao.TipoLogradouroCepPadrao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public enum TipoLogradouro {
	RUA,
	ACESSO,
	AEROPORTO,
	ALAMEDA,
	APARTAMENTO,
	AREA,
	AVENIDA,
	BECO,
	BELVEDERE,
	BLOCO,
	CAMINHO,
	CAMPO,
	CANTO,
	CHACARA,
	COLONIA,
	CONDOMINIO,
	CORREDOR,
	CONJUNTO,
	DISTRITO,
	ESCADA,
	ESPLANADA,
	ESTACAO,
	ESTRADA,
	FAVELA,
	FAZENDA,
	FEIRA,
	FERROVIA,
	FORTALEZA,
	GALERIA,
	JARDIM,
	LADEIRA,
	LAGO,
	LAGOA,
	LARGO,
	LOTEAMENTO,
	MORRO,
	NUCLEO,
	PARQUE,
	PASSARELA,
	PATIO,
	PONTE,
	PRACA,
	PRAIA,
	QUADRA,
	QUILOMETRO,
	QUINTA,
	RECANTO,
	RESIDENCIAL,
	RODOVIA,
	SETOR,
	SITIO,
	SUBIDA,
	SUPERQUADRA,
	TRAVESSA,
	TRECHO,
	TREVO,
	VALE,
	VEREDA,
	VIA,
	VIADUTO,
	VIELA,
	VILA;
	
	
	
	/**
	 * The map is built on the first non-empty lookup and never rebuilt. Its keys are uppercase
	 * enum names without accents.
	 */
	private static Map<String, TipoLogradouro> abreviacoes;
	
	/** Método usado para retornar o Tipo de Logradouro por aproximação de String.
	 * Aceita o nome do tipo ou a abreviação do CEP Padrão, ignorando pontos, hífens, acentos e caixa.
	 * @param s é a String com o valor da string do tipo de logradouro. Nulos e vazios são retornados como nulos.
	 * @return o valor do Tipo de Logradouro mais próximo. Não encontrado retorna nulo.
	 */
	public static TipoLogradouro porAproximacao(String s) {
		if (NullUtil.isEmpty(s)) return null;
		
		// Every call takes the class lock before the null check, so the map is built once and each
		// caller sees it complete.
		synchronized (TipoLogradouro.class) {
			if (abreviacoes == null) {
				abreviacoes = new HashMap<String, TipoLogradouro>();
				
				for (TipoLogradouro t : TipoLogradouro.values())
					abreviacoes.put(t.name(), t);
				
				// These are added after the full names, so an abbreviation equal to a full name
				// would replace it; VIA maps to VIA either way.
				for (TipoLogradouroCepPadrao t : TipoLogradouroCepPadrao.values())
					abreviacoes.put(t.name(), t.getTipo());
			}
		}
		
		// Example: " Av. " is trimmed to "Av.", loses the dot to become "Av", then "AV", which
		// maps to AVENIDA. Inner spaces are kept.
		s = s.trim().replaceAll("[\\.\\-]", "");
		s = StringUtil.removeAcentos(s).toUpperCase();
		
		// Only exact keys match after normalising; text such as "AVENIDA X" returns null.
		return abreviacoes.get(s);
	}
}
