package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Classe auxiliar com a quantidade de registros de um código de item de inventário.
 *
 */
public class DadosItemInventarioAux extends PersistentImpl{

	/**
	 * Pairs an item code with its record count. quantidadeRegistros is a boxed Long and stays null
	 * until set.
	 */
	private String codigo;
	private Long quantidadeRegistros;
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public Long getQuantidadeRegistros() {
		return quantidadeRegistros;
	}
	public void setQuantidadeRegistros(Long quantidadeRegistros) {
		this.quantidadeRegistros = quantidadeRegistros;
	}
	
	

	
}
