package com.ats.framework.service.util;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;

import java.util.Collection;

import org.springframework.core.io.Resource;

/**
 * The three enviar overloads differ in how recipients are given: one address, a collection of
 * addresses, or name and address pairs. Only the pair form accepts resources, so sending
 * attachments means building ChaveValor pairs even when there are no names.
 */
public interface MailService {

	/**
	 * Envia um e-mail.
	 * 
	 * @param remetente
	 *            o remetente deste e-mail
	 * @param destinatario
	 *            endereço de e-mail para enviar
	 * @param assunto
	 *            assunto deste e-mail
	 * @param corpo
	 *            corpo deste e-mail
	 */
	public void enviar(Remetente remetente, String destinatario,
			String assunto, String corpo);

	/**
	 * Envia um e-mail para uma lista de destinatarios.
	 * 
	 * @param remetente
	 *            o remetente deste e-mail
	 * @param destinatarios
	 *            endereços de e-mail para enviar
	 * @param assunto
	 *            assunto deste e-mail
	 * @param corpo
	 *            corpo deste e-mail
	 */
	public void enviar(Remetente remetente, Collection<String> destinatarios,
			String assunto, String corpo);

	/**
	 * Envia um e-mail para uma lista de destinatarios, com recursos anexados.
	 * 
	 * @param remetente
	 *            o remetente deste e-mail
	 * @param destinatariosComNomes
	 *            endereços de e-mail para enviar num formato chave valor,
	 *            nomes e respectivos endereços de e-mail
	 * @param assunto
	 *            assunto deste e-mail
	 * @param corpo
	 *            corpo deste e-mail
	 * @param recursos
	 *            recursos aninhados neste email
	 */
	public void enviar(Remetente remetente,
			Collection<ChaveValor<String, String>> destinatariosComNomes,
			String assunto, String corpo, Collection<Resource> recursos);
}
