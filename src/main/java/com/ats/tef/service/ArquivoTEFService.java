/*
 * Declares the file operations used to exchange data with a TEF manager, each scoped to one
 * TipoBandeiraTEF. The operations cover a marker for an unfinished transaction, the request file
 * written for the manager, and the response and active-status files read back from it. They also
 * cover a backup of the response that can be taken, restored and deleted. In
 * ArquivoTEFServiceImpl, the brand selects the DiretorioTEF whose folders hold these files.
 */
package com.ats.tef.service;

import com.ats.tef.exception.ArquivoTEFException;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;

/**
 * Serviço que lida com os arquivos de troca de informação com do gerenciador do TEF.
 */
public interface ArquivoTEFService {

	public abstract boolean existeArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira);
	
	public abstract void gravaArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira);
	
	public abstract void apagaArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira);

	public abstract boolean existeArquivoRequisicao(TipoBandeiraTEF bandeira);

	public abstract void gravaArquivoRequisicao(TipoBandeiraTEF bandeira, OperacaoTEF operacao, String conteudo) throws ArquivoTEFException;

	public abstract boolean existeArquivoResposta(TipoBandeiraTEF bandeira);

	public abstract String carregaArquivoResposta(TipoBandeiraTEF bandeira) throws ArquivoTEFException;

	public abstract void apagaArquivoResposta(TipoBandeiraTEF bandeira) throws ArquivoTEFException;

	public abstract boolean existeRetornoGerenciadorAtivo(TipoBandeiraTEF bandeira);

	public abstract void apagaArquivoRetornoGerenciadorAtivo(TipoBandeiraTEF bandeira) throws ArquivoTEFException;

	public abstract boolean existeBackup(TipoBandeiraTEF bandeira);

	/**
	 * In ArquivoTEFServiceImpl this copies the current response file, and it either returns true
	 * or throws.
	 */
	public abstract boolean realizaBackup(TipoBandeiraTEF bandeira);

	public abstract boolean restauraBackup(TipoBandeiraTEF bandeira);

	public abstract boolean apagaBackup(TipoBandeiraTEF bandeira);
}
