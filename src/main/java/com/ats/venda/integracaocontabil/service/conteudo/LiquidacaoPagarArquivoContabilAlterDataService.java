/*
 * Builds the payable-settlement entries of the AlterData accounting file. When the filter enables
 * payables, it lists the settlements of the filter's branches and period through the injected BO.
 * Each settlement paid with exactly one payment form turns every movement of a branch in the
 * filter into a principal entry and, when interest plus fine is positive, a second entry for that
 * sum. Both entries credit the account derived from the payment form. The principal entry debits
 * the document person's account, and the interest/fine entry debits the configured interest/fine
 * payable account. Both collaborators must be set through setters before geraConteudo runs.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;

public class LiquidacaoPagarArquivoContabilAlterDataService implements ConteudoArquivoContabilAlterDataService {
	
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private ParametroContabilidade parametro;
	
	/**
	 * Fixed sequence number of this generator; the receivable counterpart returns 6.
	 */
	public int numeroSequencia() {
		return 5;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
		if (!conteudo.getFiltro().isContabilizarLiquidacaoPagar())
			return;
		// Read once before the loop and only after the payables flag passes, so a missing
		// ParametroContabilidade throws here even when no settlement is found.
		ContaContabil contaDebitoJurosMulta = getParametro().getCtCtbJurosMultaPag();
		for (LiquidacaoDocumento liquidacao : NullUtil.collectionNotNull(listaLiquidacoesPagar(conteudo))) {
			// A settlement with several payment forms or none has no single credit account, so it
			// is reported in the messages and none of its movements produce entries.
			if (NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao()).size() > 1) {
				conteudo.getMensagens().adicionarErro("A liquidação Nº "+liquidacao.getNumeroLiquidacao()+" possui mais de uma forma de pagamento. Os registros desta liquidação foram ignorados.");
			} else if (NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao()).isEmpty()) {
				conteudo.getMensagens().adicionarErro("A liquidação Nº "+liquidacao.getNumeroLiquidacao()+" não possui forma de pagamento. Os registros desta liquidação foram ignorados.");
			} else
			{
				ContaContabil contaCredito = retonaContaContabil(liquidacao.getFormasLiquidacao().iterator().next());
				for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
					// The filter's branch array is compared by equals, so a settlement touching
					// several branches contributes only its in-filter movements.
					if (!java.util.Arrays.asList(conteudo.getFiltro().getFiliais()).contains(movDoc.getDocumento().getFilial()))
						continue;
					ContaContabil contaDebito = movDoc.getDocumento().getPessoa().getContaContabil();
					// The record is always built but kept only when both accounts resolved; a
					// missing person account or payment-form account drops the entry without any
					// message.
					RegistroContabilAlterData reg = geraRegistroLiquidacao(liquidacao, movDoc, contaDebito, contaCredito);
					if (contaCredito != null && contaDebito != null) 
						conteudo.getRegistros().add(reg);
					// Example: movement 110, interest 6, fine 4 gives a principal entry of 100 and
					// an interest/fine entry of 10, which add back up to the movement value.
					if (NullUtil.doubleNotNull(movDoc.getValorJuros()) + NullUtil.doubleNotNull(movDoc.getValorMulta()) > 0d) {
						RegistroContabilAlterData regJurosMulta = geraRegistroJurosMulta(liquidacao, movDoc, contaDebitoJurosMulta, contaCredito);
						if (contaCredito != null && contaDebitoJurosMulta != null) 
							conteudo.getRegistros().add(regJurosMulta);					
					}
				}
			}
		}
	}

	/**
	 * Builds the entry for one movement's interest and fine, debiting the given interest/fine
	 * account and crediting the payment-form account. Its value is interest plus fine, with nulls
	 * read as zero, computed as a double and passed through BigDecimalUtil.currency.
	 */
	protected RegistroContabilAlterData geraRegistroJurosMulta(LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebitoJurosMulta,
			ContaContabil contaCredito) {
		RegistroContabilAlterData regJurosMulta = new RegistroContabilAlterData();
		regJurosMulta.setCodigoLancamentoAutomatico(null);
		regJurosMulta.setTipo(TipoRegistroArquivoContabilAlterData.LIQUIDACAO_PAGAR);
		// A null account gives a null code; otherwise the code is the digits of codigoReduzido run
		// through strZero with length 5, and a null codigoReduzido throws on toString.
		regJurosMulta.setCodigoContaDebito(contaDebitoJurosMulta == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebitoJurosMulta.getCodigoReduzido().toString()), 5));
		regJurosMulta.setCodigoContaCredito(contaCredito == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCredito.getCodigoReduzido().toString()), 5));
		regJurosMulta.setDataLancamento(liquidacao.getDataMovimento());
		regJurosMulta.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorJuros()) + NullUtil.doubleNotNull(movDoc.getValorMulta()))));
		regJurosMulta.setCodigoCentroCusto(StringUtil.somenteDigitos(movDoc.getDocumento().getFilial().getCentroCusto()));
		regJurosMulta.setCodigoHistoricoPadrao(null);
		regJurosMulta.setDescricaoHistorico("PAGAMENTO REF "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento() + " "+ movDoc.getDocumento().getPessoa().getNome());
		regJurosMulta.setNumeroDocumento(movDoc.getDocumento().getCodigoDocumento());
		return regJurosMulta;
	}

	/**
	 * Builds the principal entry of one movement, valued at movement minus interest minus fine
	 * with nulls read as zero, dated with the settlement's movement date, and with a history of
	 * document type, document code and person name.
	 */
	protected RegistroContabilAlterData geraRegistroLiquidacao(LiquidacaoDocumento liquidacao, MovimentoDocumento movDoc, ContaContabil contaDebito,
			ContaContabil contaCredito) {
		RegistroContabilAlterData reg = new RegistroContabilAlterData();
		reg.setCodigoLancamentoAutomatico(null);
		reg.setTipo(TipoRegistroArquivoContabilAlterData.LIQUIDACAO_PAGAR);
		reg.setCodigoContaDebito(contaDebito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebito.getCodigoReduzido().toString()), 5));
		reg.setCodigoContaCredito(contaCredito == null ? null: StringUtil.strZero(StringUtil.somenteDigitos(contaCredito.getCodigoReduzido().toString()), 5));
		reg.setDataLancamento(liquidacao.getDataMovimento());
		reg.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorMovimento()) - NullUtil.doubleNotNull(movDoc.getValorJuros()) - NullUtil.doubleNotNull(movDoc.getValorMulta()))));
		reg.setCodigoCentroCusto(StringUtil.somenteDigitos(movDoc.getDocumento().getFilial().getCentroCusto()));
		reg.setCodigoHistoricoPadrao(null);
		reg.setDescricaoHistorico("PAGAMENTO REF "+movDoc.getDocumento().getTipoDocumento().getTipoDocto()+" "+ movDoc.getDocumento().getCodigoDocumento() + " "+ movDoc.getDocumento().getPessoa().getNome());
		reg.setNumeroDocumento(movDoc.getDocumento().getCodigoDocumento());
		return reg;
	}

	/**
	 * The payment form's own account wins; otherwise, only for a CONTA_BANCARIA alias with a bank
	 * account set, the bank account's account is used; otherwise null, which suppresses the
	 * entries.
	 */
	private ContaContabil retonaContaContabil(FormaLiquidacao forma) {
		if (forma.getFormaPagamento().getContaContabil() != null)
			return forma.getFormaPagamento().getContaContabil();
		else if (ApelidoContabilidade.CONTA_BANCARIA.equals(forma.getFormaPagamento().getApelidoContabilidade()) && forma.getContaBancaria() != null)
			return forma.getContaBancaria().getContaContabil();
		else
			return null;
	}

	private Collection<LiquidacaoDocumento> listaLiquidacoesPagar(ConteudoArquivoContabilAlterData conteudo) {
		return NullUtil.collectionNotNull(getLiquidacaoDocumentoBO().listaLiquidacoes(
				conteudo.getFiltro().getFiliais(), 
				conteudo.getFiltro().getPeriodo()));
	}

	/**
	 * Throws ConfigurationException when no BO was injected.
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
	 * Throws ConfigurationException when the accounting parameters, which supply the interest/fine
	 * account, were not injected.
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
