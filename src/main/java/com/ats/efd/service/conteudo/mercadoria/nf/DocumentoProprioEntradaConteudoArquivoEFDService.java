/*
 * Supplies the entry-specific hooks that the abstract fiscal-document EFD service uses for entry
 * notes the company issues itself. The hooks return fixed answers (own issuer, entry operation,
 * "other" payment, electronic note model only) and read dates, items, cancellation and operation
 * from the document. Import taxes are taken from the declaration item that matches each note item.
 * Three hooks collect the distinct source documents of a sales return, split into notes, ECF
 * coupons and electronic coupons.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DocumentoProprioEntradaConteudoArquivoEFDService extends AbstractDocumentoFiscalConteudoArquivoEFDService<DocumentoProprioEntrada> {

	@Override
	protected IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf) {
		return IndicadorEmitenteEFD.PROPRIA;
	}

	@Override
	protected IndicadorPagamentoEFDContribuicao getIndicadorPagamento(DocumentoProprioEntrada nf) {
		return IndicadorPagamentoEFDContribuicao.OUTROS;
	}

	@Override
	protected IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf) {
		return IndicadorOperacaoEFD.ENTRADA;
	}

	@Override
	protected String getChaveNFe(DocumentoProprioEntrada nf) {
		return nf.getNotaFiscalEletronica()==null?null:nf.getNotaFiscalEletronica().getChaveAcesso();
	}

	@Override
	protected String getCodigoNatureza(DocumentoProprioEntrada nf) {
		// The nature code is the operation's id as text, so a document without an operation raises
		// NullPointerException here.
		return nf.getOperacao().getId().toString();
	}

	@Override
	protected Date getDataEntradaSaida(DocumentoProprioEntrada nf) {
		return nf.getDataEntrada();
	}

	@Override
	protected boolean isCancelado(DocumentoProprioEntrada nf) {
		return NullUtil.booleanNotNull(nf.getCancelada());
	}

	@Override
	protected OperacaoMovimentacao getOperacao(DocumentoProprioEntrada nf) {
		return nf.getOperacao();
	}

	@Override
	protected Collection<ItemNota> listaItens(DocumentoProprioEntrada nf) {
		return nf.getItens();
	}

	@Override
	protected Collection<Documento> listaContasGeradas(DocumentoProprioEntrada pojo) {
		return getDocumentoProprioEntradaBO().listaContasGeradas(pojo);
	}

	@Override
	protected TipoModeloDocumentoFiscalSintegra[] tiposModeloNota() {
		return new TipoModeloDocumentoFiscalSintegra[] {TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA};
	}

	@Override
	protected String getModeloNotaFiscal(DocumentoProprioEntrada nf) {
		return nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal();
	}

	/**
	 * Adds up to four import charges from the matching declaration item, each only when its flag
	 * in calcTotal is set. For example, with II 100, IOF 5 and only those two flags on, the result
	 * is 105. With no matching declaration item, the result stays zero.
	 */
	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(DocumentoProprioEntrada nf, ItemNota itemNota, CalcTotal calcTotal) {
		BigDecimal valor = new BigDecimal(0);
		
		ItemDeclaracaoImportacao adicao = getImpostoNotaImportacao(nf,itemNota);
		
		if(adicao!=null) {
			valor = valor.add(calcTotal.getIi()?adicao.getIi().getValor():BigDecimalUtil.ZERO)
				 .add(calcTotal.getIof()?adicao.getIof().getValor():BigDecimalUtil.ZERO)
				 .add(calcTotal.getSiscomex()?adicao.getSiscomex():BigDecimalUtil.ZERO)
				 .add(calcTotal.getDespesasAduaneiras()?adicao.getDespesasAduaneiras():BigDecimalUtil.ZERO);
		}
		
		return valor;
	}
	
	/**
	 * Scans the declaration items and returns the first one linked to a note item with the same
	 * id. Declaration items without a note item are skipped. It returns null when there is no
	 * declaration or no match.
	 */
	private ItemDeclaracaoImportacao getImpostoNotaImportacao(DocumentoProprioEntrada nf, ItemNota itemNota) {
		if(nf.getDeclaracaoImportacao()!=null) {
			for(ItemDeclaracaoImportacao itemDi:NullUtil.listNotNull(nf.getDeclaracaoImportacao().getItens())) {
				if(itemDi.getItemNota()!=null&&itemDi.getItemNota().getId().equals(itemNota.getId())) {
					return itemDi;
				}
			}
		}
		return null;
	}
	
	/**
	 * Narrows the BO held by the base class. If a BO of another type was configured, the cast
	 * fails with ClassCastException when listaContasGeradas is called.
	 */
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO(){
		return (DocumentoProprioEntradaBO<DocumentoProprioEntrada>) getDocumentoFiscalBO();
	}

	@Override
	protected Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(DocumentoProprioEntrada nf) {
		// The map is keyed by the origin note's id, so several returned items from one note yield
		// that note only once. The values come back in no fixed order.
		HashMap<Long,DocumentoFiscal> notasDevolvidas = new HashMap<>();
		
		// References are gathered only when the operation is flagged as a sales return; otherwise
		// all three hooks return empty collections.
		if(NullUtil.booleanNotNull(nf.getOperacao().getDevolucaoVendas())) {
			for(ItemNota itemNota:nf.getItens()) {
				if(itemNota.getComplemento() instanceof ComplementoItemNotaDocProprio) {
					ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio)itemNota.getComplemento();
					if(complemento.getItemNotaOrigem()!=null&&!notasDevolvidas.containsKey(complemento.getItemNotaOrigem().getNota().getId())) {
						notasDevolvidas.put(complemento.getItemNotaOrigem().getNota().getId(), complemento.getItemNotaOrigem().getNota());
					}
				}
			}
		}
		
		return notasDevolvidas.values();
	}

	@Override
	protected Collection<CupomFiscal> getCuponssDevolvidosReferenciados(DocumentoProprioEntrada nf) {
		HashMap<Long,CupomFiscal> cuponsDevolvidos = new HashMap<>();
		
		if(NullUtil.booleanNotNull(nf.getOperacao().getDevolucaoVendas())) {
			for(ItemNota itemNota:nf.getItens()) {
				if(itemNota.getComplemento() instanceof ComplementoItemNotaDocProprio) {
					ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio)itemNota.getComplemento();
					// Electronic coupons are excluded here and collected by
					// getCfesDevolvidosReferenciados instead, so each origin coupon appears in
					// exactly one of the two collections.
					if(complemento.getPedidoItemOrigem()!=null&&complemento.getPedidoItemOrigem().getPedido()instanceof CupomFiscal&&!(complemento.getPedidoItemOrigem().getPedido()instanceof CupomFiscalEletronico)&&!cuponsDevolvidos.containsKey(complemento.getPedidoItemOrigem().getPedido().getId())) {
						cuponsDevolvidos.put(complemento.getPedidoItemOrigem().getPedido().getId(), (CupomFiscal)complemento.getPedidoItemOrigem().getPedido());
					}
				}
			}
		}
		
		return cuponsDevolvidos.values();
	}

	@Override
	protected Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(DocumentoProprioEntrada nf) {
		HashMap<Long,CupomFiscalEletronico> cuponsDevolvidos = new HashMap<>();
		
		if(NullUtil.booleanNotNull(nf.getOperacao().getDevolucaoVendas())) {
			for(ItemNota itemNota:nf.getItens()) {
				if(itemNota.getComplemento() instanceof ComplementoItemNotaDocProprio) {
					ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio)itemNota.getComplemento();
					// Only origin orders that are electronic coupons are taken, each keyed by its
					// id so that a coupon with several returned items is listed once.
					if(complemento.getPedidoItemOrigem()!=null&&complemento.getPedidoItemOrigem().getPedido()instanceof CupomFiscalEletronico&&!cuponsDevolvidos.containsKey(complemento.getPedidoItemOrigem().getPedido().getId())) {
						cuponsDevolvidos.put(complemento.getPedidoItemOrigem().getPedido().getId(), (CupomFiscalEletronico)complemento.getPedidoItemOrigem().getPedido());
					}
				}
			}
		}
		
		return cuponsDevolvidos.values();
	}
}
