package com.ats.framework.model.dao.search.impl;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.StringBridge;

/**
 * Indexa os campos numéricos em dois formatos, um para a pesquisa normal e um para a pesquisa ordenada.
 */
public class NumericFieldBridge implements FieldBridge {
	private StringBridge numericSortBridge = new NumericSortBridge();

	/**
	 * A null value adds no field. Both fields are stored not analyzed, so each value is indexed as
	 * a single term.
	 */
	public void set(final String nome, final Object valor, final Document document, final LuceneOptions luceneOptions) {
		if (valor != null) {
			// Padrão
			Field field = new Field(nome, valor.toString(), luceneOptions.getStore(), Field.Index.NOT_ANALYZED,
					luceneOptions.getTermVector());
			document.add(field);

			// Somente para ordenação
			field = new Field(nome + "-sort", numericSortBridge.objectToString(valor), luceneOptions.getStore(),
					Field.Index.NOT_ANALYZED, luceneOptions.getTermVector());
			document.add(field);
		}
	}
}
