/*
 * Loads resources from the classpath relative to a given class and returns them as a stream, URL,
 * reader, string, XML source or DOM, or as objects read by JAXB or XStream. Names starting with
 * "/" are used as they are, and other names get the "resource/" prefix. Every reading method goes
 * through resourceStream, which throws RuntimeIOException instead of returning null. Checked
 * exceptions are rethrown as RuntimeIOException.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.spring.FakeFileResource;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.extended.ISO8601DateConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;

public class ResourceUtil {
	private static final Logger logger = LoggerFactory.getLogger(ResourceUtil.class);

	private ResourceUtil() {
	}

	/**
	 * Tries to turn the resource into a FileSystemResource through getFile. If the resource cannot
	 * be reached as a file, the IOException is only traced and the original resource is returned.
	 * A null resource is returned unchanged.
	 */
	public static Resource asFileSystemResource(Resource resource) {
		if (resource != null && !(resource instanceof FileSystemResource)) {
			try {
				return new FileSystemResource(resource.getFile());
			} catch (IOException e) {
				logger.trace("Não foi possível acessar o arquivo diretamente.", e);
			}
		}
		return resource;
	}

	public static Resource resource(Class<?> classe, String nome) {
		InputStream in = resourceStream(classe, nome);
		// The stream is opened at once, not when it is first read, so a missing resource fails
		// here.
		return new FakeFileResource(new InputStreamResource(in), nome);
	}

	public static InputStream resourceStream(Class<?> classe, String nome) {
		// For class com.ats.x.Foo, "dados.xml" is looked up as com/ats/x/resource/dados.xml, while
		// "/dados.xml" is looked up from the classpath root.
		InputStream in = classe.getResourceAsStream(nome.startsWith("/") ? nome : "resource/" + nome);
		if (in == null)
			throw new RuntimeIOException("Não conseguiu carregar o resource " + nome);
		return in;
	}

	public static URL resourceUrl(Class<?> classe, String nome) {
		// Applies the same name rule as resourceStream, so the URL and the stream point at the
		// same entry.
		URL url = classe.getResource(nome.startsWith("/") ? nome : "resource/" + nome);
		if (url == null)
			throw new RuntimeIOException("Não conseguiu carregar o resource " + nome);
		return url;
	}

	/**
	 * codificacao must be a charset name the JVM supports; otherwise the failure is turned into an
	 * unchecked RuntimeIOException.
	 */
	public static Reader resourceReader(Class<?> classe, String nome, String codificacao) {
		try {
			return new InputStreamReader(resourceStream(classe, nome), codificacao);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Codificação não suportada: " + codificacao, e);
		}
	}

	public static Reader resourceReader(Class<?> classe, String nome) {
		return resourceReader(classe, nome, "UTF-8");
	}

	public static String resourceString(Class<?> classe, String nome) {
		// try-with-resources closes the reader, and with it the underlying stream, once the text
		// has been read.
		try (Reader reader = resourceReader(classe, nome)) {
			return IOUtil.leParaString(reader);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o conteúdo de " + nome, e);
		}
	}

	public static Source resourceXmlSource(Class<?> classe, String nome) {
		return new StreamSource(resourceStream(classe, nome));
	}

	public static Document resourceXml(Class<?> classe, String nome) {
		return XMLUtil.toDocument(resourceXmlSource(classe, nome));
	}

	public static <T> T resourceJaxb(Class<?> classeResource, Class<T> classeJaxb, String nome) {
		try {
			// A new JAXBContext is built on each call. The cast throws ClassCastException if the
			// root element does not map to classeJaxb.
			JAXBContext context = JAXBContext.newInstance(classeJaxb);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			try (InputStream in = resourceStream(classeResource, nome)) {
				return classeJaxb.cast(unmarshaller.unmarshal(in));
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o conteúdo de " + nome, e);
		} catch (JAXBException e) {
			throw new RuntimeIOException(MessageFormat.format("Erro ao carregar o objeto da classe {0} a partir de {1}",
					classeJaxb.getName(), nome), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> resourceListXStream(Class<?> classeResource, Class<T> classeItemLista, String nome) {
		Collection<T> col;
		try (InputStream in = resourceStream(classeResource, nome)) {
			XStream xs = new XStream(new DomDriver());
			// Only types matching com.ats.** are added to XStream's allowed types. Dates are read
			// in ISO 8601, and fields declared as Collection are built as ArrayList.
			xs.allowTypesByWildcard(new String[] { "com.ats.**" });
			xs.registerConverter(new ISO8601DateConverter());
			xs.addDefaultImplementation(ArrayList.class, Collection.class);
			// Each "dado" element is read as an instance of classeItemLista.
			xs.alias("dado", classeItemLista);
			col = (Collection<T>) xs.fromXML(in);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o conteúdo de " + nome, e);
		}
		// Copying into a checked list makes addAll check every element against classeItemLista.
		// For example, a root list with three "dado" items gives a list of size 3. An element of
		// another type throws ClassCastException.
		List<T> lista = Collections.checkedList(new ArrayList<T>(col.size()), classeItemLista);
		lista.addAll(col);
		return lista;
	}

	@SuppressWarnings("unchecked")
	public static <T> T resourceXStream(Class<?> classeResource, String nome) {
		try (InputStream in = resourceStream(classeResource, nome)) {
			XStream xs = new XStream(new DomDriver());
			xs.allowTypesByWildcard(new String[] { "com.ats.**" });
			xs.registerConverter(new ISO8601DateConverter());
			xs.addDefaultImplementation(ArrayList.class, Collection.class);
			return (T) xs.fromXML(in);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o conteúdo de " + nome, e);
		}
	}
}
