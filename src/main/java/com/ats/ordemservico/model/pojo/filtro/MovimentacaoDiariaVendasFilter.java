/*
 * Bean pairing daily-sales search input (branches, period and a DataMovimentoDiario choice) with
 * result slots: a row list of MovimentoDiarioAuxiliar, per-day totals, per-branch totals and one
 * grand total, the last three typed with ApuracaoImpostosAux. No property has a default, so every
 * slot is null until set.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoImpostosAux;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;

import java.util.Collection;
import java.util.List;

public class MovimentacaoDiariaVendasFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -9188341409939116594L;

	/**
	 * Array kept by reference; getFiliais returns the same array, not a copy.
	 */
	private Filial[] filiais;
	private Periodo periodo; 
	/**
	 * QUALQUER or ULTIMO_MOVIMENTO, or null when unset.
	 */
	private DataMovimentoDiario dataMovimentoDiario;
	
	private List<MovimentoDiarioAuxiliar> dados;
	/**
	 * Typed as Collection, so callers get no index access or guaranteed order from this type.
	 */
	private Collection<ApuracaoImpostosAux> totaisDiarios;
	private ApuracaoImpostosAux totalGeral;
	/**
	 * Boxed Boolean, so it has three states: true, false and null when never set.
	 */
	private Boolean informacaoCancelados;
	/**
	 * Same element type as totaisDiarios and totalGeral.
	 */
	private Collection<ApuracaoImpostosAux> totalPorFilial;
	
	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public DataMovimentoDiario getDataMovimentoDiario() {
		return dataMovimentoDiario;
	}

	public void setDataMovimentoDiario(DataMovimentoDiario dataMovimentoDiario) {
		this.dataMovimentoDiario = dataMovimentoDiario;
	}

	public List<MovimentoDiarioAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<MovimentoDiarioAuxiliar> dados) {
		this.dados = dados;
	}

	public Collection<ApuracaoImpostosAux> getTotaisDiarios() {
		return totaisDiarios;
	}

	public void setTotaisDiarios(Collection<ApuracaoImpostosAux> totaisDiarios) {
		this.totaisDiarios = totaisDiarios;
	}

	public ApuracaoImpostosAux getTotalGeral() {
		return totalGeral;
	}

	public void setTotalGeral(ApuracaoImpostosAux totalGeral) {
		this.totalGeral = totalGeral;
	}

	public Boolean getInformacaoCancelados() {
		return informacaoCancelados;
	}

	public void setInformacaoCancelados(Boolean informacaoCancelados) {
		this.informacaoCancelados = informacaoCancelados;
	}

	public Collection<ApuracaoImpostosAux> getTotalPorFilial() {
		return totalPorFilial;
	}

	public void setTotalPorFilial(Collection<ApuracaoImpostosAux> totalPorFilial) {
		this.totalPorFilial = totalPorFilial;
	}
}
