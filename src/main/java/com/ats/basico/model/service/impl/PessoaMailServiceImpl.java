package com.ats.basico.model.service.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.service.PessoaMailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

/**
 * Implementação padrão do serviço de e-mail.
 *
 */
public class PessoaMailServiceImpl<Origem extends Pessoa, Destino extends Pessoa, Doc>
		implements PessoaMailService<Origem, Destino, Doc> {

	private static final Logger logger = LoggerFactory.getLogger(PessoaMailServiceImpl.class);

	/**
	 * Padrão de expressão regular para achar o título (especificado em "&lt;title&gt;") do corpo de email entre as tags
	 * title.
	 */
	private Pattern TITLE_PATTERN = Pattern.compile("<title\\s*>([^<]+)</title\\s*>");

	/**
	 * Modelo para montar o caminho do arquivo do template do email.
	 */
	private MessageFormat FORMATO_NOME_TEMPLATE = new MessageFormat("mail/{0}.ftl");

	/**
	 * Serviço de envio de e-mail.
	 */
	private MailService mailService;

	/**
	 * Fábrica para obtenção dos objetos decoradores.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * Serviço de templates do corpo do e-mail.
	 */
	private TemplateService templateService;

	/**
	 * Nome do modelo que formata o corpo do e-mail (sem o formato relativo ao {@link FORMATO_NOME_TEMPLATE template})
	 */
	private String nomeTemplate;

	/**
	 * Assunto padrão do e-mail, caso não especificado por parâmetro.
	 */
	private String assuntoPadrao;

	/**
	 * Validation runs before the template is rendered, so an empty sender or recipient address
	 * fails without processing any template. The body is built before the subject because the
	 * subject may come from the body's <title>. The origin is decorated twice: PessoaMailDecorator
	 * supplies the sender address, and the factory decorator is exposed to the template as
	 * "pessoaOrigem".
	 */
	@Override
	public void enviaEmail(Origem origem, Destino destino, final String nomeTemplate, String assuntoInformado,
			Doc documento, Collection<Resource> anexos) {

		// Decora a origem (o remetente)
		final PessoaMailDecorator decOrigem = new PessoaMailDecorator(origem);

		// Decora o destinatário
		final PessoaDecorator decDestino = decora(destino);

		// Apenas utilizado à título de informação
		final PessoaDecorator decPessoaOrigem = decora(origem);

		// Valida os e-mails de origem e destino
		new ValidationDSL()//
			.naoVazio("E-mail de origem", decOrigem.getEmailRemetente())//
			.naoVazio("E-mail de destino", decDestino.getEmail())//
			.valida();

		// Processa conteúdo do corpo de acordo com o modelo padrão informado
		String texto = montaCorpo(decOrigem, decDestino, nomeTemplate, documento, decPessoaOrigem);

		// Monta o assunto do email
		String assunto = montaAssunto(decOrigem, decDestino, documento, texto, assuntoInformado);

		// Lista de destinatários (a princípio, apenas o cliente)
		ChaveValor<String, String> emailDestino = montaEnderecoEmail(decDestino);
		// Only one recipient is sent. Each entry maps the address (key) to the display name
		// (value).
		Collection<ChaveValor<String, String>> emailsDestino = CollectionUtil.listOf(emailDestino);

		logger.info("Enviando email para {}", emailsDestino);

		// Envia o e-mail
		getMailService().enviar(decOrigem, emailsDestino, assunto, texto, anexos);

		logger.debug("Email enviado");
	}

	/**
	 * Monta o nome/email como sendo o nome do destinátario.
	 */
	protected ChaveValor<String, String> montaEnderecoEmail(PessoaDecorator pessoa) {
		// The key is the decorated address and the value is the wrapped Pessoa's name. The
		// decorator's target must be a Pessoa, or this cast fails.
		return new ChaveValorImpl<String, String>(pessoa.getEmail(), pessoa.getTarget().getNome());
	}

	/**
	 * Processa o template informado e retorna o corpo do e-mail.
	 */
	protected String montaCorpo(PessoaMailDecorator decOrigem, PessoaDecorator decDestino, String nomeTemplate,
			Doc documento, PessoaDecorator decPessoaOrigem) {

		// For example, "boleto" becomes "mail/boleto.ftl". The template name given here replaces
		// the parameter.
		nomeTemplate = FORMATO_NOME_TEMPLATE.format(new Object[] { nomeTemplate });

		// These key names are what the templates reference. Renaming a key breaks every template
		// that uses it.
		Map<String, Object> params = new MapBuilder()//
			.put("origem", decOrigem)//
			.put("destino", decDestino)//
			.put("documento", documento)//
			.put("pessoaOrigem", decPessoaOrigem)//
			.getMap();

		return getTemplateService().processaTemplate(nomeTemplate, params);
	}

	/**
	 * Retorna o título do corpo, se houver; senão o assunto informado ou o assunto padrão.
	 */
	protected String montaAssunto(PessoaMailDecorator decOrigem, PessoaDecorator decDestino, Doc documento,
			String texto, String assunto) {

		// The first <title> match is used, and its text cannot contain '<'. For example, "<title
		// >Boleto 123 </title>" gives "Boleto 123". A title made only of spaces gives an empty
		// subject.
		Matcher mat = TITLE_PATTERN.matcher(texto);
		if (mat.find()) {
			return mat.group(1).trim();
		}

		// A null or empty subject falls back to the default. getAssuntoPadrao throws
		// ConfigurationException when the default is unset, but only when there is no title and no
		// subject is given.
		assunto = NullUtil.isEmpty(assunto) ? getAssuntoPadrao() : assunto;
		return assunto;
	}

	/**
	 * Decora o objeto informado.
	 */
	@SuppressWarnings("unchecked")
	protected <T, W extends Wrapper<?>> W decora(T t) {
		// This is an unchecked cast. A caller expecting the wrong wrapper type gets a
		// ClassCastException at the assignment.
		return (W) getDecoratorFactory().decora(t);
	}

	@Deprecated
	@Override
	public void enviaEmailBoleto(Origem origem, Destino destino, String assunto, Doc documento, Collection<Resource> anexos) {
		// This uses the configured template name, and getNomeTemplate throws
		// ConfigurationException when it is not set.
		enviaEmail(origem, destino, getNomeTemplate(), assunto, documento, anexos);
	}

	/**
	 * Retorna a fábrica de decoradores.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Dependencies are checked on use, not in the setters. A missing one surfaces as
		// ConfigurationException on the first call that needs it.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	/**
	 * Especifica a fábrica de decoradores.
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Retorna o serviço de templates do e-mail.
	 */
	public TemplateService getTemplateService() {
		if (templateService == null) {
			throw new ConfigurationException("Serviço de templates não informado.");
		}
		return templateService;
	}

	/**
	 * Especifica o serviço de templates do e-mail.
	 */
	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Retorna o nome do template que será utilizado na formatação do cotpo do e-mail.
	 */
	public String getNomeTemplate() {
		if (nomeTemplate == null) {
			throw new ConfigurationException("Nome do template não informado.");
		}
		return nomeTemplate;
	}

	/**
	 * Especifica o nome do template que será utilizado na formatação do cotpo do e-mail.
	 */
	public void setNomeTemplate(String nomeTemplate) {
		this.nomeTemplate = nomeTemplate;
	}

	/**
	 * Retorna o serviço de e-mail.
	 */
	public MailService getMailService() {
		if (mailService == null) {
			throw new ConfigurationException("Serviço de e-mail não informado.");
		}
		return mailService;
	}

	/**
	 * Especifica o serviço de e-mail.
	 */
	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	/**
	 * Retorna o assunto padrão do e-mail, caso não esteja especificado por parâmetro.
	 */
	public String getAssuntoPadrao() {
		if (assuntoPadrao == null) {
			throw new ConfigurationException("Assunto padrão não informado.");
		}
		return assuntoPadrao;
	}

	/**
	 * Especifica o assunto padrão do e-mail, caso não esteja especificado por parâmetro.
	 */
	public void setAssuntoPadrao(String assuntoPadrao) {
		this.assuntoPadrao = assuntoPadrao;
	}

}
