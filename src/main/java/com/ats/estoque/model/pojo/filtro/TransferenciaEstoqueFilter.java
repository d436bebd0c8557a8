/*
 * Holds the values idTransferencia, a period, a StatusTransferencia, the arrays filiaisOrigem and
 * filiaisDestino, a manual-only flag and a Produto, extending SearchFilterImpl. Only the period
 * getter supplies a default.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class TransferenciaEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 9160112065016134401L;

	/**
	 * Boxed Long so it can be null. Unboxing a null value into a long throws NullPointerException.
	 */
	private Long idTransferencia;
	private Periodo periodoTransferencia;
	private StatusTransferencia statusTransferencia;
	private Filial[] filiaisOrigem;
	private Filial[] filiaisDestino;
	/**
	 * Primitive boolean, so it starts false and can never be null, unlike the boxed fields.
	 */
	private boolean apenasTransferenciasManuais;
	private Produto produto;

	public Periodo getPeriodoTransferencia() {
		// The first read with no period stores PeriodoUtil.mes() in the field and returns it, and
		// later reads reuse that instance. After setPeriodoTransferencia(null), the next read
		// brings the default back.
		if (periodoTransferencia == null) {
			periodoTransferencia = PeriodoUtil.mes();
		}
		return periodoTransferencia;
	}

	public Long getIdTransferencia() {
		return idTransferencia;
	}

	public void setIdTransferencia(Long idTransferencia) {
		this.idTransferencia = idTransferencia;
	}

	public void setPeriodoTransferencia(Periodo periodoTransferencia) {
		this.periodoTransferencia = periodoTransferencia;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	public Filial[] getFiliaisOrigem() {
		return filiaisOrigem;
	}

	public void setFiliaisOrigem(Filial[] filiaisOrigem) {
		this.filiaisOrigem = filiaisOrigem;
	}

	public Filial[] getFiliaisDestino() {
		return filiaisDestino;
	}

	public void setFiliaisDestino(Filial[] filiaisDestino) {
		this.filiaisDestino = filiaisDestino;
	}

	public boolean isApenasTransferenciasManuais() {
		return apenasTransferenciasManuais;
	}

	public void setApenasTransferenciasManuais(boolean apenasTransferenciasManuais) {
		this.apenasTransferenciasManuais = apenasTransferenciasManuais;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
