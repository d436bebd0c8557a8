/*
 * Confirms card reconciliation by linking a card return record to a receivable's financing.
 * Listing is delegated to the PedidoBO. In atualiza, the installment counts are checked first.
 * Then the financing is reloaded and gets the card authorization and document numbers. Every
 * receivable reached through its generated payment gets the same numbers after its own check, and
 * finally the financing is saved through its BO. Both BOs are injected by name and read through
 * getters that throw when they are missing.
 */
package com.ats.venda.model.facade.impl;

import com.ats.financeiro.facade.DocumentoConciliacaoConfirmacaoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.text.MessageFormat;
import java.util.List;

import javax.annotation.Resource;

public class DocumentoConciliacaoConfirmacaoFacadeImpl implements DocumentoConciliacaoConfirmacaoFacade {

	private PedidoBO<Pedido> pedidoBO;
	private BO<Financiamento> financiamentoBO;
	
	/* (non-Javadoc)
	 * @see com.ats.financeiro.facade.DocumentoConciliacaoConfirmacaoFacade#lista(com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter)
	 */
	@Override
	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> lista(DocumentoConciliacaoConfirmacaoFilter filtro) {
		return getPedidoBO().listaDocumentosConciliacao(filtro);
	}

	/* (non-Javadoc)
	 * @see com.ats.financeiro.facade.DocumentoConciliacaoConfirmacaoFacade#atualiza(com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao, com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe)
	 */
	@Override
	public void atualiza(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao,
			DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe) {
		// In the message, {0} is the card's installment count from the file and {1} the
		// receivable's count. The receivable's count goes through integerNotNull before the
		// comparison, so a null count is compared as that helper's default.
		new ValidationDSL().verdadeiro(MessageFormat.format("O documento a receber selecionado tem {1} parcelas, ao passo que o cartão que consta no arquivo tem {0}.",
				resultadoConciliacao.getRetorno().getQuantidadeParcelas(),
				detalhe.getReceber().getNumeroParcelas()),
				resultadoConciliacao.getRetorno().getQuantidadeParcelas() == NullUtil.integerNotNull(detalhe.getReceber().getNumeroParcelas())).valida();
		// Works on a freshly loaded financing, not on the one held by the detail.
		Financiamento fin = getFinanciamentoBO().busca(detalhe.getFinanciamento());
		// The financing is updated first; the loop below copies these two values from it into each
		// receivable.
		fin.setCodigoAutorizacaoCartao(resultadoConciliacao.getRetorno().getNumeroAutorizacao());
		fin.setNumeroDocumentoCartao(resultadoConciliacao.getRetorno().getNumeroDocumento());
		// Porém, para todos os Recebimentos de Cliente e Documentos a Receber relacionados, altera o número do documento de cartão.
		if( fin.getPagamentoGerado() != null ) {
			for( NumDocOrig ndo : fin.getPagamentoGerado().getDocumentosOrigem() ) for( Documento doc : ndo.getDocumentos() ) {
				// Each origin document is cast to DocumentoReceber; a document of another type
				// makes this throw ClassCastException.
				DocumentoReceber rec = (DocumentoReceber)doc;
				// Each receivable is checked before it is changed. It must have no card RO number
				// yet (not already reconciled) and must be EM_ABERTO.
				new ValidationDSL()
					.verdadeiro("Um ou mais dos documentos a receber deste pagamento em cartão já está conciliado; não será possível alterar a associação.",
							NullUtil.isEmpty(rec.getNumeroRoCartao()))
					.verdadeiro("Um ou mais dos documentos a receber deste pagamento em cartão não está em aberto; não será possível alterar a associação.",
							rec.getSituacaoDocumento() == TipoSituacaoDocumento.EM_ABERTO).valida();
				rec.setCodigoAutorizacaoCartao( fin.getCodigoAutorizacaoCartao() );
				rec.setNumeroDocumentoCartao( fin.getNumeroDocumentoCartao() );
			}
		}
		// Persiste a alteração
		getFinanciamentoBO().altera(fin);
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if( pedidoBO == null )
			throw new ConfigurationException("BO de pedido não informado.");
		return pedidoBO;
	}
	
	@Resource(name="pedidoBO")
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	public BO<Financiamento> getFinanciamentoBO() {
		if( financiamentoBO == null )
			throw new ConfigurationException("BO de financiamento não informado.");
		return financiamentoBO;
	}
	
	@Resource(name="financiamentoBO")
	public void setFinanciamentoBO(BO<Financiamento> financiamentoBO) {
		this.financiamentoBO = financiamentoBO;
	}
}
