package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.Resource;

/**
 * Implementação do serviço de envio de e-mail com templates.
 * @see TemplateMailService
 */
public class TemplateMailServiceImpl implements TemplateMailService {
	/** Padrão para extrair o <i>title</i> do HTML */
	private Pattern TITLE_PATTERN = Pattern.compile("<title\\s*>([^<]+)</title\\s*>");

	/** Padrão para nome nos templates de <i>e-mail</i>  */
	private MessageFormat FORMATO_NOME_TEMPLATE = new MessageFormat("mail/{0}.ftl");

	/** Serviço interno de geração de <i>e-mail</i> */
	private MailService mailService;

	/** Serviço interno de bindagem de templates com valores */
	private TemplateService templateService;

	/**
	 * @see TemplateMailService#enviarEmail(Remetente, Destinatario, String, Collection, String, Map)
	 */
	@Override
	public void enviarEmail(final Remetente remetente, final Destinatario destinatario, final String assunto,
	final Collection<Resource> anexos, final String nomeTemplate, final Map<String, Object> paramGlobais) {
		// The single recipient is wrapped in a list because duplicate handling clears and refills
		// the list it receives.
		enviarEmail(remetente, CollectionUtil.listOf(destinatario), assunto, anexos, nomeTemplate, paramGlobais);
	}

	/**
	 * @see TemplateMailService#enviarEmail(Remetente, List, String, Collection, String, Map)
	 */
	@Override
	public void enviarEmail(final Remetente remetente, final List<Destinatario> destinatarios, final String assunto,
	final Collection<Resource> anexos, final String nomeTemplate, final Map<String, Object> paramGlobais) {
		// Realiza as validações
		new ValidationDSL()
		.falso("E-mail do remetente é obrigatório.", NullUtil.isEmpty(remetente.getEmailRemetente()))
		.falso("Deve ser informado ao menos um destinatário.", NullUtil.isEmpty(destinatarios))
		.valida();

		// Trata destinatários repetidos
		trataDestinatariosRepetidos(destinatarios);

		// Prepara para enviar os e-mails
		ListaMensagens falhas = new ListaMensagens();

		// Each recipient is sent separately. A failure is recorded and the loop moves on, so one
		// bad address does not stop the rest. All failures are raised together after the loop.
		for (Destinatario destinatario : destinatarios) {
			try {
				// Prepara o destinatário
				if ( NullUtil.isEmpty(destinatario.getNome()) ) {
					// An empty name falls back to the e-mail address, which then serves as display
					// name and in failure messages. If both are empty the message reads "E-mail do
					// destinatário é obrigatório."; otherwise the name is padded with spaces, e.g.
					// " Suporte ".
					destinatario.setNome(destinatario.getEmail());
				}

				// Realiza as validações
				new ValidationDSL()
				.falso(
					MessageFormat.format("E-mail do destinatário{0}é obrigatório.",
					NullUtil.isEmpty(destinatario.getNome()) ? " " : " " + destinatario.getNome() + " "),
					NullUtil.isEmpty(destinatario.getEmail())
				)
				.valida();

				// Monta o e-mail a partir do template
				String corpo = montaCorpo(remetente, destinatario, nomeTemplate, paramGlobais);

				// Extrai o assunto do e-mail
				String titulo = montaAssunto(corpo, assunto);

				// Envia o e-mail
				getMailService().enviar(remetente, montaEnderecoEmail(destinatario), titulo, corpo, anexos);
			}
			// Trata as exceções de validação
			catch (ValidationException e) {
				// Validation messages are kept as they are.
				falhas.adicionarLista(e.getMensagens());
			}
			// Trata as exceções genéricas
			catch (Exception e) {
				// For any other exception only the recipient's name is recorded, not the cause.
				falhas.adicionarErro("Falha ao enviar e-mail para " + destinatario.getNome());
			}
		}

		// Se houve falhas nos envios, lança a exceção
		ValidationUtil.trataMensagens(falhas);
	}

	/**
	 * Compila o <i>template</i> como corpo do <i>e-mail</i> com os parâmetros passados em {@code paramGlobais}.
	 * @param remetente
	 * Dados sobre o <i>e-mail</i> do remetente.
	 * @param destinatario
	 * Dados sobre o <i>e-mail</i> do destinatário.
	 * @param nomeTemplate
	 * Nome do <i>template</i>.
	 * @param paramGlobais
	 * Valores globais passados para o <i>template</i>.
	 * @return
	 * Corpo do <i>e-mail</i> já compilado.
	 */
	protected String montaCorpo(final Remetente remetente, final Destinatario destinatario, String nomeTemplate,
	Map<String, Object> paramGlobais) {
		// Monta o nome do template
		nomeTemplate = FORMATO_NOME_TEMPLATE.format(new Object[] {nomeTemplate});

		// Verifica os parâmetros globais do template
		paramGlobais = paramGlobais != null ? paramGlobais : new HashMap<String, Object>();

		// Prepara os parâmetros para bindagem
		final Map<String, Object> params = new MapBuilder<String, Object>()
		.put("remetente", remetente)
		.put("destinatario", destinatario)
		.putAll(paramGlobais)
		.getMap();

		// Example: "boasVindas" becomes "mail/boasVindas.ftl". The template sees remetente,
		// destinatario and every global key, and a null global map is treated as empty.
		return getTemplateService().processaTemplate(nomeTemplate, params);
	}

