/*
 * Adds to the background download the table name, title and paging position that
 * TableExportHelper.exportaExcel takes as arguments.
 */
package com.ats.framework.view.helper;

public interface TableExportBackgroundDownloadHelper
        extends BackgroundDownloadHelper {

    void setNomeTabela( final String nomeTabela );

    void setTitulo( final String titulo );

    void setPosicaoTabela( final TableExportHelper.PosicaoTabela posicaoTabela );
}
