/*
 * Renders FreeMarker templates from the classpath into a writer that the caller supplies. The
 * layout overload places the layout in a map under the key layout.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class FreeMarkerLayoutBuilder implements LayoutBuilder {
	@Override
	public void montaLayout(final Map<String, Object> props, final String nomeModelo, final Writer saida) {
		try {
			final Configuration cfg = getFreeMarkerConfiguration();
			final Template template = cfg.getTemplate(nomeModelo);
			template.process(props, saida);
			// Flushes the writer but does not close it, leaving that to the caller.
			saida.flush();
		} catch (final Exception e) {
			// Any failure, from loading, rendering or flushing, is rethrown unchecked with the
			// original exception as its cause.
			throw new RuntimeException(e.getMessage(), e);// NOSONAR
		}

	}

	@Override
	public void montaLayout(final Layout relatorio, final String nomeModelo, final Writer saida) {
		final Map<String, Object> props = new HashMap<String, Object>();
		props.put("layout", relatorio);
		montaLayout(props, nomeModelo, saida);
	}

	protected Configuration getFreeMarkerConfiguration() {
		final Configuration cfg = new Configuration();
		// A fresh configuration is built on each call. The empty prefix resolves template names
		// relative to the LayoutBuilder package.
		cfg.setClassForTemplateLoading(LayoutBuilder.class, "");
		return cfg;
	}
}
