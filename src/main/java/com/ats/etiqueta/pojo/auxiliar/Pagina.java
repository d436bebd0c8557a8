/*
 * Mutable bean for a sheet layout: its size, the gaps between etiquetas, four margins, a grid of
 * columns and rows, and a TipoFolha. All fields start as null, and the setters store values
 * unchecked, so zero, negative or null entries pass through unchanged.
 */
package com.ats.etiqueta.pojo.auxiliar;

import com.ats.etiqueta.pojo.enumeration.TipoFolha;

import java.math.BigDecimal;

public class Pagina {

    /**
     * BigDecimal, unlike the int sizes in TipoFolha, so fractional values stay exact. This class
     * does not fill these fields from tipo.
     */
    private BigDecimal altura;

    private BigDecimal largura;

    /**
     * The setters for the two gap fields take plural-named parameters but store them into these
     * singular fields.
     */
    private BigDecimal espacoHorizontalEtiqueta;

    private BigDecimal espacoVerticalEtiqueta;

    /**
     * Four separate margins; setting one never changes another.
     */
    private BigDecimal margemEsquerda;

    private BigDecimal margemDireita;

    private BigDecimal margemSuperior;

    private BigDecimal margemInferior;

    /**
     * Boxed Integer counts. The class does not check them against the sheet size or gaps, so a
     * grid that cannot fit is not rejected here.
     */
    private Integer quantidadeColunas;

    private Integer quantidadeLinhas;

    /**
     * Keeping tipo alongside altura and largura means the two sources of size can disagree. For
     * PERSONALIZADO, TipoFolha reports 0 for both.
     */
    private TipoFolha tipo;

    public BigDecimal getAltura() {
        return altura;
    }

    public void setAltura(BigDecimal altura) {
        this.altura = altura;
    }

    public BigDecimal getLargura() {
        return largura;
    }

    public void setLargura(BigDecimal largura) {
        this.largura = largura;
    }

    public BigDecimal getEspacoHorizontalEtiqueta() {
        return espacoHorizontalEtiqueta;
    }

    public void setEspacoHorizontalEtiqueta(BigDecimal espacoHorizontalEtiquetas) {
        this.espacoHorizontalEtiqueta = espacoHorizontalEtiquetas;
    }

    public BigDecimal getEspacoVerticalEtiqueta() {
        return espacoVerticalEtiqueta;
    }

    public void setEspacoVerticalEtiqueta(BigDecimal espacoVerticalEtiquetas) {
        this.espacoVerticalEtiqueta = espacoVerticalEtiquetas;
    }

    public BigDecimal getMargemEsquerda() {
        return margemEsquerda;
    }

    public void setMargemEsquerda(BigDecimal margemEsquerda) {
        this.margemEsquerda = margemEsquerda;
    }

    public BigDecimal getMargemDireita() {
        return margemDireita;
    }

    public void setMargemDireita(BigDecimal margemDireita) {
        this.margemDireita = margemDireita;
    }

    public BigDecimal getMargemSuperior() {
        return margemSuperior;
    }

    public void setMargemSuperior(BigDecimal margemSuperior) {
        this.margemSuperior = margemSuperior;
    }

    public BigDecimal getMargemInferior() {
        return margemInferior;
    }

    public void setMargemInferior(BigDecimal margemInferior) {
        this.margemInferior = margemInferior;
    }

    public Integer getQuantidadeColunas() {
        return quantidadeColunas;
    }

    public void setQuantidadeColunas(Integer quantidadeColunas) {
        this.quantidadeColunas = quantidadeColunas;
    }

    public Integer getQuantidadeLinhas() {
        return quantidadeLinhas;
    }

    public void setQuantidadeLinhas(Integer quantidadeLinhas) {
        this.quantidadeLinhas = quantidadeLinhas;
    }

    public TipoFolha getTipo() {
        return tipo;
    }

    public void setTipo(TipoFolha tipo) {
        this.tipo = tipo;
    }
}
