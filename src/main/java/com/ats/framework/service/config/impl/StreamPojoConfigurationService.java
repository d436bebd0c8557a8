package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.util.StreamFactory;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.StringUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/**
 * Implementação padrão do serviço de acesso aos dados do objeto de configuração utilizando
 * serialização XML no InputStream / OutputStream fornecido.
 * 
 *
 * @param <Pojo> Tipo do objeto de configuração
 */
public class StreamPojoConfigurationService<Pojo extends Serializable> implements PojoConfigurationService<Pojo> {

	private static final long serialVersionUID = 3188778225663477541L;

	/** Classe do Pojo de configuração */
	private Class<Pojo> classePojo;

	/** Fábrica de streams */
	private StreamFactory streamFactory;

	/** Conversor do objeto de configuração de / para XML */
	private XStream xStream;

	@Override
	public Pojo getAsPojo() {
		final InputStream in = getStreamFactory().abreInputStream();
		// No source means nothing is stored yet, so a fresh default instance is returned.
		if(in == null) {
			// Não existe fonte de dados
			return criaPojo();
		}

		// Reading and writing both use UTF-8, so a stored file round-trips.
		Reader reader = null;
		try {
			// Lê do reader na codificação informada
			reader = new InputStreamReader(in, StringUtil.CHARSET_UTF8);
			// Deserialização dos dados
			return (Pojo)getXStream().fromXML(reader);
		}
		finally {
			// The reader is closed before the underlying stream.
			IOUtil.fecha(reader);
			IOUtil.fecha(in);
		}
	}

	@Override
	public void setAsPojo(final Pojo pojo) {
		final OutputStream out = getStreamFactory().abreOutputStream();
		Writer writer = null;
		try {
			// Grava em um writer na codificação informada
			writer = new OutputStreamWriter(out, StringUtil.CHARSET_UTF8);
			// Serializa os dados do pojo no writer
			getXStream().toXML(pojo, writer);
		}
		finally {
			IOUtil.fecha(writer);
			IOUtil.fecha(out);
		}
	}

	private Pojo criaPojo() {
		try {
			// Requires an accessible no-argument constructor. Failures are wrapped in
			// ConfigurationException.
			return getClassePojo().newInstance();
		}
		catch (final InstantiationException e) {
			throw new ConfigurationException("Erro ao criar objeto de configuração.", e);
		}
		catch (final IllegalAccessException e) {
			throw new ConfigurationException("Erro ao criar objeto de configuração.", e);
		}
	}

	/**
	 * Synchronized so concurrent first calls share a single XStream.
	 */
	protected synchronized XStream getXStream() {
		if(xStream == null) {
			xStream = new XStream(new DomDriver());
			xStream.allowTypesByWildcard(new String[] { "com.ats.**" });
			// Usa como alias o nome simples da classe do pojo com a inicial minúscula
			xStream.alias(StringUtil.inicialMinuscula(getClassePojo().getSimpleName()), getClassePojo());
		}
		return xStream;
	}

	public Class<Pojo> getClassePojo() {
		if(classePojo == null) {
			throw new ConfigurationException("Classe do objeto de configuração não informada.");
		}
		return classePojo;
	}

	public void setClassePojo(final Class<Pojo> classePojo) {
		this.classePojo = classePojo;
	}

	public StreamFactory getStreamFactory() {
		if(streamFactory == null) {
			throw new ConfigurationException("StreamFactory não informado.");
		}
		return streamFactory;
	}

	public void setStreamFactory(final StreamFactory streamFactory) {
		this.streamFactory = streamFactory;
	}
}
