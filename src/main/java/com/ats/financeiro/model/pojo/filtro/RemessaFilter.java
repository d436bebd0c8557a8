/*
 * Criteria for selecting documents for a remessa, on top of SearchFilterImpl: branches and
 * document types as arrays, a modality typed only as Persistent, three periods, a value range and
 * a layout name. The three period getters each create a default on first read and keep it. The due
 * and title-issue periods default to PeriodoUtil.mesCorrente(), while the boleto-issue period
 * defaults to a new Periodo() built with no arguments.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class RemessaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -309036842136441748L;
	
	private Filial[] filiais;
	private TipoDocumento[] tiposDocumento;
	/**
	 * Typed as Persistent, so any persistent entity can be stored here. Readers must cast to the
	 * concrete type they expect.
	 */
	private Persistent modalidade;
	
	private Periodo periodoVencimento;
	private Periodo periodoEmissaoTitulo;
	private Periodo periodoEmissaoBoleto;
	
	/**
	 * Bounds of a value range. Either may be null, and nothing here keeps valorInicial at or below
	 * valorFinal.
	 */
	private Double valorInicial;
	private Double valorFinal;
	
	private String layoutRemessa;
	
	
	public Filial[] getFiliais() {
		return filiais;
	}
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	public TipoDocumento[] getTiposDocumento() {
		return tiposDocumento;
	}
	public void setTiposDocumento(TipoDocumento[] tiposDocumento) {
		this.tiposDocumento = tiposDocumento;
	}
	public Persistent getModalidade() {
		return modalidade;
	}
	public void setModalidade(Persistent modalidade) {
		this.modalidade = modalidade;
	}
	public Periodo getPeriodoVencimento() {
		// A null field is replaced on read, so this getter never returns null. Passing null to the
		// setter brings the default back at the next read.
		if (this.periodoVencimento == null)
			periodoVencimento = PeriodoUtil.mesCorrente();
		return periodoVencimento;
	}
	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}
	public Periodo getPeriodoEmissaoTitulo() {
		if (this.periodoEmissaoTitulo == null)
			periodoEmissaoTitulo = PeriodoUtil.mesCorrente();
		return periodoEmissaoTitulo;
	}
	public void setPeriodoEmissaoTitulo(Periodo periodoEmissaoTitulo) {
		this.periodoEmissaoTitulo = periodoEmissaoTitulo;
	}
	public Periodo getPeriodoEmissaoBoleto() {
		// The default here is a no-argument Periodo rather than the PeriodoUtil.mesCorrente()
		// period used for the other two.
		if (this.periodoEmissaoBoleto == null)
			periodoEmissaoBoleto = new Periodo();
		return periodoEmissaoBoleto;
	}
	public void setPeriodoEmissaoBoleto(Periodo periodoEmissaoBoleto) {
		this.periodoEmissaoBoleto = periodoEmissaoBoleto;
	}
	public Double getValorInicial() {
		return valorInicial;
	}
	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
	public Double getValorFinal() {
		return valorFinal;
	}
	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}
	public String getLayoutRemessa() {
		return layoutRemessa;
	}
	public void setLayoutRemessa(String layoutRemessa) {
		this.layoutRemessa = layoutRemessa;
	}
	
	

}
