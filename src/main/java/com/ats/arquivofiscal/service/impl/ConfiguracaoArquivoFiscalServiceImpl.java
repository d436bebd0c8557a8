/*
 * Resolves where fiscal files are written. The configured subfolder path becomes a directory,
 * created with any missing parents on each call. File names come from running a name pattern
 * through the injected expression service, with the filter object and the current date as
 * parameters. montaArquivo combines both into the final File. The subfolder and the expression
 * service must both be set, otherwise a ConfigurationException is thrown.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.util.map.MapBuilder;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * Serviço de configuração da exportação de arquivos fiscais.
 */
public class ConfiguracaoArquivoFiscalServiceImpl implements ConfiguracaoArquivoFiscalService {

	/**
	 * Serviço de expressões com delegação sobre <code>MessageFormat</code>.
	 */
	private ExpressionService messageFormatExpressionService;

	/**
	 * Nome da subpasta de arquivos. Esta subpasta é criada caso não exista.
	 */
	private String subpastaArquivo;

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService#getPastaArquivosFiscais()
	 */
	@Override
	public File getPastaArquivosFiscais() {

		File pasta = new File(getSubpastaArquivo());

		// mkdirs returns false both when the folder already exists and when creation fails, and in
		// either case the same File is returned.
		pasta.mkdirs();

		return pasta;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService#montaNomeArquivo(java.lang.Object, java.lang.String)
	 */
	@Override
	public String montaNomeArquivo(Object filtro, String nome) {

		// These two entries are the only parameters handed to the expression service; emissao is
		// the time of this call, so names built in separate calls may differ.
		Map<String, Object> params = new MapBuilder()
			.put("filtro", filtro)
			.put("emissao", new Date())
			.getMap();

		return getMessageFormatExpressionService().executaExpressao(nome, params).toString();
	}

	/* (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService#montaArquivo(java.lang.Object, java.lang.String)
	 */
	@Override
	public File montaArquivo(Object filtro, String nome) {

		return new File(getPastaArquivosFiscais(), montaNomeArquivo(filtro, nome));
	}

	public String getSubpastaArquivo() {

		if (subpastaArquivo == null)
			throw new ConfigurationException("Subpasta do arquivo não configurada.");

		return subpastaArquivo;
	}

	public void setSubpastaArquivo(String subpastaArquivo) {
		this.subpastaArquivo = subpastaArquivo;
	}

	public ExpressionService getMessageFormatExpressionService() {
		if (messageFormatExpressionService == null)
			throw new ConfigurationException("Serviço de expressões de formatação de mensagens não informado.");

		return messageFormatExpressionService;
	}

	public void setMessageFormatExpressionService(
			ExpressionService messageFormatExpressionService) {
		this.messageFormatExpressionService = messageFormatExpressionService;
	}
}
