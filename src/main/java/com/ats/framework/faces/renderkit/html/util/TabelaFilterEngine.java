package com.ats.framework.faces.renderkit.html.util;

/**
 * Interface para engines que executam filtragens na Tabela.
 * 
 */
public interface TabelaFilterEngine {
    
    /**
     * Filtra o objeto de acordo com o filtro especificado.
     *
     * @param dados       o objeto a ser filtrado.  
     * @param filtro      expressao de filtro da coluna
     * @param indexColuna o indice da coluna a ser filtrada
     *
     * @return o objeto filtrado
     */ 
    Object filtra(Object dados, String filtro, int indexColuna);
}
