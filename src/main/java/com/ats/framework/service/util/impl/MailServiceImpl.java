/*
 * Sends HTML e-mail, with optional attachments, directly to an SMTP server described by a
 * Remetente, building a JavaMail session from its host, port, user and password. The two simpler
 * enviar overloads turn plain addresses into key-value pairs without display names and delegate to
 * the full one. Failures are mapped to framework exceptions. A rejected login or a refused send is
 * explained by looking up the server's reply codes in two properties files, which are loaded
 * lazily from a resource folder next to this class and cached per instance.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.MailException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.MailSendException;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Implementação da interface {@link MailService} usando o JavaMail,
 * fazendo o acesso direto ao SMTP.
 * 
 */
public class MailServiceImpl implements MailService {

	private static final Logger logger = LoggerFactory.getLogger(MailServiceImpl.class);
	
	/**
	 * Finds the first three-digit reply code followed by spaces or hyphens and captures the rest
	 * of the text.
	 */
	private static final Pattern RESPOSTA_SMTP_PADRAO = Pattern.compile("(\\d{3})[\\s-]+(.*)$");

	/**
	 * Matches an enhanced status code at the start of that remaining text, capturing the class
	 * digit apart from the subject and detail digits.
	 */
	private static final Pattern RESPOSTA_SMTP_ESTENDIDA = Pattern.compile("^(\\d)\\.(\\d\\.\\d+)\\s+(.*)$");
	
	/**
	 * Basic reply texts keyed by three-digit code; null until first needed.
	 */
	private Properties respostasPadrao;
	
	/**
	 * Enhanced reply texts keyed as X.subject.detail, with the class digit replaced by X.
	 */
	private Properties respostasEstendidas;

	@Override
	public void enviar(Remetente remetente, String emailDestinatario, String assunto, String mensagem) {
		Collection<String> listaEmails = new ArrayList<String>();
		listaEmails.add(emailDestinatario);
		enviar(remetente, listaEmails, assunto, mensagem);
	}

	@Override
	public void enviar(Remetente remetente, Collection<String> listaEmailsDestinatarios, String assunto, String mensagem) {
		// Recipients get a null display name, which montaEnderecos treats as a bare address.
		enviar(remetente, montaListaDestinatarios(listaEmailsDestinatarios), assunto, mensagem, null);		
	}
	
	@Override
	public void enviar(Remetente remetente, Collection<ChaveValor<String, String>> listaEmailsDestinatarios, String assunto, String mensagem, Collection<Resource> anexos) {
		
		Properties props = new java.util.Properties();
        props.put("mail.smtp.user", remetente.getUsuario());
        props.put("mail.smtp.password", NullUtil.stringNotNull(remetente.getSenha()));
        props.put("mail.smtp.host", remetente.getServidorEnvio());
        props.put("mail.smtp.port", remetente.getPorta());
        props.put("mail.debug", "false");
        
        // The auth and TLS properties are set only for servers that require authentication;
        // otherwise none of these three is present.
        if (remetente.getServidorRequerAutentificacao()){
	        props.put("mail.smtp.auth", "true");            
	        props.put("mail.smtp.starttls.enable", "true");
	        props.put("mail.smtp.EnableSSL.enable", "true");            
        }
        
		Session session = Session.getInstance(props,null);
		session.setDebug(false);
		MimeMessage message = new MimeMessage(session);
		
		try {
			boolean possuiAnexos = !NullUtil.isEmpty(anexos);
			// Multipart mode is requested only when there are attachments, because addAttachment
			// requires a multipart message.
			MimeMessageHelper helper = new MimeMessageHelper(message,possuiAnexos);
			
			helper.setFrom(remetente.getUsuario(), remetente.getNomeRemetente());
			helper.setTo(montaEnderecos(listaEmailsDestinatarios));
			helper.setSentDate(new Date());
			helper.setSubject(assunto);
			// true marks the body as HTML.
			helper.setText(mensagem, true);
			
			if (possuiAnexos) {
				for (Resource res : anexos) {
					helper.addAttachment(res.getFilename(), res);
				}
			}
			
			// Inner try: AuthenticationFailedException passes through untouched, and any other
			// MessagingException from connecting or sending becomes a MailSendException keyed by
			// this message. The transport is closed in every case.
			Transport transport = session.getTransport("smtp");
		    try {

		    	if (remetente.getServidorRequerAutentificacao()){
		    		// Called only for servers needing authentication, before connect.
		    		this.passSSL();
		    	}
		    	
		    	transport.connect(remetente.getServidorEnvio(), remetente.getPorta(), remetente.getUsuario(), remetente.getSenha());		    	
		    	transport.sendMessage(message, message.getAllRecipients());
		    } catch (AuthenticationFailedException e) {
		    	throw e;
		    } catch (MessagingException e) {
		    	throw new MailSendException(Collections.<Object, Exception>singletonMap(message, e));
		    } finally {
		      transport.close();
		    }
			
		} catch (AuthenticationFailedException e) {
			// A refused login becomes a MailException whose explanation comes from
			// traduzErroEmail.
			throw new MailException("O servidor de e-mail recusou a conexão: " + traduzErroEmail(e), e);
		} catch (MessagingException e) {
			// The remaining MessagingExceptions come from building the message or from getting or
			// closing the transport.
			throw new MailPreparationException("Erro ao montar a mensagem a ser enviada.", e);
		} catch (UnsupportedEncodingException e) {
			// Comes from setFrom when the sender's display name cannot be encoded.
			throw new MailPreparationException("Erro ao montar a mensagem a ser enviada.", e);
		} catch (MailSendException e) {
			// Send failures wrapped above: each failed message's cause is translated into one
			// error line, and a generic line is added if there are none.
			ListaMensagens msg = new ListaMensagens();
			for (Exception e2: e.getFailedMessages().values()) {
				msg.adicionarErro(traduzErroEmail(e2));
			}
			if (!msg.contemErros()) {
				msg.adicionarErro("Erro indeterminado.");
			}
			throw new MailException("Problema ao enviar o e-mail", msg, e);
		} catch (Exception e) {
			// Any other failure, such as a MailPreparationException from montaEnderecos, also ends
			// up as a MailException.
			throw new MailException("Problema ao enviar o e-mail", e);
		}
	}
	
