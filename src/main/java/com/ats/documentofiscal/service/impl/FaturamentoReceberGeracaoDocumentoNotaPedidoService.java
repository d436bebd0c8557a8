/*
 * Generates receivable documents for an order payment and then turns the taxes withheld on its
 * service invoices into discounts on those documents. The document type and cash account come from
 * the fiscal-output parameters of the branch returned by the access service. After the parent
 * class has generated the documents, finalizaAposGeracaoDocumentos collects the invoices of the
 * closing and totals the withheld ISS, PIS, COFINS, CSLL and IRRF. It keeps only the taxes that
 * the receivables parameters can post, then hands the result to the rateio service to split across
 * the generated documents. Every dependency is injected by a setter, and its getter throws
 * ConfigurationException while it is unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.DescontoDocumentoNFSeAux;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.RateioService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;
import com.ats.venda.service.faturamento.impl.FaturamentoReceberGeracaoDocumentoPedidoService;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementação para geração de documentos a receber de pedidos. Se houver
 * valores retidos de ISS, PIS, COFINS, CSLL, IRRF nas notas de serviço, os
 * descontos são rateados entre os documentos gerados.
 */
public class FaturamentoReceberGeracaoDocumentoNotaPedidoService<Pojo extends PagamentoPedidoReceber>
		extends FaturamentoReceberGeracaoDocumentoPedidoService<Pojo> {

	// dependências
	private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
	private AcessoService<Permissao> acessoService;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ParametroContasReceber parametroContasReceber;
	private RateioService<DescontoDocumentoNFSeAux, Documento> rateioService;

	@Override
	protected TipoDocumento getTipoDocumento() {
		// The document type is resolved per branch, so each branch can configure its own
		// receivable type.
		return getParametroDocumentoFiscalSaida().getTipoDocumentoReceber(getAcessoService().getFilial());
	}

	@Override
	protected ContaCaixa getContaCaixa() {
		// A null account is returned as is unless the default receivables operation requires a
		// cash account every time.
		ContaCaixa contaCx = getParametroDocumentoFiscalSaida().getContaCaixaReceber(getAcessoService().getFilial());

		// The check runs only when a default operation exists and its informarContaCaixa is
		// SEMPRE. The message describes the case where contaCx is null.
		if ((getParametroContasReceber().getOperacaoDefault() != null)
				&& (getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE)) {
			new ValidationDSL()
					.falso("Nenhuma conta caixa para geração de documentos a receber para a forma de pagamento "
							+ "\"Receber\" foi definida nos parâmetros por filial, aba NF-e.", (contaCx == null))
					.valida();
		}

		return contaCx;
	}

	@Override
	protected void finalizaAposGeracaoDocumentos(Encerramento encerramento, Pagamento pagamento, Pojo pojo) {
		// Obtem todos os valores retidos
		Collection<DocumentoEncerramentoSaida> notas = retornaNotas(encerramento);
		// totalDocumentos is filled from the payment value and each tax starts at zero, so the
		// five getters below are never null.
		DescontoDocumentoNFSeAux descontoValoresRetidos = totalizaDescontosValoresRetidos(notas, pojo);

		// If the five withheld amounts sum to zero or less, nothing is split and the generated
		// documents stay unchanged.
		BigDecimal totalRetido = descontoValoresRetidos.getValorDescontoISS()
				.add(descontoValoresRetidos.getValorDescontoPis()).add(descontoValoresRetidos.getValorDescontoCofins())
				.add(descontoValoresRetidos.getValorDescontoCsll()).add(descontoValoresRetidos.getValorDescontoIRRF());

		// Se o total retido for maior que 0
		if (totalRetido.compareTo(BigDecimal.ZERO) > 0) {

			// All the discount parameters below are read for the branch that is currently logged
			// in.
			Filial filialLogada = getAcessoService().getFilial();

			// A tax becomes a discount only if its withheld total is positive and the branch
			// defines a cash account or a cost center for that tax discount. The same rule is
			// applied to each of the five taxes.
			boolean concederDescontoISS = (descontoValoresRetidos.getValorDescontoISS().compareTo(BigDecimal.ZERO) > 0)
					&& ((getParametroContasReceber().getDescIssContaCx(filialLogada) != null)
							|| (getParametroContasReceber().getDescIssCentCusto(filialLogada) != null));

			boolean concederDescontoPis = (descontoValoresRetidos.getValorDescontoPis().compareTo(BigDecimal.ZERO) > 0)
					&& ((getParametroContasReceber().getDescPisContaCx(filialLogada) != null)
							|| (getParametroContasReceber().getDescPisCentCusto(filialLogada) != null));

			boolean concederDescontoCofins = (descontoValoresRetidos.getValorDescontoCofins()
					.compareTo(BigDecimal.ZERO) > 0)
					&& ((getParametroContasReceber().getDescCofinsContaCx(filialLogada) != null)
							|| (getParametroContasReceber().getDescCofinsCentCust(filialLogada) != null));

			boolean concederDescontoCsll = (descontoValoresRetidos.getValorDescontoCsll()
					.compareTo(BigDecimal.ZERO) > 0)
					&& ((getParametroContasReceber().getDescCsllContaCx(filialLogada) != null)
							|| (getParametroContasReceber().getDescCsllCentCusto(filialLogada) != null));

			boolean concederDescontoIRRF = (descontoValoresRetidos.getValorDescontoIRRF()
					.compareTo(BigDecimal.ZERO) > 0)
					&& ((getParametroContasReceber().getDescIrrfContaCx(filialLogada) != null)
							|| (getParametroContasReceber().getDescIrrfCentCusto(filialLogada) != null));

			// Example: ISS 50.00 with a parameter and PIS 6.50 without one gives a split of ISS
			// 50.00 with PIS set to zero. The split is applied only to the documents of the first
			// element of the payment's origin collection, so that collection must not be empty.
			if (concederDescontoISS || concederDescontoPis || concederDescontoCofins || concederDescontoCsll
					|| concederDescontoIRRF) {

				// Taxes without a parameter are zeroed so the rateio service does not spread an
				// amount that cannot be posted.
				if (!concederDescontoISS) {
					descontoValoresRetidos.setValorDescontoISS(BigDecimal.ZERO);
				}
				if (!concederDescontoPis) {
					descontoValoresRetidos.setValorDescontoPis(BigDecimal.ZERO);
				}
				if (!concederDescontoCofins) {
					descontoValoresRetidos.setValorDescontoCofins(BigDecimal.ZERO);
				}
				if (!concederDescontoCsll) {
					descontoValoresRetidos.setValorDescontoCsll(BigDecimal.ZERO);
				}
				if (!concederDescontoIRRF) {
					descontoValoresRetidos.setValorDescontoIRRF(BigDecimal.ZERO);
				}

				// Rateia os descontos entre os documentos gerados
				getRateioService().rateia(descontoValoresRetidos,
						pagamento.getDocumentosOrigem().iterator().next().getDocumentos());
			}
		}
	}

	/**
	 * Método utilizado para obter o total dos valores de descontos retidos entre
	 * todos as notas fiscais de serviço geradas para um mesmo encerramento.
	 * 
	 * @param notas
	 *            Lista das notas de serviço.
	 * @param pojo
	 *            POJO PagamentoPedidoReceber. Utiliza o valor de pagamento como
	 *            total dos documentos.
	 * @return Total de valores de descontos retidos.
	 */
	private DescontoDocumentoNFSeAux totalizaDescontosValoresRetidos(Collection<DocumentoEncerramentoSaida> notas,
			Pojo pojo) {

		DescontoDocumentoNFSeAux descontos = new DescontoDocumentoNFSeAux();
		// totalDocumentos is the payment value and not the sum of the invoices.
		descontos.setTotalDocumentos(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getValor())));
		// Starting every tax at zero lets the loop add to it directly.
		descontos.setValorDescontoISS(BigDecimal.ZERO);
		descontos.setValorDescontoPis(BigDecimal.ZERO);
		descontos.setValorDescontoCofins(BigDecimal.ZERO);
		descontos.setValorDescontoCsll(BigDecimal.ZERO);
		descontos.setValorDescontoIRRF(BigDecimal.ZERO);

		// Obtem os valores a serem retidos em cada uma das notas
		for (DocumentoEncerramentoSaida doc : NullUtil.collectionNotNull(notas)) {
			// Only DocumentoSaida instances that the BO classifies as service invoices contribute.
			// Any other document in the closing is ignored.
			if ((doc instanceof DocumentoSaida) && (getDocumentoSaidaBO().isNotaServico((DocumentoSaida) doc))) {

				ValorNF valorNF = ((DocumentoSaida) doc).getValorNF();

				// ISS is added only when its retido flag is true. The other four taxes are added
				// without any flag check.
				if ((valorNF.getIss() != null) && (NullUtil.booleanNotNull(valorNF.getIss().getRetido()))) {
					descontos.setValorDescontoISS(
							descontos.getValorDescontoISS().add(NullUtil.bigDecimalNotNull(valorNF.getIss().getValorRetido())));
				}

				// PIS, COFINS and CSLL add both the amount withheld on this invoice and the amount
				// withheld for other invoices. Example: PIS 3.00 plus 1.50 adds 4.50.
				descontos.setValorDescontoPis(descontos.getValorDescontoPis()
						.add(NullUtil.bigDecimalNotNull(valorNF.getPis().getValorRetido()))
						.add(NullUtil.bigDecimalNotNull(valorNF.getPis().getValorRetidoOutrasNotas())));

				descontos.setValorDescontoCofins(descontos.getValorDescontoCofins()
						.add(NullUtil.bigDecimalNotNull(valorNF.getCofins().getValorRetido()))
						.add(NullUtil.bigDecimalNotNull(valorNF.getCofins().getValorRetidoOutrasNotas())));

				descontos.setValorDescontoCsll(descontos.getValorDescontoCsll()
						.add(NullUtil.bigDecimalNotNull(valorNF.getCsll().getValorRetido()))
						.add(NullUtil.bigDecimalNotNull(valorNF.getCsll().getValorRetidoOutrasNotas())));

				// For IRRF only the invoice's own withheld amount is added.
				descontos.setValorDescontoIRRF(
						descontos.getValorDescontoIRRF().add(NullUtil.bigDecimalNotNull(valorNF.getIrrf().getValorRetido())));
			}
		}

		return descontos;
	}

	/**
	 * Método utilizado para coletar as informações de um encerramento e obter um
	 * Collection somente de DocumentoEncerramentoSaida.
	 */
	private Collection<DocumentoEncerramentoSaida> retornaNotas(Encerramento encerramento) {
		// A new list is returned, so adding to it never changes the closing.
		Collection<DocumentoEncerramentoSaida> notas = new ArrayList<DocumentoEncerramentoSaida>();

		// A closing that references several documents contributes all of them.
		if (encerramento instanceof ReferenciaMultiplosDocumentosSaida) {
			ReferenciaMultiplosDocumentosSaida<Collection<DocumentoEncerramentoSaida>> ref = (ReferenciaMultiplosDocumentosSaida<Collection<DocumentoEncerramentoSaida>>) encerramento;
			notas.addAll(ref.getDocumentos());
		} else {
			// Any other closing must be a ReferenciaDocumentoSaida. Its single document, even if
			// null, becomes the only element.
			notas.add(((ReferenciaDocumentoSaida) encerramento).getDocumento());
		}

		return notas;
	}

	/**
	 * Same contract for every getter below: an unset dependency throws ConfigurationException with
	 * its own message instead of returning null.
	 */
	public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
		if (parametroDocumentoFiscalSaida == null) {
			throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
		}
		return parametroDocumentoFiscalSaida;
	}

	public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
		this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("Parâmetro contas receber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public RateioService<DescontoDocumentoNFSeAux, Documento> getRateioService() {
		if (rateioService == null) {
			throw new ConfigurationException("Serviço de rateio não informado.");
		}
		return rateioService;
	}

	public void setRateioService(RateioService<DescontoDocumentoNFSeAux, Documento> rateioService) {
		this.rateioService = rateioService;
	}
}