	/**
	 * Extrai o assunto do <i>e-mail</i>.
	 * @param corpo
	 * Corpo do <i>e-mail</i>.
	 * @param assuntoDefault
	 * Assunto padrão para caso não seja encontrado um <i>title</i> no HTML.
	 * @return
	 * Assunto (<i>title</i>) encontrado ou o padrão fornecido em {@code assuntoDefault}.
	 */
	protected String montaAssunto(final String corpo, final String assuntoDefault) {
		// Recupera o title do HTML
		Matcher mat = TITLE_PATTERN.matcher(corpo);
		// A title in the generated body takes precedence over the assunto argument, which is used
		// only when none matches. The pattern is case-sensitive and the title text cannot contain
		// '<'. For example, "<title> Pedido 12 </title>" gives "Pedido 12".
		if ( mat.find() ) {
			// Retorna o title encontrado
			return mat.group(1).trim();
		}

		// Retorna o assunto padrão do método
		return NullUtil.stringNotNull(assuntoDefault);
	}

	/**
	 * Elimina destinatários repetidos.
	 * @param destinatarios
	 * Lista de destinatários passados para {@link #enviarEmail(Remetente, List, String, Collection, String, Map)}.
	 */
	protected void trataDestinatariosRepetidos(final List<Destinatario> destinatarios) {
		if ( NullUtil.isEmpty(destinatarios) ) {
			return;
		}

		List<Destinatario> list = new ArrayList<Destinatario>();

		// Remove os destinatários repetidos
		for ( Destinatario destinatario : NullUtil.listNotNull(destinatarios) ) {
			// Duplicates are found with Destinatario.equals. The first occurrence keeps its
			// position and only takes a later duplicate's name if its own name is empty. The cost
			// grows quadratically with list size.
			int index = list.indexOf(destinatario);
			if ( index >= 0 ) {
				Destinatario actual = list.get(index);
				if ( NullUtil.isEmpty(actual.getNome()) ) {
					actual.setNome(destinatario.getNome());
				}
				continue;
			}
			list.add(destinatario);
		}

		// Atualiza a lista original
		destinatarios.clear();
		// The caller's list is cleared and refilled in place, so it must be modifiable, and the
		// caller sees the deduplicated list.
		destinatarios.addAll(list);
	}

	/**
	 * Cria o endereço de <i>e-mail</i> com nome.
	 * @param destinatario
	 * Dados sobre o destinatário.
	 * @return
	 * Endereço de <i>e-mail</i> e seu nome.
	 */
	protected Collection<ChaveValor<String, String>> montaEnderecoEmail(final Destinatario destinatario) {
		// The key is the address and the value is the display name.
		ChaveValor<String, String> cv = new ChaveValorImpl<String, String>(destinatario.getEmail(), destinatario.getNome());
		return CollectionUtil.listOf(cv);
	}

	/**
	 * Recupera o serviço de bindagem de <i>templates</i>.
	 * @return
	 * Serviço de bindagem de <i>templates</i>.
	 */
	public TemplateService getTemplateService() {
		// A missing template service is reported on first use, not when the bean is created.
		if ( templateService == null ) {
			throw new ConfigurationException("Serviço de templates não informado.");
		}
		return templateService;
	}

	/**
	 * Configura o serviço de bindagem de <i>templates</i>.
	 * @param templateService
	 * Serviço de bindagem de <i>templates</i>.
	 */
	public void setTemplateService(final TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Recupera o serviço de envio de <i>e-mail</i>.
	 * @return
	 * Serviço de envio de <i>e-mail</i>.
	 */
	public MailService getMailService() {
		// A missing mail service is reported on first use, not when the bean is created.
		if ( mailService == null ) {
			throw new ConfigurationException("Serviço de e-mail não informado.");
		}
		return mailService;
	}

	/**
	 * Configura o serviço de e-mail
	 * @param mailService
	 * Serviço de e-mail.
	 */
	public void setMailService(final MailService mailService) {
		this.mailService = mailService;
	}
}
