/*
 * Supplies the folders for TEF file exchange: work, request, an optional per-operation secondary
 * request folder, response and backup.
 */
package com.ats.tef.service;

import com.ats.tef.model.enumeration.OperacaoTEF;

import java.io.File;

public interface DiretorioTEF {

	public abstract File getPastaTrabalho();

	public abstract File getPastaRequisicao();
	
	public abstract File getPastaRequisicaoSecundaria(OperacaoTEF operacao);

	public abstract File getPastaResposta();

	public abstract File getPastaBackup();
	
}
