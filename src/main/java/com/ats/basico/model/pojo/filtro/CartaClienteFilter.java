/*
 * Gathers client-selection criteria on top of the SearchFilterImpl base. The criteria are a client
 * range, bairro and tipoPessoa text, the chosen cartaSelecionada, ids of seller, state, city,
 * route, segment, carrier and classification, and start/end Date pairs for birthday, due and issue
 * dates. Every field starts null, and the accessors only store and return values. isCartaInvalida
 * is the one method that checks anything: it reports whether cartaSelecionada holds a usable id.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;

public class CartaClienteFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Two ends of a client range, each stored as given; neither their order nor their presence is
	 * checked here.
	 */
	private Cliente clienteInicial, clienteFinal;
	private String bairro, tipoPessoa;
	/**
	 * A null id leaves that selector unset, since the class gives none of them a default.
	 */
	private Long cartaSelecionada, idVendedor, idEstado, idCidade, idRota, idSegmento, idTransportadora,	idClassificacao;
	/**
	 * Each Date pair is a start/end range, kept as given with no check that the start comes before
	 * the end.
	 */
	private Date inicioAniversario, terminoAniversario;
	private Date inicioVencido, terminoVencido;
	private Date inicioEmissao, terminoEmissao;

	public Cliente getClienteInicial() {
		return clienteInicial;
	}

	public void setClienteInicial(Cliente clienteInicial) {
		this.clienteInicial = clienteInicial;
	}

	public Cliente getClienteFinal() {
		return clienteFinal;
	}

	public void setClienteFinal(Cliente clienteFinal) {
		this.clienteFinal = clienteFinal;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public Long getCartaSelecionada() {
		return cartaSelecionada;
	}

	public void setCartaSelecionada(Long cartaSelecionada) {
		this.cartaSelecionada = cartaSelecionada;
	}

	public Long getIdVendedor() {
		return idVendedor;
	}

	public void setIdVendedor(Long idVendedor) {
		this.idVendedor = idVendedor;
	}

	public Long getIdEstado() {
		return idEstado;
	}

	public void setIdEstado(Long idEstado) {
		this.idEstado = idEstado;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

	public Long getIdRota() {
		return idRota;
	}

	public void setIdRota(Long idRota) {
		this.idRota = idRota;
	}

	public Long getIdSegmento() {
		return idSegmento;
	}

	public void setIdSegmento(Long idSegmento) {
		this.idSegmento = idSegmento;
	}

	public Long getIdClassificacao() {
		return idClassificacao;
	}

	public void setIdClassificacao(Long idClassificacao) {
		this.idClassificacao = idClassificacao;
	}

	public Date getInicioAniversario() {
		return inicioAniversario;
	}

	public void setInicioAniversario(Date inicioAniversario) {
		this.inicioAniversario = inicioAniversario;
	}

	public Date getTerminoAniversario() {
		return terminoAniversario;
	}

	public void setTerminoAniversario(Date terminoAniversario) {
		this.terminoAniversario = terminoAniversario;
	}

	public Date getInicioVencido() {
		return inicioVencido;
	}

	public void setInicioVencido(Date inicioVencido) {
		this.inicioVencido = inicioVencido;
	}

	public Date getTerminoVencido() {
		return terminoVencido;
	}

	public void setTerminoVencido(Date terminoVencido) {
		this.terminoVencido = terminoVencido;
	}

	public Date getInicioEmissao() {
		return inicioEmissao;
	}

	public void setInicioEmissao(Date inicioEmissao) {
		this.inicioEmissao = inicioEmissao;
	}

	public Date getTerminoEmissao() {
		return terminoEmissao;
	}

	public void setTerminoEmissao(Date terminoEmissao) {
		this.terminoEmissao = terminoEmissao;
	}

	public Long getIdTransportadora() {
		return idTransportadora;
	}

	public void setIdTransportadora(Long idTransportadora) {
		this.idTransportadora = idTransportadora;
	}

	/**
	 * True when cartaSelecionada is null or 0, false otherwise; for example 0L gives true and 5L
	 * gives false. The comparison with 0 unboxes the Long, and the null test before it keeps that
	 * unboxing from throwing.
	 */
	public boolean isCartaInvalida(){
		if (cartaSelecionada == null || cartaSelecionada == 0){
			return true;
		}
		return false;
	}
}
