/*
 * Declares, under the group name contasReceber, getter and setter pairs for receivable settings.
 * They cover entry flags, grace periods, rates and calculation modes for juros and multa, default
 * document operations, FormaPagamento choices, grouping and juros/multa accounts, card
 * conciliation targets, and a ContaCaixa plus a CentroCusto for each of Iss, Pis, Cofins, Csll and
 * Irrf. Every getter carries @ParameterProperty with its key, type and default, and its setter
 * carries none. Getters marked local = true take the Filial whose value is read, and the matching
 * setter takes the value first and the Filial last.
 */
package com.ats.financeiro.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contasReceber")
public interface ParametroContasReceber {

	/**
	 * The keys informarFilial, escolherMoeda, operacaoDocumento, operDocEntSimples and
	 * contaCxJurosMulta are also declared in contasPagar, under that interface's own group name.
	 * informarFilial defaults to false here against true there.
	 */
	@ParameterProperty(nome = "informarFilial", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", local = false)
	@Transactional
	public Boolean getInformarFilial();

	@Transactional
	public void setInformarFilial(Boolean informarFilial);

	/**
	 * This is the first per-Filial property. Note that the getter takes only the Filial, while the
	 * setter takes the Boolean and then the Filial.
	 */
	@ParameterProperty(nome = "senhaAlcadaJuros", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", local = true)
	@Transactional
	Boolean getSenhaAlcadaJuros(Filial filial);

	@Transactional
	void setSenhaAlcadaJuros(Boolean senhaAlcadaJuros, Filial filial);

	/**
	 * Unlike its neighbours, this property sets no local attribute and takes no Filial. Its scope
	 * therefore comes from whatever default the annotation gives local.
	 */
	@ParameterProperty(nome = "informarVendedor", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true")
	@Transactional
	public Boolean getInformarVendedor();

	@Transactional
	public void setInformarVendedor(Boolean informarVendedor);

	/**
	 * The declared key is informarBanco even though the accessors say BancoCarteira, so a search
	 * by method name will not reach the stored key.
	 */
	@ParameterProperty(nome = "informarBanco", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true", local = true)
	@Transactional
	Boolean getInformarBancoCarteira(Filial filial);

	@Transactional
	void setInformarBancoCarteira(Boolean informarBanco, Filial filial);

	@ParameterProperty(nome = "escolherMoeda", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "true", local = false)
	@Transactional
	Boolean getEscolherMoeda();

	@Transactional
	void setEscolherMoeda(Boolean escolherMoeda);

	/**
	 * The grace periods for juros (key carencia) and multa (key carenciaMulta) are separate
	 * INTEGER values per Filial, and both default to 0. Nothing here rejects negative numbers.
	 */
	@ParameterProperty(nome = "carencia", tipo = ParameterPropertyType.INTEGER, valorDefault = "0", local = true)
	@Transactional
	Integer getCarenciaJuros(Filial filial);

	@Transactional
	void setCarenciaJuros(Integer carencia, Filial filial);

	@ParameterProperty(nome = "carenciaMulta", tipo = ParameterPropertyType.INTEGER, valorDefault = "0", local = true)
	@Transactional
	Integer getCarenciaMulta(Filial filial);

	@Transactional
	void setCarenciaMulta(Integer carencia, Filial filial);

	/**
	 * Both rates are DOUBLE values per Filial with the default text 1. No validation annotation
	 * bounds them, so zero or negative rates pass at this level.
	 */
	@ParameterProperty(nome = "taxaJuros", tipo = ParameterPropertyType.DOUBLE, valorDefault = "1", local = true)
	@Transactional
	Double getTaxaJuros(Filial filial);

	@Transactional
	void setTaxaJuros(Double taxaJuros, Filial filial);

	@ParameterProperty(nome = "taxaMulta", tipo = ParameterPropertyType.DOUBLE, valorDefault = "1", local = true)
	@Transactional
	Double getTaxaMulta(Filial filial);

	@Transactional
	void setTaxaMulta(Double taxaMulta, Filial filial);

	@ParameterProperty(nome = "liquidacao", tipo = ParameterPropertyType.ENUM, valorDefault = "DATA_VENCIMENTO", local = true)
	@Transactional
	TipoCobranca getTipoCobrancaLiquidacao(Filial filial);

	@Transactional
	void setTipoCobrancaLiquidacao(TipoCobranca tipoCobranca, Filial filial);

	@ParameterProperty(nome = "ultrapassaCarencia", tipo = ParameterPropertyType.ENUM, valorDefault = "TODO_PERIODO", local = true)
	@Transactional
	TipoCobrancaCarenciaUltrapassada getTipoCobrancaCarenciaUltrapassada(Filial filial);

	@Transactional
	void setTipoCobrancaCarenciaUltrapassada(TipoCobrancaCarenciaUltrapassada tipoCobranca, Filial filial);

	@ParameterProperty(nome = "tipoJuros", tipo = ParameterPropertyType.ENUM, valorDefault = "SIMPLES", local = true)
	@Transactional
	TipoJuros getTipoJuros(Filial filial);

	@Transactional
	void setTipoJuros(TipoJuros tipoJuros, Filial filial);

	/**
	 * operacaoDocumento and operDocEntSimples both resolve through operacaoDocumentoReceberBO but
	 * remain separate global keys, so they can name different OperacaoDocumentoReceber entries.
	 */
	@ParameterProperty(nome = "operacaoDocumento", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoReceberBO")
	@Transactional
	OperacaoDocumentoReceber getOperacaoDefault();

	@Transactional
	void setOperacaoDefault(OperacaoDocumentoReceber operacao);

	@ParameterProperty(nome = "operDocEntSimples", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "operacaoDocumentoReceberBO")
	@Transactional
	OperacaoDocumentoReceber getOperacaoDocEntSimples();

	@Transactional
	void setOperacaoDocEntSimples(OperacaoDocumentoReceber operacao);

	/**
	 * This BOOLEAN is held per Filial and defaults to false, so a Filial with no stored value
	 * reads false.
	 */
	@ParameterProperty(nome = "movTitulosFiliais", tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", local = true)
	@Transactional
	Boolean getMovTitulosFiliais(Filial filial);

	@Transactional
	void setMovTitulosFiliais(Boolean movTitulosFiliais, Filial filial);

	/**
	 * liqCobComIntegBanc and liqCobSemIntegBanc are independent per-Filial FormaPagamento keys.
	 * Like every PERSISTENT property in these interfaces, neither declares a valorDefault.
	 */
	@ParameterProperty(nome = "liqCobComIntegBanc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getLiqCobComIntegBanc(Filial filial);

	@Transactional
	void setLiqCobComIntegBanc(FormaPagamento formaPagamento, Filial filial);

	@ParameterProperty(nome = "liqCobSemIntegBanc", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getLiqCobSemIntegBanc(Filial filial);

	@Transactional
	void setLiqCobSemIntegBanc(FormaPagamento formaPagamento, Filial filial);

	/**
	 * The key is tipoLancBanco while the accessors say TipoLancamentoBancoDefault. This value is
	 * global, so it takes no Filial.
	 */
	@ParameterProperty(nome = "tipoLancBanco", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
	@Transactional
	TipoLancamentoBanco getTipoLancamentoBancoDefault();

	@Transactional
	void setTipoLancamentoBancoDefault(TipoLancamentoBanco tipoLancamentoBanco);

	/**
	 * This flag is held per Filial and defaults to true, unlike movTitulosFiliais, which defaults
	 * to false.
	 */
	@ParameterProperty(nome = "sugereJurosMultas", tipo = ParameterPropertyType.BOOLEAN, local = true, valorDefault = "true")
	@Transactional
	Boolean getSugereJurosMultas(Filial filial);

	@Transactional
	void setSugereJurosMultas(Boolean sugereJurosMultas, Filial filial);

	/**
	 * Here the key is spelled tipoDocAgrpReceber, and contaCxAgrpReceber below follows the same
	 * spelling. The contasPagar counterparts are spelled tipoDocAgrupPagar and contaCxAgrupPagar,
	 * so the two families cannot be matched by one key pattern.
	 */
	@ParameterProperty(nome = "tipoDocAgrpReceber", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	TipoDocumento getTipoDocAgrupReceber();

	@Transactional
	void setTipoDocAgrupReceber(TipoDocumento tipoDocumento);

	@ParameterProperty(nome = "contaCxAgrpReceber", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCxAgrupReceber();

	@Transactional
	void setContaCxAgrupReceber(ContaCaixa contaCaixa);

	@ParameterProperty(nome = "contaCxJurosMulta", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCxJurosMulta();

	@Transactional
	void setContaCxJurosMulta(ContaCaixa contaCaixa);

	/**
	 * The keys formaPgConcCartao and formaPgRprcCartao are two global FormaPagamento entries on
	 * formaPagamentoBO. Together with the SubCaixa key subCxConcCartao, none of them is tied to a
	 * Filial.
	 */
	@ParameterProperty(nome = "formaPgConcCartao", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getFormaPagamentoConciliacaoCartao();

	@Transactional
	void setFormaPagamentoConciliacaoCartao(FormaPagamento formaPagamento);

	@ParameterProperty(nome = "formaPgRprcCartao", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "formaPagamentoBO")
	@Transactional
	FormaPagamento getFormaPagamentoReparcelamentoCartao();

	@Transactional
	void setFormaPagamentoReparcelamentoCartao(FormaPagamento formaPagamento);

	@ParameterProperty(nome = "subCxConcCartao", local = false, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	SubCaixa getSubCaixaConciliacaoCartao();

	@Transactional
	void setSubCaixaConciliacaoCartao(SubCaixa subCaixa);

	/**
	 * The ten per-Filial properties from here on form one pair for each of Iss, Pis, Cofins, Csll
	 * and Irrf. Each pair holds a ContaCaixa through contaCaixaBO and a CentroCusto through
	 * centroCustoBO, and setting one half of a pair leaves the other unchanged.
	 */
	@ParameterProperty(nome = "descIssContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescIssContaCx(Filial filial);

	@Transactional
	void setDescIssContaCx(ContaCaixa contaCaixa, Filial filial);

	@ParameterProperty(nome = "descIssCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescIssCentCusto(Filial filial);

	@Transactional
	void setDescIssCentCusto(CentroCusto centroCusto, Filial filial);

	@ParameterProperty(nome = "descPisContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescPisContaCx(Filial filial);

	@Transactional
	void setDescPisContaCx(ContaCaixa contaCaixa, Filial filial);

	@ParameterProperty(nome = "descPisCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescPisCentCusto(Filial filial);

	@Transactional
	void setDescPisCentCusto(CentroCusto centroCusto, Filial filial);

	@ParameterProperty(nome = "descCofinsContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescCofinsContaCx(Filial filial);

	@Transactional
	void setDescCofinsContaCx(ContaCaixa contaCaixa, Filial filial);

	/**
	 * This key ends in CentCust, whereas the other four CentroCusto keys in this group end in
	 * CentCusto.
	 */
	@ParameterProperty(nome = "descCofinsCentCust", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescCofinsCentCust(Filial filial);

	@Transactional
	void setDescCofinsCentCust(CentroCusto centroCusto, Filial filial);

	@ParameterProperty(nome = "descCsllContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescCsllContaCx(Filial filial);

	@Transactional
	void setDescCsllContaCx(ContaCaixa contaCaixa, Filial filial);

	@ParameterProperty(nome = "descCsllCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescCsllCentCusto(Filial filial);

	@Transactional
	void setDescCsllCentCusto(CentroCusto centroCusto, Filial filial);

	@ParameterProperty(nome = "descIrrfContaCx", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getDescIrrfContaCx(Filial filial);

	@Transactional
	void setDescIrrfContaCx(ContaCaixa contaCaixa, Filial filial);

	@ParameterProperty(nome = "descIrrfCentCusto", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "centroCustoBO")
	@Transactional
	CentroCusto getDescIrrfCentCusto(Filial filial);

	@Transactional
	void setDescIrrfCentCusto(CentroCusto centroCusto, Filial filial);

	/**
	 * This BOOLEAN is held per Filial and defaults to true. It is the last per-Filial property,
	 * and its setter follows the value-then-Filial order.
	 */
	@ParameterProperty(nome = "alterarDocBoleto", tipo = ParameterPropertyType.BOOLEAN, local = true, valorDefault = "true")
	@Transactional
	Boolean getAlterarDocBoleto(Filial filial);

	@Transactional
	void setAlterarDocBoleto(Boolean alterarDocBoleto, Filial filial);

}
