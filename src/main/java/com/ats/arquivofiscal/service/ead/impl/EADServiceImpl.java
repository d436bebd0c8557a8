/*
 * Appends an EAD signature to a stream. The input bytes are copied to the output while an MD5
 * digest builds up; the digest is wrapped in a length-prefixed block and encrypted with an RSA
 * private key. The result is then written after the data as "EAD", its hex form and CRLF. The
 * steps in assina must run in this order because the digest exists only once the input is fully
 * read.
 */
package com.ats.arquivofiscal.service.ead.impl;

import com.ats.arquivofiscal.exception.AssinaturaEADException;
import com.ats.arquivofiscal.service.ead.EADService;
import com.ats.arquivofiscal.util.ArquivoFiscalConsts;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Implementacao padrao do servico de assinatura EAD.
 *
 */
public class EADServiceImpl implements EADService, ArquivoFiscalConsts {

	public void assina(InputStream in, OutputStream out) {
		byte[] md5 = copiaDadosCalculaMD5(in, out);
		byte[] bloco = montaBlocoAssinaturaEAD(md5);
		byte[] encriptado = encriptaAssinatura(bloco);
		escreveAssinatura(out, encriptado);
	}

	private void escreveAssinatura(OutputStream out, byte[] encriptado) {
		try {

			// ISO-8859-1 maps each of these characters to one byte; flush, not close, is used so
			// the caller's stream stays open.
			PrintWriter writer = new PrintWriter(
					new OutputStreamWriter(out, "ISO-8859-1"));

			writer.print("EAD");
			writer.print(NumberUtil.toHex(encriptado));
			writer.print("\r\n");
			writer.flush();

		} catch (Exception e) {
			throw new AssinaturaEADException(
					"Erro ao escrever a assinatura.", e);
		}
	}

	private byte[] copiaDadosCalculaMD5(InputStream in, OutputStream out) {

		MessageDigest md = EncryptionUtil.obtemMessageDigest("MD5");

		try {

			byte[] buffer = new byte[4096];
			int n = 0;

			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
				out.write(buffer, 0, n);
			}

			out.flush();

		} catch (IOException e) {
			throw new AssinaturaEADException("Erro ao processar os dados de entrada.", e);
		}

		return md.digest();
	}

	private byte[] montaBlocoAssinaturaEAD(byte[] md5) {

		// Byte 0 holds the length 16 and bytes 1 to 16 hold the MD5 digest, which always has 16
		// bytes.
		byte[] bloco = new byte[17];
		Arrays.fill(bloco, (byte) 0);
		bloco[0] = 16;

		for (int i = 0; i != 16; i++)
			bloco[i+1] = md5[i];

		return bloco;
	}

	private byte[] encriptaAssinatura(byte[] bloco) {
		try {

			return getCypher().doFinal(bloco);

		} catch (Exception e) {
			throw new AssinaturaEADException("Erro ao encriptar a assinatura.", e);
		}
	}

	private Cipher getCypher() {
		return EncryptionUtil.montaCipherEncriptacao("RSA", getChaveRSA());
	}

	private PrivateKey getChaveRSA() {
		// The resource name is resolved relative to EADService's package, and the key is loaded
		// again on every assina call.
		InputStream in = EADService.class.getResourceAsStream("resource/ead.der");
		return EncryptionUtil.obtemChavePrivada(in, "RSA");
	}
}
