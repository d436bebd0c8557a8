/*
 * Resolves a dotted package name to a classpath path, finds the readable resources directly under
 * that path in every classpath root, and returns each with its file name, an open stream and its
 * upper-cased extension as type. The two dates are only written to the debug log. If opening
 * fails, streams opened so far are closed and the error becomes a DataLoadingException.
 */
package com.ats.framework.service.pacote.impl;

import com.ats.framework.exception.DataLoadingException;
import com.ats.framework.service.pacote.PacoteService;
import com.ats.framework.service.pacote.RecursoPacote;
import com.ats.framework.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.util.ClassUtils;

public class ResourcePacoteServiceImpl implements PacoteService {
	private static final Logger logger = Logger
			.getLogger(ResourcePacoteServiceImpl.class);

	@Override
	public Collection<RecursoPacote> carregaPacote(Date dataInicio,
			Date dataFinal, String nomePacote) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em carregaPacote(")
					.append(dataInicio).append(", ").append(dataFinal)
					.append(", ").append(nomePacote).append(")").toString());
		}
		Collection<InputStream> abertos = new ArrayList<InputStream>();
		try {
			// Dots become slashes, so a.b.c turns into a/b/c.
			String caminho = ClassUtils.convertClassNameToResourcePath(nomePacote);
			PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
			Resource[] resources = resolver.getResources(new StringBuilder(
					"classpath*:").append(caminho).append("/*").toString());
			Collection<RecursoPacote> recursos = new ArrayList<RecursoPacote>();
			for (Resource resource : resources) {
				if (!resource.isReadable()) {
					continue;
				}
				if (logger.isDebugEnabled()) {
					logger.debug(new StringBuilder(
							"Preparando recurso: ").append(resource)
							.toString());
				}
				RecursoPacote recurso = new RecursoPacote();
				recurso.setNome(resource.getFilename());
				// The stream is opened here; on success the caller owns it, on a read failure it is closed here.
				InputStream stream = resource.getInputStream();
				// Tracked so the catch block can close it if a later resource fails to open.
				abertos.add(stream);
				recurso.setStream(stream);
				recurso.setTipo(extraiExtensao(resource.getFilename())
						.toUpperCase());
				recursos.add(recurso);
			}
			return recursos;
		} catch (IOException e) {
			// The partly built list is dropped here, so these streams have no other owner to close
			// them.
			for (InputStream aberto : abertos) {
				IOUtil.fecha(aberto);
			}
			throw new DataLoadingException(
					new StringBuilder("Erro ao carregar os recursos do pacote ")
							.append(nomePacote).toString(), e);
		}
	}

	/**
	 * Text after the last dot: relatorio.xls gives xls; with no dot, lastIndexOf returns -1 and
	 * the whole name comes back.
	 */
	private String extraiExtensao(String nomeArq) {
		int pos = nomeArq.lastIndexOf('.');
		return nomeArq.substring(pos + 1);
	}
}
