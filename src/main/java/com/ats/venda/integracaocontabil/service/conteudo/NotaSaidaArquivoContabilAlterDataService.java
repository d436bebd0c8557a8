/*
 * Overrides the hooks of AbstractDocumentoFiscalArquivoContabilAlterDataService for
 * DocumentoSaida, producing NOTA_SAIDA records when the filter's outgoing-notes flag is set.
 * Unlike the two entry-note services in this package, it reports no entry date. listaNotas queries
 * only DocumentoSaidaBO for the filter's branches and period.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;

/**
 * Serviço responsável por preencher os registros contabilomatico para a alterdata de acordo com
 * as notas saida de mercadoria. 
 *
 */
public class NotaSaidaArquivoContabilAlterDataService
		extends AbstractDocumentoFiscalArquivoContabilAlterDataService<DocumentoSaida>{
	
	/**
	 * Only data source of this service; must be set before listaNotas runs.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getDataEntradaNF
	 */
	@Override
	protected Date getDataEntradaNF(DocumentoSaida pojo) {
		// Always null: every DocumentoSaida yields null for this hook.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getContaContabil
	 */
	@Override
	protected ContaContabil getContaContabil(DocumentoSaida pojo, ApelidoContabilidade curinga) {
		// CLIENTE_FORNECEDOR resolves to the person's accounting account; any other wildcard, or
		// null, returns null and skips getPessoa.
		return ApelidoContabilidade.CLIENTE_FORNECEDOR.equals(curinga) 
				? pojo.getPessoa().getContaContabil() : null;
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getOperacao
	 */
	@Override
	protected Operacao getOperacao(DocumentoSaida pojo) {
		return pojo.getOperacao();
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#isGeraRegistroNota(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected boolean isGeraRegistroNota(ConteudoArquivoContabilAlterData conteudo) {
		// Reads the outgoing-notes flag of the filter passed in.
		return conteudo.getFiltro().isContabilizarNotasSaida();
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#listaNotas(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected Collection<DocumentoSaida> listaNotas(ConteudoArquivoContabilAlterData conteudo) {
		// A null result from the BO is turned into an empty collection, so an empty period
		// produces no records.
		return NullUtil.collectionNotNull(this.getDocumentoSaidaBO().listaNotas(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getTipoRegistro()
	 */
	@Override
	protected TipoRegistroArquivoContabilAlterData getTipoRegistro() {
		return TipoRegistroArquivoContabilAlterData.NOTA_SAIDA;
	}

	/**
	 * Retornando o BO de documento de saida.
	 * 
	 * @return
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(documentoSaidaBO == null){
			// Fails with ConfigurationException rather than returning null when the BO was never
			// injected.
			throw new ConfigurationException("BO de documento de saída não foi configurado corretamente.");
		}
		return documentoSaidaBO;
	}

	/**
	 * Configurando o BO de documento de saida.
	 * 
	 * @param documentoSaidaBO
	 */
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		// Accepts null; the getter is where a missing BO is detected.
		this.documentoSaidaBO = documentoSaidaBO;
	}

	
}
