/*
 * Adds index fields that depend on the person type. Each field is named as the bridge's field name
 * plus a dot and a suffix. A Fisica adds its unformatted CPF and, through a DateBridge, its birth
 * date. A Juridica adds its unformatted CNPJ and its trade name twice: once analyzed for text
 * search, and once converted by a StringSortBridge and left unanalyzed for sorting. Null or empty
 * values add no field, and objects of other types add nothing.
 */
package com.ats.basico.model.dao.search;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.model.dao.search.impl.DateBridge;
import com.ats.framework.model.dao.search.impl.StringSortBridge;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.StringBridge;

/**
 * Bridge para indexação de objetos TipoPessoa. 
 * 
 * @see TipoPessoa
 */
public class TipoPessoaFieldBridge implements FieldBridge {
	
	/**
	 * Each bridge instance creates one of these and reuses it on every call to set.
	 */
	private StringBridge stringSortBridge = new StringSortBridge();
	
	private StringBridge dateBridge = new DateBridge();
	
	/**
	 * {@inheritDoc}
	 */
	public void set(String nome, Object objeto, Document doc, LuceneOptions options) {
		// Observações quando o argumento objeto é instância de:
		// - Fisica:
		//		+ Verbetes adicionados, quando preenchidos: cpfcnpj (CPF sem formatação) e dataNascimento
		// - Juridica:
		//		+ Verbetes adicionados, quando preenchidos: cpfcnpj (CNPJ sem formatação), nomeFantasia e nomeFantasia-sort
		if (objeto instanceof Fisica) {
			Fisica fisica = (Fisica) objeto;
			if (!NullUtil.isEmpty(fisica.getCpf())) {
				// CPF and CNPJ share the cpfcnpj suffix, so one field covers both types; with nome
				// "x", the field is "x.cpfcnpj".
				options.addFieldToDocument(nome + '.' + "cpfcnpj", CNPJCPFUtil.removeFormatacao(fisica.getCpf()), doc);
			}
			if (fisica.getDataNascimento() != null) {
				options.addFieldToDocument(nome + '.' + "dataNascimento", dateBridge.objectToString(fisica.getDataNascimento()), doc);
			}
		} else if (objeto instanceof Juridica) {
			Juridica juridica = (Juridica) objeto;
			if (!NullUtil.isEmpty(juridica.getCnpj())) {
				options.addFieldToDocument(nome + '.' + "cpfcnpj", CNPJCPFUtil.removeFormatacao(juridica.getCnpj()), doc);
			}
			if (!NullUtil.isEmpty(juridica.getNomeFantasia())) {
				String nomeCampo = nome + '.' + "nomeFantasia";
				// Built as a Field directly, not through addFieldToDocument, so the index mode can
				// be chosen per field while still using the store and term-vector settings from
				// options.
				Field field = new Field(nomeCampo, juridica.getNomeFantasia(), options.getStore(), Field.Index.ANALYZED, options.getTermVector());
				doc.add(field);
				field = new Field(nomeCampo + "-sort", stringSortBridge.objectToString(juridica.getNomeFantasia()), options.getStore(), Field.Index.NOT_ANALYZED, options.getTermVector());
				doc.add(field);
			}
		}
	}
}
