/*
 * Holds a year and month as one zero-padded "AAAA/MM" string, which is the only persisted column
 * and is validated by pattern. The month-year, month and year accessors are all views over that
 * string. Every setter routes through setAnoMes, so the padding rule holds whichever way the value
 * is set. Equality, hashing and ordering all derive from the same string.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.Pattern;

@Embeddable
public class AnoMes implements Serializable, Comparable<AnoMes> {
	
	private static final long serialVersionUID = -6701549273798519677L;
	
	/**
	 * Defaults to "0000/00", so getMes and getAno return 0 and getMesAno returns "00/0000" until a
	 * value is set.
	 */
	private String anoMes = "0000/00";

	public AnoMes() {
		super();
	}
	
	@NotEmpty
	@Pattern(regex = "(\\d\\d\\d\\d)/(0?[1-9]|1[012])", message = "{anomes}")
	@Column(length = 7, nullable = false)
	public String getAnoMes() {
		return anoMes;
	}

	/**
	 * Pads the year to four digits and the month to two, so "2024/3" is stored as "2024/03". A
	 * value without "/" throws ArrayIndexOutOfBoundsException, and null throws
	 * NullPointerException.
	 */
	public void setAnoMes(String anoMes) {
		String[] aux = anoMes.split("/");
		this.anoMes = StringUtil.padLeft(aux[0], 4, '0') + "/" + StringUtil.padLeft(aux[1], 2, '0');
	}
	
	@Transient
	public String getMesAno() {
		String[] aux = getAnoMes().split("/");
		return aux[1] + "/" + aux[0];
	}
	
	/**
	 * "3/2024" is passed to AnoMesUtil, swapped to "2024/3", then padded to "2024/03" by
	 * setAnoMes.
	 */
	public void setMesAno(String mesAno) {
		AnoMesUtil.validaFormatoMesAno(mesAno);
		String[] aux = mesAno.split("/");
		setAnoMes(aux[1] + "/" + aux[0]);
	}
	
	@Transient
	public int getMes() {
		String[] aux = getAnoMes().split("/");
		return Integer.parseInt(aux[1]);
	}
	
	public void setMes(int mes) {
		String[] aux = getAnoMes().split("/");
		// strZero already pads the month, and setAnoMes pads it again without changing it, so
		// setMes(7) on "2024/03" gives "2024/07".
		String anoMes = aux[0] + '/' + NumberUtil.strZero(mes, 2);
		setAnoMes(anoMes);
	}
	
	@Transient
	public int getAno() {
		String[] aux = getAnoMes().split("/");
		return Integer.parseInt(aux[0]);
	}
	
	public void setAno(int ano) {
		String[] aux = getAnoMes().split("/");
		String anoMes = NumberUtil.strZero(ano, 4) + '/' + aux[1];
		setAnoMes(anoMes);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof AnoMes))
			return false;
		return getAnoMes().equals(((AnoMes) obj).getAnoMes());
	}

	@Override
	public int hashCode() {
		// toString is the same string with its parts swapped, so equal objects still hash alike.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return getMesAno();
	}

	@Override
	public int compareTo(AnoMes o) {
		// Plain string comparison is chronological only because both parts are padded to a fixed
		// width, so "2023/12" sorts before "2024/01".
		return getAnoMes().compareTo(o.getAnoMes());
	}

}
