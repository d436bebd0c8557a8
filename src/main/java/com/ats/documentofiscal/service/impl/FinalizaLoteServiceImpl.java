/*
 * Answers the checks that decide whether an entry lot of fiscal documents, or one of its items,
 * has already moved on. These are whether any linked financial document was paid, whether any
 * serial or lot of an item was used up, and fixed answers for item deletion, negative stock and
 * freight documents without a reference. existeDocumentoPagoLote walks the lot's documents and
 * delegates each financial document to existeDocumentoPagoNota. Dependencies are set through
 * setters, and the getters throw ConfigurationException while they are unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.PagamentoRetencao;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.financeiro.model.bo.NumDocOrigBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

/**
 * Classe implementa alguns métodos comuns do FinalizaLoteService.
 *
 */
public class FinalizaLoteServiceImpl<Pojo extends LoteNota> implements FinalizaLoteService<Pojo> {

	private static final Logger logger = Logger.getLogger(FinalizaLoteServiceImpl.class);

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private AcessoService<Permissao> acessoService;
	private NumDocOrigBO<NumDocOrig> numDocOrigBO;

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Getters fail fast with ConfigurationException when the setter was never called.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O AcessoService não foi configurado corretamente");
		}
		return acessoService;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (this.movimentoEstoqueBO == null) {
			throw new ConfigurationException("O BO de movimentação de estoque não foi configurado corretamente.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	@Override
	public boolean existeDocumentoPagoLote(Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("entrando em existeDocumentoPagoLote com o lote de : ").append(pojo)
					.toString());
		// A null lot is rejected, while an empty document list simply yields false.
		if (pojo == null) {
			throw new IllegalArgumentException("Lote de nota não pode ser nulo.");
		}

		if (NullUtil.booleanNotNull(pojo.getFinalizado())) {
			for (DocumentoFiscal documento : pojo.getDocumentos()) {
				// documentos vinculados diretamente à nota
				if (documento.getNumDocOrig() != null) {
					// The NumDocOrig is loaded again through the BO by its id, and its documents
					// are checked instead of the ones on the reference held by the note.
					NumDocOrig numDocOrig = getNumDocOrigBO().buscaPeloId(documento.getNumDocOrig().getId());
					for (Documento documentoPagar : numDocOrig.getDocumentos()) {
						if (existeDocumentoPagoNota(documentoPagar)) {
							return true;
						}
					}
				}

				// documentos dos pagamentos de retenções
				if (documento instanceof DocumentoEntradaSimples) {
					// Retention payments of simple entry documents are checked as well. Null
					// collections and payments without a Pagamento are skipped.
					for (PagamentoRetencao pagRet : NullUtil
							.collectionNotNull(((DocumentoEntradaSimples) documento).getPagamentosRetencoes())) {
						if (pagRet.getPagamento() != null) {
							for (NumDocOrig docOrig : NullUtil
									.collectionNotNull(pagRet.getPagamento().getDocumentosOrigem())) {
								for (Documento doc : NullUtil.collectionNotNull(docOrig.getDocumentos())) {
									if (existeDocumentoPagoNota(doc)) {
										return true;
									}
								}
							}
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean existeDocumentoPagoNota(Documento documento) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("entrando em existeDocumentoPagoNota com a nota: ").append(documento)
					.toString());
		if (documento == null) {
			throw new IllegalArgumentException("Nota não pode ser nula.");
		}
		// A document without an origin cannot share payments, so it is never reported as paid.
		if (documento.getNumDocOrig() == null)
			return false;
		for (Documento d : documento.getNumDocOrig().getDocumentos()) {
			// The payment condition belongs to the origin, so it is the same on every pass of the
			// loop.
			CondicaoPagamento condicaoPagamento = documento.getNumDocOrig().getPagamento() == null ? null
					: documento.getNumDocOrig().getPagamento().getCondicaoPagamento();
			// Payment counts only when there is no condition or the condition is A_PRAZO, and
			// valorPago is above zero. Example: with any other prazo type, a document with
			// valorPago 100 still yields false.
			if ((condicaoPagamento == null
					|| (condicaoPagamento != null && condicaoPagamento.getTipoPrazoCondPag() == TipoPrazoCondPag.A_PRAZO))
					&& NullUtil.doubleNotNull(d.getValorPago()) > 0) {
				logger.debug(new StringBuilder("Encontrado documento pago com o número : ").append(d).toString());
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean serieJaFoiVendida(ItemNota itemNota) {
		logger.debug("Verificando se a série já foi vendida");
		for (ItemNotaEntradaSerial itemSerial : itemNota.getItensNotaEntradaSerial()) {
			// A serial whose ultimoMov is false is treated as already sold, and the first such
			// serial returns true.
			if (!itemSerial.getSerial().getUltimoMov()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean loteJaFoiVendido(ItemNota itemNota) {
		logger.debug("verificando se o lote já foi vendido");
		for (ItemNotaEntradaLote itemLote : itemNota.getItensNotaEntradaLote()) {
			// Any lot with a positive quantidadeBaixada is treated as sold. If the item has no
			// lots the method returns false.
			if (BigDecimalUtil.isPositive(itemLote.getLote().getQuantidadeBaixada())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sempre permite a exclusão do item.
	 */
	@Override
	public boolean podeExcluirItem(ItemNota itemNota) {
		return true;
	}

	/**
	 * Sempre retorna false, sem validar o estoque.
	 */
	@Override
	public boolean deixaEstoqueNegativo() {
		return false;
	}

	/**
	 * Não verifica conhecimentos sem referência; sempre retorna false.
	 */
	@Override
	public boolean existeConhecimentoSemReferencia(DocumentoFiscal documento) {
		return false;
	}

	public NumDocOrigBO<NumDocOrig> getNumDocOrigBO() {
		if (numDocOrigBO == null) {
			throw new ConfigurationException("O BO do numDocOrig não foi configurado corretamente");
		}
		return numDocOrigBO;
	}

	public void setNumDocOrigBO(NumDocOrigBO<NumDocOrig> numDocOrigBO) {
		this.numDocOrigBO = numDocOrigBO;
	}
}
