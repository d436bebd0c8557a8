package com.ats.framework.service.util;

import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.Destinatario;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * The two overloads differ only in taking a list of Destinatario or a single one. parametros feed
 * the template, and anexos are attached as Spring Resources. Neither method declares checked
 * exceptions, so failures arrive unchecked.
 */
public interface TemplateMailService {
	
	/**
	 * Envia um e-mail baseado em um template.
	 * 
	 * @param remetente
	 *            o remetente deste e-mail
	 * @param destinatarios
	 *            endereços de e-mail para enviar
	 * @param assunto
	 *            assunto deste e-mail
	 * @param anexos
	 *            anexos deste e-mail
	 * @param template
	 *            o template do e-mail
	 * @param parametros
	 *            parâmetros usados no template
	 */
	public void enviarEmail(Remetente remetente, List<Destinatario> destinatarios, String assunto, Collection<Resource> anexos, String template, Map<String, Object> parametros);

	/**
	 * Envia um e-mail baseado em um template.
	 * 
	 * @param remetente
	 *            o remetente deste e-mail
	 * @param destinatario
	 *            o destinatário
	 * @param assunto
	 *            assunto deste e-mail
	 * @param anexos
	 *            anexos deste e-mail
	 * @param template
	 *            o template do e-mail
	 * @param parametros
	 *            parâmetros usados no template
	 */
	public void enviarEmail(Remetente remetente, Destinatario destinatario, String assunto, Collection<Resource> anexos, String template, Map<String, Object> parametros);

}
