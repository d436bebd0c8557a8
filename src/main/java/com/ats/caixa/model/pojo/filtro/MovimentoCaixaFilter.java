/*
 * Search criteria for cash movements: a movement date period, an optional sub cash register and a
 * required branch. The period is filled with a default the first time it is read.
 */
package com.ats.caixa.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.framework.util.DateUtil;

import java.util.Date;

import org.hibernate.validator.NotNull;

/**
 * 
 * Filtro usado nas pesquisas dos movimentos de caixa.
 *
 */
public class MovimentoCaixaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -8281380792358788831L;

	private Periodo dataMovimento;
	private SubCaixa subCaixa;
	private Filial filial;

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@PeriodoValido
	public Periodo getDataMovimento() {
		// With no period set, the getter builds one from six days before now up to now and keeps
		// it. For example, on the 10th it covers the 4th through the 10th, so the first read also
		// changes the filter's state.
		if (dataMovimento == null) {
			Periodo periodo = new Periodo();
			periodo.setDataInicio(DateUtil.incrementaDia(new Date(), -6));
			periodo.setDataFinal(new Date());
			dataMovimento = periodo;
		}
		return dataMovimento;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	/**
	 * The constraint sits on the getter, so a null branch is only reported when the filter is
	 * validated; setFilial itself accepts null.
	 */
	@NotNull
	public Filial getFilial() {
		return this.filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
