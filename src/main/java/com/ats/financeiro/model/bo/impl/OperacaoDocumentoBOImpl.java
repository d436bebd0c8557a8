/*
 * Operation BO for documents that writes a debug trace line with the pojo on each overridden call.
 * It then delegates unchanged to OperacaoBOImpl, so it adds no business rules of its own.
 * Subclasses that add rules reach these overrides through super, so their calls are traced too.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoBO;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.model.bo.acesso.impl.OperacaoBOImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class OperacaoDocumentoBOImpl<Pojo extends OperacaoDocumento> extends OperacaoBOImpl<Pojo> implements OperacaoDocumentoBO<Pojo> {

	private static final Logger logger = Logger.getLogger(OperacaoDocumentoBOImpl.class);
	
	@Override
	public void altera(Pojo pojo) {
		// The message string is built even when debug logging is disabled, because it is assembled
		// before logger.debug is called.
		logger.debug(new StringBuilder()
			.append("EXECUTANDO OperacaoDocumentoBOImpl#altera(Pojo ")
			.append(pojo)
			.append("):Pojo")
			.toString());
		
		super.altera(pojo);
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		logger.debug("EXECUTANDO OperacaoDocumentoBOImpl#buscaTodos():Collection<Pojo>");
		return super.buscaTodos();
	}

	@Override
	public boolean exclui(Pojo pojo) {
		logger.debug(new StringBuilder()
			.append("EXECUTANDO OperacaoDocumentoBOImpl#exclui(Pojo ")
			.append(pojo)
			.append("):boolean")
			.toString());
		
		return super.exclui(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		logger.debug(new StringBuilder()
			.append("EXECUTANDO OperacaoDocumentoBOImpl#inclui(Pojo ")
			.append(pojo)
			.append("):Pojo")
			.toString());
		
		super.inclui(pojo);
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		logger.debug(new StringBuilder()
			.append("EXECUTANDO OperacaoDocumentoBOImpl#limpa(Pojo ")
			.append(pojo)
			.append("):Pojo")
			.toString());
		
		return super.limpa(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		logger.debug(new StringBuilder()
			.append("EXECUTANDO OperacaoDocumentoBOImpl#valida(Pojo ")
			.append(pojo)
			.append("):boolean")
			.toString());
		return super.valida(pojo);
	}
}
