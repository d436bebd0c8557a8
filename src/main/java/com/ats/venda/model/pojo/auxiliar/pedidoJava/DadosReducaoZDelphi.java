/*
 * Carries one set of values, each scalar held as a String, plus a collection of
 * DadosTotalizadorReducaoZ entries. Nothing parses or checks the text, so each value's format is
 * whatever the sender wrote. Conversion to numbers or dates is left to the code that reads it. The
 * empty constructor leaves all fields null, and the get/set pairs store and return references as
 * given.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Collection;

public class DadosReducaoZDelphi {

    private String filial;
    private String numeroMaquina;
    private String numeroSerie;
    /**
     * dataMovimento, dataEmissao, horaEmissao and dataReducao are text too. Ordering them with
     * compareTo works only if every sender uses the same fixed-width format; for example, "9/1"
     * sorts after "10/1" because '9' is greater than '1'.
     */
    private String dataMovimento;
    /**
     * crz, coo and cro are strings, so leading zeros are kept, and "007" and "7" are different
     * values under equals.
     */
    private String crz;
    private String coo;
    private String cro;
    private String dataEmissao;
    private String horaEmissao;
    /**
     * vendaBrutaDiaria, vendaBruta, totalizadorGeral, cancelamentos, descontos and grandeTotal are
     * also text, so any sum must parse them first. Double.parseDouble rejects a comma decimal
     * separator; for example, "10,50" throws NumberFormatException.
     */
    private String vendaBrutaDiaria;
    private String espelhoRedZ;
    private String cooInicial;
    private String cooFinal;
    private String contadoresReducoes;
    private String reinicioOperacao;
    private String vendaBruta;
    private String totalizadorGeral;
    private String cancelamentos;
    private String descontos;
    private String mapaResumo;
    private String dataReducao;
    /**
     * The setter keeps the caller's collection itself, so adds or removes made later through
     * either reference are seen by both. A null collection is accepted and handed back as null.
     */
    private Collection<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ;
    private String grandeTotal;

    /**
     * Does nothing, so every field, the totalizer collection included, starts null rather than
     * empty. Loops over getDadosTotalizadorReducaoZ() need a null check first.
     */
    public DadosReducaoZDelphi() {
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getNumeroMaquina() {
        return numeroMaquina;
    }

    public void setNumeroMaquina(String numeroMaquina) {
        this.numeroMaquina = numeroMaquina;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public String getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(String dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public String getCrz() {
        return crz;
    }

    public void setCrz(String crz) {
        this.crz = crz;
    }

    public String getCoo() {
        return coo;
    }

    public void setCoo(String coo) {
        this.coo = coo;
    }

    public String getCro() {
        return cro;
    }

    public void setCro(String cro) {
        this.cro = cro;
    }

    public String getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getHoraEmissao() {
        return horaEmissao;
    }

    public void setHoraEmissao(String horaEmissao) {
        this.horaEmissao = horaEmissao;
    }

    public String getVendaBrutaDiaria() {
        return vendaBrutaDiaria;
    }

    public void setVendaBrutaDiaria(String vendaBrutaDiaria) {
        this.vendaBrutaDiaria = vendaBrutaDiaria;
    }

    public String getEspelhoRedZ() {
        return espelhoRedZ;
    }

    public void setEspelhoRedZ(String espelhoRedZ) {
        this.espelhoRedZ = espelhoRedZ;
    }

    public String getCooInicial() {
        return cooInicial;
    }

    public void setCooInicial(String cooInicial) {
        this.cooInicial = cooInicial;
    }

    public String getCooFinal() {
        return cooFinal;
    }

    public void setCooFinal(String cooFinal) {
        this.cooFinal = cooFinal;
    }

    public String getContadoresReducoes() {
        return contadoresReducoes;
    }

    public void setContadoresReducoes(String contadoresReducoes) {
        this.contadoresReducoes = contadoresReducoes;
    }

    public String getReinicioOperacao() {
        return reinicioOperacao;
    }

    public void setReinicioOperacao(String reinicioOperacao) {
        this.reinicioOperacao = reinicioOperacao;
    }

    public String getVendaBruta() {
        return vendaBruta;
    }

    public void setVendaBruta(String vendaBruta) {
        this.vendaBruta = vendaBruta;
    }

    public String getTotalizadorGeral() {
        return totalizadorGeral;
    }

    public void setTotalizadorGeral(String totalizadorGeral) {
        this.totalizadorGeral = totalizadorGeral;
    }

    public String getCancelamentos() {
        return cancelamentos;
    }

    public void setCancelamentos(String cancelamentos) {
        this.cancelamentos = cancelamentos;
    }

    public String getDescontos() {
        return descontos;
    }

    public void setDescontos(String descontos) {
        this.descontos = descontos;
    }

    public String getMapaResumo() {
        return mapaResumo;
    }

    public void setMapaResumo(String mapaResumo) {
        this.mapaResumo = mapaResumo;
    }

    public String getDataReducao() {
        return dataReducao;
    }

    public void setDataReducao(String dataReducao) {
        this.dataReducao = dataReducao;
    }

    public Collection<DadosTotalizadorReducaoZ> getDadosTotalizadorReducaoZ() {
        return dadosTotalizadorReducaoZ;
    }

    public void setDadosTotalizadorReducaoZ(Collection<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ) {
        this.dadosTotalizadorReducaoZ = dadosTotalizadorReducaoZ;
    }

    public String getGrandeTotal() {
        return grandeTotal;
    }

    public void setGrandeTotal(String grandeTotal) {
        this.grandeTotal = grandeTotal;
    }

}
