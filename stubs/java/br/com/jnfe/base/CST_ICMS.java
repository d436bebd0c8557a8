package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CST_ICMS of the outside NF-e library (jnfe), which no registry serves.
 * CST do ICMS (dois dígitos, sem a origem) e o grupo do leiaute de cada um.
 */
public enum CST_ICMS {
	ICMS_00(CST_Grupo._00), ICMS_10(CST_Grupo._10), ICMS_20(CST_Grupo._20), ICMS_30(CST_Grupo._30),
	ICMS_40(CST_Grupo._40), ICMS_41(CST_Grupo._40), ICMS_50(CST_Grupo._40), ICMS_51(CST_Grupo._51),
	ICMS_60(CST_Grupo._60), ICMS_70(CST_Grupo._70), ICMS_90(CST_Grupo._90);

	private final CST_Grupo cstGrupo;

	private CST_ICMS(CST_Grupo cstGrupo) {
		this.cstGrupo = cstGrupo;
	}

	public CST_Grupo getCstGrupo() {
		return cstGrupo;
	}

	public String getGroup() {
		return cstGrupo.getGroup();
	}

	public boolean isRequiredTag(String tag) {
		return cstGrupo.isRequiredTag(tag);
	}

	/** O código de dois dígitos (ex.: 00). */
	@Override
	public String toString() {
		return name().substring(5);
	}
}
