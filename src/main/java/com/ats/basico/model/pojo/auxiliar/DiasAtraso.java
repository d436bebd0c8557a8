/*
 * Holds two whole-day figures for a person, maiorAtraso and mediaAtraso, as nullable Integers;
 * because mediaAtraso is an Integer, it cannot hold a fraction of a day.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class DiasAtraso implements Serializable {

	private static final long serialVersionUID = -1792459702498853327L;
	
	private Integer maiorAtraso;
	private Integer mediaAtraso;
	
	public Integer getMaiorAtraso() {
		return maiorAtraso;
	}
	public void setMaiorAtraso(Integer maiorAtraso) {
		this.maiorAtraso = maiorAtraso;
	}
	public Integer getMediaAtraso() {
		return mediaAtraso;
	}
	public void setMediaAtraso(Integer mediaAtraso) {
		this.mediaAtraso = mediaAtraso;
	}
}
