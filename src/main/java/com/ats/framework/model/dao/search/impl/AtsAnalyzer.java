package com.ats.framework.model.dao.search.impl;

import java.io.Reader;
import java.util.Collections;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;

/**
 * Final, as Lucene asks of an analyzer (Analyzer checks it when assertions are on).
 */
@SuppressWarnings("deprecation")
public final class AtsAnalyzer extends Analyzer {

	/**
	 * The empty stop-word set means no common words are dropped, so every token reaches the index.
	 */
	private StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_36, Collections.emptySet());

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		return this.analyzer.tokenStream(fieldName, reader);
	}
}
