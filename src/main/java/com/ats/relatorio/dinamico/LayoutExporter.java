/*
 * Writes the report for a layout and its data rows to a byte stream.
 */
package com.ats.relatorio.dinamico;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;

import java.io.OutputStream;
import java.util.Collection;

public interface LayoutExporter {
	void exporta(Layout relatorio, OpcaoAdicional opcaoPadrao, Collection<?> dados, OutputStream saida);
}
