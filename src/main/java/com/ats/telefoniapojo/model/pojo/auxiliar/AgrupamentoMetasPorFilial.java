/*
 * Form object for a branch's sales targets over a range of months, grouped over MetasPorFilial
 * rows by GroupedPersistentImpl. It has no mapping annotations and does no work itself. It carries
 * the branch, a single month plus a first and last month, and two parallel sets of six targets,
 * one with the hab_ prefix and one with port_. Each set has four Integer counts (BandaLarga,
 * Controle, SobMedida, PrePago) and two BigDecimal amounts (Recarga, Faturamento).
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.GroupedPersistentImpl;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import java.math.BigDecimal;

/**
 * Targets of one branch over a span of months, entered once and stored one row a month.
 */
public class AgrupamentoMetasPorFilial extends GroupedPersistentImpl<MetasPorFilial> {

	private static final long serialVersionUID = 1L;

	private Filial filial;
	/**
	 * A single month kept alongside the mesAnoIni to mesAnoFim range. Nothing in this class ties
	 * the three values to one another.
	 */
	private AnoMes mesAno;
	private AnoMes mesAnoIni;
	private AnoMes mesAnoFim;
	/**
	 * Integer rather than int, so a target left blank stays null instead of becoming 0.
	 */
	private Integer hab_BandaLarga;
	private Integer hab_Controle;
	private Integer hab_SobMedida;
	private Integer hab_PrePago;
	/**
	 * Monetary-style targets use BigDecimal so decimal amounts stay exact.
	 */
	private BigDecimal hab_Recarga;
	private BigDecimal hab_Faturamento;
	/**
	 * Same six figures as the hab_ set, with the same names after the prefix and the same types.
	 */
	private Integer port_BandaLarga;
	private Integer port_Controle;
	private Integer port_SobMedida;
	private Integer port_PrePago;
	private BigDecimal port_Recarga;
	private BigDecimal port_Faturamento;

	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public AnoMes getMesAno() {
		return mesAno;
	}
	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	public AnoMes getMesAnoIni() {
		return mesAnoIni;
	}
	public void setMesAnoIni(AnoMes mesAnoIni) {
		this.mesAnoIni = mesAnoIni;
	}

	public AnoMes getMesAnoFim() {
		return mesAnoFim;
	}
	public void setMesAnoFim(AnoMes mesAnoFim) {
		this.mesAnoFim = mesAnoFim;
	}

	public Integer getHab_BandaLarga() {
		return hab_BandaLarga;
	}
	public void setHab_BandaLarga(Integer hab_BandaLarga) {
		this.hab_BandaLarga = hab_BandaLarga;
	}

	public Integer getHab_Controle() {
		return hab_Controle;
	}
	public void setHab_Controle(Integer hab_Controle) {
		this.hab_Controle = hab_Controle;
	}

	public Integer getHab_SobMedida() {
		return hab_SobMedida;
	}
	public void setHab_SobMedida(Integer hab_SobMedida) {
		this.hab_SobMedida = hab_SobMedida;
	}

	public Integer getHab_PrePago() {
		return hab_PrePago;
	}
	public void setHab_PrePago(Integer hab_PrePago) {
		this.hab_PrePago = hab_PrePago;
	}

	public BigDecimal getHab_Recarga() {
		return hab_Recarga;
	}
	public void setHab_Recarga(BigDecimal hab_Recarga) {
		this.hab_Recarga = hab_Recarga;
	}

	public BigDecimal getHab_Faturamento() {
		return hab_Faturamento;
	}
	public void setHab_Faturamento(BigDecimal hab_Faturamento) {
		this.hab_Faturamento = hab_Faturamento;
	}

	public Integer getPort_BandaLarga() {
		return port_BandaLarga;
	}
	public void setPort_BandaLarga(Integer port_BandaLarga) {
		this.port_BandaLarga = port_BandaLarga;
	}

	public Integer getPort_Controle() {
		return port_Controle;
	}
	public void setPort_Controle(Integer port_Controle) {
		this.port_Controle = port_Controle;
	}

	public Integer getPort_SobMedida() {
		return port_SobMedida;
	}
	public void setPort_SobMedida(Integer port_SobMedida) {
		this.port_SobMedida = port_SobMedida;
	}

	public Integer getPort_PrePago() {
		return port_PrePago;
	}
	public void setPort_PrePago(Integer port_PrePago) {
		this.port_PrePago = port_PrePago;
	}

	public BigDecimal getPort_Recarga() {
		return port_Recarga;
	}
	public void setPort_Recarga(BigDecimal port_Recarga) {
		this.port_Recarga = port_Recarga;
	}

	public BigDecimal getPort_Faturamento() {
		return port_Faturamento;
	}
	public void setPort_Faturamento(BigDecimal port_Faturamento) {
		this.port_Faturamento = port_Faturamento;
	}

}
