package com.ats.arquivofiscal.ecf.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

/**
 * Holds the criteria used to name the ECF file: national code, manufacturing number and file date.
 */
public class ArquivoECFFilter extends ArquivoFiscalFilter {

    /**
     * Keep this value fixed so that filters serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 5438281399273934581L;

    private String numeroFabricacaoECF;
    private Date dataArquivo;
    private String codigoNacional;
    private Periodo periodo;

    /**
     * Retorna numeroFabricacaoECF.
     * @return String.
     */
    public String getNumeroFabricacaoECF() {
        return numeroFabricacaoECF;
    }

    /**
     * Ajusta numeroFabricacaoECF.
     * @param numeroFabricacaoECF - String.
     */
    public void setNumeroFabricacaoECF(String numeroFabricacaoECF) {
        this.numeroFabricacaoECF = numeroFabricacaoECF;
    }

    /**
     * Retorna periodo.
     * @return Periodo.
     */
    public Periodo getPeriodo() {
        // Created on first access, so this never returns null, even after setPeriodo(null).
        if (periodo == null) {
            periodo = new Periodo();
        }
        return periodo;
    }

    /**
     * Ajusta periodo.
     * @param periodo - Periodo.
     */
    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    /**
     * Retorna dataArquivo.
     * @return Date.
     */
    public Date getDataArquivo() {
        return dataArquivo;
    }

    /**
     * Ajusta dataArquivo.
     * @param dataArquivo - Date.
     */
    public void setDataArquivo(Date dataArquivo) {
        this.dataArquivo = dataArquivo;
    }

    /**
     * Retorna codigoNacional.
     * @return String.
     */
    public String getCodigoNacional() {
        return codigoNacional;
    }

    /**
     * Ajusta codigoNacional.
     * @param codigoNacional - String.
     */
    public void setCodigoNacional(String codigoNacional) {
        this.codigoNacional = codigoNacional;
    }
    
}
