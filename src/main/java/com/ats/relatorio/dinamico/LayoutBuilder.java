/*
 * Renders a named template into a writer, from either a property map or a layout.
 */
package com.ats.relatorio.dinamico;

import java.io.Writer;
import java.util.Map;

public interface LayoutBuilder {
	void montaLayout(Map<String, Object> props, String nomeModelo, Writer saida);

	void montaLayout(Layout relatorio, String nomeModelo, Writer saida);
}
