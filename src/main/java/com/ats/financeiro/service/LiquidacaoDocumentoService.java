/*
 * Settles financial documents, singly or in batch. It builds movement for a simple settlement,
 * generates the financial side of a settlement form, fills a batch settlement from documents, from
 * batch lines or from card reconciliation returns, fills a card re-installment, and saves a batch
 * settlement. Validators cover a simple settlement, a batch settlement form checked against bank,
 * agency and document query type, a movement line, an open sub-cash-register and an authorized
 * payable document.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.framework.util.ListaMensagens;

import java.util.Date;
import java.util.List;

public interface LiquidacaoDocumentoService {

	Documento geraMovimentoDocumentoLiquidacaoSimples( final LiquidacaoDocumentoSimples liquidacaoSimples );
	
	/**
	 * Besides the settlement form, takes the adjustment date, whether the settlement is a batch,
	 * its number and the person, and returns a FormaLiquidacao.
	 */
	public FormaLiquidacao geraFinanceiroLiquidacao( final FormaLiquidacao formaLiquidacao, final Date dataAjuste, boolean liquidacaoLote, String numeroLiquidacao, Pessoa pessoa );
	
	public void valida( LiquidacaoDocumentoSimples liquidacaoDocumentoSimples );

	/**
	 * Two batch fillers: this one takes plain documents with one paid total, the next takes
	 * per-line DocumentoLiquidacaoLote entries with a cash amount.
	 */
	public void preencheLiquidacaoDocumentoLote( LiquidacaoDocumento liquidacao, Iterable<? extends Documento> documentos, Double valorPago );

	public void preencheLiquidacaoLote( LiquidacaoDocumento liquidacao, List<DocumentoLiquidacaoLote> documentosLiquidacaoLote, Double valorDinheiro );
	
	public void preencheLiquidacaoConciliacaoCartao(LiquidacaoDocumento liquidacao, Iterable<RetornoCartao> retornosCartao);
	
	public void preencheReparcelamentoCartao( LiquidacaoReparcelamento reparcelamento );
	/**
	 * Returns a LiquidacaoDocumento rather than nothing, so callers receive the saved settlement
	 * back from this call.
	 */
	public LiquidacaoDocumento gravaLiquidacaoLote( LiquidacaoDocumento liquidacao );

	public void validaFormaLiquidacaoLote( FormaLiquidacao formaLiquidacao, String banco, String agencia, TipoDocumentoConsulta tipoDocumentoConsulta);

	/**
	 * These validators return nothing and take a ListaMensagens to receive their messages, so
	 * several checks can write into one list.
	 */
	public void validaMovimentoDocumentoLiquidacaoLote( ListaMensagens menssagens, MovimentoDocumento movimentoDocumento );
	
	public void validaSubCaixaAberto( SubCaixa subCaixa, ListaMensagens mensagemRegraDeNegocio );

	public void validaDocumentoAutorizado( DocumentoPagar documentoPagar, ListaMensagens mensagemRegraDeNegocio );
}
