package com.ats.etiqueta.service;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

/**
 * Serviços relacionados a tratamento de erros
 */
public interface EtiquetaExceptionService {

    /**
     * Translates a printing error into user messages and validates a label.
     */
    String[] traduzErroImpressao(Throwable e);
    String[] valida(Etiqueta etiqueta);

}
