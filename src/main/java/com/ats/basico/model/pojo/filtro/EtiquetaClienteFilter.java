/*
 * Plain holder for the advanced client criteria: a client range, ids for segment, client
 * classification, state, city, route, seller and carrier, bairro and tipoPessoa text, and a list
 * of SearchFilterColumn. Unlike CartaClienteFilter, it does not extend SearchFilterImpl and has no
 * date ranges. ClienteSearchFilter keeps one of these as its advanced part and creates it on
 * demand. Every field starts null, and the accessors only store and return values.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.SearchFilterColumn;

import java.util.List;

public class EtiquetaClienteFilter {

	/**
	 * Two ends of a range, stored as given with no ordering check.
	 */
	private Cliente clienteInicial, clienteFinal;
	private Long idSegmento, idClassificacaoCliente, idEstado, idCidade, idRota, idVendedor, idTransportadora;
	private String bairro, tipoPessoa;
	
	/**
	 * Held by reference: getColunas returns this same list, so a caller that edits it changes this
	 * filter. It stays null until setColunas is called.
	 */
	private List<SearchFilterColumn> colunas;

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

	public Long getIdSegmento() {
		return idSegmento;
	}

	public void setIdSegmento(Long idSegmento) {
		this.idSegmento = idSegmento;
	}

	public Long getIdClassificacaoCliente() {
		return idClassificacaoCliente;
	}

	public void setIdClassificacaoCliente(Long idClassificacaoCliente) {
		this.idClassificacaoCliente = idClassificacaoCliente;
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

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public Long getIdRota() {
		return idRota;
	}

	public void setIdRota(Long idRota) {
		this.idRota = idRota;
	}

	public Long getIdVendedor() {
		return idVendedor;
	}

	public void setIdVendedor(Long idVendedor) {
		this.idVendedor = idVendedor;
	}

	public Long getIdTransportadora() {
		return idTransportadora;
	}

	public void setIdTransportadora(Long idTransportadora) {
		this.idTransportadora = idTransportadora;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public List<SearchFilterColumn> getColunas() {
		return colunas;
	}

	public void setColunas(List<SearchFilterColumn> colunas) {
		this.colunas = colunas;
	}
	
	

}
