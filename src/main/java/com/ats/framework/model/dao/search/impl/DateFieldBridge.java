/*
 * Indexes a date property as two untokenized Lucene fields. The property name holds the DateBridge
 * day/month/year text, and the name plus "-sort" holds the DateSortBridge year-month-day text.
 * Both fields take their store and term-vector settings from the LuceneOptions. A null value adds
 * neither field.
 */
package com.ats.framework.model.dao.search.impl;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.StringBridge;

public class DateFieldBridge implements FieldBridge {

	private StringBridge dateBridge = new DateBridge();
	private StringBridge dateSortBridge = new DateSortBridge();

	@Override
	public void set(final String name, final Object value, final Document document, final LuceneOptions luceneOptions) {
		if (value != null) {
			Field field = new Field(name, this.dateBridge.objectToString(value), luceneOptions.getStore(),
					Field.Index.NOT_ANALYZED, luceneOptions.getTermVector());
			document.add(field);

			// A suffixed name keeps the sortable form apart from the displayed form, so a query
			// can sort on one and match on the other.
			field = new Field(name + "-sort", this.dateSortBridge.objectToString(value), luceneOptions.getStore(),
					Field.Index.NOT_ANALYZED, luceneOptions.getTermVector());
			document.add(field);
		}
	}

}
