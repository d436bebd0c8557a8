/*
 * Contract for the XML work around NFSe. It converts between binding objects and DOM documents for
 * each municipality, and builds an abrasf2_02 declaration or an sp_01 RPS from an outgoing
 * document. It also transforms a document's version for a municipality and pairs the documents of
 * a lot with the NFSe that came back.
 */
package com.ats.nfse.service.comunicacao;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.nfse.binding.abrasf2_02.TcCompNfse;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;

public interface NfseXmlService {

	Document marshal(Object jaxb, MunicipioNfse municipio);

	<T> T unmarshal(Document dom, MunicipioNfse municipio, Class<T> retorno);

	TcDeclaracaoPrestacaoServico montaDeclaracao(DocumentoSaida saida);

	/**
	 * Each pair holds a document of the lot as the key and its matching TcCompNfse from the reply
	 * as the value.
	 */
	List<ChaveValor<DocumentoFiscal, TcCompNfse>> pareia(Collection<? extends DocumentoFiscal> lote, Collection<TcCompNfse> retorno);

	Document transformaXmlVersao(Document xml, MunicipioNfse municipio);

	/**
	 * The caller supplies the sp_01 ObjectFactory used to create the elements.
	 */
	TpRPS montaRpsSp(DocumentoSaida saida, ObjectFactory factory);
}
