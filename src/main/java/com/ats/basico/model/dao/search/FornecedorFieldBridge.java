package com.ats.basico.model.dao.search;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Transportadora;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

/**
 * Bridge para indexação de objetos Fornecedor. 
 * 
 * @see Fornecedor
 */
public class FornecedorFieldBridge implements FieldBridge {

	/**
	 * {@inheritDoc}
	 */
	public void set(String nome, Object objeto, Document doc, LuceneOptions options) {
		// Verbete adicionado: tipoClasse ("T" para Transportadora, "F" para os demais Fornecedores).
		// Transportadora é verificada primeiro por ser o caso mais específico.
		
		if (objeto instanceof Transportadora) {
			// The field name is fixed, not prefixed with the nome argument, so every property
			// using this bridge writes the same tipoClasse field.
			options.addFieldToDocument("tipoClasse", "T", doc);
		} else if (objeto instanceof Fornecedor) {
			// An object of neither type adds no field, so its document has no tipoClasse at all.
			options.addFieldToDocument("tipoClasse", "F", doc);	
		}
		
	}

}
