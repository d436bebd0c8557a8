/*
 * Maps the payment lines of a fiscal receipt to the totalizers of the fiscal printer and computes
 * totals over them. A payment's class chooses a totalizer type, with cheques split by date, and
 * that type selects the printer's totalizer description used as the payment code. The
 * classification step groups non-card payments by that code and lists card payments one by one,
 * and the total methods sum payment values at currency scale for change, gross, cheque and cash
 * totals.
 */
package com.ats.ecf.service.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.ECFTotalizador;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.enumeration.TipoTotalizadorECF;
import com.ats.ecf.service.ECFInformacaoFormaService;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ECFInformacaoFormaServiceImpl implements ECFInformacaoFormaService {
	
	/**
	 * Lookup is by assignability, so a subclass of any key class resolves to the same totalizer
	 * type as its parent.
	 */
	private static final Map<Class<?>, TipoTotalizadorECF> TOTALIZADORES_FORMA = new MapBuilder<Class<?>, TipoTotalizadorECF>()
			.put(PagamentoPedidoDinheiro.class, TipoTotalizadorECF.DINHEIRO)
			.put(PagamentoPedidoCartao.class, TipoTotalizadorECF.CARTAO)
			.put(PagamentoPedidoCheque.class, TipoTotalizadorECF.CHEQUE)
			.put(PagamentoPedidoReceber.class, TipoTotalizadorECF.RECEBER)
			.put(PagamentoPedidoConvenio.class, TipoTotalizadorECF.CONVENIO)
			.put(PagamentoPedidoFinanciamento.class, TipoTotalizadorECF.FINANCEIRA)
			.put(PagamentoPedidoCredito.class, TipoTotalizadorECF.CREDITO)
			.getMap();

	@Override
	public String determinaCodigoForma(FormaPagamentoPedido forma,
			InformacaoImpressoraECF imp) {
		
		TipoTotalizadorECF tipo = determinaTotalizadorForma(forma);
		
		// With a printer and a non-empty totalizer list, the description of the first totalizer of
		// the matching type is returned, and null if none matches.
		if((tipo != null) && (imp != null) && (!NullUtil.isEmpty(imp.getTotalizadores()))) {
			for(ECFTotalizador tot : imp.getTotalizadores()) {
				if(tipo.equals(tot.getTipoTotalizador())) {
					return tot.getDescricao();
				}
			}

		} else if((tipo != null) && (imp == null) && (!NullUtil.isEmpty(tipo.getDescricao()))) {
			return tipo.getDescricao();
			
		}
		return null;
	}
	
	
	@Override
	public TipoTotalizadorECF determinaTotalizadorForma(FormaPagamentoPedido forma) {
		// Cheques are resolved before the table: a cheque whose issue date equals its entry date
		// counts as a plain cheque, and any other as post-dated.
		if(forma instanceof PagamentoPedidoCheque) {
			PagamentoPedidoCheque ppc = (PagamentoPedidoCheque) forma;
			ChequeRecebido chq = ppc.getCheque();
			if(chq.getDataEmissao().equals(chq.getDataEntrada())) {
				return TipoTotalizadorECF.CHEQUE;
			} else {
				return TipoTotalizadorECF.PRE_DATADO;
			}
		}
		
		Entry<Class<?>, TipoTotalizadorECF> en;
		for(Iterator<Entry<Class<?>, TipoTotalizadorECF>> it = TOTALIZADORES_FORMA
				.entrySet().iterator(); it.hasNext(); ) {
			en = it.next();
			// Returns the first table entry whose key class is the payment's class or a supertype
			// of it; null means the payment matched no known type.
			if(en.getKey().isAssignableFrom(forma.getClass())) {
				return en.getValue();
			}
		}
		
		return null;
	}


	@Override
	public List<ChaveValor<String, BigDecimal>> classificaFormasImpressora(CupomFiscal cupom) {
		List<ChaveValor<String, BigDecimal>> retorno = new ArrayList<>();
		
		// No closing record or no payments gives an empty list instead of null.
		if((cupom.getEncerramento() == null) || (NullUtil.isEmpty(cupom.getEncerramento().getFormasPagamento()))) {
			return retorno;
		}
		
		// Insertion order is kept, so grouped entries come out in the order their codes first
		// appear; a null code is a valid key and collects every payment that has no code.
		Map<String, Double> mapaFormas = new LinkedHashMap<>();
		List<PagamentoPedidoCartao> cartoes = new ArrayList<>();
		
		String codigo;
		double valor;
		for(FormaPagamentoPedido forma : cupom.getEncerramento().getFormasPagamento()) {
			// Card payments are not merged: each keeps its own entry, added after all grouped
			// entries, so a card code can appear more than once.
			if(forma instanceof PagamentoPedidoCartao) {
				cartoes.add(((PagamentoPedidoCartao) forma));
				
			} else {
				codigo = determinaCodigoForma(forma, cupom.getImpressora());
				valor = forma.getValor();
				
				// Values with the same code are summed as double; for example cash payments of
				// 10.00 and 5.50 become one entry of 15.50, converted to currency scale only after
				// summing.
				if(mapaFormas.containsKey(codigo)) {
					valor += mapaFormas.get(codigo).doubleValue();
				}
				
				mapaFormas.put(codigo, valor);
			}
		}
		
		for(Entry<String, Double> entry : mapaFormas.entrySet()) {
			retorno.add(new ChaveValorImpl<String, BigDecimal>(entry.getKey(), BigDecimalUtil.currency(entry.getValue())));
		}
		
		
		for(PagamentoPedidoCartao forma : cartoes) {
			codigo = determinaCodigoForma(forma, cupom.getImpressora());
			
			retorno.add(new ChaveValorImpl<String, BigDecimal>(codigo, BigDecimalUtil.currency(forma.getValor())));
		}
		
		return retorno;
	}
	
	/**
	 * Calcula o valor do troco do pedido sendo pela diferença entre o valor total
	 * das formas de pagamento e o total do pedido.
	 */
	@Override
	public BigDecimal getTotalTroco(CupomFiscal pojo) {
		// For example a gross total of 100.00 on an order of 87.35 gives 12.65 in change; a gross
		// total of 50.00 on an order of 60.00 would be negative and is clamped to zero.
		BigDecimal total = getTotalBruto(pojo).subtract(BigDecimalUtil.currency(pojo.getTotalPedido()));
		if(BigDecimalUtil.isNegative(total)) {
			total = BigDecimalUtil.ZERO;
		}
		return total;
	}
	
	/**
	 * Soma o valor bruto de todas as formas de pagamento lançadas no PDV.
	 */
	@Override
	public BigDecimal getTotalBruto(CupomFiscal pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		// Missing closing data or a null payment list yields zero rather than failing.
		if(pojo.getEncerramento() == null || pojo.getEncerramento().getFormasPagamento() == null)
			return total;
		
		for(FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			// Gross values are used here, unlike the cheque and cash totals, which sum each
			// payment's plain value.
			total = total.add(BigDecimalUtil.currency(pag.getValorBruto()));
		}
		return total;
	}
	
	/**
	 * Soma o valor de todos os cheques lançados no PDV.
	 */
	@Override
	public BigDecimal getTotalCheques(CupomFiscal pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		// Unlike the gross total, this loop assumes the receipt has a closing record with a
		// non-null payment list; post-dated cheques are included because the type check covers
		// every cheque payment.
		for(FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if(pag instanceof PagamentoPedidoCheque) {
				total = total.add(BigDecimalUtil.currency(pag.getValor()));
			}
		}
		return total;
	}
	
	/**
	 * Soma os valores de pagamentos em dinheiro que foram lançados no PDV.
	 */
	@Override
	public BigDecimal getTotalAVista(CupomFiscal pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		// Has the same precondition as the cheque total: the closing record and its payment list
		// must be present.
		for(FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if(pag instanceof PagamentoPedidoDinheiro) {
				total = total.add(BigDecimalUtil.currency(pag.getValor()));
			}
		}
		
		return total;
	}
}
