/*
 * Supplies incoming third-party merchandise notes to the generic EFD content generator it extends.
 * Issuer, direction and cancellation are fixed, the date is the entry date, and the model code
 * comes straight from the note's model. The payment indicator is read from the payment condition
 * type and the installments. Item records have ICMS zeroed by CST suffix, and ST as well when a
 * parameter asks for it; the header's ICMS and ST totals are then rebuilt from the item records.
 * No return references are supplied.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class NotaEntradaMercadoriaConteudoArquivoEFDService extends
		AbstractDocumentoFiscalConteudoArquivoEFDService<NotaEntradaMercadoria> {

	@Override
	protected IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf) {
		return IndicadorEmitenteEFD.TERCEIRO;
	}

	@Override
	protected IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf) {
		return IndicadorOperacaoEFD.ENTRADA;
	}

	@Override
	protected String getCodigoNatureza(NotaEntradaMercadoria nf) {
		return nf.getOperacao().getId().toString();
	}

	@Override
	protected Date getDataEntradaSaida(NotaEntradaMercadoria nf) {
		return nf.getDataEntrada();
	}

	@Override
	protected Collection<ItemNota> listaItens(NotaEntradaMercadoria nf) {
		return nf.getItens();
	}

	@Override
	protected Collection<Documento> listaContasGeradas(
			NotaEntradaMercadoria pojo) {
		return getNotaEntradaMercadoriaBO().listaContasGeradas(pojo);
	}

	@Override
	protected TipoModeloDocumentoFiscalSintegra[] tiposModeloNota() {
		// This is the outgoing list without the consumer electronic note model.
		return new TipoModeloDocumentoFiscalSintegra[] {
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AVULSA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA };
	}

	@SuppressWarnings("unchecked")
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		// Narrows the inherited BO; the configured BO must be a NotaEntradaMercadoriaBO or the
		// cast fails when this is called.
		return (NotaEntradaMercadoriaBO<NotaEntradaMercadoria>) getDocumentoFiscalBO();
	}

	@Override
	protected String getChaveNFe(NotaEntradaMercadoria nf) {
		// Unlike outgoing notes, the key is returned for any model whenever an electronic note
		// exists.
		return nf.getNotaFiscalEletronica() == null ? null : nf
				.getNotaFiscalEletronica().getChaveAcesso();
	}

	@Override
	protected boolean isCancelado(NotaEntradaMercadoria nf) {
		// Entry notes are never reported as cancelled.
		return false;
	}

	@Override
	protected OperacaoMovimentacao getOperacao(NotaEntradaMercadoria nf) {
		return nf.getOperacao();
	}

	@Override
	protected IndicadorPagamentoEFDContribuicao getIndicadorPagamento(
			NotaEntradaMercadoria nf) {
		// A payment needs either a condition or installments, and a condition with a null prazo
		// type falls to OUTROS. A_VISTA gives VISTA, while A_PRAZO, more than one installment, or
		// a first installment due after the entry date gives PRAZO. For example, no condition and
		// one installment due on the entry date gives OUTROS, and the same installment due a day
		// later gives PRAZO.
		if (nf.getPagamento() != null
				&& !(nf.getPagamento().getCondicaoPagamento() == null && NullUtil
						.isEmpty(nf.getPagamento().getParcelas())))
			if (nf.getPagamento().getCondicaoPagamento() == null
					|| nf.getPagamento().getCondicaoPagamento()
							.getTipoPrazoCondPag() != null) {
				if (nf.getPagamento().getCondicaoPagamento() != null
						&& nf.getPagamento().getCondicaoPagamento()
								.getTipoPrazoCondPag()
								.equals(TipoPrazoCondPag.A_VISTA))
					return IndicadorPagamentoEFDContribuicao.VISTA;
				else if ((nf.getPagamento().getCondicaoPagamento() != null && nf
						.getPagamento().getCondicaoPagamento()
						.getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_PRAZO))
						|| (!NullUtil.isEmpty(nf.getPagamento().getParcelas()) && nf
								.getPagamento().getParcelas().size() > 1)
						|| (!NullUtil.isEmpty(nf.getPagamento().getParcelas()) && (nf
								.getPagamento().getParcelas().iterator().next())
								.getDataVencimento()
								.compareTo(nf.getDataEntrada()) > 0))
					return IndicadorPagamentoEFDContribuicao.PRAZO;
			}
		return IndicadorPagamentoEFDContribuicao.OUTROS;

	}

	@Override
	protected String getModeloNotaFiscal(NotaEntradaMercadoria nf) {
		// There is no access-key override here; the code always comes from the note's own model.
		return nf.getModeloNotaFiscal().getModeloSintegra()
				.getValorArquivoFiscal();
	}

	@Override
	protected void ajustaImpostos(RegistroC170RegistroEFD reg, ItemNota item,
			ParametroSpedLivrosFiscais param) {
		// CST terminado em 10, 60 ou 70: valores de ICMS enviados zerados
		String codigoCST = NullUtil.stringNotNull(item.getCst().getCodigoCST());
		
		// codigoCST is never null after stringNotNull, and an empty code ends with none of the
		// suffixes, so this acts as a plain suffix check. CST 060 or 010 has its ICMS base, rate
		// and value zeroed, while CST 000 is left alone.
		if((!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10") || codigoCST.endsWith("60") || codigoCST.endsWith("70"))) {
			reg.setValorBaseIcms(0.);
			reg.setAliquotaIcms(0.);
			reg.setValorIcms(0.);
		}
			
		// ST fields are zeroed only when the general ZeraSTNotaEntrada parameter is true (null
		// counts as false), using the same CST suffixes.
		if(NullUtil.booleanNotNull(param.getGeral().getZeraSTNotaEntrada()) ) {
			if((!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10") || codigoCST.endsWith("60") || codigoCST.endsWith("70"))) {
				reg.setAliquotaST(0.);
				reg.setValorBaseST(0.);
				reg.setValorST(0.);
			}
		}
		
	}

	@Override
	protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFD> listItem, RegistroC100RegistroEFD reg) {
		// Header totals are reset and rebuilt from the item records, so they reflect any zeroing
		// already applied to the items. For items with ICMS base 100 and 50 and ICMS 18 and 0, the
		// header gets base 150 and ICMS 18. An empty list leaves all four totals at zero.
		reg.setValorBaseIcms(0.);
		reg.setValorIcms(0.);
		reg.setValorBaseST(0.);
		reg.setValorST(0.);
		
		for(RegistroC170RegistroEFD item : listItem) {
			reg.setValorBaseIcms(reg.getValorBaseIcms()+item.getValorBaseIcms());
			reg.setValorIcms(reg.getValorIcms()+item.getValorIcms());
			reg.setValorBaseST(reg.getValorBaseST()+item.getValorBaseST());
			reg.setValorST(reg.getValorST()+item.getValorST());
		}
	}
	
	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(
			NotaEntradaMercadoria nf, ItemNota itemNota, CalcTotal calcTotal) {
		return BigDecimal.ZERO;
	}

	@Override
	protected Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(
			NotaEntradaMercadoria nf) {
		// Entry notes reference no returned notes or coupons; this method and the two coupon
		// methods below return null rather than empty collections.
		return null;
	}

	@Override
	protected Collection<CupomFiscal> getCuponssDevolvidosReferenciados(
			NotaEntradaMercadoria nf) {
		return null;
	}

	@Override
	protected Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(
			NotaEntradaMercadoria nf) {
		return null;
	}

}
