package com.ats.ecf.model.pojo.sintegra;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtro para geração dos dados do arquivo de extração de dados de
 * cupons fiscais da impressora ecf.
 */
public class SintegraImpressoraFilter extends ArquivoFiscalFilter {

	private static final long serialVersionUID = -5970942814708590446L;

	private AnoMes anoMes;
	private List<RegistroSintegra> registrosSintegra; // Lista resultado da geração dos registros de emissores de cupom fiscal
	private String numeroLaudo;

	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	/**
	 * Lazily creates an empty list, so callers can add results without a null check. Later calls
	 * return that same list.
	 */
	public List<RegistroSintegra> getRegistrosSintegra() {
		if (this.registrosSintegra == null) {
			this.registrosSintegra = new ArrayList<RegistroSintegra>();
		}
		return registrosSintegra;
	}

	/**
	 * Null is accepted here. The next get replaces it with a new empty list.
	 */
	public void setRegistrosSintegra(List<RegistroSintegra> registrosSintegra) {
		this.registrosSintegra = registrosSintegra;
	}

	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

}
