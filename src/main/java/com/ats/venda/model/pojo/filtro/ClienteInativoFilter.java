/*
 * Holds the criteria of a search over ClienteInativoAuxiliar rows, and the rows found, as a
 * mutable Serializable bean built on SearchFilterImpl. Every property is a plain getter/setter
 * pair except periodoNaoCompra, whose getter writes a fallback period into the field before
 * returning it, so merely reading that property can change the filter's state.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;

import java.io.Serializable;
import java.util.Collection;

public class ClienteInativoFilter extends SearchFilterImpl implements Serializable {

	/**
	 * The setter and getter pass this array by reference, so changes a caller makes to the array
	 * after setting it show through the filter.
	 */
	private Filial[] filial;
	private Periodo periodoNaoCompra; // nao comprou de
	private Periodo periodoCadastro; // cadastro de
	private Vendedor vendedor;
	private Rota rota;
	/**
	 * Neither SimNaoAmbos option has a default; both read as null until set.
	 */
	private SimNaoAmbos opcaoAtivo;
	private SimNaoAmbos listarBloqueados;

	private Collection<ClienteInativoAuxiliar> dados;

	public ClienteInativoFilter() {
	}

	public Collection<ClienteInativoAuxiliar> getDados() {
		return dados;
	}

	public void setDados(Collection<ClienteInativoAuxiliar> dados) {
		this.dados = dados;
	}

	public SimNaoAmbos getListarBloqueados() {
		return listarBloqueados;
	}

	public void setListarBloqueados(SimNaoAmbos listarBloqueados) {
		this.listarBloqueados = listarBloqueados;
	}

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	/**
	 * Never returns null: a null field, or a Periodo lacking either date, is replaced by
	 * PeriodoUtil.mesCorrente() and stored. A period set with only a start date is therefore
	 * discarded on the next read, not kept half-filled.
	 */
	public Periodo getPeriodoNaoCompra() {
		if (this.periodoNaoCompra == null) {
			this.periodoNaoCompra = PeriodoUtil.mesCorrente();
		}

		// caso o periodo esteja sem data inicial ou final, volta ao mes corrente
		if (this.periodoNaoCompra.getDataInicio() == null || this.periodoNaoCompra.getDataFinal() == null) {
			this.periodoNaoCompra = PeriodoUtil.mesCorrente();
		}

		return periodoNaoCompra;
	}

	public void setPeriodoNaoCompra(Periodo periodoNaoCompra) {
		this.periodoNaoCompra = periodoNaoCompra;
	}

	public Periodo getPeriodoCadastro() {
		return periodoCadastro;
	}

	public void setPeriodoCadastro(Periodo periodoCadastro) {
		this.periodoCadastro = periodoCadastro;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public SimNaoAmbos getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(SimNaoAmbos opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}

}
