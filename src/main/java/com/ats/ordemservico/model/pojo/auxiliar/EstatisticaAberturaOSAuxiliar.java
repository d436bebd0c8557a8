/*
 * Tallies counts per hour for one date and keeps a running Double total for the day; the hour map
 * is the only source of the overall count.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EstatisticaAberturaOSAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = 761637534118547585L;

	private Date data;
	/**
	 * Final map keyed by hour; entries appear only through addQtdHora.
	 */
	private final Map<Integer, Long> horas = new HashMap<Integer, Long>();
	private Double totalDia = 0.0;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Summed on each call over the hours present; for example, hour 9 with 3 and hour 14 with 2
	 * give 5.
	 */
	public long getQtdTotal() {
		long total = 0;
		for (Integer key : horas.keySet()) {
			total += getQtdHora(key);
		}
		return total;
	}

	public Long getQtdHora(Integer hora) {
		return NullUtil.longNotNull(horas.get(hora));
	}

	/**
	 * Reads the existing count and stores the sum, so repeated calls for one hour accumulate; if
	 * hour 9 holds 3, adding 2 stores 5.
	 */
	public void addQtdHora(Integer hora, Long quantidade) {
		horas.put(hora, (getQtdHora(hora) + NullUtil.longNotNull(quantidade)));
	}

	public Double getTotalDia() {
		return totalDia;
	}

	/**
	 * Accumulates from the initial 0.0.
	 */
	public void addTotalDia(Double valor) {
		this.totalDia = (totalDia + NullUtil.doubleNotNull(valor));
	}

}
