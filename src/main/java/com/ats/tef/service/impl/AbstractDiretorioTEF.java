/*
 * Derives the request and response folders from the root a subclass supplies. The work and backup
 * folders come instead from the process's current directory. Each folder File is built on its
 * first call and then cached in its field.
 */
package com.ats.tef.service.impl;

import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.service.DiretorioTEF;

import java.io.File;

public abstract class AbstractDiretorioTEF implements DiretorioTEF {

	private File pastaRequisicao;
	private File pastaResposta;
	private File pastaTrabalho;
	private File pastaBackup;

	protected abstract File getPastaRaiz();

	@Override
	public File getPastaRequisicao() {
		if (pastaRequisicao == null) {
			// The request folder is req under the root.
			pastaRequisicao = new File(getPastaRaiz(), "req/");
		}
		return pastaRequisicao;
	}

	@Override
	public File getPastaResposta() {
		if (pastaResposta == null) {
			pastaResposta = new File(getPastaRaiz(), "resp/");
		}
		return pastaResposta;
	}

	@Override
	public File getPastaTrabalho() {
		if (pastaTrabalho == null) {
			// Relative path, resolved against the JVM working directory whenever it is used.
			pastaTrabalho = new File("./");
		}
		return pastaTrabalho;
	}

	@Override
	public File getPastaBackup() {
		if (pastaBackup == null) {
			// The backup folder sits under the work folder, independent of getPastaRaiz.
			pastaBackup = new File(getPastaTrabalho(), "backup_tef/");
		}
		return pastaBackup;
	}

	@Override
	public File getPastaRequisicaoSecundaria(OperacaoTEF operacao) {
		// No secondary request folder; ArquivoTEFServiceImpl skips the extra copy when this
		// returns null.
		return null;
	}
}
