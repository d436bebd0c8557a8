/*
 * Mutable bean describing one attribute: its kind, size, font, alignment, barcode and image
 * settings, the field it uses, a label, parcelas and taxaJuros. Every field is a reference type
 * and stays null until set. The setters store values without any checks, so this class does not
 * tie barcode to tipo BARCODE or parcelas to any particular kind.
 */
package com.ats.etiqueta.pojo.auxiliar;

import com.ats.etiqueta.pojo.enumeration.Alinhamento;
import com.ats.etiqueta.pojo.enumeration.Barcode;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;

import java.math.BigDecimal;

public class Atributo {

    private String nome;

    /**
     * The dimensions are BigDecimal, so decimal sizes keep exact values. They stay null unless
     * set, so readers must handle null rather than assume zero.
     */
    private BigDecimal altura;

    private BigDecimal largura;

    /**
     * Boxed Integer, so an unset font size is null, and unboxing it to int throws
     * NullPointerException.
     */
    private Integer tamanhoFonte;

    private TipoAtributo tipo;

    private Barcode barcode;

    /**
     * Boolean rather than boolean, so there are three states: true, false, and null when never
     * set.
     */
    private Boolean negrito;

    private Alinhamento alinhamento;

    private String campoUtilizado;

    private String referenciaImagem;

    private String label;

    /**
     * Stored as given; the class applies no range check, so zero or negative counts and rates pass
     * through.
     */
    private Integer parcelas;

    private BigDecimal taxaJuros;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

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

    public TipoAtributo getTipo() {
        return tipo;
    }

    public void setTipo(TipoAtributo tipo) {
        this.tipo = tipo;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public Integer getTamanhoFonte() {
        return tamanhoFonte;
    }

    public void setTamanhoFonte(Integer tamanhoFonte) {
        this.tamanhoFonte = tamanhoFonte;
    }

    public Boolean getNegrito() {
        return negrito;
    }

    public void setNegrito(Boolean negrito) {
        this.negrito = negrito;
    }

    public Alinhamento getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(Alinhamento alinhamento) {
        this.alinhamento = alinhamento;
    }

    public String getCampoUtilizado() {
        return campoUtilizado;
    }

    /**
     * The parameter is named campoExibido, but its value goes into campoUtilizado, which
     * getCampoUtilizado returns.
     */
    public void setCampoUtilizado(String campoExibido) {
        this.campoUtilizado = campoExibido;
    }

    public String getReferenciaImagem() {
        return referenciaImagem;
    }

    /**
     * Stores the given name in referenciaImagem; no image lookup or check happens here.
     */
    public void setReferenciaImagem(String nomeImagem) {
        this.referenciaImagem = nomeImagem;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getParcelas() {
        return parcelas;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

    public BigDecimal getTaxaJuros() {
        return taxaJuros;
    }

    public void setTaxaJuros(BigDecimal taxa) {
        this.taxaJuros = taxa;
    }
}
