/*
 * Signs another file service's output. The delegate writes into an in-memory byte buffer using the
 * configured encoding, and the EAD service copies those bytes and appends the signature line. The
 * signed bytes are then decoded with the same encoding and copied to the caller's writer. The
 * whole file is held in memory twice, once unsigned and once signed. The delegate and EAD service
 * must be set before use; the encoding defaults to ISO-8859-1.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.arquivofiscal.service.ead.EADService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Collection;

/**
 * Armazena o resultado da geração em memória, assina-o no método EAD e depois
 * o repassa ao writer de saída.
 */
public class ArquivoFiscalAssinaServiceImpl<Dado extends RegistroArquivoFiscal<?>> implements ArquivoFiscalService<Dado> {

	private ArquivoFiscalService<Dado> delegate;
	private EADService eadService;

	private String codificacao;

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ArquivoFiscalService#geraArquivo(java.util.Collection, java.io.Writer)
	 */
	@Override
	public void geraArquivo(final Collection<Dado> registros, final Writer writer) {
		// The value -1 is passed on unchanged as the layout version; its meaning is left to the
		// delegate.
		geraArquivo(registros, -1, writer);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ArquivoFiscalService#geraArquivo(java.util.Collection, int, java.io.Writer)
	 */
	@Override
	public void geraArquivo(final Collection<Dado> registros, final int versaoLayout,
			final Writer writer) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Writer bwr;
		try {
			bwr = new OutputStreamWriter(baos, getCodificacao());
		} catch (UnsupportedEncodingException e1) {
			throw new ArquivoFiscalInternalException("Codificação não suportada.", e1);
		}

		getDelegate().geraArquivo(registros, versaoLayout, bwr);

		try {
			// Flushing and closing pushes any characters still buffered in the encoder into baos;
			// without this the digest would cover an incomplete file.
			bwr.flush();
			bwr.close();
		} catch (IOException e) {
			throw new ArquivoFiscalInternalException(e);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		getEadService().assina(new ByteArrayInputStream(baos.toByteArray()), out);

		try {

			out.flush();
			// The signed bytes are turned back into characters with the same encoding used for
			// writing, so the data part reads as the delegate wrote it, followed by the signature
			// line.
			IOUtil.copiaReaderWriter(
					new InputStreamReader(
							new ByteArrayInputStream(out.toByteArray()),
							getCodificacao()),
					writer);

		} catch (IOException e) {
			throw new ArquivoFiscalInternalException(
					"Erro ao gravar os dados no arquivo de saída.", e);
		}
	}

	public ArquivoFiscalService<Dado> getDelegate() {
		if (delegate == null)
			throw new ConfigurationException("Delegate não informado.");

		return delegate;
	}

	public void setDelegate(ArquivoFiscalService<Dado> target) {
		this.delegate = target;
	}

	public EADService getEadService() {
		if (eadService == null)
			throw new ConfigurationException("Serviço de assinatura EAD não informado.");

		return eadService;
	}

	public void setEadService(EADService eadService) {
		this.eadService = eadService;
	}

	public String getCodificacao() {
		if (codificacao == null) {
			codificacao = "ISO-8859-1";
		}

		return codificacao;
	}

	public void setCodificacao(String codificacao) {
		this.codificacao = codificacao;
	}
}
