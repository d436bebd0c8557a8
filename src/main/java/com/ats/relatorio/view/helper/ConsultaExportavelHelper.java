/*
 * Export actions, one for each output format: PDF, Word and Excel.
 */
package com.ats.relatorio.view.helper;

public interface ConsultaExportavelHelper {

    void exportarPDF();

    void exportarWord();

    void exportarExcel();
}
