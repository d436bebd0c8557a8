package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base dos serviços de conteúdo do Sintegra para documentos de entrada: the records are dated by
 * the entry date, and an own entry with an import declaration adds the import taxes of each item
 * to its total.
 *
 * @param <Documento> classe do documento fiscal de entrada.
 */
public abstract class AbstractDocumentoEntradaConteudoSintegraService<Documento extends DocumentoEntrada>
		extends AbstractDocumentoFiscalConteudoSintegraService<Documento> {

	/**
	 * Entries are dated by the receipt (entry) date.
	 */
	@Override
	protected Date getDataSintegra(Documento doc) {
		return doc.getDataEntrada();
	}

	/**
	 * Only own entry documents carry an import declaration. Each import cost counts when its flag
	 * in calcTotal is set; any other document, or an item with no declaration line, adds zero.
	 */
	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(Documento nf, ItemNota itemNota, CalcTotal calcTotal) {
		if (!(nf instanceof DocumentoProprioEntrada)) {
			return BigDecimalUtil.ZERO;
		}
		BigDecimal valor = BigDecimalUtil.ZERO;
		ItemDeclaracaoImportacao adicao = buscaItemDeclaracaoImportacao((DocumentoProprioEntrada) nf, itemNota);
		if (adicao != null) {
			valor = valor.add(calcTotal.getIi() ? adicao.getIi().getValor() : BigDecimalUtil.ZERO)
					.add(calcTotal.getIof() ? adicao.getIof().getValor() : BigDecimalUtil.ZERO)
					.add(calcTotal.getSiscomex() ? adicao.getSiscomex() : BigDecimalUtil.ZERO)
					.add(calcTotal.getDespesasAduaneiras() ? adicao.getDespesasAduaneiras() : BigDecimalUtil.ZERO);
		}
		return valor;
	}

	private ItemDeclaracaoImportacao buscaItemDeclaracaoImportacao(DocumentoProprioEntrada nf, ItemNota itemNota) {
		if (nf.getDeclaracaoImportacao() != null) {
			for (ItemDeclaracaoImportacao itemDi : NullUtil.listNotNull(nf.getDeclaracaoImportacao().getItens())) {
				if ((itemDi.getItemNota() != null) && itemDi.getItemNota().getId().equals(itemNota.getId())) {
					return itemDi;
				}
			}
		}
		return null;
	}
}
