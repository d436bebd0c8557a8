/*
 * Wraps a map from dates to string-keyed integer maps and caches its latest date, which only the
 * one-argument constructor computes.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class MapaIndices implements Serializable {

	private static final long serialVersionUID = 1385029386322946873L;

	private Map<Date, Map<String, Integer>> mapa;

	private Date ultimaData;

	/**
	 * Finds the latest key with a linear scan: keys visited as d1, d3, d2 with d3 latest give d1,
	 * then d3, then d3 again. An empty map leaves ultimaData null, and a null map throws
	 * NullPointerException.
	 */
	public MapaIndices(Map<Date, Map<String, Integer>> mapa) {
		
		this.mapa = mapa;
		
		// ultimaData recebe a data mais recente entre as chaves do mapa
		if (!mapa.isEmpty()) {
			ultimaData = mapa.keySet().iterator().next();
			for(Date data : mapa.keySet()) {
				if (data.after(ultimaData))
					ultimaData = data;
			}
		}
	}
	
	public MapaIndices() {
		
	}

	public Map<Date, Map<String, Integer>> getMapa() {
		return mapa;
	}

	public void setMapa(Map<Date, Map<String, Integer>> mapa) {
		this.mapa = mapa;
	}

	public Date getUltimaData() {
		return ultimaData;
	}

	public void setUltimaData(Date ultimaData) {
		this.ultimaData = ultimaData;
	}
}
