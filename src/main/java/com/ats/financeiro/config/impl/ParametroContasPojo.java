/*
 * Holds financial configuration as plain mutable state: references to Banco, Carteira,
 * OperacaoDocumentoPagar/Receber, FormaPagamento, TipoDocumento, TipoLancamentoBanco, ContaCaixa,
 * CentroCusto and SubCaixa objects, plus Boolean flags, Double rates, Integer values and one enum.
 * Each field starts as null and changes only through its own public setter. No method reads one
 * field to derive another, so no call order is required and no cross-field rule is enforced.
 * Callers fill the object through the setters and read the same references back through the
 * getters.
 */
package com.ats.financeiro.config.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each object set here must itself be
 * serializable. Otherwise writing the object fails with NotSerializableException; a null field is
 * written as null without trouble.
 */
public class ParametroContasPojo implements Serializable {
	
	
	/**
	 * Changing this constant makes streams written with the old value fail to deserialize with
	 * InvalidClassException. Adding a field while keeping it is a compatible change: the new field
	 * reads back as null from older streams.
	 */
	private static final long serialVersionUID = -932015537777940385L;
	
	/**
	 * Object-typed fields keep exactly the reference passed to the setter, with no copy taken. A
	 * change a caller makes to an object returned by a getter is therefore seen by every other
	 * holder of this instance.
	 */
	private Banco bancoDefault;
	private Carteira carteiraDefault;
	/**
	 * The OperacaoDocumentoPagar pair and the OperacaoDocumentoReceber pair are independent slots:
	 * either member may be set while its partner stays null, and the same instance may be put in
	 * both.
	 */
	private OperacaoDocumentoPagar operacaoPagar;
	private OperacaoDocumentoPagar operacaoDocPagarEntSimples;
	private OperacaoDocumentoReceber operacaoReceber;
	private OperacaoDocumentoReceber operacaoDocReceberEntSimples;
	/**
	 * Flags use Boolean rather than boolean, so an unset flag is null, not false. A test like if
	 * (p.getInformarBanco()) throws NullPointerException on auto-unboxing unless null is handled
	 * first, for example with Boolean.TRUE.equals(p.getInformarBanco()).
	 */
	private Boolean informarFilialPagar;
	private Boolean informarFilialReceber;
	private Boolean informarBanco;
	private Boolean escolherMoeda;
	private Boolean informarCarteira;
	private Boolean sugereJurosMultas;
	/**
	 * Rates are stored as given, with no range or sign check. Negative, zero, NaN or infinite
	 * values pass through unchanged, and this class does not fix whether a value is a fraction or
	 * a percentage.
	 */
	private Double taxaDeJuros;
	private Double taxaDeMulta;
	/**
	 * Any int value or null is accepted. Arithmetic such as carenciaJuros + 1 on an unset field
	 * throws NullPointerException when it is unboxed.
	 */
	private Integer carenciaJuros;
	private Integer carenciaMulta;
	private Boolean movTitulosFiliais;
	private Boolean alterarDocBoleto;
	/**
	 * The two FormaPagamento fields are set separately; nothing stops both from holding the same
	 * instance, or either from staying null.
	 */
	private FormaPagamento liqCobComIntegBanc;
	private FormaPagamento liqCobSemIntegBanc;
	private TipoLancamentoBanco tipoLancamentoBancoDefault;
	/**
	 * Each TipoDocumento field and the ContaCaixa declared after it are separate values: setting
	 * one neither sets nor validates the other.
	 */
	private TipoDocumento tipoDocAgrupPagar; 
	private ContaCaixa contaCxAgrupPagar;
	private TipoDocumento tipoDocAgrupReceber; 
	private ContaCaixa contaCxAgrupReceber;
	
	/**
	 * Separate ContaCaixa slots for the receber and pagar sides; no duplicate check exists, so one
	 * account may be assigned to both.
	 */
	private ContaCaixa contaCxJurMulReceber;
	private ContaCaixa contaCxJurMulPagar;
	
	/**
	 * Being an enum, this field holds only a declared constant or null. Java serializes it by
	 * constant name, so renaming a constant breaks reading older streams.
	 */
	private ModeloReciboLiquidacao modeloReciboLiquidacao;
	
	//formas de pagamento concilicao e reparcelamento de contas a receber 
	private FormaPagamento formaPagamentoConciliacaoCartao;
	/**
	 * The type alone does not keep this field distinct from the conciliation FormaPagamento above;
	 * equal values are accepted.
	 */
	private FormaPagamento formaPagamentoReparcelamentoCartao;
	
	//subcaixa de conciliacao de cartoes
	private SubCaixa subCaixaConciliacaoCartao;
	
