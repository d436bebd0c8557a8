/*
 * Overrides the hooks of AbstractDocumentoFiscalArquivoContabilAlterDataService for
 * DocumentoProprioEntrada, which become NOTA_ENTRADA_EMITIDA records. They are enabled by the
 * filter's emitted-entry-notes flag. listaNotas reads a single source, DocumentoProprioEntradaBO,
 * for the filter's branches and period. That BO must be set through its setter before listing, or
 * the getter throws ConfigurationException.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;

/**
 * Serviço responsável por preencher os registros contabilomatico para a alterdata de acordo com
 * as notas de entrada emitidas. 
 *
 */
public class NotaEntradaEmitidaArquivoContabilAlterDataService
		extends AbstractDocumentoFiscalArquivoContabilAlterDataService<DocumentoProprioEntrada>{
	
	/**
	 * Only data source of this service; stays null until the setter is called.
	 */
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getDataEntradaNF
	 */
	@Override
	protected Date getDataEntradaNF(DocumentoProprioEntrada pojo) {
		// Returns the document's entry date, as the merchandise entry-note service does.
		return pojo.getDataEntrada();
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getContaContabil
	 */
	@Override
	protected ContaContabil getContaContabil(DocumentoProprioEntrada pojo, ApelidoContabilidade curinga) {
		// Only CLIENTE_FORNECEDOR maps to an account, the person's one; every other wildcard
		// returns null without touching getPessoa.
		return ApelidoContabilidade.CLIENTE_FORNECEDOR.equals(curinga) 
				? pojo.getPessoa().getContaContabil() : null;
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getOperacao
	 */
	@Override
	protected Operacao getOperacao(DocumentoProprioEntrada pojo) {
		return pojo.getOperacao();
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#isGeraRegistroNota(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected boolean isGeraRegistroNota(ConteudoArquivoContabilAlterData conteudo) {
		// Uses the emitted-entry-notes flag, separate from the flag read by the merchandise
		// entry-note service, so each kind can be enabled on its own.
		return conteudo.getFiltro().isContabilizarNotasEntradaEmitidas();
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#listaNotas(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected Collection<DocumentoProprioEntrada> listaNotas(ConteudoArquivoContabilAlterData conteudo) {
		// A null result from the BO becomes an empty collection, so no documents means no records
		// rather than an error.
		return NullUtil.collectionNotNull(this.getDocumentoProprioEntradaBO().listaNotas(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getTipoRegistro()
	 */
	@Override
	protected TipoRegistroArquivoContabilAlterData getTipoRegistro() {
		return TipoRegistroArquivoContabilAlterData.NOTA_ENTRADA_EMITIDA;
	}

	/**
	 * Retornando o BO de documento proprio de entrada.
	 * 
	 * @return
	 */
	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		// Throws ConfigurationException on a missing BO instead of returning null, so listaNotas
		// never queries a null reference.
		if(documentoProprioEntradaBO == null){
			throw new ConfigurationException("BO de documento próprio entrada não foi configurado corretamente.");
		}
		return documentoProprioEntradaBO;
	}

	/**
	 * Configurando o BO de documento proprio de entrada.
	 * 
	 * @param documentoProprioEntradaBO
	 */
	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		// No null check; a null is reported only by the getter.
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	
}
