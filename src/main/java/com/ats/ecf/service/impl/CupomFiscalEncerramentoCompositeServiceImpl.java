/*
 * Runs the closing of a coupon by passing it to a configured list of closing services. It filters
 * which services run from the DAV number prefix, the linked order and the financial flags of the
 * operations. For prefix "55" it looks up the PDV order for the coupon. The payment-forms and cash
 * services run only when financial entries would not already come from that order or its notes.
 * Afterwards the coupon's encerramento is cleared for prefixes "55" and "65" unless one of those
 * two services ran. The two BOs handle order lookups and note lookups, and each getter throws
 * ConfigurationException when its dependency is unset.
 */
package com.ats.ecf.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.util.PedidoUtil;

import java.util.Collection;
import java.util.List;

/**
 * @category Implementação de {@link CupomFiscalEncerramentoCompositeServiceImpl}.
 * 
 * @param <Pojo> entidade do registro.
 */
@SuppressWarnings("unchecked")
public class CupomFiscalEncerramentoCompositeServiceImpl<Pojo extends CupomFiscal> implements CupomFiscalEncerramentoService<Pojo> {
	/**
	 * The services run in list order, and each one is checked separately. A continue inside the
	 * loop skips only the current service, not the rest.
	 */
	private List<CupomFiscalEncerramentoService<Pojo>> servicos;
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	
	/**
	 * mantemEncerramento becomes true only in the "55" branch, when the forms or cash service
	 * actually runs. For prefix "65" the encerramento is therefore always cleared at the end.
	 */
	@Override
	public void encerra(Pojo pojo) {
		String prefixo = PedidoUtil.prefixoDAV(NullUtil.stringNotNull(pojo.getNumeroDAV()));
		boolean mantemEncerramento = false;
		Pedido pedidoOS = null;
		if(!NullUtil.isEmpty(pojo.getNumeroDAV())) {
			// integerNotNull turns a failed parse of the DAV number into a non-null value before
			// the DAV lookup.
			pedidoOS = this.getPedidoBO().buscaDAV(NullUtil.integerNotNull(NumberUtil.parseInt(NullUtil.stringNotNull(pojo.getNumeroDAV()))), pojo.getFilial().getCodigo());
		}		
		// Services run for any prefix other than "65". For "65" they run only when a DAV order is
		// found and it has no stock relations. Example: prefix "65" with an order that has stock
		// relations means no service runs and the encerramento is cleared.
		if(!prefixo.equals("65") || (prefixo.equals("65") && pedidoOS != null && NullUtil.isEmpty(pedidoOS.getRelacoesEstoque()))) {
			for(CupomFiscalEncerramentoService<Pojo> servico : getServicos()) {
				if(prefixo.equals("55")) {
					// The order lookup happens again for each service in the loop. A blank decoded
					// code means this service is skipped.
					String codPedido = PedidoUtil.decodificaNumeroDAV(NullUtil.stringNotNull(pojo.getNumeroDAV()));
					if(!NullUtil.isEmpty(codPedido)) {
						Filial filial = pojo.getFilial();
						Pedido ped = this.getPedidoBO().buscaPedido(NumberUtil.parseInt(codPedido), TipoPedidoCancelaFaturamento.PDV, filial);
						if(ped == null) {
							continue;
						}
						
						// The operation is deproxied and written back onto the order so that the
						// instanceof OperacaoSaida check below sees the concrete operation. If the
						// operation is not an OperacaoSaida, no service runs for this order.
						OperacaoMovimentacao operacao = PersistentUtil.deproxy(ped.getOperacao(), OperacaoMovimentacao.class);
						ped.setOperacao(operacao);
						
						OperacaoMovimentacao operacaoPedido = this.retornaOperacao(ped);
						
						if(operacaoPedido instanceof OperacaoSaida) {
							NFAjuste nfAjuste = ((OperacaoSaida) operacaoPedido).getNotaFiscalAjuste();
							// An order whose adjustment-note type is TRANSFERENCIA_ESTOQUE is
							// skipped for this service.
							if(nfAjuste != null) {
								if(nfAjuste == null || nfAjuste.equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
									continue;
								}
							}
							
							// The forms and cash services have an extra gate. Only these two set
							// mantemEncerramento.
							if(servico instanceof CupomFiscalEncerramentoFormasServiceImpl || servico instanceof CupomFiscalEncerramentoCaixaServiceImpl) {
								OperacaoMovimentacao operacaoCupom = retornaOperacao(pojo);
								// These two services run only if the order's operation does not
								// generate financials and the coupon's operation does. With no
								// notes that is enough. With notes, none of the notes' operations
								// may generate financials either.
								if(ped != null && operacaoPedido != null && !geraFinanceiro(operacaoPedido)) {
									if(!possuiNota(ped)) {
										if(geraFinanceiro(operacaoCupom)) {
											servico.encerra(pojo);
											mantemEncerramento = true;
										}
									}else {
										if(!operacaoNotaGeraFinanceiro(ped) && geraFinanceiro(operacaoCupom)) {
											servico.encerra(pojo);
											mantemEncerramento = true;
										}
									}
								}
							} else {						
								// Services other than forms and cash run for every "55" order that
								// passes the checks above.
								servico.encerra(pojo);
							}
						}	
					}
				} else {
					// For any prefix other than "55", each service runs unconditionally here.
					servico.encerra(pojo);
				}
			}
		}
		if((prefixo.equals("55") || prefixo.equals("65")) && !mantemEncerramento) {
			pojo.setEncerramento(null);
		}
	}