	//contas e centros de custo default para descontos de impostos
	private ContaCaixa descIssContaCx;
	/**
	 * Five ContaCaixa and CentroCusto pairs follow, one per tax name. Each member is set on its
	 * own, so a pair may be half-filled.
	 */
	private CentroCusto descIssCentCusto;
	private ContaCaixa descPisContaCx;
	private CentroCusto descPisCentCusto;
	private ContaCaixa descCofinsContaCx;
	/**
	 * This field and its accessors are spelled descCofinsCentCust, unlike the other CentroCusto
	 * fields. Reflection or bean binding must use this exact spelling.
	 */
	private CentroCusto descCofinsCentCust;
	private ContaCaixa descCsllContaCx;
	private CentroCusto descCsllCentCusto;
	private ContaCaixa descIrrfContaCx;
	private CentroCusto descIrrfCentCusto;
	/**
	 * Like the flags above, this starts as null and needs a null-aware check before it is used as
	 * a condition.
	 */
	private Boolean requerAutLiquid;
	
	private Boolean liquidaDataAtual;
	
	/**
	 * Last of the flags; the same null rule applies.
	 */
	private Boolean senhaAlcadaJuros;
	
	

	
	
	
	
	/**
	 * The bean property name taxaDeJuros comes from the getter and setter names. The setter's
	 * parameter name taxaJuros has no effect on binding.
	 */
	public Double getTaxaDeJuros() {
		return taxaDeJuros;
	}

	public void setTaxaDeJuros(Double taxaJuros) {
		this.taxaDeJuros = taxaJuros;
	}

	public Double getTaxaDeMulta() {
		return taxaDeMulta;
	}

	/**
	 * Null is accepted and stored, clearing any earlier value.
	 */
	public void setTaxaDeMulta(Double taxaMulta) {
		this.taxaDeMulta = taxaMulta;
	}

	public Integer getCarenciaJuros() {
		return carenciaJuros;
	}

	public void setCarenciaJuros(Integer carenciaJuros) {
		this.carenciaJuros = carenciaJuros;
	}

	public Integer getCarenciaMulta() {
		return carenciaMulta;
	}

	public void setCarenciaMulta(Integer carenciaMulta) {
		this.carenciaMulta = carenciaMulta;
	}

	

	/**
	 * Returns the Boolean object itself, possibly null; no default of false is applied here.
	 */
	public Boolean getInformarFilialPagar() {
		return informarFilialPagar;
	}

	public void setInformarFilialPagar(Boolean informarFilialPagar) {
		this.informarFilialPagar = informarFilialPagar;
	}

	public Boolean getInformarFilialReceber() {
		return informarFilialReceber;
	}

	public void setInformarFilialReceber(Boolean informarFilialReceber) {
		this.informarFilialReceber = informarFilialReceber;
	}

	public Boolean getInformarBanco() {
		return informarBanco;
	}

	public void setInformarBanco(Boolean informarBanco) {
		this.informarBanco = informarBanco;
	}

	public Boolean getEscolherMoeda() {
		return escolherMoeda;
	}

	public void setEscolherMoeda(Boolean escolherMoeda) {
		this.escolherMoeda = escolherMoeda;
	}

	public Boolean getInformarCarteira() {
		return informarCarteira;
	}

	public void setInformarCarteira(Boolean informarCarteira) {
		this.informarCarteira = informarCarteira;
	}

	public Banco getBancoDefault() {
		return bancoDefault;
	}

	public void setBancoDefault(Banco bancoDefault) {
		this.bancoDefault = bancoDefault;
	}

	public Carteira getCarteiraDefault() {
		return carteiraDefault;
	}

	public void setCarteiraDefault(Carteira carteiraDefault) {
		this.carteiraDefault = carteiraDefault;
	}

	public OperacaoDocumentoPagar getOperacaoPagar() {
		return operacaoPagar;
	}

	public void setOperacaoPagar(OperacaoDocumentoPagar operacaoPagar) {
		this.operacaoPagar = operacaoPagar;
	}
	
	public OperacaoDocumentoPagar getOperacaoDocPagarEntSimples() {
		return operacaoDocPagarEntSimples;
	}

	/**
	 * Only the OperacaoDocumentoPagar type is required; the class does not check whether the value
	 * equals or differs from operacaoPagar.
	 */
	public void setOperacaoDocPagarEntSimples(OperacaoDocumentoPagar operacaoDocPagarEntSimples) {
		this.operacaoDocPagarEntSimples = operacaoDocPagarEntSimples;
	}

	public OperacaoDocumentoReceber getOperacaoReceber() {
		return operacaoReceber;
	}

