package br.com.jnfe.base;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for br.com.jnfe.base.CST_IPI of the outside NF-e library (jnfe), which no registry serves.
 * CST do IPI: grupo IPITrib (00, 49, 50, 99) ou IPINT (isento/não tributado).
 */
public enum CST_IPI {
	IPI_00("00", "Trib"), IPI_01("01", "NT"), IPI_02("02", "NT"), IPI_03("03", "NT"), IPI_04("04", "NT"),
	IPI_05("05", "NT"), IPI_49("49", "Trib"), IPI_50("50", "Trib"), IPI_51("51", "NT"), IPI_52("52", "NT"),
	IPI_53("53", "NT"), IPI_54("54", "NT"), IPI_55("55", "NT"), IPI_99("99", "Trib");

	private final String value;
	private final String group;

	private CST_IPI(String value, String group) {
		this.value = value;
		this.group = group;
	}

	public String getValue() {
		return value;
	}

	public String getGroup() {
		return group;
	}

	/** true para os CST do grupo IPINT. */
	public boolean isIsento() {
		return "NT".equals(group);
	}
}
