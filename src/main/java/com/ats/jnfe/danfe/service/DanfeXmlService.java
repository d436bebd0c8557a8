package com.ats.jnfe.danfe.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;

/**
 * Interface de serviço para controlar métodos de impressão de DANFE.
 * 
 */
public interface DanfeXmlService {

	/**
	 * Método que monta um documento com as informações necessárias para o DANFE.
	 * 
	 * @param documentoFiscal
	 *            - Documento fiscal para montagem da danfe.
	 * @return Documento montado.
	 */
	Document montaXmlDanfe(DocumentoFiscal documentoFiscal);

	/**
	 * Método que monta um documento com as informações necessárias para o DANFE.
	 * 
	 * @param documentoFiscal
	 *            - Documento fiscal para montagem da danfe.
	 * @return Documento montado como {@link Resource}.
	 */
	Resource montaXmlDanfeResource(DocumentoFiscal documentoFiscal);

}