	public void setOperacaoReceber(OperacaoDocumentoReceber operacaoReceber) {
		this.operacaoReceber = operacaoReceber;
	}
	
	public OperacaoDocumentoReceber getOperacaoDocReceberEntSimples() {
		return operacaoDocReceberEntSimples;
	}

	public void setOperacaoDocReceberEntSimples(
			OperacaoDocumentoReceber operacaoDocReceberEntSimples) {
		this.operacaoDocReceberEntSimples = operacaoDocReceberEntSimples;
	}

	
	
	public Boolean getMovTitulosFiliais() {
		return movTitulosFiliais;
	}

	public void setMovTitulosFiliais(Boolean movTitulosFiliais) {
		this.movTitulosFiliais = movTitulosFiliais;
	}

	
	public Boolean getAlterarDocBoleto() {
		return alterarDocBoleto;
	}

	public void setAlterarDocBoleto(Boolean alterarDocBoleto) {
		this.alterarDocBoleto = alterarDocBoleto;
	}

	public FormaPagamento getLiqCobComIntegBanc() {
		return liqCobComIntegBanc;
	}

	public void setLiqCobComIntegBanc(FormaPagamento liqCobComIntegBanc) {
		this.liqCobComIntegBanc = liqCobComIntegBanc;
	}

	public FormaPagamento getLiqCobSemIntegBanc() {
		return liqCobSemIntegBanc;
	}

	public void setLiqCobSemIntegBanc(FormaPagamento liqCobSemIntegBanc) {
		this.liqCobSemIntegBanc = liqCobSemIntegBanc;
	}
	
	/**
	 * The setter comes before its getter here; declaration order has no effect on bean
	 * introspection or on behaviour.
	 */
	public void setTipoLancamentoBancoDefault(TipoLancamentoBanco tipoLancamentoBancoDefault) {
		this.tipoLancamentoBancoDefault = tipoLancamentoBancoDefault;
	}
	
	public TipoLancamentoBanco getTipoLancamentoBancoDefault() {
		return tipoLancamentoBancoDefault;
	}
	
	
	
	public void setSugereJurosMultas(Boolean sugereJurosMultas) {
		this.sugereJurosMultas = sugereJurosMultas;
	}
	
	public Boolean getSugereJurosMultas() {
		return sugereJurosMultas;
	}

	/**
	 * No check ties this field to contaCxAgrupPagar; a caller needing both must set both.
	 */
	public void setTipoDocAgrupPagar(TipoDocumento tipoDocAgrupPagar) {
		this.tipoDocAgrupPagar = tipoDocAgrupPagar;
	}
	
	public TipoDocumento getTipoDocAgrupPagar() {
		return tipoDocAgrupPagar;
	}

	public ContaCaixa getContaCxAgrupPagar() {
		return contaCxAgrupPagar;
	}

	public void setContaCxAgrupPagar(ContaCaixa contaCxAgrupPagar) {
		this.contaCxAgrupPagar = contaCxAgrupPagar;
	}

	public void setTipoDocAgrupReceber(TipoDocumento tipoDocAgrupReceber) {
		this.tipoDocAgrupReceber = tipoDocAgrupReceber;
	}
	
	public TipoDocumento getTipoDocAgrupReceber() {
		return tipoDocAgrupReceber;
	}

	public ContaCaixa getContaCxAgrupReceber() {
		return contaCxAgrupReceber;
	}

	public void setContaCxAgrupReceber(ContaCaixa contaCxAgrupReceber) {
		this.contaCxAgrupReceber = contaCxAgrupReceber;
	}

	public ContaCaixa getContaCxJurMulReceber() {
		return contaCxJurMulReceber;
	}

	public void setContaCxJurMulReceber(ContaCaixa contaCxJurMulReceber) {
		this.contaCxJurMulReceber = contaCxJurMulReceber;
	}

	public ContaCaixa getContaCxJurMulPagar() {
		return contaCxJurMulPagar;
	}

	public void setContaCxJurMulPagar(ContaCaixa contaCxJurMulPagar) {
		this.contaCxJurMulPagar = contaCxJurMulPagar;
	}

	/**
	 * Passing null clears the chosen constant, and getModeloReciboLiquidacao then returns null.
	 */
	public void setModeloReciboLiquidacao(ModeloReciboLiquidacao modeloReciboLiquidacao) {
		this.modeloReciboLiquidacao = modeloReciboLiquidacao;
	}
	
	public ModeloReciboLiquidacao getModeloReciboLiquidacao() {
		return modeloReciboLiquidacao;
	}

