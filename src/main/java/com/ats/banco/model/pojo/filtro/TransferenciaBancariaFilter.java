package com.ats.banco.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class TransferenciaBancariaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object agenciaDestino; /*TODO type*/
	private Object agenciaOrigem; /*TODO type*/
	private Object bancoDestino; /*TODO type*/
	private Object bancoOrigem; /*TODO type*/
	private Object contaDestino; /*TODO type*/
	private Object contaOrigem; /*TODO type*/
	private Object numeroDocumento; /*TODO type*/
	private Periodo periodo;
	private Usuario usuario;
	private Double valorFinal;
	private Double valorInicial;

	public Object getAgenciaDestino() {
		return agenciaDestino;
	}

	public void setAgenciaDestino(Object agenciaDestino) {
		this.agenciaDestino = agenciaDestino;
	}

	public Object getAgenciaOrigem() {
		return agenciaOrigem;
	}

	public void setAgenciaOrigem(Object agenciaOrigem) {
		this.agenciaOrigem = agenciaOrigem;
	}

	public Object getBancoDestino() {
		return bancoDestino;
	}

	public void setBancoDestino(Object bancoDestino) {
		this.bancoDestino = bancoDestino;
	}

	public Object getBancoOrigem() {
		return bancoOrigem;
	}

	public void setBancoOrigem(Object bancoOrigem) {
		this.bancoOrigem = bancoOrigem;
	}

	public Object getContaDestino() {
		return contaDestino;
	}

	public void setContaDestino(Object contaDestino) {
		this.contaDestino = contaDestino;
	}

	public Object getContaOrigem() {
		return contaOrigem;
	}

	public void setContaOrigem(Object contaOrigem) {
		this.contaOrigem = contaOrigem;
	}

	public Object getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(Object numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
}
