/*
 * Holds the options for a query over accounts. These are the selected branches and cash accounts
 * as arrays, a period, an account level, a TipoDebCredAmbas choice, a regime, a
 * ContaCaixaConsiderada option, whether to list accounts without movement, and an export format.
 * Only getPeriodo adds logic: it replaces a missing or half-filled period with PeriodoUtil.mes()
 * and stores the replacement. The other accessors just store and return values.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;

/**
 * Classe utilizada para a o filtro de filial e período para busca.
 */
public class SaldoGeralContasFilter implements Serializable {

	private static final long serialVersionUID = -3563894409301187801L;

	/**
	 * Both arrays are stored and returned by reference, so any element change made through them
	 * reaches this filter.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * A primitive, so an unset level reads as 0.
	 */
	private int grauConta;
	private TipoDebCredAmbas tipoDebCredAmbas;
	private Regime regime;
	private ContaCaixaConsiderada contaCaixaConsiderada;
	/**
	 * A primitive, so it reads false until set.
	 */
	private boolean listaNaoMovimentadas;
	private FormatoExportacao formato;
	private ContaCaixa[] contasCaixa;


	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		// A null period is replaced with PeriodoUtil.mes() and stored, so later reads return that
		// same object.
		if(periodo == null) {
			periodo = PeriodoUtil.mes();
		}
		
		// A period missing either date is replaced as a whole; a start date with no end date, for
		// example, discards the start. This check runs after the first one, so a fresh default is
		// only replaced again if it lacks a date itself.
		if(periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
			periodo = PeriodoUtil.mes();
		}
		
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public int getGrauConta() {
		return grauConta;
	}

	public void setGrauConta(int grauConta) {
		this.grauConta = grauConta;
	}

	public TipoDebCredAmbas getTipoDebCredAmbas() {
		return tipoDebCredAmbas;
	}

	public void setTipoDebCredAmbas(TipoDebCredAmbas tipoDebCredAmbas) {
		this.tipoDebCredAmbas = tipoDebCredAmbas;
	}

	public Regime getRegime() {
		return regime;
	}

	public void setRegime(Regime regime) {
		this.regime = regime;
	}

	public ContaCaixaConsiderada getContaCaixaConsiderada() {
		return contaCaixaConsiderada;
	}

	public void setContaCaixaConsiderada(ContaCaixaConsiderada contaCaixaConsiderada) {
		this.contaCaixaConsiderada = contaCaixaConsiderada;
	}

	public boolean isListaNaoMovimentadas() {
		return listaNaoMovimentadas;
	}

	public void setListaNaoMovimentadas(boolean listaNaoMovimentadas) {
		this.listaNaoMovimentadas = listaNaoMovimentadas;
	}
	
	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public ContaCaixa[] getContasCaixa() {
		return contasCaixa;
	}

	public void setContasCaixa(ContaCaixa[] contasCaixa) {
		this.contasCaixa = contasCaixa;
	}
	
}
