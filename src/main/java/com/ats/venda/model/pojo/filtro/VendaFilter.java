/*
 * Holds search criteria as a mutable bean: branch, period kind, a date range and an hour range, a
 * code, profitability and stock statuses, customer, seller and status. The two ranges are created
 * empty on first read, so callers and validators always get an object, while every other field
 * stays null until set and is returned unchanged.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.model.pojo.filtro.enumeration.StatusEstoquePedido;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

public class VendaFilter extends SearchFilterImpl {
	
	private static final long serialVersionUID = -8435045862667794875L;
	
	private Filial filial;
	private TipoPeriodoVenda tipoPeriodo;
	private Periodo periodo;
	private PeriodoHora hora;
	private Integer codigoPedido;
	private RentabilidadeStatus rentabilidadeStatus;
	/**
	 * Typed as Pessoa rather than Cliente, so any Pessoa instance can be stored here.
	 */
	private Pessoa cliente;
	private Vendedor vendedor;
	private StatusPedido status;
	private StatusEstoquePedido statusEstoquePedido;
	
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	@PeriodoValido
	public Periodo getPeriodo() {
		if(periodo == null) {
			periodo = new Periodo();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoPeriodoVenda getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoVenda tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public RentabilidadeStatus getRentabilidadeStatus() {
		return rentabilidadeStatus;
	}

	public void setRentabilidadeStatus(RentabilidadeStatus rentabilidadeStatus) {
		this.rentabilidadeStatus = rentabilidadeStatus;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	/**
	 * Lazily creates an empty PeriodoHora, so the hour range is never null when read; unlike
	 * getPeriodo it carries no validation annotation.
	 */
	public PeriodoHora getHora() {
		if (hora == null) {
			this.hora = new PeriodoHora();
		} 
		return hora;
	}
	
	public void setHora(PeriodoHora hora) {
		this.hora = hora;
	}
	
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public StatusEstoquePedido getStatusEstoquePedido() {
		return statusEstoquePedido;
	}
	
	public void setStatusEstoquePedido(StatusEstoquePedido statusEstoquePedido) {
		this.statusEstoquePedido = statusEstoquePedido;
	}
}
