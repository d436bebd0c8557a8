package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.util.List;

/**
 * Filtro da emissão de uma nota para vários pedidos: lists the NF-e of the branch by number, access
 * key, order code or period and client, and the client orders not yet in a note.
 */
public class NotaVariosPedidosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1106852535084887019L;

	private Filial filial;
	private String numero;
	private String chaveAcesso;
	private String codigoPedido;
	private Periodo emissao;
	private Pessoa cliente;
	private List<TipoPedido> tiposPedido;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Periodo getEmissao() {
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public List<TipoPedido> getTiposPedido() {
		return tiposPedido;
	}

	public void setTiposPedido(List<TipoPedido> tiposPedido) {
		this.tiposPedido = tiposPedido;
	}
}
