/*
 * Opens input and output streams over a single File, given in the constructor or by setter. Both
 * open methods go through getArquivo, which fails with a ConfigurationException if no file was
 * set. The caller owns the returned streams and must close them.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.util.StreamFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamFactory implements StreamFactory {

	private File arquivo;
	
	public FileStreamFactory() {	
	}
	
	public FileStreamFactory(File arquivo) {
		this.arquivo = arquivo;
	}
	
	@Override
	public InputStream abreInputStream() {
		// A missing file yields null instead of an exception, so callers must check for null
		// before reading.
		if (!getArquivo().exists()) {
			return null;
		}
		try {
			return new FileInputStream(getArquivo());
		} catch (FileNotFoundException e) {
			throw new RuntimeIOException("Erro ao abrir o stream de entrada.", e);
		}
	}

	@Override
	public OutputStream abreOutputStream() {
		try {
			// Creates the file if it is absent and truncates it if it exists.
			return new FileOutputStream(getArquivo());
		} catch (FileNotFoundException e) {
			throw new RuntimeIOException("Erro ao abrir o stream de saída.", e);
		}
	}

	public File getArquivo() {
		if (arquivo == null) {
			throw new ConfigurationException("Arquivo não informado.");
		}
		return arquivo;
	}

	public void setArquivo(File arquivo) {
		this.arquivo = arquivo;
	}

}
