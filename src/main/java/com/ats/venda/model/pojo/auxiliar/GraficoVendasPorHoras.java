/*
 * Persistent bean holding one nested map whose outer Integer key selects an inner map from String
 * labels to Double values.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.HashMap;

public class GraficoVendasPorHoras extends PersistentImpl {

    private static final long serialVersionUID = -6415331840144374859L;

    private HashMap<Integer, HashMap<String, Double>> dadosGraficosVendas;

    public void setDadosGraficosVendas(HashMap<Integer, HashMap<String, Double>> dadosGraficosVendas) {
        this.dadosGraficosVendas = dadosGraficosVendas;
    }

    /**
     * Returns the stored map itself, so caller edits show here.
     */
    public HashMap<Integer, HashMap<String, Double>> getDadosGraficosVendas() {
        return this.dadosGraficosVendas;
    }
}
