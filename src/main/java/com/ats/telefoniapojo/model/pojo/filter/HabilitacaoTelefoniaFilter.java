/*
 * Holds criteria and print options for a report: report type, branches, period, sellers and nine
 * Boolean print flags. The report type and the period are defaulted when read, but in different
 * ways. The type default is computed on each read and never stored, while the period default is
 * stored on first read.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefonia.enumeration.TipoRelatorio;

public class HabilitacaoTelefoniaFilter extends DynamicFilter {

	private static final long serialVersionUID = 5019306374623375206L;

	private TipoRelatorio tipoRelatorio;
	private Filial[] filiais;
	private Periodo periodo;
	private Vendedor[] vendedor;

	/*
	 * IMPRESSÃO
	 */
	private Boolean imprimePrepagos;
	/**
	 * The print flags are wrappers and start null, so null and false stay distinct.
	 */
	private Boolean imprimeMigracoes;
	private Boolean imprimeUpgAparelhos;
	private Boolean imprimeServicos;
	private Boolean imprimeSubTotVendedor;
	private Boolean imprimeRecuperChip;
	private Boolean imprimeUpgPlanos;
	private Boolean imprimeFixoPos;
	private Boolean imprimeFixoPre;

	public Boolean getImprimeFixoPos() {
		return imprimeFixoPos;
	}

	public void setImprimeFixoPos(Boolean imprimeFixoPos) {
		this.imprimeFixoPos = imprimeFixoPos;
	}

	public Boolean getImprimeFixoPre() {
		return imprimeFixoPre;
	}

	public void setImprimeFixoPre(Boolean imprimeFixoPre) {
		this.imprimeFixoPre = imprimeFixoPre;
	}

	public Boolean getImprimeUpgPlanos() {
		return imprimeUpgPlanos;
	}

	/**
	 * The parameter name differs from the field, but it writes imprimeUpgPlanos.
	 */
	public void setImprimeUpgPlanos(Boolean imprimeUpgradePlanos) {
		this.imprimeUpgPlanos = imprimeUpgradePlanos;
	}

	public void setTipoRelatorio(TipoRelatorio tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}

	/**
	 * Passes the field through preparaTipoRelatorio without assigning the result back, so the
	 * field stays null and the default is recomputed on each read.
	 */
	public TipoRelatorio getTipoRelatorio() {
		return preparaTipoRelatorio( tipoRelatorio );
	}

	/**
	 * Being protected, this can be overridden by a subclass to change the default; a null type
	 * becomes DETALHADO and any other value is returned unchanged.
	 */
	protected TipoRelatorio preparaTipoRelatorio(TipoRelatorio tipoRelatorio) {
		if ( tipoRelatorio == null ) {
			tipoRelatorio = TipoRelatorio.DETALHADO;
		}
		return tipoRelatorio;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	/**
	 * Unlike the report type, the default PeriodoUtil.mesCorrente() is stored on first read, so
	 * later reads return that same object until setPeriodo replaces it.
	 */
	public Periodo getPeriodo() {
		if ( periodo == null ) {
			periodo = PeriodoUtil.mesCorrente();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Vendedor[] getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor[] vendedor) {
		this.vendedor = vendedor;
	}

	public Boolean getImprimePrepagos() {
		return imprimePrepagos;
	}

	public void setImprimePrepagos(Boolean imprimePrepagos) {
		this.imprimePrepagos = imprimePrepagos;
	}

	public Boolean getImprimeMigracoes() {
		return imprimeMigracoes;
	}

	public void setImprimeMigracoes(Boolean imprimeMigracoes) {
		this.imprimeMigracoes = imprimeMigracoes;
	}

	public Boolean getImprimeUpgAparelhos() {
		return imprimeUpgAparelhos;
	}

	public void setImprimeUpgAparelhos(Boolean imprimeUpgAparelhos) {
		this.imprimeUpgAparelhos = imprimeUpgAparelhos;
	}

	public Boolean getImprimeServicos() {
		return imprimeServicos;
	}

	public void setImprimeServicos(Boolean imprimeServicos) {
		this.imprimeServicos = imprimeServicos;
	}

	public Boolean getImprimeSubTotVendedor() {
		return imprimeSubTotVendedor;
	}

	public void setImprimeSubTotVendedor(Boolean imprimeSubTotVendedor) {
		this.imprimeSubTotVendedor = imprimeSubTotVendedor;
	}

	public Boolean getImprimeRecuperChip() {
		return imprimeRecuperChip;
	}

	public void setImprimeRecuperChip(Boolean imprimeRecuperChip) {
		this.imprimeRecuperChip = imprimeRecuperChip;
	}

}
