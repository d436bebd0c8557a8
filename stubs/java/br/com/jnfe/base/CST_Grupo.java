package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CST_Grupo of the outside NF-e library (jnfe), which no registry serves.
 * Grupos de ICMS do leiaute 3.10 (ICMS00..ICMS90, ICMSSN101..ICMSSN900) com as tags de cada grupo.
 */
public enum CST_Grupo {
	_00("orig", "CST", "modBC", "vBC", "pICMS", "vICMS"),
	_10("orig", "CST", "modBC", "vBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"),
	_20("orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS", "vICMSDeson", "motDesICMS"),
	_30("orig", "CST", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "vICMSDeson", "motDesICMS"),
	_40("orig", "CST", "vICMS", "vICMSDeson", "motDesICMS"),
	_51("orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMSOp", "pDif", "vICMSDif", "vICMS"),
	_60("orig", "CST", "vBCSTRet", "vICMSSTRet"),
	_70("orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST",
			"vICMSST", "vICMSDeson", "motDesICMS"),
	_90("orig", "CST", "modBC", "vBC", "pRedBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST",
			"vICMSST", "vICMSDeson", "motDesICMS"),
	_SN101("orig", "CSOSN", "pCredSN", "vCredICMSSN"),
	_SN102("orig", "CSOSN"),
	_SN201("orig", "CSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "pCredSN", "vCredICMSSN"),
	_SN202("orig", "CSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"),
	_SN500("orig", "CSOSN", "vBCSTRet", "vICMSSTRet"),
	_SN900("orig", "CSOSN", "modBC", "vBC", "pRedBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST",
			"vICMSST", "pCredSN", "vCredICMSSN");

	private final Set<String> tags;

	private CST_Grupo(String... tags) {
		this.tags = new HashSet<String>(Arrays.asList(tags));
	}

	/** Sufixo do grupo: ICMS + getGroup() é a tag do grupo (ex.: 00, SN101). */
	public String getGroup() {
		return name().substring(1);
	}

	/** true se a tag faz parte do grupo. */
	public boolean isRequiredTag(String tag) {
		return tags.contains(tag);
	}
}
