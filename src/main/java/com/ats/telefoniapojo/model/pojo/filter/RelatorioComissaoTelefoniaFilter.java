/*
 * Collects the criteria for a telephony commission report: report type, branch array, operation
 * array, period and six Boolean print flags, each read and written through its own accessor pair.
 * Some getters fill a null field with a default and store it, so the first read fixes the value.
 * The period becomes the current month from PeriodoUtil, and the seller, manager, supervisor and
 * only-active flags become true. The report type default is only returned, and the
 * billing-commission and supervisor-total flags have no default.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefoniapojo.enumeration.TipoSinteticoAnalitico;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

public class RelatorioComissaoTelefoniaFilter extends DynamicFilter {
    private static final long serialVersionUID = 7649651206301994920L;

    private TipoSinteticoAnalitico tipoRelatorio;

    private Filial[] filiais;

    private OperacaoTelefonia[] operacao;

    private Periodo periodo;

    private Boolean imprimeComisFatur;// Imprime comiss√£o de faturamento
    private Boolean imprimeComisSuperv;
    private Boolean imprimeComisVend;
    private Boolean imprimeComisGer;
    private Boolean imprimeTotSupervisor;
    private Boolean imprimeSomenteAtivos;

    public RelatorioComissaoTelefoniaFilter() {
        super();
    }

    public void setTipoRelatorio(final TipoSinteticoAnalitico tipoRelatorio) {
        this.tipoRelatorio = tipoRelatorio;
    }

    public TipoSinteticoAnalitico getTipoRelatorio() {
        // The stored field stays null, and the default is worked out again on each call through
        // the overridable preparaTipoRelatorio.
        return preparaTipoRelatorio(tipoRelatorio);
    }

    protected TipoSinteticoAnalitico preparaTipoRelatorio(
		 TipoSinteticoAnalitico tipoRelatorio) {
	// This reassigns only the parameter, so a null field yields ANALITICO here while the field
	// itself keeps null.
	if (tipoRelatorio == null) {
	    tipoRelatorio = TipoSinteticoAnalitico.ANALITICO;
	}
	return tipoRelatorio;
    }

    public void setFiliais(final Filial[] filiais) {
        this.filiais = filiais;
    }

    public Filial[] getFiliais() {
        return filiais;
    }

    public Periodo getPeriodo() {
	// The first read with no period stores PeriodoUtil.mesCorrente(), so later reads return that
	// same Periodo even after the month changes.
	if (periodo == null) {
	    periodo = PeriodoUtil.mesCorrente();
	}
	return periodo;
    }

    public void setPeriodo(Periodo periodo) {
	this.periodo = periodo;
    }

    public OperacaoTelefonia[] getOperacao() {
	return operacao;
    }

    public void setOperacao(OperacaoTelefonia[] operacao) {
	this.operacao = operacao;
    }

    /**
     * Unlike most of the print flags, this getter and getImprimeTotSupervisor have no default and
     * return null until set, so unboxing them to boolean needs a null check.
     */
    public Boolean getImprimeComisFatur() {
	return imprimeComisFatur;
    }

    public void setImprimeComisFatur(Boolean imprimeComisFatur) {
	this.imprimeComisFatur = imprimeComisFatur;
    }

    public Boolean getImprimeComisVend() {
	// The first read of an unset flag stores true, and a later setImprimeComisVend(null) makes the
	// next read store true again.
	if (imprimeComisVend == null){
	    imprimeComisVend = true;
	}
	return imprimeComisVend;
    }

    public void setImprimeComisVend(final Boolean imprimeComisVend) {
	this.imprimeComisVend = imprimeComisVend;
    }

    public Boolean getImprimeComisGer() {
	if (imprimeComisGer == null){
	    imprimeComisGer = true;
	}
	return imprimeComisGer;
    }

    public void setImprimeComisGer(final Boolean imprimeComisGer) {
	this.imprimeComisGer = imprimeComisGer;
    }

    public void setImprimeComisSuperv(Boolean imprimeComisSuperv) {
        this.imprimeComisSuperv = imprimeComisSuperv;
    }

    public Boolean getImprimeComisSuperv() {
	if (imprimeComisSuperv == null){
	    imprimeComisSuperv = true;
	}
	return imprimeComisSuperv;
    }

    public void setImprimeTotSupervisor(Boolean imprimeTotSupervisor) {
        this.imprimeTotSupervisor = imprimeTotSupervisor;
    }

    public Boolean getImprimeTotSupervisor() {
	return imprimeTotSupervisor;
    }

    public Boolean getImprimeSomenteAtivos() {
	if (imprimeSomenteAtivos == null){
	    imprimeSomenteAtivos = true;
	}
	return imprimeSomenteAtivos;
    }

    public void setImprimeSomenteAtivos(Boolean imprimeSomenteAtivos) {
	this.imprimeSomenteAtivos = imprimeSomenteAtivos;
    }


}