	private void passSSL() throws KeyManagementException, NoSuchAlgorithmException {

	   // Contexto TLS com os gerenciadores de confiança padrão da JVM
	   final SSLContext sc = SSLContext.getInstance("TLS");
	   sc.init(null, null, new SecureRandom());
	   // setDefault replaces the JVM-wide default context, so every later caller of the default
	   // SSL socket factories gets this context, not just this send.
	   SSLContext.setDefault(sc);
	}

	private String traduzErroEmail(Exception e) {
		// Tenta traduzir o código estendido (X.Y.Z) e, na falta dele, o código padrão de três dígitos
		Matcher mat = RESPOSTA_SMTP_PADRAO.matcher(e.getLocalizedMessage().replace("\n", " "));
		// Example: 550 5.1.1 unknown user gives code 550 and rest 5.1.1 unknown user, and that
		// rest yields class 5 and key X.1.1. Newlines were replaced with spaces beforehand, so the
		// $ anchor still matches multi-line replies.
		if (mat.find()) {
			String codigo = mat.group(1);
			String restanteMensagem = mat.group(2);
			Matcher matEx = RESPOSTA_SMTP_ESTENDIDA.matcher(restanteMensagem);
			if (matEx.find()) {
				String codigoGeral = matEx.group(1);
				String codigoEspecifico = matEx.group(2);
				String respostaEstendida = getRespostasEstendidas().getProperty("X." + codigoEspecifico);
				if (respostaEstendida != null) {
					// A class-4 code marks the failure as temporary; e.g. 4.2.2 with a text for
					// X.2.2 gives Falha temporária: followed by that text and a period.
					return MessageFormat.format("{0}{1}.", ("4".equals(codigoGeral) ? "Falha temporária: " : ""), respostaEstendida); 
				} 
			}
			// Reached when there is no enhanced code or no text for it, falling back to the
			// three-digit code.
			String respostaPadrao = getRespostasPadrao().getProperty(codigo);
			if (respostaPadrao != null) {
				return respostaPadrao + ".";
			}
		}
		// Unmatched text or unknown codes keep the server's raw message.
		return "Erro desconhecido retornado pelo servidor: " + e.getLocalizedMessage();
	}

	private Collection<ChaveValor<String, String>> montaListaDestinatarios(Collection<String> destinatarios) {
		Collection<ChaveValor<String, String>> lista = new ArrayList<ChaveValor<String, String>>();
		for (String s : destinatarios) {
			lista.add(new ChaveValorImpl<String, String>(s, null));
		}
		return lista;
	}

	private InternetAddress[] montaEnderecos(Collection<ChaveValor<String, String>> enderecos) {
		// The array is sized from the collection, so the iteration fills it exactly.
		InternetAddress[] retorno = new InternetAddress[enderecos.size()];
		try {
			int i = 0;
			for (ChaveValor<String, String> cv : enderecos) {
				// A name for which NullUtil.isEmpty holds gives a bare address. Otherwise the name
				// becomes the personal part, whose constructor can throw
				// UnsupportedEncodingException, hence the IOException catch.
				retorno[i++] = NullUtil.isEmpty(cv.getValor()) ? new InternetAddress(cv.getChave()) : new InternetAddress(cv.getChave(),
						cv.getValor());
			}
			return retorno;
		} catch (AddressException e) {
			throw new MailPreparationException("Erro ao montar a lista de endereços", e);
		} catch (IOException e) {
			throw new MailPreparationException("Erro ao montar a lista de endereços", e);
		}
	}
	
	/**
	 * Synchronized so that concurrent failures load the file only once per instance.
	 */
	private synchronized Properties getRespostasPadrao() {
		if (respostasPadrao == null) {
			respostasPadrao = carregaProperties("mensagensSmtpPadrao");
		}
		return respostasPadrao;
	}
	
	private synchronized Properties getRespostasEstendidas() {
		if (respostasEstendidas == null) {
			respostasEstendidas = carregaProperties("mensagensSmtpEstendidas");
		}
		return respostasEstendidas;
	}

	private Properties carregaProperties(String nome) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = MailServiceImpl.class.getResourceAsStream(MessageFormat.format("resource/{0}.properties", nome));
			properties.load(in);
		} catch (IOException e) {
			// A read error is only logged, leaving the properties empty or partial, so lookups
			// then fall back to the server's raw text.
			logger.error("Erro ao carregar as respostas SMTP padrão", e);
		} finally {
			IOUtil.fecha(in);
		}
		return properties;
	}

}
