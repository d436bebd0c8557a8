package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementação padrão do serviço de geração de arquivo Sintegra.
 *
 */
public class ArquivoFiscalServiceImpl<Dado extends RegistroArquivoFiscal<?>> implements ArquivoFiscalService<Dado> {

	/**
	 * Every record line ends with CR LF, the last one included.
	 */
	private static final String QUEBRA_LINHA = "\r\n";

	private RegistroArquivoFiscalService<Dado> registroSintegraService;

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ArquivoFiscalService#geraArquivo(java.util.Collection, java.io.Writer)
	 */
	@Override
	public void geraArquivo(final Collection<Dado> registros, final Writer writer) {
		// Delegates with versaoLayout -1.
		geraArquivo(registros, -1, writer);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ArquivoFiscalService#geraArquivo(java.util.Collection, int, java.io.Writer)
	 */
	@Override
	public void geraArquivo(final Collection<Dado> registros, final int versaoLayout,
			final Writer writer) {

		// Works on a copy, so sorting and footer filling never change the caller's collection.
		List<Dado> lista = preprocessaRegistros(registros);

		// Uses the records' natural ordering. An empty collection writes nothing unless
		// preencheRodape adds records.
		Collections.sort(lista);

		// Runs after the sort, so records a subclass adds or changes here keep their place and are
		// written as left.
		preencheRodape(lista);

		try {

			for (Dado registro : lista) {

				writer.write(
						getRegistroSintegraService().toString(registro, versaoLayout));
				writer.write(QUEBRA_LINHA);
			}

			// Flushed but not closed; closing the writer stays with the caller.
			writer.flush();

		} catch (IOException e) {
			throw new ArquivoFiscalInternalException(
					"Erro de E/S ao preencher o arquivo.", e);
		}
	}

	/**
	 * Método chamado antes do processamento da coleção de registros. Na implementação padrão,
	 * instancia um <code>ArrayList</code>.
	 *
	 * @param registros Registros recebidos.
	 * @return Lista de registros a ser processada.
	 */
	private ArrayList<Dado> preprocessaRegistros(Collection<Dado> registros) {
		return new ArrayList<Dado>(registros);
	}

	/**
	 * Preenche o registro de rodapé. Ao final deste método, a lista de registros
	 * deve estar preparada para ser processada.
	 *
	 * @param lista Lista a ser preenchida.
	 */
	protected void preencheRodape(List<Dado> lista) {
		// nada a ser feito no processamento padrao
	}

	public RegistroArquivoFiscalService<Dado> getRegistroSintegraService() {
		if (registroSintegraService == null)
			throw new ConfigurationException("Serviço de registros Sintegra não informado.");

		return registroSintegraService;
	}

	public void setRegistroSintegraService(
			RegistroArquivoFiscalService<Dado> registroSintegraService) {
		this.registroSintegraService = registroSintegraService;
	}

}
