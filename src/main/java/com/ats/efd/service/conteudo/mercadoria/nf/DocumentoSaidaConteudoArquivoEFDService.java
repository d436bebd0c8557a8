/*
 * Supplies outgoing, self-issued fiscal documents to the generic EFD content generator it extends.
 * Issuer, direction and accepted model list are fixed, while model code, access key and payment
 * indicator are derived from the note, its electronic note and its closing payment forms.
 * Referenced returns come from the note's orders: entry notes for purchase returns and electronic
 * coupons, each deduplicated by id in a map. The electronic coupon BO is set through the setter
 * and is needed only when an order carries an imported coupon number.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DocumentoSaidaConteudoArquivoEFDService extends
		AbstractDocumentoFiscalConteudoArquivoEFDService<DocumentoSaida> {

	/**
	 * Left null until setCupomFiscalEletronicoBO is called; read only through the getter, which
	 * throws instead of returning null.
	 */
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;

	@Override
	protected IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf) {
		return IndicadorEmitenteEFD.PROPRIA;
	}

	@Override
	protected IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf) {
		return IndicadorOperacaoEFD.SAIDA;
	}

	@Override
	protected String getCodigoNatureza(DocumentoSaida nf) {
		// The nature code is the operation's id as text, so the note must have an operation with
		// an id.
		return nf.getOperacao().getId().toString();
	}

	@Override
	protected Date getDataEntradaSaida(DocumentoSaida nf) {
		return nf.getDataSaida();
	}

	@Override
	protected Collection<ItemNota> listaItens(DocumentoSaida nf) {
		return nf.getItens();
	}

	@Override
	protected Collection<Documento> listaContasGeradas(DocumentoSaida pojo) {
		return getDocumentoFiscalBO().listaContasGeradas(pojo);
	}

	@Override
	protected TipoModeloDocumentoFiscalSintegra[] tiposModeloNota() {
		return new TipoModeloDocumentoFiscalSintegra[] {
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AVULSA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONSUMIDOR_FINAL_ELETRONICA };
	}

	@Override
	protected String getChaveNFe(DocumentoSaida nf) {
		// The model code is computed first so that a key is returned only for codes 55, 57 or 65
		// with an electronic note present. For example, an electronic note with an empty key on a
		// note whose own model maps to 01 yields null.
		String codigoModeloNota = getModeloNotaFiscal(nf);
		return nf.getNotaFiscalEletronica() == null
				|| (!codigoModeloNota.equals("55")
						&& !codigoModeloNota.equals("57") && !codigoModeloNota
						.equals("65")) ? null : nf
				.getNotaFiscalEletronica().getChaveAcesso();
	}

	@Override
	protected boolean isCancelado(DocumentoSaida nf) {
		return nf.isCancelada();
	}

	@Override
	protected OperacaoMovimentacao getOperacao(DocumentoSaida nf) {
		return nf.getOperacao();
	}

	@Override
	protected IndicadorPagamentoEFDContribuicao getIndicadorPagamento(
			DocumentoSaida nf) {
		// Exactly one payment form that is a PagamentoPedidoDinheiro gives VISTA. Any other
		// non-empty set, such as a single non-cash form or cash plus a second form, gives PRAZO. A
		// missing closing or an empty form set falls through to OUTROS.
		if (nf.getEncerramento() != null && !NullUtil.isEmpty(nf.getEncerramento()
				.getFormasPagamento())) {
			if (NullUtil.collectionNotNull(nf.getEncerramento().getFormasPagamento()).size() == 1
					&& nf.getEncerramento()
							.getFormasPagamento().iterator().next() instanceof PagamentoPedidoDinheiro)
				return IndicadorPagamentoEFDContribuicao.VISTA;
			return IndicadorPagamentoEFDContribuicao.PRAZO;
		}
		return IndicadorPagamentoEFDContribuicao.OUTROS;

	}

	@Override
	protected String getModeloNotaFiscal(DocumentoSaida nf) {
		// A non-empty access key makes the note report the electronic-note model code whatever its
		// own model, except a consumer electronic note, which keeps its own code. Every other case
		// uses the Sintegra code of the note's own model.
		if (nf.getNotaFiscalEletronica() != null
				&& !NullUtil.isEmpty(nf
						.getNotaFiscalEletronica().getChaveAcesso()) && !ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal()))
			return ModeloNotaFiscal.NF_ELETRONICA.getModeloSintegra().getValorArquivoFiscal();
		return nf.getModeloNotaFiscal().getModeloSintegra()
				.getValorArquivoFiscal();
	}

	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(DocumentoSaida nf,
			ItemNota itemNota, CalcTotal calcTotal) {
		// Outgoing notes add no import tax to any item.
		return BigDecimal.ZERO;
	}

	@Override
	protected Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(
			DocumentoSaida nf) {
		// Keyed by entry note id so that a note referenced by several orders is listed once. Only
		// operations flagged as purchase returns (null counts as false) and orders of type
		// DigitacaoEmissaoNF contribute; otherwise an empty collection is returned.
		HashMap<Long, DocumentoFiscal> notasDevolvidas = new HashMap<Long, DocumentoFiscal>();
		if (NullUtil.booleanNotNull(nf.getOperacao()
				.getDevolucaoCompra()))
			for (DoctoPedidoDevolucao ped : nf.getPedidos())
				if (ped instanceof DigitacaoEmissaoNF)
					for (DocumentoEntrada nota : NullUtil.collectionNotNull(((DigitacaoEmissaoNF) ped)
							.getDevolucaoCompra().getDocumentosEntrada()))
						if (!notasDevolvidas.containsKey(nota.getId()))
							notasDevolvidas.put(nota.getId(), nota);
		return notasDevolvidas.values();
	}

	@Override
	protected Collection<CupomFiscal> getCuponssDevolvidosReferenciados(
			DocumentoSaida nf) {
		// Paper coupons are not referenced from outgoing documents; the result is null, not an
		// empty collection.
		return null;
	}

	@Override
	protected Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(
			DocumentoSaida nf) {
		// Coupons come from orders that are themselves electronic coupons, and from Pedido orders
		// with an imported coupon number above zero, which are looked up by branch and that
		// number. A null order set counts as empty, a null lookup is skipped, and the id-keyed map
		// keeps each coupon once.
		HashMap<Long, CupomFiscalEletronico> cuponsDevolvidos = new HashMap<Long, CupomFiscalEletronico>();
		for (DoctoPedidoDevolucao ped : NullUtil.setNotNull(nf.getPedidos()))
			if (ped instanceof CupomFiscalEletronico) {
				if (!cuponsDevolvidos.containsKey(ped.getId()))
					cuponsDevolvidos.put(ped.getId(),
							(CupomFiscalEletronico) ped);
			} else if (ped instanceof Pedido
					&& NullUtil.integerNotNull(((Pedido) ped).getCooECFImportado()) > 0) {
				// This goes through the getter, so an unset BO raises ConfigurationException only
				// once such an order is reached.
				CupomFiscalEletronico cfe = getCupomFiscalEletronicoBO()
						.busca(ped.getFilial(),
								((Pedido) ped).getCooECFImportado());
				if (cfe != null && !cuponsDevolvidos.containsKey(cfe.getId()))
					cuponsDevolvidos.put(cfe.getId(), cfe);
			}
		return cuponsDevolvidos.values();
	}

	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (cupomFiscalEletronicoBO == null)
			throw new ConfigurationException("BO de Cupom Fiscal Eletronico não configurado.");
		return cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(
			CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

}
