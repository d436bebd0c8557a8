/*
 * Holds summary data about one fiscal note: its id, number, series, model, species and a count of
 * orders, filled through setters and read through getters with no other logic.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;

public class DadoNotaPedido {
    /**
     * Only the id of the note is kept, not the note object itself.
     */
    private Long notaId;
    /**
     * Number and series are Strings, so a value such as 000123 keeps its leading zeros and is
     * compared as text, not numerically.
     */
    private String numero;
    private String serie;
    private ModeloNotaFiscal modeloNotaFiscal;
    private EspecieNotaFiscal especieNotaFiscal;
    /**
     * Long and nullable; no default of zero is applied when it is unset.
     */
    private Long quantidadePedidos;

    public Long getNotaId() {
        return notaId;
    }

    public void setNotaId(Long notaId) {
        this.notaId = notaId;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public ModeloNotaFiscal getModeloNotaFiscal() {
        return modeloNotaFiscal;
    }

    public void setModeloNotaFiscal(ModeloNotaFiscal modeloNotaFiscal) {
        this.modeloNotaFiscal = modeloNotaFiscal;
    }

    public EspecieNotaFiscal getEspecieNotaFiscal() {
        return especieNotaFiscal;
    }

    public void setEspecieNotaFiscal(EspecieNotaFiscal especieNotaFiscal) {
        this.especieNotaFiscal = especieNotaFiscal;
    }

    public Long getQuantidadePedidos() {
        return quantidadePedidos;
    }

    public void setQuantidadePedidos(Long quantidadePedidos) {
        this.quantidadePedidos = quantidadePedidos;
    }
}
