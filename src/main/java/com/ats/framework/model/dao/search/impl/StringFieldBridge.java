package com.ats.framework.model.dao.search.impl;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.StringBridge;

/**
 * Indexa os campos texto em dois formatos, um analisado para a pesquisa normal e um inteiro (campo
 * "-sort") para a pesquisa ordenada.
 */
public class StringFieldBridge implements FieldBridge {

	private StringBridge	stringSortBridge	= new StringSortBridge();

	@Override
	public void set(final String nome, final Object valor, final Document document, final LuceneOptions luceneOptions) {
		if (valor != null) {
			// Padrão
			Field field = new Field(nome, valor.toString(), luceneOptions.getStore(), Field.Index.ANALYZED,
					luceneOptions.getTermVector());
			document.add(field);
			// Somente para ordenação
			field = new Field(nome + "-sort", stringSortBridge.objectToString(valor), luceneOptions.getStore(),
					Field.Index.NOT_ANALYZED, luceneOptions.getTermVector());
			document.add(field);
		}
	}
}
