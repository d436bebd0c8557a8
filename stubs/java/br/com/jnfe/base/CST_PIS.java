package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CST_PIS of the outside NF-e library (jnfe), which no registry serves.
 * CST do PIS: grupos PISAliq (01, 02), PISQtde (03), PISNT (04 a 09) e PISOutr (49 a 99).
 */
public enum CST_PIS {
	PIS_01("01", "Aliq"), PIS_02("02", "Aliq"), PIS_03("03", "Qtde"), PIS_04("04", "NT"), PIS_05("05", "NT"),
	PIS_06("06", "NT"), PIS_07("07", "NT"), PIS_08("08", "NT"), PIS_09("09", "NT"), PIS_49("49", "Outr"),
	PIS_50("50", "Outr"), PIS_51("51", "Outr"), PIS_52("52", "Outr"), PIS_53("53", "Outr"), PIS_54("54", "Outr"),
	PIS_55("55", "Outr"), PIS_56("56", "Outr"), PIS_60("60", "Outr"), PIS_61("61", "Outr"), PIS_62("62", "Outr"),
	PIS_63("63", "Outr"), PIS_64("64", "Outr"), PIS_65("65", "Outr"), PIS_66("66", "Outr"), PIS_67("67", "Outr"),
	PIS_70("70", "Outr"), PIS_71("71", "Outr"), PIS_72("72", "Outr"), PIS_73("73", "Outr"), PIS_74("74", "Outr"),
	PIS_75("75", "Outr"), PIS_98("98", "Outr"), PIS_99("99", "Outr");

	private final String value;
	private final String group;

	private CST_PIS(String value, String group) {
		this.value = value;
		this.group = group;
	}

	public String getValue() {
		return value;
	}

	public String getGroup() {
		return group;
	}

	/** Tags de valor do grupo: vBC e pPIS nos grupos Aliq e Outr, vPIS em todos menos NT. */
	public boolean isRequiredTag(String tag) {
		if ("NT".equals(group)) {
			return false;
		}
		if ("vPIS".equals(tag)) {
			return true;
		}
		if ("vBC".equals(tag) || "pPIS".equals(tag)) {
			return !"Qtde".equals(group);
		}
		return "Qtde".equals(group) && ("qBCProd".equals(tag) || "vAliqProd".equals(tag));
	}
}
