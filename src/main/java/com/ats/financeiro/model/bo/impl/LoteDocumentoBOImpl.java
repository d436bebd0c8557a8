/*
 * Applies business rules to a batch of documents whose generated installments and documents hang
 * off a Pagamento. valida collects every header error, including a
 * header-versus-generated-documents check done by validaCabecalho, before delegating to the
 * generic validation. exclui blocks deletion when any generated document is liquidated, then
 * detaches a shared observation before deleting. The pojoDocumento sample chooses the payable or
 * receivable branch in both validations, so it should be set before they run. exclui needs a
 * PagamentoBO set beforehand, or getPagamentoBO throws ConfigurationException.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.LoteDocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.dao.LoteDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.security.InvalidParameterException;

/**
 * The BO pattern.
 * 
 * @param <Pojo>
 *            POJO type
 */
@SuppressWarnings("unchecked")
public class LoteDocumentoBOImpl<Pojo extends LoteDocumento> extends GenericBO<Pojo, Long> implements LoteDocumentoBO<Pojo>, ExibicaoBO<Pojo> {
	private static final long serialVersionUID = 2998630577256794774L;

	/**
	 * Sample document whose runtime class, DocumentoPagar or DocumentoReceber, selects the person
	 * label in valida and which getOperacao cast is used in validaCabecalho.
	 */
	private Documento pojoDocumento;

