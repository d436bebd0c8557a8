/*
 * Adds an idCidade field, holding the string form of the linked city's id, to the Lucene document
 * when the bridged object is a ListaServico; any other object adds nothing.
 */
package com.ats.basico.model.dao.search;

import com.ats.basico.model.pojo.ListaServico;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

/**
 * Bridge para indexação de objetos ListaServico. 
 * 
 * @see ListaServico
 */
public class ListaServicoFieldBridge implements FieldBridge {

	/**
	 * {@inheritDoc}
	 */
	public void set(String nome, Object objeto, Document doc, LuceneOptions options) {
		if (objeto instanceof ListaServico) {
			ListaServico listaServico = (ListaServico) objeto;
			String idCidade = listaServico.getCidade().getId().toString();
			// The field name is fixed and does not use the nome argument.
			options.addFieldToDocument("idCidade", idCidade, doc);
		}
	}
	
}
