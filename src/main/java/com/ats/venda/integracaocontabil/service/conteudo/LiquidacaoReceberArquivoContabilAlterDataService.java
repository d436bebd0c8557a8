/*
 * Builds the receivable-settlement entries of the AlterData accounting file, gated by the filter's
 * receivable flag. A settlement listed by the BO for the filter's branches and period is skipped
 * with a message when it has several payment forms. Otherwise the single form's account is debited
 * for each movement of a branch in the filter. Per movement it emits a principal entry credited to
 * the receivables account, or to the card-settlement account when the person is an
 * AdmCartaoFinanceira. It also emits an interest/fine entry when that sum is positive and, for
 * card persons with a document discount, a card-fee entry. The BO and ParametroContabilidade must
 * be injected before use.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;

public class LiquidacaoReceberArquivoContabilAlterDataService implements ConteudoArquivoContabilAlterDataService {

	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private ParametroContabilidade parametro;
	
	/**
	 * Fixed sequence number; the payable counterpart returns 5.
	 */
	public int numeroSequencia() {
		return 6;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
		if (!conteudo.getFiltro().isContabilizarLiquidacaoReceber())
			return;
		// All four configured accounts are read once per run, after the flag check; any of them
		// may be null, which only suppresses the entries that need it.
		ContaContabil contaCredito = getParametro().getCtCtbCredLiqReceb();
		ContaContabil contaCredLiqCartao = getParametro().getCtCtbCredLiqCart();			
		ContaContabil contaDebTaxaCartao = getParametro().getCtCtbDevDspTxCart();			
		ContaContabil contaCreditoJurosMulta = getParametro().getCtCtbJurosMultaRec();
		for (LiquidacaoDocumento liquidacao : NullUtil.collectionNotNull(listaLiquidacoes(conteudo))) {
			// One payment form maps to one debit account, so a liquidation with more than one form
			// is skipped whole and only reported. Past this check at most one form is expected; with
			// none there is no debit account and the entries are dropped.
			if (NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao()).size() > 1) {
				conteudo.getMensagens().adicionarErro("A liquidação Nº "+liquidacao.getNumeroLiquidacao()+" possui mais de uma forma de pagamento. Os registros desta liquidação foram ignorados.");
			} else
			{
				ContaContabil contaDebito = NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao()).isEmpty() ? null
						: retonaContaContabil(liquidacao.getFormasLiquidacao().iterator().next());
				for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
					if (!java.util.Arrays.asList(conteudo.getFiltro().getFiliais()).contains(movDoc.getDocumento().getFilial()))
						continue;
					// deproxy so the instanceof checks see the real class of the person
					Pessoa pessoa =  PersistentUtil.deproxy(movDoc.getDocumento().getPessoa(), Pessoa.class);
					RegistroContabilAlterData reg = geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito, contaCredLiqCartao, pessoa);
					// Checks the built codes rather than the accounts, because the credit account
					// is chosen inside geraRegistroLiquidacao from the person's type; a null code
					// on either side drops the entry without a message.
					if (!NullUtil.isEmpty(reg.getCodigoContaDebito()) && !NullUtil.isEmpty(reg.getCodigoContaCredito())) 
						conteudo.getRegistros().add(reg);					
					// The interest/fine entry reuses the payment-form debit account and credits
					// the configured interest/fine receivable account.
					if (NullUtil.doubleNotNull(movDoc.getValorJuros()) + NullUtil.doubleNotNull(movDoc.getValorMulta()) > 0d) {
						RegistroContabilAlterData regJurosMulta = geraRegistroJurosMulta(liquidacao, movDoc, contaDebito, contaCreditoJurosMulta);
						if (contaCreditoJurosMulta != null && contaDebito != null) 
							conteudo.getRegistros().add(regJurosMulta);					
					}
					// Example: a card person's movement of 100, with no interest or fine and a
					// document discount of 3, yields a 100 entry debiting the payment-form account
					// and crediting the card-settlement account. It also yields a 3 entry debiting
					// the card-fee account and crediting that same card-settlement account.
					if (pessoa instanceof AdmCartaoFinanceira) {
						// The fee value is read from the document, not the movement, so every
						// qualifying movement pointing at the same document emits the full
						// discount.
						if (NullUtil.doubleNotNull(movDoc.getDocumento().getValorDescontoDocto()) > 0d) {
							RegistroContabilAlterData regDespesaCartao = geraRegistroDespesaCartao(liquidacao, movDoc, contaDebTaxaCartao, contaCredLiqCartao);
							if (contaCredLiqCartao != null && contaDebTaxaCartao != null) 
								conteudo.getRegistros().add(regDespesaCartao);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the card-fee entry: debit the fee account, credit the card-settlement account, value
	 * the document discount with null read as zero, and a history naming the document type and
	 * code without the person.
	 */
	protected RegistroContabilAlterData geraRegistroDespesaCartao(LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebTaxaCartao,
			ContaContabil contaCredLiqCartao) {
		RegistroContabilAlterData regDespesaCartao = new RegistroContabilAlterData();
		regDespesaCartao.setTipo(TipoRegistroArquivoContabilAlterData.LIQUIDACAO_RECEBER);
		regDespesaCartao.setCodigoLancamentoAutomatico(null);
		regDespesaCartao.setCodigoContaDebito(contaDebTaxaCartao == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaDebTaxaCartao.getCodigoReduzido().toString()), 5));
		regDespesaCartao.setCodigoContaCredito(contaCredLiqCartao == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCredLiqCartao.getCodigoReduzido().toString()), 5));
		regDespesaCartao.setDataLancamento(liquidacao.getDataMovimento());
		regDespesaCartao.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movDoc.getDocumento().getValorDescontoDocto()))));			
		regDespesaCartao.setCodigoCentroCusto(StringUtil.somenteDigitos(movDoc.getDocumento().getFilial().getCentroCusto()));
		regDespesaCartao.setCodigoHistoricoPadrao(null);
		regDespesaCartao.setDescricaoHistorico("TAXA DE CARTAO DE CREDITO "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento());
		regDespesaCartao.setNumeroDocumento(movDoc.getDocumento().getCodigoDocumento());			
		return regDespesaCartao;
	}

	/**
	 * Same shape as the principal entry, but valued at interest plus fine, always with a
	 * RECEBIMENTO REF history naming the document's person.
	 */
	protected RegistroContabilAlterData geraRegistroJurosMulta(LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito,
			ContaContabil contaCreditoJurosMulta) {
		RegistroContabilAlterData regJurosMulta = new RegistroContabilAlterData();
		regJurosMulta.setCodigoLancamentoAutomatico(null);
		regJurosMulta.setTipo(TipoRegistroArquivoContabilAlterData.LIQUIDACAO_RECEBER);
		regJurosMulta.setCodigoContaDebito(contaDebito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebito.getCodigoReduzido().toString()), 5));
		regJurosMulta.setCodigoContaCredito(contaCreditoJurosMulta == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCreditoJurosMulta.getCodigoReduzido().toString()), 5));
		regJurosMulta.setDataLancamento(liquidacao.getDataMovimento());
		regJurosMulta.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorJuros()) + NullUtil.doubleNotNull(movDoc.getValorMulta()))));
		regJurosMulta.setCodigoCentroCusto(StringUtil.somenteDigitos(movDoc.getDocumento().getFilial().getCentroCusto()));
		regJurosMulta.setCodigoHistoricoPadrao(null);
		regJurosMulta.setDescricaoHistorico("RECEBIMENTO REF "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento() + " "+ movDoc.getDocumento().getPessoa().getNome());
		regJurosMulta.setNumeroDocumento(movDoc.getDocumento().getCodigoDocumento());
		return regJurosMulta;
	}

	/**
	 * Builds the principal entry of one movement. The deproxied person decides the credit account
	 * and history: AdmCartaoFinanceira persons get the card-settlement account and a RECEBIMENTO
	 * CARTÃO history without a name. Others get the receivables account and a history ending with
	 * the document person's name.
	 */
	protected RegistroContabilAlterData geraRegistroLiquidacao(LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito,
			ContaContabil contaCredito, ContaContabil contaCredLiqCartao, Pessoa pessoa) {
		RegistroContabilAlterData reg = new RegistroContabilAlterData();
		reg.setCodigoLancamentoAutomatico(null);
		reg.setTipo(TipoRegistroArquivoContabilAlterData.LIQUIDACAO_RECEBER);
		reg.setCodigoContaDebito(contaDebito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebito.getCodigoReduzido().toString()), 5));
		if (!(pessoa instanceof AdmCartaoFinanceira))
			reg.setCodigoContaCredito(contaCredito == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCredito.getCodigoReduzido().toString()), 5));
		else
			reg.setCodigoContaCredito(contaCredLiqCartao == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCredLiqCartao.getCodigoReduzido().toString()), 5));
		reg.setDataLancamento(liquidacao.getDataMovimento());
		// Example: movement 110, interest 6, fine 4 gives 100 here and 10 in the interest/fine
		// entry.
		reg.setValorLancamento(BigDecimalUtil.currency(
				new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorMovimento()) 
				- NullUtil.doubleNotNull(movDoc.getValorJuros()) - NullUtil.doubleNotNull(movDoc.getValorMulta()))));
		reg.setCodigoCentroCusto(StringUtil.somenteDigitos(movDoc.getDocumento().getFilial().getCentroCusto()));
		reg.setCodigoHistoricoPadrao(null);
		if (!(pessoa instanceof AdmCartaoFinanceira)) 
			reg.setDescricaoHistorico("RECEBIMENTO REF "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento() + " "+ movDoc.getDocumento().getPessoa().getNome());
		else
			reg.setDescricaoHistorico("RECEBIMENTO CARTÃO "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento() );
		reg.setNumeroDocumento(movDoc.getDocumento().getCodigoDocumento());
		return reg;
	}

	/**
	 * Debit account for the payment form: its own account first; then, for a CONTA_BANCARIA alias
	 * with a bank account set, that bank account's account; otherwise null.
	 */
	private ContaContabil retonaContaContabil(FormaLiquidacao forma) {
		if (forma.getFormaPagamento().getContaContabil() != null)
			return forma.getFormaPagamento().getContaContabil();
		else if (ApelidoContabilidade.CONTA_BANCARIA.equals(forma.getFormaPagamento().getApelidoContabilidade()) && forma.getContaBancaria() != null)
			return forma.getContaBancaria().getContaContabil();
		else
			return null;
	}

	/**
	 * Null from the BO becomes an empty collection, so the caller's loop simply does nothing.
	 */
	private Collection<LiquidacaoDocumento> listaLiquidacoes(ConteudoArquivoContabilAlterData conteudo) {
		return NullUtil.collectionNotNull(getLiquidacaoDocumentoBO().listaLiquidacoes(
				conteudo.getFiltro().getFiliais(), 
				conteudo.getFiltro().getPeriodo()));
	}

	/**
	 * Throws ConfigurationException when the BO was not injected.
	 */
	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) 
			throw new ConfigurationException("BO de liquidação de documento não configurado.");
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	/**
	 * Throws ConfigurationException when the parameters were not injected; geraConteudo reads them
	 * only after the receivable flag passes.
	 */
	public ParametroContabilidade getParametro() {
		if (parametro == null) 
			throw new ConfigurationException("ParametroContabilidade não informado");
		return parametro;
	}

	public void setParametro(ParametroContabilidade parametro) {
		this.parametro = parametro;
	}

}