	private PagamentoBO<Pagamento> pagamentoBO;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getFilial());
		PersistentUtil.inicializa(pojo.getPessoa());
		PersistentUtil.inicializa(pojo.getOperacao());
		PersistentUtil.inicializa(pojo.getTipoDocumento());

		if (pojo.getPagamento() != null) {
			for (NumDocOrig numDocOrig : pojo.getPagamento().getDocumentosOrigem()) {
				for (Documento documento : numDocOrig.getDocumentos()) {
					PersistentUtil.inicializa(documento.getRateiosCentroCusto());
					PersistentUtil.inicializa(documento.getRateiosContaCaixa());
				}
			}
		}
	}

	@Override
	public boolean valida(Pojo pojo) {

		// Errors are gathered in one list so the user gets every missing field at once rather than
		// only the first.
		ListaMensagens msg = new ListaMensagens();

		if (pojo.getFilial() == null) {
			msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
		}

		if (pojo.getOperacao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Operação\" é obrigatório.");
		}

		// When pojoDocumento is null or neither subclass, the person field is not required at all.
		if (getPojoDocumento() instanceof DocumentoPagar) {
			if (pojo.getPessoa() == null) {
				msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatório.");
			}
		} else if (getPojoDocumento() instanceof DocumentoReceber) {
			if (pojo.getPessoa() == null) {
				msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
			}
		}

		if (pojo.getTipoDocumento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Tipo de documento\" é obrigatório.");
		}

		if (pojo.getCodigoDocumento() == null || pojo.getCodigoDocumento().equals("")) {
			msg.adicionarErro("O preenchimento do campo \"Nº Documento\" é obrigatório.");
		}

		if (pojo.getDataEmissao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Emissão\" é obrigatório.");
		}

		// Zero counts as empty here, the same as null; the same rule applies to the installment
		// count.
		if (pojo.getDiaVencimento() == null || pojo.getDiaVencimento() == 0) {
			msg.adicionarErro("O preenchimento do campo \"Dia vencimento\" é obrigatório.");
		}

		if (pojo.getAnoMes() == null) {
			msg.adicionarErro("O preenchimento do campo \"Mês/ano inicial\" é obrigatório.");
		}

		if (pojo.getNumParcelas() == null || pojo.getNumParcelas() == 0) {
			msg.adicionarErro("O preenchimento do campo \"Nº parcelas\" é obrigatório.");
		}

		// signum() treats 0 and 0.00 alike as empty, while negative amounts pass this check.
		if (pojo.getValorParcela() == null || pojo.getValorParcela().signum() == 0) {
			msg.adicionarErro("O preenchimento do campo \"Valor da parcela\" é obrigatório.");
		}

		if (pojo.getPagamento() == null || NullUtil.length(pojo.getPagamento().getParcelas()) == 0) {
			msg.adicionarErro("Não é possível salvar o lote de documentos sem nenhuma parcela gerada.");
		}

		// Prevents saving a grid generated from an earlier header; the user must regenerate
		// installments after editing it.
		if (!validaCabecalho(pojo)) {
			msg.adicionarErro("Os dados do cabeçalho foram alterados após a geração dos documentos no grid e portanto não será possível salvar/realizar a geração automática dos mesmos. Sugestão: Acione o botão [Gerar parcelas] novamente para gerar novos documentos com as informações atuais do cabeçalho antes de acionar o botão [Salvar].");
		}

		// The duplicate-code query runs even when earlier errors were found, so its message joins
		// the same list.
		if (((LoteDocumentoDAO<Pojo>) getDao()).isDocumentoRepetido(pojo)) {
			msg.adicionarErro("Já existe um número de documento com esse código.");
		}

		// The two flags are forced to non-null before the messages are handled and before the
		// superclass validates.
		pojo.setConsiderarUltimoDiaMes(NullUtil.booleanNotNull(pojo.getConsiderarUltimoDiaMes()));
		pojo.setConsiderarFinaisSemanaFeriadosVencimento(NullUtil.booleanNotNull(pojo.getConsiderarFinaisSemanaFeriadosVencimento()));

		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	@Override
	public boolean validaCabecalho(Pojo pojo) {

		if (pojo.getPagamento() != null) {
			// Valida se o número de parcelas disponíveis no pagamento não
			// foram alteradas depois de gerá-las.
			if (pojo.getNumParcelas() == null || NullUtil.length(pojo.getPagamento().getParcelas()) != pojo.getNumParcelas()) {
				return false;
			}

			// Valida se os documentos gerados foram alterados depois de gerá-los.
			for (NumDocOrig numDoc : NullUtil.collectionNotNull(pojo.getPagamento().getDocumentosOrigem())) {
				for (Documento doc : numDoc.getDocumentos()) {

					// If pojoDocumento is neither subclass this stays null, and
					// pojo.getOperacao().equals(null) makes every document fail the check.
					OperacaoDocumento operacaoDocumento = null;
					if (getPojoDocumento() instanceof DocumentoReceber) {
						operacaoDocumento = ((DocumentoReceber) doc).getOperacao();
					} else if (getPojoDocumento() instanceof DocumentoPagar) {
						operacaoDocumento = ((DocumentoPagar) doc).getOperacao();
					}

					// Only a prefix of the code is compared, so a document coded NF10-1 matches
					// header NF10; the observation text is compared only when the header has one.
					if (!pojo.getOperacao().equals(operacaoDocumento) || !doc.getPessoa().equals(pojo.getPessoa()) || !doc.getTipoDocumento().equals(pojo.getTipoDocumento())
							|| !doc.getCodigoDocumento().startsWith(pojo.getCodigoDocumento()) || !doc.getDataEmissao().equals(pojo.getDataEmissao())
							|| (pojo.getObservacao() != null && !doc.getObservacaoDocumento().getObservacao().equals(pojo.getObservacao().getObservacao()))
							|| !doc.getFilial().equals(pojo.getFilial())) {

						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Método responsável por excluir o lote de documentos
	 * apenas se não houver parcelas liquidas em seus documentos.
	 */
	@Override
	public boolean exclui(Pojo pojo) {

		ListaMensagens msg = new ListaMensagens();
		// Despite its name, this becomes true when a blocking liquidated or partially liquidated
		// document is found.
		boolean validouExclusao = false;

		// Looks the payment up through PagamentoBO, so the situations checked are those it
		// returns, not the ones on the incoming pojo.
		Pagamento pag = this.getPagamentoBO().busca(pojo.getPagamento());
		if (pag != null) {
			for (NumDocOrig numDoc : NullUtil.collectionNotNull(pag.getDocumentosOrigem())) {
				for (Documento doc : numDoc.getDocumentos()) {
					if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
						validouExclusao = true;
					}
				}
			}
			if (validouExclusao) {
				msg.adicionarErro("Um ou mais documentos deste lote já foram total ou parcialmente liquidados e portanto a exclusão do mesmo não é permitida. Faça o estorno das liquidações e tente novamente.");
			}
		}

		// The liquidation error is handled here, before any observation is detached or anything is
		// written.
		ValidationUtil.trataMensagens(msg);

		// Desvincula a observação do lote dos documentos que a compartilham antes da exclusão.
		if (pojo.getPagamento() != null && pojo.getObservacao() != null) {
			boolean isObsIgual = false;
			for (NumDocOrig docOrig : NullUtil.collectionNotNull(pojo.getPagamento().getDocumentosOrigem())) {
				for (Documento doc : NullUtil.collectionNotNull(docOrig.getDocumentos())) {
					// Matching is by observation id, so only documents sharing the batch's exact
					// observation lose it.
					if (pojo.getObservacao().getId().equals(doc.getObservacaoDocumento().getId())) {
						doc.setObservacaoDocumento(null);
						isObsIgual = true;
					}
				}
			}
			// The batch is saved without its observation and flushed, so the detached state is
			// written before super.exclui deletes the batch.
			if (isObsIgual) {
				pojo.setObservacao(null);
				this.altera(pojo);
				this.flush();
			}
		}
		return super.exclui(pojo);
	}

	public Documento getPojoDocumento() {
		return pojoDocumento;
	}

	public void setPojoDocumento(Documento pojoDocumento) {
		// Once set, only another instance of the same class is accepted: DocumentoPagar followed
		// by DocumentoReceber, or by null, throws InvalidParameterException.
		if (this.pojoDocumento != null && (pojoDocumento == null || !pojoDocumento.getClass().equals(this.pojoDocumento.getClass()))) {
			throw new InvalidParameterException("Tentou alterar o 'pojoDocumento' depois dele já ter sido configurado.");
		}

		this.pojoDocumento = pojoDocumento;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		
		// Failing here makes a missing PagamentoBO visible at once instead of as a null
		// dereference inside exclui.
		if(pagamentoBO == null){
			throw new ConfigurationException("BO de pagamento não configurado.");
		}
		
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}
}
