package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Valores para determinar qual valor utilizar em alguns cálculos de uma nota
 * importada.
 *
 */
public enum ValorConsideradoCalculoNotaImportada {

    /**
     * Valor calculado pelo proprio sistema.
     */
    CALCULADO,
    /**
     * Valor contido no xml importado.
     */
    XML

}
