/*
 * Finds the per-application configuration directory on disk and, for each tenant, a subdirectory
 * of it. The application name comes from the location the code of this class was loaded from,
 * matched against PATTERNS; the directory is then user.dir/com.ats.config/<name>/, computed once
 * and cached in a field. A tenant's path is inquilinos/<tenant> under it and is supplied by a
 * TenantLocal. Missing directories are only logged; this code creates none.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.util.map.MapBuilder;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ApplicationConfigServiceImpl implements ApplicationConfigService {

	private static final Logger logger = Logger.getLogger(ApplicationConfigServiceImpl.class);
	/**
	 * Pattern-to-group map whose insertion order sets the matching order. The single entry takes
	 * the directory above WEB-INF for a jar: .../webapps/loja/WEB-INF/lib/x.jar yields loja.
	 */
	private static Map<Pattern, Integer> PATTERNS = new MapBuilder<Pattern, Integer>(new LinkedHashMap<Pattern, Integer>()).put(Pattern.compile(".*/([^/]+)/WEB\\-INF/.*\\.jar$"), 1).getMap();

	private String applicationName;
	private File applicationConfigPath;
	
	/**
	 * initialValue builds inquilinos/<tenant> under the application directory, using the tenant
	 * returned by TenantUtil.getTenantRequerido, and only warns if that path is absent.
	 */
	private TenantLocal<File> tenantConfigPath = new TenantLocal<File>() {
		protected File initialValue() {
			File applicationPath = getApplicationConfigPath();
			File tenantPath = new File(applicationPath, new StringBuilder("inquilinos/").append(TenantUtil.getTenantRequerido()).toString());
			
			if (!tenantPath.exists()) {
				logger.warn(new StringBuilder("O caminho de configuração do multi-inquilino \"").append(tenantPath).append("\" não existe.").toString());
			}
			
			return tenantPath;
		};
	};

	///////////////////////////////////////////////////////////////////////////
	// Implementação da {@link ApplicationConfigService}
	///////////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 *
	 * Recupera o nome da aplicação a partir da expressão regular.
	 * @see {@link java.util.regex.Pattern}
	 */
	public String getApplicationName() {
		// The result, including the "default" fallback, is kept in the field, so the code-source
		// lookup normally happens once.
		if (applicationName == null) {
			String uri = getURI();
			applicationName = extractApplicationName(uri);
		}

		return applicationName;
	}

	protected String extractApplicationName(String uri) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em extractApplicationName(").append(uri).append(")").toString());
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em extractApplicationName(").append(uri).append(")").toString());
		}

		// Patterns are tried in map order, and the first full match (matches, not find) returns
		// its configured group.
		for (Map.Entry<Pattern, Integer> entry : PATTERNS.entrySet()) {
			Matcher m = entry.getKey().matcher(uri);

			if (m.matches()) {
				return m.group(entry.getValue());
			}
		}

		// Example: code loaded from a plain classes directory, or the empty string from getURI,
		// matches no pattern and gets "default".
		logger.warn("Não foi encontrado o nome da aplicação. Será utilizado o nome \"default\".");
		return "default";
	}

	protected String getURI() {
		logger.debug("Entrando em getURI()");

		try {
			// The code source location is the jar or directory this class was loaded from.
			URL location = this.getClass().getProtectionDomain().getCodeSource().getLocation();
			return getURI(location);
		} catch (URISyntaxException e) {
			logger.warn(new StringBuilder("Não foi possível recuperar a URI da classe ").append(this.getClass()).toString(), e);
		}

		// Não permite nulls.
		return "";
	}
	
	/**
	 * Recupera a URI a partir da URL informada.
	 *
	 * @param location - a URL da localização.
	 * @return a URI associada a URL.
	 * @throws URISyntaxException
	 */
	protected String getURI(URL location) throws URISyntaxException {
		String url = location.toExternalForm();

		// Codifica espaços para que a URI seja válida.
		url = url.replace(" ", "%20");

		// Building a URI validates the string; spaces must already be encoded, as in
		// file:/C:/My%20App/x.jar.
		String uri = new URI(url).toString();
		uri = uri.replaceAll("file:/([^/])", "file://$1");

		return uri;
	}

	public File getApplicationConfigPath() {
		if (applicationConfigPath == null) {
			// Relative to the JVM working directory. Example: user.dir /srv/tomcat and name loja
			// give /srv/tomcat/com.ats.config/loja.
			String userDir = System.getProperty("user.dir");
			File base = new File(userDir);
			applicationConfigPath = new File(base, new StringBuilder("com.ats.config/").append(getApplicationName()).append("/").toString());
			
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("Caminho dos arquivos de configuração: ").append(applicationConfigPath).toString());
			}
			
			// Only a warning; the File is returned and cached even when the directory does not
			// exist.
			if (!applicationConfigPath.exists()) {
				logger.warn(new StringBuilder("O caminho \"").append(applicationConfigPath).append("\" não existe.").toString());
			}
		}

		return applicationConfigPath;
	}

	@Override
	public File getTenantConfigPath() {
		// The TenantLocal produces the value through its initialValue.
		return tenantConfigPath.get();	
	}
	
}
