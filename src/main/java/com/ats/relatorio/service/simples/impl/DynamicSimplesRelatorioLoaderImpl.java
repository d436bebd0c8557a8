/*
 * Dynamic report loader that keeps the parent's model lookup unchanged and adds a helper that
 * turns a Spring resource into an absolute file-system path.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.IOException;

import org.springframework.core.io.Resource;

/**
 * Carregador de relatórios dinâmicos baseado em
 * {@link SimplesRelatorioLoaderImpl}.
 */
public class DynamicSimplesRelatorioLoaderImpl<Filtro> extends SimplesRelatorioLoaderImpl<Filtro> {

	@Override
	protected Resource buscaResource(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes) {
		// The parent's lookup result is returned as is.
		return super.buscaResource(rel, nomeModelo, filtro, opcoes);
	}

	private String caminhoResource(Resource resource) {
		try {
			// Spring's Resource.getFile raises an IOException when the resource cannot be resolved
			// as a file in the file system, for example inside a jar.
			return resource.getFile().getAbsolutePath();
		} catch (IOException e) {
			// The IOException is reported as a report generation error.
			throw new ReportGenerationException("Não foi possível acessar o modelo do relatório dinâmico.");
		}
	}

}
