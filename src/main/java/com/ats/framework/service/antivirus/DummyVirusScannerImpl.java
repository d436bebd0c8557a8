package com.ats.framework.service.antivirus;

import com.ats.framework.exception.VirusScannerException;
import com.ats.framework.faces.validator.util.VirusScanner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Esta implementação permite o upload de um arquivo falso para simular
 * a presença de vírus
 */
public class DummyVirusScannerImpl implements VirusScanner {
	
	private static final String ASSINATURA_TESTE = "===>>>ATS-DUMMY-VIRUS-SCANNER-TEST<<<===";
	/**
	 * Allows 8 extra characters for whitespace around the signature, which trim removes.
	 */
	private static final int COMPRIMENTO_MAXIMO_ASSINATURA = ASSINATURA_TESTE.length() + 8;
	
	@Override
	public void scan(InputStream in) throws VirusScannerException, IOException {
		try (Reader reader = new InputStreamReader(in, "ISO8859-1")) {
			// Buffer is 8 characters larger than the limit, so a longer file shows up as len above
			// the limit.
			char[] buffer = new char[COMPRIMENTO_MAXIMO_ASSINATURA + 8];
			// Single read, so only the first buffer's worth of the stream is inspected.
			int len = reader.read(buffer);
			// arquivo vazio ou maior que a assinatura não pode ser o arquivo de teste
			if (len < 0 || len > COMPRIMENTO_MAXIMO_ASSINATURA) {
				return;
			}
			// Trim allows leading and trailing whitespace, e.g. a trailing line break added by an
			// editor.
			String linha = String.valueOf(buffer, 0, len).trim();
			if (linha.equals(ASSINATURA_TESTE)) {
				// Raising the exception simulates a detection, so rejection can be tested without
				// a real virus.
				throw new VirusScannerException("Este é um arquivo de teste de varredura.");
			}
		}
		
	}
}
