/*
 * Builds Lucene queries over several fields in which each bare term matches as a prefix.
 * getFieldQuery lets the parent parser analyse the text first; unless the parser is literal or the
 * text was quoted, comoPrefixo then rewrites the result.
 */
package com.ats.framework.model.dao.search.impl;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.Version;

/**
 * Parser da pesquisa nos vários campos em que, fora da pesquisa literal, cada termo simples (fora
 * de aspas) vale como prefixo: "joa" encontra "joao".
 */
public class PrefixQueryParser extends MultiFieldQueryParser {

	private final boolean	literal;

	public PrefixQueryParser(Version versao, String[] campos, Analyzer analyzer, boolean literal) {
		super(versao, campos, analyzer);
		this.literal = literal;
	}

	@Override
	protected Query getFieldQuery(String campo, String texto, boolean entreAspas) throws ParseException {
		Query query = super.getFieldQuery(campo, texto, entreAspas);
		if (literal || entreAspas) {
			return query;
		}
		return comoPrefixo(query);
	}

	private Query comoPrefixo(Query query) {
		// A term query becomes a prefix query on the same term: unquoted joa becomes the prefix
		// joa and matches joao. Boolean clauses are rewritten in place, recursively, and every
		// other query type is returned unchanged.
		if (query instanceof TermQuery) {
			return newPrefixQuery(((TermQuery) query).getTerm());
		}
		if (query instanceof BooleanQuery) {
			for (BooleanClause clausula : ((BooleanQuery) query).clauses()) {
				clausula.setQuery(comoPrefixo(clausula.getQuery()));
			}
		}
		return query;
	}
}
