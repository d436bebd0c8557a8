/*
 * Contract to convert an Etiqueta to and from JSON, write and test its Jasper template, and export
 * configuration JSON.
 */
package com.ats.etiqueta.service;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

import java.io.Writer;

public interface EtiquetaService {

    Etiqueta converteJson(String json);
    String converteJson(Etiqueta etiqueta);

    void geraTemplateJasper(Etiqueta etiqueta, Writer writer);
    void testaTemplate(Etiqueta e);

    String jsonConfiguracao();
}
