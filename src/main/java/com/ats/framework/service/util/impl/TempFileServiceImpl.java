/*
 * Writes content produced by a callback into a new temporary file and wraps it as a download
 * descriptor. The file is created, marked for deletion on JVM exit, filled, closed and turned into
 * a Recurso by IOUtil. A failure at any stage surfaces as ValidationException. If producing the
 * content fails, the stream is closed and the file deleted before the exception propagates.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.Recurso;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.io.OutputCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementação de {@link TempFileService}.
 */
public class TempFileServiceImpl implements TempFileService {

	@Override
	public InformacaoDownload geraDownloadTemporario(String nomeArquivo, String mime, OutputCallback callback) {
		File file;
		OutputStream out;
		try {
			// The suffix "temp" is appended without a dot. The name is a prefix, so it must have
			// at least three characters, or createTempFile throws IllegalArgumentException, which
			// is not caught here.
			file = File.createTempFile(nomeArquivo, "temp");
			out = new FileOutputStream(file);
			file.deleteOnExit();
		} catch (IOException e) {
			throw new ValidationException("Falha ao criar o arquivo temporário.", e);
		}
		// The flag, checked in finally, also cleans up after unchecked exceptions from the
		// callback, not only after IOException.
		boolean produzido = false;
		try {
			callback.produzConteudo(out);
			produzido = true;
		} catch (IOException e) {
			throw new ValidationException("Falha ao produzir os dados.", e);
		} finally {
			if (!produzido) {
				descarta(file, out);
			}
		}
		Recurso recurso;
		try {
			// The stream is closed before IOUtil reads the file, so all written bytes are on disk.
			out.flush();
			out.close();
			recurso = IOUtil.criaRecurso(file);
		} catch (IOException e) {
			throw new ValidationException("Falha ao disponibilizar o arquivo temporário.", e);
		}
		return montaDownload(nomeArquivo, mime, recurso);
	}

	private void descarta(File file, OutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			// ignored: the file is deleted next
		}
		file.delete();
	}

	private InformacaoDownload montaDownload(String nomeArquivo, String mime, Recurso recurso) {
		InformacaoDownload download = new InformacaoDownload();
		download.setNomeArquivo(nomeArquivo);
		download.setComentario("Gerado pelo sistema Aurora");
		download.setMime(mime);
		download.setConteudo(recurso);
		return download;
	}

}
