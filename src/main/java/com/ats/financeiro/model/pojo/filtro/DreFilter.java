/*
 * Criteria for the DRE report: branches, a period, an accounting regime and the price basis for
 * the calculation. Every getter except the one for branches fills in a default on first read and
 * stores it, so those three fields are non-null after they are read.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.financeiro.model.pojo.enumeration.PrecoCalculoDRE;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.io.Serializable;

public class DreFilter implements Serializable {

	private static final long serialVersionUID = 2581950901126762710L;

	private Filial[] filiais;
	private Periodo periodo;
	private Regime regime;
	private PrecoCalculoDRE precoCalculo;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		// A null period, or one missing either date, is replaced whole by
		// PeriodoUtil.mesPassado(). For example, a period set with only an end date comes back as
		// mesPassado(), and that end date is dropped.
		if (this.periodo == null) {
			this.periodo = PeriodoUtil.mesPassado();
		}
		if(this.periodo.getDataInicio() == null || this.periodo.getDataFinal() == null)
			this.periodo = PeriodoUtil.mesPassado();
		return this.periodo;
	}

	public void setPeriodo(final Periodo periodo) {
		this.periodo = periodo;
	}

	public Regime getRegime() {
		// Defaults to Regime.CAIXA, just as precoCalculo below defaults to CUSTO_ATUAL. Both
		// defaults are written back, so later reads return the stored value.
		if (this.regime == null) {
			this.regime = Regime.CAIXA;
		}
		return this.regime;
	}

	public void setRegime(final Regime regime) {
		this.regime = regime;
	}

	public PrecoCalculoDRE getPrecoCalculo() {
		if (this.precoCalculo == null) {
			this.precoCalculo = PrecoCalculoDRE.CUSTO_ATUAL;
		}
		return this.precoCalculo;
	}

	public void setPrecoCalculo(final PrecoCalculoDRE precoCalculo) {
		this.precoCalculo = precoCalculo;
	}
}
