/*
 * Supplies the document total and the five withheld-tax amounts (ISS, PIS, COFINS, CSLL, IRRF) of
 * an NFS-e discount header to the caller of this strategy, and gives each financial document its
 * net value as its own total. The amounts handed back for one document arrive in setValoresItem in
 * the same fixed order, where each positive one becomes an "other discount" entry before the
 * document is saved. The three collaborators are set through setters and must be set before any
 * method runs, because each getter throws a ConfigurationException otherwise.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.auxiliar.DescontoDocumentoNFSeAux;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.RateioServiceCampoStrategy;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.HashSet;

public class DescontoDocNFSeRateioServiceCampoStrategyImpl implements
		RateioServiceCampoStrategy<DescontoDocumentoNFSeAux, Documento> {

	/**
	 * Computes a document's net value and its other-discounts total, and saves the changed
	 * document.
	 */
	private DocumentoBO<Documento> documentoBO;

	/**
	 * Gives, per branch, the cash account and cost center for each tax's discount entry.
	 */
	private ParametroContasReceber parametroContasReceber;

	/**
	 * Gives the logged branch, the access date and the user written on each discount entry.
	 */
	private AcessoService<Permissao> acessoService;
	
	@Override
	public BigDecimal getTotalCabecalho(DescontoDocumentoNFSeAux cabecalho) {
		return cabecalho.getTotalDocumentos();
	}

	@Override
	public BigDecimal getTotalItem(Documento item) {
		// The net value is a double, so BigDecimal.valueOf takes its decimal form, not its binary
		// expansion. A null net value goes through doubleNotNull first.
		return BigDecimal.valueOf(NullUtil.doubleNotNull(getDocumentoBO().calculaValorLiquido(item)));
	}

	/**
	 * The index order here is the one setValoresItem reads: index 0 is ISS, 1 PIS, 2 COFINS, 3
	 * CSLL and 4 IRRF.
	 */
	@Override
	public BigDecimal[] getValoresCabecalho(final DescontoDocumentoNFSeAux cabecalho) {
		return new BigDecimal[] { cabecalho.getValorDescontoISS(), cabecalho.getValorDescontoPis(),
				cabecalho.getValorDescontoCofins(), cabecalho.getValorDescontoCsll(), cabecalho.getValorDescontoIRRF() };
	}

	@Override
	public void setValoresItem(final Documento item, final BigDecimal[] valores) {
		// Validações
		BigDecimal totalDescontoDocto = valores[0].add(valores[1]).add(valores[2]).add(valores[3]).add(valores[4]);
		// The item is rejected before anything is changed if its net value does not exceed the sum
		// of the five values, so a failure never leaves some discounts added. For example, net
		// 100.00 with values 5, 0.65, 3, 1 and 1.5 (sum 11.15) passes, while a sum of exactly
		// 100.00 fails because equality is also rejected.
		if (getDocumentoBO().calculaValorLiquido(item) <= totalDescontoDocto.doubleValue()) {
			throw new ValidationException("O sistema está configurado para gerar \"outros descontos\" referentes aos impostos retidos na NFS-e e portanto o valor pago a receber deve ser maior que o total de impostos retidos.");
		}

		// Preencher valores
		if (item.getOutrosDescontos() == null) {
			// A document with no discount set gets an empty one, so the adds below have a set to
			// add to.
			item.setOutrosDescontos(new HashSet<>());
		}
		// The branch is read once and used for every account and cost-center lookup below.
		Filial filialLogada = getAcessoService().getFilial();

		// Only a strictly positive amount produces a discount entry; a zero or negative amount
		// adds nothing and leaves the original value unchanged.
		if (valores[0].compareTo(BigDecimal.ZERO) > 0) {
			item.getOutrosDescontos().add(montaDesconto(getParametroContasReceber().getDescIssContaCx(filialLogada), getParametroContasReceber().getDescIssCentCusto(filialLogada), "Desconto referente ao ISS retido.", valores[0]));
			// The original value grows by the same amount as the entry just added, and a null
			// original value counts as zero: an original 100.00 with an ISS amount of 5.00 becomes
			// 105.00. The same rule holds for each tax below.
			item.setValorOriginal(NullUtil.doubleNotNull(item.getValorOriginal()) + NullUtil.bigDecimalNotNull(valores[0]).doubleValue());
		}
		if (valores[1].compareTo(BigDecimal.ZERO) > 0) {
			item.getOutrosDescontos().add(montaDesconto(getParametroContasReceber().getDescPisContaCx(filialLogada), getParametroContasReceber().getDescPisCentCusto(filialLogada), "Desconto referente ao PIS retido.", valores[1]));
			item.setValorOriginal(NullUtil.doubleNotNull(item.getValorOriginal()) + NullUtil.bigDecimalNotNull(valores[1]).doubleValue());
		}
		if (valores[2].compareTo(BigDecimal.ZERO) > 0) {
			item.getOutrosDescontos().add(montaDesconto(getParametroContasReceber().getDescCofinsContaCx(filialLogada), getParametroContasReceber().getDescCofinsCentCust(filialLogada), "Desconto referente ao COFINS retido.", valores[2]));
			item.setValorOriginal(NullUtil.doubleNotNull(item.getValorOriginal()) + NullUtil.bigDecimalNotNull(valores[2]).doubleValue());
		}
		if (valores[3].compareTo(BigDecimal.ZERO) > 0) {
			item.getOutrosDescontos().add(montaDesconto(getParametroContasReceber().getDescCsllContaCx(filialLogada), getParametroContasReceber().getDescCsllCentCusto(filialLogada), "Desconto referente ao CSLL retido.", valores[3]));
			item.setValorOriginal(NullUtil.doubleNotNull(item.getValorOriginal()) + NullUtil.bigDecimalNotNull(valores[3]).doubleValue());
		}
		if (valores[4].compareTo(BigDecimal.ZERO) > 0) {
			item.getOutrosDescontos().add(montaDesconto(getParametroContasReceber().getDescIrrfContaCx(filialLogada), getParametroContasReceber().getDescIrrfCentCusto(filialLogada), "Desconto referente ao IRRF retido.", valores[4]));
			item.setValorOriginal(NullUtil.doubleNotNull(item.getValorOriginal()) + NullUtil.bigDecimalNotNull(valores[4]).doubleValue());
		}

		// Recomputed by the BO only after every entry has been added and every original-value
		// increase applied, then the document is saved through the same BO.
		item.setValorOutrosDescontos(getDocumentoBO().calculaValorOutrosDescontos(item));
		// Alterar documento
		getDocumentoBO().altera(item);
	}
	
	/**
	 * Builds one discount entry that is not yet attached to anything; its date-time comes from
	 * DateUtil.alterarParaDataCorrente applied to the access date, its user is the current user,
	 * and it starts out not deleted.
	 */
	private DescontoDocumento montaDesconto(final ContaCaixa contaCaixa, final CentroCusto centroCusto, final String descricao, final BigDecimal valorDesconto) {
		DescontoDocumento desconto = new DescontoDocumento();
		desconto.setDataHora(DateUtil.alterarParaDataCorrente(getAcessoService().getDataAcesso()));
		desconto.setDescricao(descricao);
		desconto.setUsuario(getAcessoService().getUsuario());
		desconto.setExcluido(false);
		desconto.setContaCaixa(contaCaixa);
		desconto.setCentroCusto(centroCusto);
		desconto.setValorDesconto(valorDesconto);
		return desconto;
	}
	
	//
	// Getters e Setters
	//
	public DocumentoBO<Documento> getDocumentoBO() {
		// Throwing here rather than returning null makes a missing injection show up as a
		// ConfigurationException at first use.
		if (this.documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (this.parametroContasReceber == null) {
			throw new ConfigurationException("Parâmetro contas receber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
