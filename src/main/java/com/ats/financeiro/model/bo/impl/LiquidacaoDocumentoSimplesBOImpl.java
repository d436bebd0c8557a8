package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoSimplesBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class LiquidacaoDocumentoSimplesBOImpl<Pojo extends LiquidacaoDocumentoSimples> extends
GenericBO<Pojo, Long> implements LiquidacaoDocumentoSimplesBO<Pojo> {

	private static final long serialVersionUID = -6128545641849063378L;

	// SERVIÇOS -------------------------------------------------------------
	private LiquidacaoDocumentoService liquidacaoDocumentoService;

	private DocumentoBO<Documento> documentoBO;

	/**
	 * Valida a liquidação simples.
	 *
	 * @param pojo Liquidação a ser validada.
	 * @throws ValidationException Validações disparadas pelas rotinas internas a partir de
	 * 			checagens realizadas no pojo informado.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// All validation rules live in the service; nothing is checked here.
		getLiquidacaoDocumentoService().valida(pojo);
		return true;
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Não vou permitir a exclusão de Movimentos de Documentos.
		return false;
	}

	@Override
	public Double valorEmAberto(Documento doc) {
		return getDocumentoBO().valorEmAberto(doc);
	}

	/**
	 * Executa uma baixa de documento simples.
	 * 
	 * @param pojo a ser incluido.
	 */
	@Override
	public void inclui(Pojo pojo) {
		Documento documento = pojo.getDocumento();
		
		// A null devolução flag counts as a normal liquidation. Only the normal path saves the
		// document first and generates the financial entry for the form; a devolução only
		// generates the document movement.
		if (!NullUtil.booleanNotNull(pojo.getFormaLiquidacao().getFormaPagamento().getIsLiquidacaoDevolucao())) {
		    
		    valida(pojo);

			// The document is saved and read back so the movement is generated from its stored
			// state, and the pojo then points to that instance.
			getDocumentoBO().altera(pojo.getDocumento());

			documento = getDocumentoBO().busca(pojo.getDocumento());
			pojo.setDocumento(documento);

			documento = getLiquidacaoDocumentoService().geraMovimentoDocumentoLiquidacaoSimples(pojo);

			getDocumentoBO().altera(documento);
			pojo.setDocumento(documento);

			try {
    			// The financial entry comes last, after the document carrying the new movement is
    			// saved, and uses that document's pessoa.
    			FormaLiquidacao formaLiquidacao = getLiquidacaoDocumentoService().geraFinanceiroLiquidacao(pojo.getFormaLiquidacao(), pojo.getDataPagamento(), false,
    																										pojo.getFormaLiquidacao().getLiquidacaoDocumento().getNumeroLiquidacao(),
    																										documento.getPessoa());
    			pojo.setFormaLiquidacao(formaLiquidacao);
			} catch (RuntimeException e) {
			    // Desfaz as alterações na forma de liquidação antes de propagar o erro
			    pojo.getFormaLiquidacao().setId(null);
			    pojo.getFormaLiquidacao().setLiquidacaoDocumento(null);
			    
			    // The same exception is rethrown, so callers still see the original failure.
			    throw e;
			}
	        
		} else {
		    valida(pojo);
		    
		    documento = getLiquidacaoDocumentoService().geraMovimentoDocumentoLiquidacaoSimples(pojo);
		    getDocumentoBO().altera(documento);
		}
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("O BO de documentos não foi configurado corretamente");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	/**
	 * Busca o {@link LiquidacaoDocumentoService}.
	 * 
	 * @return O serviço de liquidação.
	 */
	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("O serviço de liquidação de documentos não "
					+ "foi configurado corretamente");
		}
		return liquidacaoDocumentoService;
	}

	/**
	 * Configura o {@link LiquidacaoDocumentoService}.
	 * 
	 * @param liquidacaoDocumentoService O serviço de liquidação a ser configurado.
	 */
	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}
}