	public FormaPagamento getFormaPagamentoConciliacaoCartao() {
		return formaPagamentoConciliacaoCartao;
	}

	public void setFormaPagamentoConciliacaoCartao(
			FormaPagamento formaPagamentoConciliacaoCartao) {
		this.formaPagamentoConciliacaoCartao = formaPagamentoConciliacaoCartao;
	}

	public FormaPagamento getFormaPagamentoReparcelamentoCartao() {
		return formaPagamentoReparcelamentoCartao;
	}

	public void setFormaPagamentoReparcelamentoCartao(
			FormaPagamento formaPagamentoReparcelamentoCartao) {
		this.formaPagamentoReparcelamentoCartao = formaPagamentoReparcelamentoCartao;
	}

	public SubCaixa getSubCaixaConciliacaoCartao() {
		return subCaixaConciliacaoCartao;
	}

	/**
	 * Stores the SubCaixa reference as passed, so later changes to that object are seen through
	 * the getter.
	 */
	public void setSubCaixaConciliacaoCartao(SubCaixa subCaixaConciliacaoCartao) {
		this.subCaixaConciliacaoCartao = subCaixaConciliacaoCartao;
	}

	public ContaCaixa getDescIssContaCx() {
		return descIssContaCx;
	}

	public void setDescIssContaCx(ContaCaixa descIssContaCx) {
		this.descIssContaCx = descIssContaCx;
	}

	public CentroCusto getDescIssCentCusto() {
		return descIssCentCusto;
	}

	public void setDescIssCentCusto(CentroCusto descIssCentCusto) {
		this.descIssCentCusto = descIssCentCusto;
	}

	public ContaCaixa getDescPisContaCx() {
		return descPisContaCx;
	}

	public void setDescPisContaCx(ContaCaixa descPisContaCx) {
		this.descPisContaCx = descPisContaCx;
	}

	public CentroCusto getDescPisCentCusto() {
		return descPisCentCusto;
	}

	public void setDescPisCentCusto(CentroCusto descPisCentCusto) {
		this.descPisCentCusto = descPisCentCusto;
	}

	public ContaCaixa getDescCofinsContaCx() {
		return descCofinsContaCx;
	}

	public void setDescCofinsContaCx(ContaCaixa descCofinsContaCx) {
		this.descCofinsContaCx = descCofinsContaCx;
	}

	/**
	 * The accessor keeps the field's shortened name, so the derived bean property is
	 * descCofinsCentCust.
	 */
	public CentroCusto getDescCofinsCentCust() {
		return descCofinsCentCust;
	}

	public void setDescCofinsCentCust(CentroCusto descCofinsCentCust) {
		this.descCofinsCentCust = descCofinsCentCust;
	}

	public ContaCaixa getDescCsllContaCx() {
		return descCsllContaCx;
	}

	public void setDescCsllContaCx(ContaCaixa descCsllContaCx) {
		this.descCsllContaCx = descCsllContaCx;
	}

	public CentroCusto getDescCsllCentCusto() {
		return descCsllCentCusto;
	}

	public void setDescCsllCentCusto(CentroCusto descCsllCentCusto) {
		this.descCsllCentCusto = descCsllCentCusto;
	}

	public ContaCaixa getDescIrrfContaCx() {
		return descIrrfContaCx;
	}

	public void setDescIrrfContaCx(ContaCaixa descIrrfContaCx) {
		this.descIrrfContaCx = descIrrfContaCx;
	}

	public CentroCusto getDescIrrfCentCusto() {
		return descIrrfCentCusto;
	}

	public void setDescIrrfCentCusto(CentroCusto descIrrfCentCusto) {
		this.descIrrfCentCusto = descIrrfCentCusto;
	}

	public Boolean getRequerAutLiquid() {
		return requerAutLiquid;
	}

	public void setRequerAutLiquid(Boolean requerAutLiquid) {
		this.requerAutLiquid = requerAutLiquid;
	}

	/**
	 * Returns null until setLiquidaDataAtual is called, so callers must decide how null is
	 * treated.
	 */
	public Boolean getLiquidaDataAtual() {
		return liquidaDataAtual;
	}

	public void setLiquidaDataAtual(Boolean liquidaDataAtual) {
		this.liquidaDataAtual = liquidaDataAtual;
	}

	public Boolean getSenhaAlcadaJuros() {
		return senhaAlcadaJuros;
	}

	/**
	 * A null argument is stored as is, which returns this flag to its unset state.
	 */
	public void setSenhaAlcadaJuros(Boolean senhaAlcadaJuros) {
		this.senhaAlcadaJuros = senhaAlcadaJuros;
	}
	
	
	
	
}
