/*
 * Declares the steps for importing an incoming fiscal document from raw XML bytes. A read-only
 * initial import turns the bytes and an entry operation into a NotaImportada, which can be saved
 * temporarily and later converted into a persisted NotaEntradaMercadoria. Helper checks cover
 * suppliers, serial or grid usage per item, and access keys.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.financeiro.model.pojo.OperacaoEntrada;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface NotaImportadaXmlFacade {

	@Transactional(readOnly=true, propagation = Propagation.REQUIRED)
	NotaImportada importacaoInicial(OperacaoEntrada operacao, byte[] byteArray);

	@Transactional(readOnly=false, propagation = Propagation.REQUIRED)
	void salvaTemporario(NotaImportada pojo);

	@Transactional(readOnly=false, propagation = Propagation.REQUIRED)
    NotaEntradaMercadoria importacaoFinal(NotaImportada notaTemp);
	
	@Transactional(readOnly=true, propagation = Propagation.REQUIRED)
	Fornecedor montaFornecedor(NotaImportada pojo);

	/**
	 * This and the following check methods carry no annotation, so they run inside whatever
	 * transaction the caller already has, or none.
	 */
	boolean usaSerie(ItemNotaImportada itemTemp);

	boolean usaGrade(ItemNotaImportada itemTemp);

	void validaChave(String chave);

    boolean existeChave(String chave);
    
	boolean existeProdutoGrade();

	/**
	 * Declared writable, since it returns a newly created manifest for the given access key.
	 */
	@Transactional(readOnly=false, propagation = Propagation.REQUIRED)
	ManifestoDestinatario criaManifestoDestinatario(String chaveAcesso);

}
