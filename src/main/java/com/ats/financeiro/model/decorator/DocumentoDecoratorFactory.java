package com.ats.financeiro.model.decorator;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;
import com.ats.framework.exception.ConfigurationException;

/**
 * Fábrica de wrappers para documentos do contas a receber e contas a pagar.
 *
 * @param <Target> Tipo de documento.
 */
public class DocumentoDecoratorFactory<Target extends Documento> extends DecoratorFactoryPlugin<Target, DocumentoDecorator<Target>> {
	/**
	 * Cria um wrapper para o documento.
	 * 
	 * @param target Documento encapsulado no wrapper.
	 * @return Wrapper requisitado.
	 */
	@Override
	public DocumentoDecorator<Target> decora(Target target) {
		// Fails here with ConfigurationException when setDocumentoBO was never called, instead of
		// handing out decorators that fail later.
		return new DocumentoDecorator<Target>(target, getDocumentoBO());
	}

	/** @see #getDocumentoBO() */
	private DocumentoBO<Target> documentoBO;

	/**
	 * Recupera o BO para acessos a documentos.
	 * 
	 * @return Valor atual.
	 */
	public DocumentoBO<Target> getDocumentoBO() {
		if(documentoBO == null)
			throw new ConfigurationException("BO de documento não informado.");
		return documentoBO;
	}

	/**
	 * Atualiza o BO para acessos a documentos.
	 * 
	 * @param documentoBO Novo valor.
	 */
	public void setDocumentoBO(DocumentoBO<Target> documentoBO) {
		// Must be set before decora is used; the value is passed on to every decorator created.
		this.documentoBO = documentoBO;
	}
}
