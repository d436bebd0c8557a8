/*
 * Sends e-mail between two Pessoa types, with a template name, a subject, a document of type Doc
 * and Spring Resource attachments.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Pessoa;

import java.util.Collection;

import org.springframework.core.io.Resource;

/**
 * Para enviar emails.
 */
public interface PessoaMailService<Origem extends Pessoa, Destino extends Pessoa, Doc> {

	void enviaEmail(Origem origem, Destino destino, String nomeTemplate, String assuntoInformado, Doc boleto, Collection<Resource> anexos);

	/**
	 * Deprecated variant without a template name; enviaEmail takes the same inputs plus one.
	 */
	@Deprecated
	void enviaEmailBoleto(Origem origem, Destino destino, String assunto, Doc boleto, Collection<Resource> anexos);

}
