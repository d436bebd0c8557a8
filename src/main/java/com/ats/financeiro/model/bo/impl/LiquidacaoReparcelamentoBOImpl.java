package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FinanciamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.bo.LiquidacaoReparcelamentoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Re-installments a card sale whose operator return reports another number of installments (or
 * another administrator) than the sale was financed with: the receivables of the sale are
 * liquidated by a REPARCELAMENTO liquidation whose payment carries one installment per card return,
 * and the operation is recorded.
 */
public class LiquidacaoReparcelamentoBOImpl<Pojo extends LiquidacaoReparcelamento> extends GenericBO<Pojo, Long>
		implements LiquidacaoReparcelamentoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private FinanciamentoBO<Financiamento> financiamentoBO;
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO;

	/**
	 * The card returns are every installment of the action's return; the documents are the
	 * receivables linked to them. The new plan is the one chosen in the action and the new number
	 * of installments is the one the operator reports.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo reparcela(AjusteConciliacaoAcao acao) {
		List<RetornoCartao> parcelas = getRetornoCartaoBO().listaParcelas(acao.getRetorno());
		Set<RetornoCartao> cartoes = new LinkedHashSet<RetornoCartao>(NullUtil.collectionNotNull(parcelas));
		Set<DocumentoReceber> documentos = new LinkedHashSet<DocumentoReceber>();
		for (RetornoCartao parcela : cartoes) {
			if (parcela.getDocumento() != null) {
				documentos.add(parcela.getDocumento());
			}
		}
		new ValidationDSL()
				.falso("Não há documentos a receber ligados às parcelas deste cartão, por isso não é possível reparcelá-lo.", documentos.isEmpty())
				.falso("Informe o plano para o reparcelamento do cartão.", acao.getPlano() == null)
				.valida();

		DocumentoReceber documento = documentos.iterator().next();
		Financiamento financiamento = documento.getNumDocOrig() == null ? null
				: getFinanciamentoBO().referenteAoPagamento(documento.getNumDocOrig().getPagamento());

		Pojo pojo = (Pojo) new LiquidacaoReparcelamento();
		pojo.setFinanciamento(financiamento);
		pojo.setPlanoOriginal(financiamento == null ? null : financiamento.getPlano());
		pojo.setQuantidadeParcelasOriginal(documentos.size());
		pojo.setPlanoNovo(acao.getPlano());
		pojo.setQuantidadeParcelasNova(acao.getRetorno().getQuantidadeParcelas());
		pojo.setDocumentosReparcelados(documentos);
		pojo.setCartoesReparcelados(cartoes);

		// The service builds the liquidation; it is stored like any lot liquidation before the
		// record that references it.
		getLiquidacaoDocumentoService().preencheReparcelamentoCartao(pojo);
		getLiquidacaoDocumentoLoteBO().inclui(pojo.getLiquidacaoGerada());
		pojo.setPagamento(CollectionUtil.primeiro(pojo.getLiquidacaoGerada().getFormasLiquidacao()).getPagamento());
		inclui(pojo);
		return pojo;
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartões não informado.");
		}
		return retornoCartaoBO;
	}

	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}

	public FinanciamentoBO<Financiamento> getFinanciamentoBO() {
		if (financiamentoBO == null) {
			throw new ConfigurationException("BO de financiamentos não informado.");
		}
		return financiamentoBO;
	}

	public void setFinanciamentoBO(FinanciamentoBO<Financiamento> financiamentoBO) {
		this.financiamentoBO = financiamentoBO;
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}

	public LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> getLiquidacaoDocumentoLoteBO() {
		if (liquidacaoDocumentoLoteBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos em lote não informado.");
		}
		return liquidacaoDocumentoLoteBO;
	}

	public void setLiquidacaoDocumentoLoteBO(LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO) {
		this.liquidacaoDocumentoLoteBO = liquidacaoDocumentoLoteBO;
	}
}
