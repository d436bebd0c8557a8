package com.ats.framework.faces.renderkit.html.util;

/**
 * Interface para engines que executam filtragens na Tabela.
 * 
 */
public interface TabelaFilterEngine {
    
    /**
     * Filtra o objeto de acordo com o filtro especificado.
     *
     * @param filtro        o objeto de filtro da consulta.  
     * @param fachada       o nome da fachada de consulta
     * @param numResultados a quantidade de resultados a retornar
     *
     * @return o objeto filtrado
     */ 
    Object filtra(Object filtro, String fachada, int numResultados);
}
