/*
 * Holds one row of document totals for a branch code and a due date, split into an amount not yet
 * due and an overdue amount. The object performs no computation of its own.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class TotDocumentos extends PersistentImpl{

	private static final long serialVersionUID = 5351415698796172164L;
	
	private String filial;
	private Date dataVenc;
	/**
	 * Both totals are boxed Doubles that stay null until set, so readers must handle null before
	 * adding them.
	 */
	private Double totAVencer;
	private Double totVencido;
	
	public Date getDataVenc() {
		return dataVenc;
	}
	public void setDataVenc(Date dataVenc) {
		this.dataVenc = dataVenc;
	}
	public Double getTotAVencer() {
		return totAVencer;
	}
	public void setTotAVencer(Double totAVencer) {
		this.totAVencer = totAVencer;
	}
	public Double getTotVencido() {
		return totVencido;
	}
	public void setTotVencido(Double totVencido) {
		this.totVencido = totVencido;
	}
	public void setFilial(String filial) {
		this.filial = filial;
	}
	public String getFilial() {
		return filial;
	}
		
}
