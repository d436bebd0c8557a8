/*
 * Builds the DOM skeleton of an enviNFe batch request: a root element, created through the base
 * class's newDocument, carrying the versao attribute and two children, idLote then indSinc, in
 * that order.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.adapter.EnviNFeAdaptador;
import br.com.jnfe.base.adapter.dom.AbstractNFeDOMAdapter;

import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.enumeration.IndicadorProcessamentoSincronoNFE;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Monta o documento enviNFe do schema do pl006.
 * 
 */
public class EnviNFeAdaptadorImpl extends AbstractNFeDOMAdapter implements EnviNFeAdaptador<EnvNFe, Document> {
	@Override
	public Document newEnviNFe(final EnvNFe envNFe) {
		final Document enviNFeDocument = newDocument("enviNFe");

		Element enviNFeElement = enviNFeDocument.getDocumentElement();
		enviNFeElement.setAttribute("versao", VERSAO);

		final Element idLote = enviNFeDocument.createElement("idLote");
		// The batch number is written with String.valueOf, so it appears unpadded, e.g. 42 becomes
		// "42".
		idLote.setTextContent(String.valueOf(envNFe.getNumeroLote()));
		enviNFeElement.appendChild(idLote);

		final Element indSinc = enviNFeDocument.createElement("indSinc");
		// indSinc is fixed to the NAO value whatever the EnvNFe holds; no other indicator is
		// chosen here.
		indSinc.setTextContent(IndicadorProcessamentoSincronoNFE.NAO.getValorArquivoFiscal());
		enviNFeElement.appendChild(indSinc);

		logger.debug("Criado lote {} com número {} para transferir.", idLote, envNFe.getNumeroLote());

		return enviNFeDocument;
	}

	private static final Logger logger = LoggerFactory.getLogger(EnviNFeAdaptadorImpl.class);
	public static final String VERSAO = "3.10";
}
