/*
 * Validates an EFD filter, then has the generation service write the fiscal file, either straight
 * into a caller-supplied Writer or into a temporary download. Both paths call the filter
 * validation service first and pass the same filter and message list to the generation service.
 * The three collaborators are set through setters, and each getter throws ConfigurationException
 * while its field is null.
 */
package com.ats.efd.facade.impl;

import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.efd.facade.GeracaoSpedFacade;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.io.OutputCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

public class GeracaoSpedFacadeImpl implements GeracaoSpedFacade {

	private GeracaoArquivoFiscalService<ArquivoEFDFilter> geracaoArquivoFiscalService;
	private TempFileService tempFileService;
	private ValidationService<ArquivoEFDFilter> filtroValidationService;

	@Override
	public void geraSPED(ArquivoEFDFilter filtro, ListaMensagens mensagens, Writer saida) {
		// geraSPED skips the temporary file and writes directly to saida; this method neither
		// flushes nor closes saida.
		getFiltroValidationService().valida(filtro, null); //valida o filtro
		getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, saida);
	}

	@Override
	public InformacaoDownload geraArquivoFiscal(final ArquivoEFDFilter filtro, final ListaMensagens mensagens) {
		getFiltroValidationService().valida(filtro, null); //valida o filtro
		// The download is named "sped" followed by the year-month of the period's start date with
		// any slash removed, so the period and its start date must be set.
		return getTempFileService().geraDownloadTemporario(
				MessageFormat.format("sped{0}.txt", AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getAnoMes().replace("/", "")),
				"text/plain", new OutputCallback() {
					@Override
					public void produzConteudo(OutputStream out) throws IOException {
						// The content is encoded as ISO-8859-1 rather than the platform default
						// charset.
						Writer writer = new OutputStreamWriter(out, "ISO8859-1");
						getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, writer);
						// The writer is never closed, so this flush is what pushes the encoder's
						// buffered characters into out before the callback returns; without it the
						// file can come out truncated.
						writer.flush();
					}
				});
	}

	public GeracaoArquivoFiscalService<ArquivoEFDFilter> getGeracaoArquivoFiscalService() {
		if (this.geracaoArquivoFiscalService == null) {
			throw new ConfigurationException("Serviço de geração do arquivo não foi informado.");
		}
		return geracaoArquivoFiscalService;
	}

	public void setGeracaoArquivoFiscalService(GeracaoArquivoFiscalService<ArquivoEFDFilter> geracaoArquivoFiscalService) {
		this.geracaoArquivoFiscalService = geracaoArquivoFiscalService;
	}

	public TempFileService getTempFileService() {
		if (this.tempFileService == null) {
			throw new ConfigurationException("Serviço de arquivos temporários não informado.");
		}
		return tempFileService;
	}

	public void setTempFileService(TempFileService tempFileService) {
		this.tempFileService = tempFileService;
	}

	public ValidationService<ArquivoEFDFilter> getFiltroValidationService() {
		if (this.filtroValidationService == null) {
			throw new ConfigurationException("Serviço de validação de filtros não informado.");
		}
		return filtroValidationService;
	}

	public void setFiltroValidationService(ValidationService<ArquivoEFDFilter> filtroValidationService) {
		this.filtroValidationService = filtroValidationService;
	}

}
