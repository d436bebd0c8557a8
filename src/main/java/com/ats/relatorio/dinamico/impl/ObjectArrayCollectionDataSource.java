/*
 * Feeds JasperReports from a collection of Object[] rows. next advances an iterator to the current
 * row, and getFieldValue reads the column whose index is the trailing number in the field's name.
 * The iterator is created once in the constructor, so the rows can be walked through a single
 * time.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.exception.ReportGenerationException;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/** Implementa a interface padrão DataSource para um vetor de campos do relatório. */
public class ObjectArrayCollectionDataSource implements JRDataSource {

	private Iterator<Object[]> iterator;
	private Object[] current;

	public ObjectArrayCollectionDataSource(final Collection<Object[]> dados) {
		this.iterator = dados.iterator();
	}

	public boolean next() throws JRException {
		if (!this.iterator.hasNext()) {
			return false;
		}
		try {
			this.current = this.iterator.next();
			return true;
		} catch (final Exception e) {
			throw new ReportGenerationException("Erro ao buscar a próxima linha de dados.", e);
		}
	}

	public Object getFieldValue(final JRField campo) throws JRException {
		final String nomeCampo = campo.getName();
		final int pos = calculaIndiceCampo(nomeCampo);
		return this.current[pos];
	}

	/**
	 * Reads the run of digits at the end of the name. For "campo12", pos walks back from index 6
	 * and stops at 4, so the substring from index 5 is "12", giving 12. A name with no trailing
	 * digits yields an empty string and ends in ReportGenerationException.
	 */
	protected int calculaIndiceCampo(final String nomeCampo) {
		try {
			int pos = nomeCampo.length() - 1;
			while (pos >= 0 && Character.isDigit(nomeCampo.charAt(pos))) {
				pos--;
			}
			pos += 1;
			final String digitos = nomeCampo.substring(pos);
			pos = Integer.valueOf(digitos);
			return pos;
		} catch (final NumberFormatException e) {
			throw new ReportGenerationException("Não foi possível extrair o índice do campo " + nomeCampo, e);
		}
	}

}
