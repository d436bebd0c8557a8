/*
 * Holds one D590 record as a bean whose annotated getters give each field's position (2 to 11,
 * consecutive) and its width or decimal places, with setters that only store values. The ICMS
 * value and the substitution ICMS value are also exposed through the RegistroValorIcms and
 * RegistroValorST contracts, so code using those interfaces reads the same fields that are written
 * out.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroValorIcms;
import com.ats.efd.model.pojo.auxiliar.RegistroValorST;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

public class RegistroD590RegistroEFD extends AbstractRegistroEFD implements RegistroValorIcms, RegistroValorST {

    private static final long serialVersionUID = -6741085777686489315L;

    /**
     * All fields start as null until a setter is called.
     */
    private String cstIcms;
    private String cfop;
    private BigDecimal aliquotaIcms;
    private BigDecimal valorOperacao;
    private BigDecimal valorBaseIcms;
    private BigDecimal valorIcms;
    private BigDecimal valorBaseIcmsST;
    private BigDecimal valorIcmsST;
    private BigDecimal valorReducaoBaseIcms;
    private String codigoObservacao;

    @Override
    public TipoRegistroEFD tipoRegistro() {
        return TipoRegistroEFD.REGISTRO_D590;
    }

    /**
     * Fixed width of three characters for the tax situation code.
     */
    @CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
    public String getCstIcms() {
        return this.cstIcms;
    }

    public void setCstIcms(String valor) {
        this.cstIcms = valor;
    }

    /**
     * Overrides a member declared higher in the hierarchy, so the CFOP is read through that
     * contract as well as written as a fixed four-character field.
     */
    @Override
    @CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
    public String getCfop() {
        return this.cfop;
    }

    public void setCfop(String valor) {
        this.cfop = valor;
    }

    /**
     * The only money-like field here with both a two-decimal scale and a six-character maximum.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 6, decimais = 2, posicaoInicial = 4)
    public BigDecimal getAliquotaIcms() {
        return this.aliquotaIcms;
    }

    public void setAliquotaIcms(BigDecimal valor) {
        this.aliquotaIcms = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
    public BigDecimal getValorOperacao() {
        return this.valorOperacao;
    }

    public void setValorOperacao(BigDecimal valor) {
        this.valorOperacao = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
    public BigDecimal getValorBaseIcms() {
        return this.valorBaseIcms;
    }

    public void setValorBaseIcms(BigDecimal valor) {
        this.valorBaseIcms = valor;
    }

    /**
     * Serves RegistroValorIcms; the value exposed there is this same field at position 7.
     */
    @Override
    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
    public BigDecimal getValorIcms() {
        return this.valorIcms;
    }

    public void setValorIcms(BigDecimal valor) {
        this.valorIcms = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
    public BigDecimal getValorBaseIcmsST() {
        return this.valorBaseIcmsST;
    }

    public void setValorBaseIcmsST(BigDecimal valor) {
        this.valorBaseIcmsST = valor;
    }

    /**
     * Serves RegistroValorST from the same field written at position 9.
     */
    @Override
    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
    public BigDecimal getValorIcmsST() {
        return this.valorIcmsST;
    }

    public void setValorIcmsST(BigDecimal valor) {
        this.valorIcmsST = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
    public BigDecimal getValorReducaoBaseIcms() {
        return this.valorReducaoBaseIcms;
    }

    public void setValorReducaoBaseIcms(BigDecimal valor) {
        this.valorReducaoBaseIcms = valor;
    }

    /**
     * Last field, at position 11, with at most six characters.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 11)
    public String getCodigoObservacao() {
        return this.codigoObservacao;
    }

    public void setCodigoObservacao(String valor) {
        this.codigoObservacao = valor;
    }

}
