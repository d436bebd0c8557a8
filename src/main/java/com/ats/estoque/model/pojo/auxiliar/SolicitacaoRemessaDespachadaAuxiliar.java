/*
 * Serializable row of three Integer codes (pedido, solicitacao and despacho) plus a despacho date,
 * tagged with the framework's MiniTabela annotation.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.service.validation.annotations.MiniTabela;

import java.io.Serializable;
import java.util.Date;

@MiniTabela(value = "solicitacaoRemessaDespachada")
public class SolicitacaoRemessaDespachadaAuxiliar implements Serializable {

	private Integer pedido;
	private Integer solicitacao;
	private Integer despacho;
	/**
	 * The field is datadespacho in lower case, so the bean property is datadespacho, and lookups
	 * by property name must use that exact spelling.
	 */
	private Date datadespacho;
	
	
	public Integer getPedido() {
		return pedido;
	}
	public void setPedido(Integer pedido) {
		this.pedido = pedido;
	}
	public Integer getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(Integer solicitacao) {
		this.solicitacao = solicitacao;
	}
	public Integer getDespacho() {
		return despacho;
	}
	public void setDespacho(Integer despacho) {
		this.despacho = despacho;
	}
	public Date getDatadespacho() {
		return datadespacho;
	}
	public void setDatadespacho(Date datadespacho) {
		this.datadespacho = datadespacho;
	}
	
	
}
