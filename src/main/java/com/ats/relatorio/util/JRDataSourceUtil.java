/*
 * Copies the rows of in-memory JasperReports data sources so they can be read again.
 * dataSourceToCollection extracts the beans or maps behind the four array and collection source
 * types. clona then rebuilds a rewindable source from that collection, choosing map or bean form
 * from its first element.
 */
package com.ats.relatorio.util;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class JRDataSourceUtil {

	private JRDataSourceUtil() {
	}

	public static Collection<Object> dataSourceToCollection(JRDataSource dataSource) {
		if (dataSource instanceof JRBeanArrayDataSource) {
			// Arrays are wrapped by Arrays.asList, a fixed-size view backed by the source's array;
			// collections are copied into a new ArrayList.
			return Arrays.asList(((JRBeanArrayDataSource) dataSource).getData());
		}
		if (dataSource instanceof JRBeanCollectionDataSource) {
			return new ArrayList<>(((JRBeanCollectionDataSource) dataSource).getData());
		}
		if (dataSource instanceof JRMapArrayDataSource) {
			return Arrays.asList(((JRMapArrayDataSource) dataSource).getData());
		}
		if (dataSource instanceof JRMapCollectionDataSource) {
			return new ArrayList<>(((JRMapCollectionDataSource) dataSource).getData());
		}

		// Any other source type, and a null input, give null, which clona reports as unsupported.
		return null;
	}

	public static JRRewindableDataSource clona(JRDataSource dataSource) {
		Collection<Object> colecao = dataSourceToCollection(dataSource);

		if (colecao == null)
			throw new InvalidParameterException(new StringBuilder("Tipo de JRDataSource não suportado: ").append(
					dataSource.getClass().getCanonicalName()).toString());

		// JREmptyDataSource(0) yields zero records, matching the empty collection.
		if (colecao.isEmpty()) {
			return new JREmptyDataSource(0);
		}

		// Only the first element is inspected: if it is a Map, the whole collection is treated as
		// maps. For example, two HashMaps give a JRMapCollectionDataSource.
		if (colecao.iterator().next() instanceof Map) {
			Collection<Map<String, ?>> colecaoMapas = (Collection<Map<String, ?>>) (Collection<?>) colecao;

			return (new JRMapCollectionDataSource(colecaoMapas));
		}

		return new JRBeanCollectionDataSource(colecao);
	}
}
