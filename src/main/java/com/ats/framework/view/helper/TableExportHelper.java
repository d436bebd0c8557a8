/*
 * Writes a named table with a title as Excel to an OutputStream supplied by the caller, and reads
 * paging through PosicaoTabela. The export may throw IOException, and trataExcecao accepts an
 * exception for handling.
 */
package com.ats.framework.view.helper;

import java.io.IOException;
import java.io.OutputStream;

public interface TableExportHelper {

    void exportaExcel( final OutputStream outputStream, final String nomeTabela, final String titulo,
            final PosicaoTabela posicaoTabela ) throws IOException;

    void trataExcecao( Exception exception );

    /**
     * Paging state made of the page size, the total row count and a first position that can be
     * both read and set.
     */
    static interface PosicaoTabela {

        int getMaximoLinhas();

        int getTotalLinhas();

        int getPrimeiraPosicaoPagina();

        void setPrimeiraPosicaoPagina( int primeiraPosicaoPagina );
    }
}
