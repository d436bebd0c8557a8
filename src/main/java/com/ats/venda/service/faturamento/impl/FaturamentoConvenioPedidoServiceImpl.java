/*
 * Bills a convenio payment. It sets the closing date, then copies that date and the payment value
 * onto the convenio record. The record goes to PagamentoConvenioService with the outgoing
 * document's filial, a document type, a cash account and a document number. The type and account
 * come from the pedido configuration and are checked with ValidationDSL. Any ValidationException
 * is rethrown under the "Convênio" heading. Collaborators are injected by setters, and each getter
 * throws ConfigurationException when its collaborator is missing.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.service.PagamentoConvenioService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

public class FaturamentoConvenioPedidoServiceImpl<Pojo extends PagamentoPedidoConvenio> implements FaturamentoPagamentoPedidoService<Pojo> {

	private PagamentoConvenioService<PagamentoConvenio> pagamentoConvenioService;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ParametroContasReceber parametroContasReceber;

	@Override
	public void fatura(Pojo pojo) {
		// Only ValidationException is caught; a ConfigurationException passes through unchanged.
		try{
			// recupera o encerramento
			Encerramento encerramento = pojo.getEncerramento();
			
			// Recupera o documento de saída para recuperar dados
			DocumentoEncerramentoSaida pedido = FaturamentoPedidoUtil.documentoSaida(encerramento);
			
			// pdv
			if(pedido instanceof CupomFiscal){
				// A CupomFiscal always takes the date part of its order date. Other documents take
				// today's date only when the receivables setting is DATA_FATURAMENTO; otherwise
				// the closing date stays as it was.
				pojo.getEncerramento().setDataEncerramento(DateUtil.somenteData(((CupomFiscal) pedido).getDataPedido()));
			}else{
				// verifica se deve usar a data atual (data de faturamento)
				if(getPedidoConfiguration().getFinanceiro().getDataContasReceber().equals(DataPedidoFaturamentoEntrega.DATA_FATURAMENTO)){
					pojo.getEncerramento().setDataEncerramento(DateUtil.getDataAtual());
				}
			}
			
			// Read after the branch above, so it picks up whichever date was just set.
			pojo.getConvenio().setData(encerramento.getDataEncerramento());
			pojo.getConvenio().setValor(pojo.getValor());
			
			getPagamentoConvenioService().gravaPagamento(pojo.getConvenio(), pedido.getFilial(), getTipoDocumento(), getContaCaixa(), getNumeroDocumento(pojo));
		
		}catch(ValidationException e){
			throw new ValidationException("Convênio", e.getMensagens(), e);
		}
		
	}

	/**
	 * Raises a ValidationException, which fatura rewraps, when no convenio document type is
	 * configured.
	 */
	protected TipoDocumento getTipoDocumento() {
		TipoDocumento td = getPedidoConfiguration().getFinanceiro().getTipoDocumentoConvenio();
		new ValidationDSL()
			.falso("Nenhum tipo de documento a receber para “Convênio” foi definido nos parâmetros de venda.", td == null)
			.valida();
		return td;
	}
	
	protected ContaCaixa getContaCaixa() {
		ContaCaixa contaCx = getPedidoConfiguration().getFinanceiro().getContaCaixaDocConvenio();
		// The cash account is checked only when a default receivables operation exists and demands
		// one with SEMPRE. Otherwise a null account is passed on unchecked.
		if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
			new ValidationDSL()
				.falso("Nenhuma conta caixa para geração de documentos a receber para a forma de pagamento \"Convênio\" foi definida nos parâmetros de venda.", contaCx == null)
				.valida();
		}
		return contaCx;
	}
	

	/**
	 * Built by FaturamentoPedidoUtil from the payment and the decorator factory, so a missing
	 * factory fails here with ConfigurationException.
	 */
	protected String getNumeroDocumento(Pojo pojo) {
		return FaturamentoPedidoUtil.montaNumeroDocumento(pojo, getDecoratorFactory());
	}

	public PagamentoConvenioService<PagamentoConvenio> getPagamentoConvenioService() {
		if(pagamentoConvenioService == null){
			throw new ConfigurationException("Serviço de pagamento de convênio não informado.");
		}
		return pagamentoConvenioService;
	}

	public void setPagamentoConvenioService(PagamentoConvenioService<PagamentoConvenio> pagamentoConvenioService) {
		this.pagamentoConvenioService = pagamentoConvenioService;
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if(pedidoConfiguration == null){
			throw new ConfigurationException("Serviço de configuração de pedido não informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}


	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null){
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Read on every getContaCaixa call, so it must be set even when no account check applies.
	 */
	public ParametroContasReceber getParametroContasReceber() {
		if(parametroContasReceber == null){
			throw new ConfigurationException("ParametroContasReceber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

}
