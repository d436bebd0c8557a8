package com.ats.framework.service.config.impl;

import com.ats.framework.util.NullUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * Extensão do PropertiesFactoryBean do Spring para aceitar múltiplos
 * arquivos de propriedades e seus respectivos includes via resources.
 * Os includes devem ser configurados com a propriedade "include" e seus
 * valores podem ser qualquer resource referenciável pelos arquivos .properties
 */
public class ExtendedPropertiesFactoryBean extends PropertiesFactoryBean {

	private static final Logger logger = LoggerFactory.getLogger(ExtendedPropertiesFactoryBean.class);

	/** Nome da propriedade de inclusão de arquivos */
	private static final String INCLUDE = "include";

	private Properties[] localProperties;

	private Resource[] locations;

	/**
	 * Cria classe proprietária dos Properties
	 *
	 * @return Properties
	 *
	 * @throws IOException Erro ao ler arquivos de propriedades
	 */
	@Override
	protected Properties createProperties() throws IOException {
		// Local properties come first, then the configured locations, then includes in the order
		// they are found. Spring merges the array in order, so a later entry wins on a duplicate
		// key and an include overrides the file that named it.
		final List<Properties> listaGeral = new ArrayList<>();
		final Queue<Resource> filaResources = new LinkedList<>();

		if (localProperties != null) {
			// Propriedades locais entram primeiro e seus includes vão para a fila
			for (final Properties props : localProperties) {
				listaGeral.add(props);
				processaIncludes(filaResources, props);
			}
		}

		if (locations != null) {
			filaResources.addAll(Arrays.asList(locations));
		}

		Resource resource;
		// FIFO queue. Includes found while loading a resource are appended and loaded after
		// everything already queued.
		while ((resource = filaResources.poll()) != null) {
			listaGeral.add(processaIncludes(filaResources, resource));
		}

		// Faz o merge de todas as propriedades
		final PropertiesFactoryBean delegate = new PropertiesFactoryBean();
		delegate.setPropertiesArray(listaGeral.toArray(new Properties[listaGeral.size()]));
		delegate.afterPropertiesSet();

		return delegate.getObject();
	}

	/**
	 * Local properties have no base resource, so their includes are read as absolute URLs. The
	 * value is comma-separated and each part trimmed: "a.properties, b.properties" queues two
	 * URLs.
	 */
	private void processaIncludes(final Queue<Resource> filaResources, final Properties propriedades)
			throws MalformedURLException {
		final String include = propriedades.getProperty(INCLUDE);
		if (NullUtil.isEmpty(include)) {
			return;
		}

		logger.debug("Include encontrado: {}", include);

		final String[] partes = include.split(",");
		for (final String caminho : partes) {
			filaResources.add(new UrlResource(caminho.trim()));
		}
	}

	/**
	 * Loads one resource and queues its includes, resolved relative to this resource through
	 * createRelative.
	 */
	private Properties processaIncludes(final Queue<Resource> filaResources, final Resource resource)
			throws IOException {
		try (final InputStream in = resource.getInputStream()) {
			final Properties propriedades = new Properties();
			propriedades.load(in);

			final String include = propriedades.getProperty(INCLUDE);
			if (NullUtil.isEmpty(include)) {
				return propriedades;
			}

			logger.debug("Include encontrado: {}", include);

			final String[] partes = include.split(",");
			for (final String caminho : partes) {
				filaResources.add(resource.createRelative(caminho.trim()));
			}

			return propriedades;
		}
		catch (final IOException e) {
			// The failing resource is logged and the exception rethrown, so one unreadable include
			// aborts the whole load.
			logger.error("Problema ao ler " + resource, e);
			throw e;
		}
	}

	@Override
	public void setProperties(final Properties properties) {
		setPropertiesArray(new Properties[] { properties });
	}

	@Override
	public void setPropertiesArray(final Properties[] propertiesArray) {
		super.setPropertiesArray(propertiesArray);
		// Kept here as well, because createProperties reads the local properties itself.
		localProperties = propertiesArray;
	}

	public void setLocation(final Resource location) {
		setLocations(new Resource[] { location });
	}

	public void setLocations(final Resource[] locations) {
		// Not passed to the parent class. Only createProperties loads these.
		this.locations = locations;
	}

}
