package com.ats.neogrid.service.comunicacao;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.neogrid.binding.v1.G2KA;

import java.io.Reader;

import org.w3c.dom.Document;

/**
 * Este serviço lida com a serialização e desserialização de objetos usados na
 * comunicação com a NeoGrid.
 */
public interface NeoGridXmlService {

	/**
	 * Serializa um objeto retornado como XML.
	 * 
	 * @param objeto
	 *            Objeto a ser serializado.
	 * @return Um nó DOM com o objeto serializado.
	 */
	Document marshal(Object objeto);

	/**
	 * Desserializa um objeto a partir de um {@link Reader de entrada}.
	 * 
	 * @param in
	 *            Entrada contendo o XML a ser desserializado.
	 * @param clazz
	 *            Classe do objeto a ser desserializado.
	 * @return O objeto desserializado.
	 */
	<T> T unmarshal(Reader in, Class<T> clazz);

	/**
	 * Desserializa um objeto a partir de um nó do DOM.
	 * 
	 * @param in
	 *            Entrada contendo o XML a ser desserializado.
	 * @param clazz
	 *            Classe do objeto a ser desserializado.
	 * @return O objeto desserializado.
	 */
	<T> T unmarshal(Document in, Class<T> clazz);

	/**
	 * Desserializa um objeto a partir de um nó do DOM sem informar a classe
	 * do objeto.
	 * 
	 * @param doc
	 *            Um nó DOM a ser desserializado.
	 * @return O objeto desserializado.
	 */
	Object unmarshal(Document doc);

	/**
	 * Monta o modelo dde transmissão da NeoGrid em uma tentativa de envio da
	 * nota.
	 * 
	 * @param docToSend
	 *            A nota a ser enviada para o NeoGrid.
	 * @return O objeto correspondente ao G2KA usado pelo serviço de integração
	 *         do NeoGrid.
	 */
	G2KA montaEnvio(DocumentoSaida docToSend);

	/**
	 * Monta o modelo de transmissão da NeoGrid para o cancelamento de uma nota.
	 * 
	 * @param docToCancel
	 *            A nota a ser cancelada no documento fiscal.
	 * @return O objeto correspondente ao G2KA usado pelo serviço de integração
	 *         da NeoGrid pra cancelamento.
	 */
	com.ats.neogrid.binding.v2.G2KA montaCancelamento(DocumentoFiscal docToCancel, String motPrestCanc);

}
