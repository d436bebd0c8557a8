/*
 * Finds the saved record of an imported note by access key and environment, taken either from a
 * NotaImportada or from a document's electronic invoice.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.documentofiscal.model.dao.NotaImportadaSalvaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

public class NotaImportadaSalvaDAOImpl<Pojo extends NotaImportadaSalva> extends
		HibernateGenericDAO<Pojo, Long> implements NotaImportadaSalvaDAO<Pojo> {

	private static final long serialVersionUID = 2085067912972195420L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(NotaImportada notaImportada) {

		// A null import yields null without querying.
		if ( notaImportada == null)
			return null;
			
		// uniqueResult returns null when nothing matches and throws if more than one record shares
		// the key and environment.
		return (Pojo) criaCriterio().add(
				new AtsCriterionFactory().igual("chaveAcesso",
						notaImportada.getChaveNFe()).igual("ambiente",
						notaImportada.getAmbiente()).criterio())
				.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(DocumentoFiscal documentoFiscal) {
		// Without a document or its NFe there is no key to search, so null is returned.
		if ((documentoFiscal != null) && (documentoFiscal.getNotaFiscalEletronica() != null)) {
			NotaFiscalEletronica nfe = documentoFiscal.getNotaFiscalEletronica();
			return (Pojo) criaCriterio().add(
					new AtsCriterionFactory().igual("chaveAcesso",
							nfe.getChaveAcesso()).igual("ambiente",
							nfe.getAmbiente()).criterio())
					.uniqueResult();
		} else {
			return null;
		}
	}
}
