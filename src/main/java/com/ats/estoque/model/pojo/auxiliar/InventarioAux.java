/*
 * Summarises one inventory: its id, date and name, two counts (total and totalPartes), and whether
 * it has been processed. All fields are boxed types and start as null, so callers must handle null
 * before unboxing.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;

public class InventarioAux {
	
	private Long idInventario;
	
	private Date dataInventario;
	
	private String nome;
	
	/**
	 * Long rather than long, so an unset total reads as null, not as zero.
	 */
	private Long total;
	
	private Long totalPartes;
	
	/**
	 * Null until set; unboxing it in a condition would throw NullPointerException.
	 */
	private Boolean processado;

	public Long getIdInventario() {
		return idInventario;
	}

	public void setIdInventario(Long idInventario) {
		this.idInventario = idInventario;
	}

	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Boolean getProcessado() {
		return processado;
	}

	public void setProcessado(Boolean processado) {
		this.processado = processado;
	}

	public Long getTotalPartes() {
		return totalPartes;
	}

	public void setTotalPartes(Long totalPartes) {
		this.totalPartes = totalPartes;
	}

}
