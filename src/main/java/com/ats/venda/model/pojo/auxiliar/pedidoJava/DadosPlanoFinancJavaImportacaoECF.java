/*
 * Carries one financial plan through plain get/set pairs: identity, name, instalment count, rates
 * and fees, a coefficient list, an active flag and per-branch data. Every field starts null, and
 * setters store what they receive without validation.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosPlanoFinancJavaImportacaoECF {

    private String idPlano;
    private String nome;
    /**
     * The wrapper types Integer and Double stay null until set. Unboxing them first throws
     * NullPointerException; for example, int n = getNroParc() fails on a fresh object.
     */
    private Integer nroParc;
    private String tipoPlano;
    private Double taxMes;
    private Double tac;
    private Double tacProm;
    private ArrayDadosCoefPlanoFinancJavaImportacaoECF coeficientes;
    /**
     * ativo is a String here, unlike the Boolean ativo of the grade record, so any test on it
     * compares text.
     */
    private String ativo;
    
    private ArrayDadosFiliaisJavaSincronizacaoECF dadosFiliais;

    private String tipoDebitoCreditoCappta;
    
    
    public String getIdPlano() {
        return idPlano;
    }

    /**
     * The parameter is named codigo but fills idPlano; this class has no separate codigo field.
     */
    public void setIdPlano(String codigo) {
        this.idPlano = codigo;
    }

    public Integer getNroParc() {
        return nroParc;
    }

    public void setNroParc(Integer nroParc) {
        this.nroParc = nroParc;
    }

    public String getTipoPlano() {
        return tipoPlano;
    }

    public void setTipoPlano(String tipoPlano) {
        this.tipoPlano = tipoPlano;
    }

    public Double getTaxMes() {
        return taxMes;
    }

    public void setTaxMes(Double taxMes) {
        this.taxMes = taxMes;
    }

    public Double getTac() {
        return tac;
    }

    public void setTac(Double tac) {
        this.tac = tac;
    }

    public Double getTacProm() {
        return tacProm;
    }

    public void setTacProm(Double tacProm) {
        this.tacProm = tacProm;
    }

    public ArrayDadosCoefPlanoFinancJavaImportacaoECF getCoeficientes() {
        return coeficientes;
    }

    public void setCoeficientes(ArrayDadosCoefPlanoFinancJavaImportacaoECF coeficientes) {
        this.coeficientes = coeficientes;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public ArrayDadosFiliaisJavaSincronizacaoECF getDadosFiliais() {
        return dadosFiliais;
    }

    public void setDadosFiliais(ArrayDadosFiliaisJavaSincronizacaoECF dadosFiliais) {
        this.dadosFiliais = dadosFiliais;
    }

    public String getTipoDebitoCreditoCappta() {
        return tipoDebitoCreditoCappta;
    }

    public void setTipoDebitoCreditoCappta(String tipoDebitoCreditoCappta) {
        this.tipoDebitoCreditoCappta = tipoDebitoCreditoCappta;
    }

}
