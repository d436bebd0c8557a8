/*
 * Builds Portuguese user-facing messages and finds per-class properties resources. getResourceName
 * turns a class into a bundle base name, and the getResourceBundle overloads load that name with
 * the fixed pt_BR locale from getLocale. They use the class loader chosen by
 * getCurrentClassLoader. getDisplayString reads a key from a named bundle and, when parameters are
 * given, fills them in with MessageFormat.
 */
package com.ats.framework.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Classe de utilitário para auxiliar na mensagens exibidas na tela.<br>
 * Possui métodos auxiliares para obter a mensagem de acordo com o arquivo de propriedades corrente.
 * 
 */
public class MessageUtil {
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(MessageUtil.class);

	/**
	 * A null name is appended as the text "null".
	 */
	public static String mensagemCampoVazio(String nome) {
		return new StringBuilder("O preenchimento do campo \"").append(nome).append("\" é obrigatório.").toString();
	}

	public static String mensagemParametroVazio(String nome, String ondeConfigurar) {
		return MessageFormat.format("O parâmetro \"{0}\" é obrigatório. Sugestão: Acesse {1} e preencha este parâmetro.",
				nome, ondeConfigurar);
	}

	/**
	 * The path has no leading slash, so it resolves inside the class's own package. For example,
	 * class Pedido gives "resource/pedido.properties". The result is null when no such resource
	 * exists.
	 */
	public static InputStream getResourceAsStream(Class<?> clazz) {
		InputStream in = null;
		StringBuilder sb = new StringBuilder();
		sb.append("resource/");
		String nomeClasse = clazz.getSimpleName();
		sb.append(nomeClasse.substring(0, 1).toLowerCase());
		sb.append(nomeClasse.substring(1, nomeClasse.length()));
		sb.append(".properties");
		in = clazz.getResourceAsStream(sb.toString());
		return in;
	}

	/**
	 * Unlike the Class overloads, the fallback loader here is MessageUtil's own, not the caller's.
	 */
	public static ResourceBundle getResourceBundle(String bundleName, Locale locale) {
		return ResourceBundle.getBundle(bundleName, locale, getCurrentClassLoader(MessageUtil.class));
	}

	public static ResourceBundle getResourceBundle(Class<?> clazz) {
		return ResourceBundle.getBundle(getResourceName(clazz), MessageUtil.getLocale(), getCurrentClassLoader(clazz));
	}

	public static ResourceBundle getResourceBundle(Class<?> clazz, String sufixo) {
		return ResourceBundle.getBundle(getResourceName(clazz, sufixo), MessageUtil.getLocale(),
				getCurrentClassLoader(clazz));
	}

	/**
	 * A missing bundle still throws from getResourceBundle, because only the key lookup is caught.
	 * A missing key becomes a warning text that is then formatted like any message. With params,
	 * MessageFormat treats single quotes as escapes, so bundle texts need them doubled.
	 */
	public static String getDisplayString(String bundleName, String id, Object[] params, Locale locale) {
		String text = null;
		ResourceBundle bundle = getResourceBundle(bundleName, locale);
		try {
			text = bundle.getString(id);
		} catch (MissingResourceException e) {
			text = new StringBuilder("!! key ").append(id).append(" not found !!").toString();
			logger.warn(text);
		}
		if (params != null) {
			MessageFormat mf = new MessageFormat(text, locale);
			text = mf.format(params, new StringBuffer(), null).toString();
		}
		return text;
	}

	public static String getResourceName(Class<?> clazz) {
		return getResourceName(clazz, null);
	}

	/**
	 * For com.x.Pedido with subTipo "erro" the result is "com.x.resource.pedido-erro". A blank
	 * subTipo adds nothing, since isEmpty trims. Nested classes keep their "Outer$Inner" form.
	 */
	public static String getResourceName(Class<?> clazz, String subTipo) {
		StringBuffer sb = new StringBuffer();
		sb.append(clazz.getPackage().getName());
		sb.append(".resource.");
		String nomeClasse = clazz.getName();
		nomeClasse = nomeClasse.substring(nomeClasse.lastIndexOf('.') + 1);
		sb.append(nomeClasse.substring(0, 1).toLowerCase());
		sb.append(nomeClasse.substring(1, nomeClasse.length()));
		if (!NullUtil.isEmpty(subTipo)) {
			sb.append('-').append(subTipo);
		}

		String resourceName = sb.toString();

		logger.debug(new StringBuilder("Resource: ").append(resourceName).toString());

		return resourceName;
	}

	/**
	 * Locale fixo da aplicação (português do Brasil).
	 */
	public static Locale getLocale() {
		return new Locale("pt", "BR");
	}

	protected static ClassLoader getCurrentClassLoader(Object defaultObject) {
		// The thread's context class loader wins. Only when it is null is the loader of
		// defaultObject used (of the class itself when it is a Class, else of its runtime class).
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = (defaultObject instanceof Class ? (Class<?>) defaultObject : defaultObject.getClass())
					.getClassLoader();
		}
		return loader;
	}

}
