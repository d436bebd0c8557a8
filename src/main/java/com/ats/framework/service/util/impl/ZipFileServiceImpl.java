package com.ats.framework.service.util.impl;

import com.ats.framework.exception.CompressionException;
import com.ats.framework.service.util.ZipFileService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Implementação do serviço de arquivos ZIP.
 * @see ZipFileService
 */
public class ZipFileServiceImpl implements ZipFileService {
	/** Logger da classe */
	private static final Logger logger = Logger.getLogger(ZipFileServiceImpl.class);

	/**
	 * @see ZipFileService#geraZipArquivoUnico(String, String, InputStream, OutputStream)
	 */
	@Override
	public void geraZipArquivoUnico(final String nomeArquivo, final String comentario, final InputStream in, final OutputStream out) {
		logger.debug(
			new StringBuilder("Entrando em geraZipArquivoUnico(").append(nomeArquivo)
			.append(", ").append(comentario).append(", ..., ...)").toString()
		);

		// Both streams are left open, and the caller closes in and out. Any Throwable, including
		// Errors, is rethrown as CompressionException with the cause kept.
		try {
			// Abre a saída do ZIP
			final ZipOutputStream zout = new ZipOutputStream(out);

			// Configura a compressão para máxima
			zout.setLevel(Deflater.BEST_COMPRESSION);

			// Configura o comentário
			zout.setComment(comentario);

			// Cria uma entrada para o ZIP
			zout.putNextEntry(new ZipEntry(nomeArquivo));

			// Lê do stream de entrada e escreve no ZIP
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at end of stream and, with a non-empty buffer, never 0, so the loop
			// ends only when the input is exhausted.
			while ( (len = in.read(buf)) > 0 ) {
				zout.write(buf, 0, len);
			}

			// Fecha o stream de entrada do ZIP
			zout.closeEntry();

			// Finaliza o ZIP sem fechar o stream
			zout.finish();
		} catch (Throwable e) {
			throw new CompressionException(
				"Ocorreu o seguinte erro durante ao compactar os dados: " + e.getMessage(), e
			);
		}
	}

	/**
	 * @see ZipFileService#geraZipArquivoMultiplo(List)
	 */
	@Override
	public void geraZipArquivoMultiplo(final List<ByteArrayOutputStream> list) {
		// This method must run inside a JSF request, because the ZIP is written straight to the
		// current HTTP response under the fixed name emissaoCartas.zip. responseComplete then
		// stops JSF from rendering a page after it.
		try {
			// Recupera o contexto da requisição
			FacesContext context = FacesContext.getCurrentInstance();

			// Recupera a resposta da requisição
			HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

			// Configura o cabeçalho da requisição
			response.setHeader("Content-disposition", "attachment; filename=\"emissaoCartas.zip\"");

			// Prepara os dados para escrita
			OutputStream out = response.getOutputStream();

			// Cria o ZIP para armazenar os arquivos temporários
			ZipOutputStream zout = new ZipOutputStream(out);

			// Entries are named Arquivo1.pdf, Arquivo2.pdf and so on in list order, whatever each
			// buffer holds. An empty list still sends a ZIP with no entries.
			int i = 1;
			for ( ByteArrayOutputStream bos : list ) {
				// Configura a compactação para máxima
				zout.setLevel(Deflater.BEST_COMPRESSION);

				// Cria uma entrada para o ZIP
				zout.putNextEntry(new ZipEntry("Arquivo" + (i++) + ".pdf"));

				// Escreve no ZIP
				zout.write(bos.toByteArray());

				// Fecha o stream de entrada do ZIP
				zout.closeEntry();
			}

			// Fecha a saída dos dados ZIP
			zout.close();

			// Descarrega e fecha o fluxo de dados
			out.flush();
			out.close();

			// Informa ao container web que a resposta está completa
			context.responseComplete();
		} catch (Throwable e) {
			throw new CompressionException(
				"Ocorreu o seguinte erro durante ao compactar os dados: " + e.getMessage(), e
			);
		}
	}
}
