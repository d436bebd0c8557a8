package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CSOSN of the outside NF-e library (jnfe), which no registry serves.
 * CSOSN do Simples Nacional; toString é o código (ex.: 101).
 */
public enum CSOSN {
	_101(CST_Grupo._SN101), _102(CST_Grupo._SN102), _103(CST_Grupo._SN102), _201(CST_Grupo._SN201),
	_202(CST_Grupo._SN202), _203(CST_Grupo._SN202), _300(CST_Grupo._SN102), _400(CST_Grupo._SN102),
	_500(CST_Grupo._SN500), _900(CST_Grupo._SN900);

	private final CST_Grupo cstGrupo;

	private CSOSN(CST_Grupo cstGrupo) {
		this.cstGrupo = cstGrupo;
	}

	public CST_Grupo getCstGrupo() {
		return cstGrupo;
	}

	@Override
	public String toString() {
		return name().substring(1);
	}
}
