package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Date;

public class DocumentoUtil {
	private DocumentoUtil() {}
	
	/**
	 * Open means any situation other than CANCELADO or LIQUIDADO, including a null situation.
	 */
	public static boolean documentoAberto(Documento pojo) {
		final TipoSituacaoDocumento[] situacoes = {
			TipoSituacaoDocumento.CANCELADO, TipoSituacaoDocumento.LIQUIDADO
		};
		
		for ( TipoSituacaoDocumento tipo : situacoes ) {
			if(tipo.equals(pojo.getSituacaoDocumento())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Calcula o dias de atraso do documento na data informada por dataAcesso. <br>
	 * dataAcesso é a data em que o parâmetro pojo é adquirido do banco de dados.
	 * @param pojo Documento
	 * @param dataAcesso: Data da busca de Documento
	 * @return Dias de atraso, ou zero se nao houver atraso
	 */
	public static int atrasoDocumento(Documento pojo,Date dataAcesso) {
		
		// Open documents are measured against dataAcesso, settled ones against their last payment,
		// and cancelled ones are always 0. Negative differences are clamped to 0.
		if(documentoAberto(pojo)) {
			final Date dataVencimento = pojo.getDataVencimento();
			// Se o documento nao esta liquidado usa a data de acesso
			final Date dataAtual =dataAcesso;
			final int diferenca = DateUtil.diferencaDias(dataVencimento, dataAtual);
			return diferenca > 0 ? diferenca : 0;
		} else if(TipoSituacaoDocumento.LIQUIDADO.equals(pojo.getSituacaoDocumento())) {			
			final Date dataVencimento = pojo.getDataVencimento();
			// Se o documento esta liquidado usa a data da última liquidação
			final Date dataAtual = dataUltimoPagamento(pojo);			
			final int diferenca = DateUtil.diferencaDias(dataVencimento, dataAtual);
			return diferenca > 0 ? diferenca : 0;
		}
		
		return 0;
	}
	
	/**
	 * Latest date among partial settlement, total settlement and grouping movements. Null if there
	 * are none.
	 */
	public static Date dataUltimoPagamento(Documento pojo) {
		Date data = null;
		
		for(MovimentoDocumento mov : pojo.getMovimentoDocumento()) {
			if(TipoMovimento.LIQUIDACAO_PARCIAL.equals(mov.getTipoMovimento())
				|| TipoMovimento.LIQUIDACAO_TOTAL.equals(mov.getTipoMovimento())
				|| TipoMovimento.AGRUPAMENTO_DOCUMENTO.equals(mov.getTipoMovimento())) {
				
				if(data == null || data.before(mov.getDataMovimentacao())) {
					data = mov.getDataMovimentacao();
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Valor Líquido menos Valor Devolvido menos Valor Pago
	 * @param pojo Documento
	 * @return Valor em aberto do documento
	 */
	public static Double valorEmAberto(final Documento pojo) {
		// Null amounts count as zero. The result goes negative when the payments exceed the net
		// value: 100 − 0 − 120 gives −20.
		if (pojo == null) {
			return 0.0;
		}
		return  (NullUtil.doubleNotNull(pojo.getValorLiquidoDocumento())-
				 NullUtil.doubleNotNull(pojo.getValorDevolvido())-
                NullUtil.doubleNotNull(pojo.getValorPago()));
	}
}
