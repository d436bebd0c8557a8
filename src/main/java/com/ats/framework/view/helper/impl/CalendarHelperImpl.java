/*
 * Reads and writes a year-month value and a calendar grid on a configured bean by reflection,
 * through two configured property names. getCalendario reads the grid from the bean once and
 * caches it, while setAnoMes writes the new year-month and drops that cache so the next
 * getCalendario reads the grid again. atualizar, avancarMes and retrocederMes all end in
 * setAnoMes, so each also forces a fresh read. The bean and both property names have to be set
 * first, or their getters throw ConfigurationException.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.helper.CalendarHelper;

import java.util.Date;

public class CalendarHelperImpl<Bean, DadoCelula> implements CalendarHelper<Bean, DadoCelula>{
	private Bean bean;
	private String propriedadeAnoMes;
	private String propriedadeCalendario;
	
	/**
	 * Cached grid read from the bean; null means the next getCalendario call reads it from the
	 * bean again.
	 */
	@SuppressWarnings("unchecked")
	private DadoCelula[][] calendario;


	@Override
	public AnoMes getAnoMes() {
		return (AnoMes)ClassUtil.getValorPropriedade(getBean(), getPropriedadeAnoMes());
	}
	
	@Override
	public void setAnoMes(AnoMes anoMes) {
		ClassUtil.setValorPropriedade(getBean(), getPropriedadeAnoMes(), anoMes);
		this.calendario = null;
	}
	
	@Override
	public Integer getAno(){
		return getAnoMes().getAno();
	}
	
	/**
	 * Changes the year on the AnoMes obtained from the bean without going through setAnoMes, so
	 * the cached grid is kept; a null AnoMes gives a NullPointerException.
	 */
	@Override
	public void setAno(Integer ano) {
		getAnoMes().setAno(ano);
	}
	
	@Override
	public Integer getMes() {
		return getAnoMes().getMes();
	}
	
	@Override
	public void setMes(Integer mes) {
		getAnoMes().setMes(mes);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public DadoCelula[][] getCalendario(){
		if( this.calendario == null ){
			this.calendario = (DadoCelula[][])ClassUtil.getValorPropriedade(getBean(), getPropriedadeCalendario());
		}
		return this.calendario;
	}
	
	@Override
	public String atualizar(){
		// Writes the current value back only to pass through setAnoMes, which clears the cached
		// grid.
		setAnoMes( getAnoMes() );
		return null;
	}

	@Override
	public String avancarMes(){
		incrementaMes(1);
		return null;
	}

	@Override
	public String retrocederMes(){
		incrementaMes(-1);
		return null;
	}
	
	/**
	 * Converts the year-month to a Date, shifts it by incremento months with DateUtil (positive
	 * moves forward, negative back) and stores the result through setAnoMes, which also clears the
	 * cache.
	 */
	protected void incrementaMes(int incremento){
		Date data = AnoMesUtil.paraData( getAnoMes() );
		data = DateUtil.incrementaMes(data, incremento);
		setAnoMes( AnoMesUtil.deData(data) );
	}
	
	
	public Bean getBean(){
		if( this.bean == null ){
			throw new ConfigurationException("Bean não informado.");
		}		
		return bean;
	}

	@Override
	public void setBean(Bean bean){
		this.bean = bean;
	}

	public String getPropriedadeAnoMes(){
		if( this.propriedadeAnoMes == null ){
			throw new ConfigurationException("Propriedade de Ano/Mês não informada.");
		}		
		return propriedadeAnoMes;
	}

	public void setPropriedadeAnoMes(String propriedadeAnoMes){
		this.propriedadeAnoMes = propriedadeAnoMes;
	}

	public String getPropriedadeCalendario(){
		if( this.propriedadeCalendario == null ){
			throw new ConfigurationException("Propriedade de calendário não informada.");
		}		
		return propriedadeCalendario;
	}

	public void setPropriedadeCalendario(String propriedadeCalendario){
		this.propriedadeCalendario = propriedadeCalendario;
	}

}
