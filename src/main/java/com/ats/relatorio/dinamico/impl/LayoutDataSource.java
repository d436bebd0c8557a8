/*
 * Supplies values from Object[] rows to JasperReports. Each field's column is found by matching
 * the field name to a layout column title, and the value is converted according to that column's
 * type.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

import java.util.Collection;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class LayoutDataSource extends ObjectArrayCollectionDataSource {
	private Layout layout;

	public LayoutDataSource(final Layout layout, final Collection<Object[]> dados) {
		super(dados);
		this.layout = layout;
	}

	@Override
	public Object getFieldValue(final JRField campo) throws JRException {
		// The same index picks the column type by position in the layout's column order. A
		// position past the last column leaves the type null, and the value is then returned
		// unconverted.
		final int pos = calculaIndiceCampo(campo.getName());
		Object objeto = super.getFieldValue(campo);
		final Object[] campos = layout.getCampos().toArray();
		TipoCampo tipo = null;
		if (pos < campos.length) {
			tipo = ((CampoLayout) campos[pos]).getTipo();
		}
		if (objeto == null) {
			return null;
		}
		if (tipo == null) {
			return objeto;
		}

		// Text and unlisted types become strings, and dates pass through. Numbers become Double:
		// Integer 42 gives 42.0, and the string 3.5 gives 3.5. A string that cannot be parsed
		// throws NumberFormatException.
		switch (tipo) {
		case TEXTO:
			objeto = objeto.toString();
			break;
		case NUMERICO:
			if (objeto instanceof Number) {
				objeto = ((Number) objeto).doubleValue();
			} else {
				objeto = Double.valueOf(objeto.toString());
			}
			break;
		case DATA:
			// datas seguem sem conversão
			break;
		default:
			objeto = objeto.toString();
		}
		return objeto;
	}

	@Override
	protected int calculaIndiceCampo(final String nomeCampo) {
		try {
			int indice = 0;
			// Linear scan in which the first column with a matching title wins. A name that
			// matches no title falls back to the parent's lookup.
			for (final CampoLayout campo : layout.getCampos()) {
				if (nomeCampo.equals(campo.getTitulo())) {
					return indice;
				}
				++indice;
			}
			return super.calculaIndiceCampo(nomeCampo);
		} catch (final Exception e) {
			// Any failure, including one from a null name, is rethrown as
			// ReportGenerationException naming the field.
			throw new ReportGenerationException("Não foi possível identificar o campo \"" + nomeCampo + "\"", e);
		}
	}
}
