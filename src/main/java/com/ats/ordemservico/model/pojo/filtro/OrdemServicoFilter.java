/*
 * Bean for searching orders by branch, period, status, type and client, where only the period gets
 * a default.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

public class OrdemServicoFilter extends SearchFilterImpl {

	private Filial filial;
	private Periodo periodo;
	private StatusOrdemSevico status;
	private TipoOrdemServico tipo;
	private Pessoa cliente;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * The validation annotation sits on the getter, so property-based validation reads the
	 * defaulted period rather than null.
	 */
	@PeriodoValido
	public Periodo getPeriodo() {
		// Lazy default: the first read with no period stores PeriodoUtil.semana(), so this getter
		// never returns null and a read changes state; setPeriodo(null) brings the default back on
		// the next read.
		if (this.periodo == null) {
			this.periodo = PeriodoUtil.semana();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public StatusOrdemSevico getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemSevico status) {
		this.status = status;
	}

	public TipoOrdemServico getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrdemServico tipo) {
		this.tipo = tipo;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

}
