package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CST_COFINS of the outside NF-e library (jnfe), which no registry serves.
 * CST do COFINS: grupos COFINSAliq (01, 02), COFINSQtde (03), COFINSNT (04 a 09) e COFINSOutr (49 a 99).
 */
public enum CST_COFINS {
	COFINS_01("01", "Aliq"), COFINS_02("02", "Aliq"), COFINS_03("03", "Qtde"), COFINS_04("04", "NT"), COFINS_05("05", "NT"),
	COFINS_06("06", "NT"), COFINS_07("07", "NT"), COFINS_08("08", "NT"), COFINS_09("09", "NT"), COFINS_49("49", "Outr"),
	COFINS_50("50", "Outr"), COFINS_51("51", "Outr"), COFINS_52("52", "Outr"), COFINS_53("53", "Outr"), COFINS_54("54", "Outr"),
	COFINS_55("55", "Outr"), COFINS_56("56", "Outr"), COFINS_60("60", "Outr"), COFINS_61("61", "Outr"), COFINS_62("62", "Outr"),
	COFINS_63("63", "Outr"), COFINS_64("64", "Outr"), COFINS_65("65", "Outr"), COFINS_66("66", "Outr"), COFINS_67("67", "Outr"),
	COFINS_70("70", "Outr"), COFINS_71("71", "Outr"), COFINS_72("72", "Outr"), COFINS_73("73", "Outr"), COFINS_74("74", "Outr"),
	COFINS_75("75", "Outr"), COFINS_98("98", "Outr"), COFINS_99("99", "Outr");

	private final String value;
	private final String group;

	private CST_COFINS(String value, String group) {
		this.value = value;
		this.group = group;
	}

	public String getValue() {
		return value;
	}

	public String getGroup() {
		return group;
	}

	/** Tags de valor do grupo: vBC e pCOFINS nos grupos Aliq e Outr, vCOFINS em todos menos NT. */
	public boolean isRequiredTag(String tag) {
		if ("NT".equals(group)) {
			return false;
		}
		if ("vCOFINS".equals(tag)) {
			return true;
		}
		if ("vBC".equals(tag) || "pCOFINS".equals(tag)) {
			return !"Qtde".equals(group);
		}
		return "Qtde".equals(group) && ("qBCProd".equals(tag) || "vAliqProd".equals(tag));
	}
}