	private Boolean geraFinanceiro(OperacaoMovimentacao operacao) {		
		return NullUtil.booleanNotNull(operacao.getGeraFinanceiro());
	}

	private Boolean possuiNota(Pedido pedido) {
		Collection<DocumentoSaida> docSaida = notasPedido(pedido);
		
		if(docSaida.size() > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true as soon as one note's operation generates financials. An empty collection of
	 * notes gives false.
	 */
	private Boolean operacaoNotaGeraFinanceiro(Pedido pedido) {
		Collection<DocumentoSaida> docSaida = notasPedido(pedido);
		boolean geraFinanceiro = false;
		for (DocumentoSaida doc : docSaida) {
			OperacaoMovimentacao operacao = retornaOperacao(doc);
			if(geraFinanceiro(operacao)) {
				geraFinanceiro = true;
				break;
			}
		}
		
		return geraFinanceiro;
	}

	/**
	 * collectionNotNull lets possuiNota and operacaoNotaGeraFinanceiro iterate and count without
	 * checking for null.
	 */
	private Collection<DocumentoSaida> notasPedido(Pedido pedido) {
		return NullUtil.collectionNotNull(this.getDocumentoSaidaBO().notasPedidoCancelamentoFat(pedido));
	}

	private OperacaoMovimentacao retornaOperacao(DoctoPedidoDevolucao docto) {
		OperacaoMovimentacao operacao = docto.getOperacao();		
		operacao = retornaOperacao(operacao);
		
		return operacao;
	}

	private OperacaoMovimentacao retornaOperacao(DocumentoSaida doc) {
		OperacaoMovimentacao operacao = doc.getOperacao();		
		operacao = retornaOperacao(operacao);
		
		return operacao;
	}

	/**
	 * A null operation is passed through unchanged. Only non-null operations are deproxied.
	 */
	private OperacaoMovimentacao retornaOperacao(OperacaoMovimentacao operacao) {
		operacao = operacao != null ? PersistentUtil.deproxy(operacao, OperacaoMovimentacao.class) : operacao;
		return operacao;
	}
	
	/** 
	 * @return the servicos lista de implementações de {@link CupomFiscalEncerramentoService}.
	 */
	public List<CupomFiscalEncerramentoService<Pojo>> getServicos() {
		// Each of the three getters throws ConfigurationException instead of returning null, so an
		// unset dependency fails on first use in encerra.
		if(servicos == null) {
			throw new ConfigurationException("Lista de servi\u00e7os n\u00e3o informada.");
		}
		return servicos;
	}

	/** 
	 * @param servicos the servicos lista de implementações de {@link CupomFiscalEncerramentoService}.
	 */
	public void setServicos(List<CupomFiscalEncerramentoService<Pojo>> servicos) {
		this.servicos = servicos;
	}

	/** 
	 * @return the bo.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido n\u00e3o configurado corretamente.");
		}
		return pedidoBO;
	}

	/** 
	 * @param bo the bo to set
	 */
	public void setPedidoBO(PedidoBO<Pedido> bo) {
		this.pedidoBO = bo;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento Sa\u00edda n\u00e3o configurado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(
			DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
}
