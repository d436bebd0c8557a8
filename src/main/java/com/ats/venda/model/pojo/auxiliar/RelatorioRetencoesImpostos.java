/*
 * Holds one report line about taxes withheld on an invoice: issue date, invoice number, client,
 * invoice value, ISS rate and the withheld ISS, IR and PisCofinsCSLL amounts. Its accessors only
 * store and return values, so every amount must be computed before it is set.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

public class RelatorioRetencoesImpostos extends PersistentImpl {
	
	private static final long serialVersionUID = -3179065220814472493L;
	
	private Date dataEmissao;
	private String numeroNota;
	/**
	 * The client is kept as a full Pessoa reference instead of a name, so the report can read any
	 * of its properties.
	 */
	private Pessoa cliente;
	private BigDecimal valorNF;
	private BigDecimal aliquotaISS;
	private BigDecimal totalISSRetido;
	private BigDecimal totalIRRetido;
	private BigDecimal totalPisCofinsCSLLRetido;
	
	
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	public String getNumeroNota() {
		return numeroNota;
	}
	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}
	public Pessoa getCliente() {
		return cliente;
	}
	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
	public BigDecimal getValorNF() {
		return valorNF;
	}
	public void setValorNF(BigDecimal valorNF) {
		this.valorNF = valorNF;
	}
	public BigDecimal getAliquotaISS() {
		return aliquotaISS;
	}
	/**
	 * The argument named percentualISS is stored in aliquotaISS without any change of scale, so
	 * readers receive the rate in whatever unit the caller supplied.
	 */
	public void setAliquotaISS(BigDecimal percentualISS) {
		this.aliquotaISS = percentualISS;
	}
	public BigDecimal getTotalISSRetido() {
		return totalISSRetido;
	}
	public void setTotalISSRetido(BigDecimal totalISSRetido) {
		this.totalISSRetido = totalISSRetido;
	}
	public BigDecimal getTotalIRRetido() {
		return totalIRRetido;
	}
	public void setTotalIRRetido(BigDecimal totalIRRetido) {
		this.totalIRRetido = totalIRRetido;
	}
	public BigDecimal getTotalPisCofinsCSLLRetido() {
		return totalPisCofinsCSLLRetido;
	}
	public void setTotalPisCofinsCSLLRetido(BigDecimal totalPisCofinsCSLLRetido) {
		this.totalPisCofinsCSLLRetido = totalPisCofinsCSLLRetido;
	}
	
	

}
