package br.com.jnfe.base.adapter;

import javax.xml.transform.Source;

/**
 * Stand-in for br.com.jnfe.base.adapter.RequestAdapter of the outside NF-e library (jnfe), which no
 * registry serves. Wraps the content of a message in the request body of a SEFAZ web service.
 */
public interface RequestAdapter {

	/**
	 * @param servicoRemoto nome do serviço remoto (ex.: NfeAutorizacao)
	 * @param qualificador qualificador do serviço; quando informado, substitui servicoRemoto no namespace
	 * @param content XML da mensagem
	 * @param tipoEvento tipo do evento da mensagem
	 */
	Source newRequest(String servicoRemoto, String qualificador, String content, Object tipoEvento);
}
