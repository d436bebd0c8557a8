/*
 * Holds criteria for choosing orders when emitting duplicatas: one branch, an order-date period
 * and a Boolean option about parcelled orders, on top of DynamicFilter. The period is validated
 * through its getter by @PeriodoValido and is filled in lazily.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoValido;

public class PedidoEmissaoDuplicataFilter extends DynamicFilter {
	
	private static final long serialVersionUID = -4079109723578121702L;

	private Filial filial;

	private Periodo periodoPedido;
	
	private Boolean duplicataUnicaPedidosParcelados;
	
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@PeriodoValido
	public Periodo getPeriodoPedido() {
		// A missing period is replaced by PeriodoUtil.mes() and stored, so validation and every
		// later read see that same value instead of null.
		if(periodoPedido == null) {
			periodoPedido = PeriodoUtil.mes();
		}
		return periodoPedido;
	}

	public void setPeriodoPedido(Periodo periodoPedido) {
		this.periodoPedido = periodoPedido;
	}

	public Boolean getDuplicataUnicaPedidosParcelados() {
		return duplicataUnicaPedidosParcelados;
	}

	public void setDuplicataUnicaPedidosParcelados(Boolean duplicataUnicaPedidosParcelados) {
		this.duplicataUnicaPedidosParcelados = duplicataUnicaPedidosParcelados;
	}

}
