/*
 * Carries one sale line item: product identity, quantity and prices, tax codes, rates, bases and
 * amounts for ICMS, ST, IPI, ISS, PIS and COFINS, plus approximate tax amounts and several line
 * totals. Apart from three nested objects, every property is a String, Double or Boolean wrapper
 * with a plain getter and setter. Nothing here computes one value from another. A new instance has
 * every property null, and whoever fills it decides which ones get set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados item java importacao ecf).
 */
public class DadosItemJavaImportacaoECF {

	/**
	 * Nested object held by reference: the setter stores the caller's instance and the getter
	 * returns that same instance, so edits made through either side are seen by both.
	 */
	private AlteracaoManual alteracaoManual;
	private String tipoProd;
	/**
	 * qtde, vlrUnit and vlrDesc are stored independently, and the class never multiplies quantity
	 * by unit price or subtracts the discount. Any line total has to be computed by the caller or
	 * read from one of the total fields below.
	 */
	private Double qtde;
	private Double vlrUnit;
	private Double vlrDesc;
	/**
	 * Product code kept as text, so leading zeros survive, and no lookup against any product
	 * register happens here.
	 */
	private String codProd;
	private String descProd;
	private String referencia;
	private String codNCM;
	private String codNBS;
	/**
	 * aliqICMSECF and aliqICMS are separate properties, and writing one leaves the other as it
	 * was. For example, setAliqICMS(18.0) on a new instance leaves aliqICMSECF null.
	 */
	private Double aliqICMSECF;
	private String unCompra;
	private String unVenda;
	private String cnae;
	private String csosn;
	private Double aliqICMS;
	private Double baseICMS;
	private String situacaoTrib;
	private Double baseISS;
	private Double aliqISS;
	private String cst;
	private String cstParteNaoTributadaICMS;
	/**
	 * Held by reference like alteracaoManual, and null until setRelacionamentoGrade is called.
	 */
	private DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade;
	private String ctiss;
	/**
	 * numSerie is typed as a wrapper object rather than a java.util collection. The getter returns
	 * that wrapper as stored, or null if it was never set, so callers check for null before
	 * reading its contents.
	 */
	private ArrayDadosSerieJavaImportacaoECF numSerie;
	private Double vlrAcre;
	/**
	 * Boolean wrapper with three states: null, TRUE and FALSE. Code such as if
	 * (item.getCancelado()) throws NullPointerException when the value was never set, whereas
	 * Boolean.TRUE.equals(item.getCancelado()) treats null as false.
	 */
	private Boolean cancelado;
	private String cstCOFINS;
	private Double aliquotaCOFINS;
	private String cstPIS;
	private Double aliquotaPIS;
	/**
	 * vlrTotalImpressora, totalItemRateado, totalItemNFCe and totalRateadoNFCe are four
	 * independent totals, and none is recalculated when quantity, price, discount or vlrAcre
	 * change.
	 */
	private Double vlrTotalImpressora;
	private Double totalItemRateado;
	private String cfop;
	/**
	 * The three approximate tax amounts are plain stored values, and their sum is not kept
	 * anywhere in this class.
	 */
	private Double valorAproxTributoFederal;
	private Double valorAproxTributoEstadual;
	private Double valorAproxTributoMunicipal;
	private Double totalItemNFCe;
	private Double totalRateadoNFCe;
	/**
	 * For each tax the class keeps rate, base percentage, base value and amount as separate
	 * fields, and nothing enforces valorISS as base times rate. With aliqISS 5.0 and baseISS 100.0
	 * set, valorISS stays null until setValorISS is called.
	 */
	private Double basePercISS;
	private Double valorISS;
	/**
	 * COFINS, PIS and IPI follow the same four-field layout, with their codes in cstCOFINS, cstPIS
	 * and cstIPI. Each group is filled independently, so a partly filled group leaves the rest
	 * null.
	 */
	private Double basePercCOFINS;
	private Double valorBaseCOFINS;
	private Double valorCOFINS;
	private Double basePercPIS;
	private Double valorBasePIS;
	private Double valorPIS;
	private String cstIPI;
	private Double aliquotaIPI;
	private Double basePercIPI;
	private Double valorBaseIPI;
	private Double valorIPI;
	/**
	 * The ST...ForaNF group is separate from the aliquotaST/valorST group below, and setting one
	 * never touches the other.
	 */
	private Double aliquotaSTForaNF;
	private Double basePercSTForaNF;
	private Double valorBaseSTForaNF;
	private Double valorSTForaNF;
	private Double aliquotaST;
	private Double valorST;
	private Double basePercST;
	private Double valorBaseST;
	/**
	 * valorICMS, baseValorICMS and baseICMS are three distinct properties. Reading baseICMS never
	 * returns baseValorICMS or the reverse, so callers use whichever one was filled.
	 */
	private Double valorICMS;
	private Double baseValorICMS;
	/**
	 * aliqDireitoCreditoICMS and valorCreditoICMS are stored as given, and no credit amount is
	 * derived from the rate.
	 */
	private Double aliqDireitoCreditoICMS;
	private Double valorCreditoICMS;
	/**
	 * valorIsentoICMS and valorOutrasICMS are plain amounts, with no relation enforced to
	 * valorICMS or to the item totals.
	 */
	private Double valorIsentoICMS;
	private Double valorOutrasICMS;

	public AlteracaoManual getAlteracaoManual() {
		return alteracaoManual;
	}

	public void setAlteracaoManual(AlteracaoManual alteracaoManual) {
		this.alteracaoManual = alteracaoManual;
	}

	public String getTipoProd() {
		return tipoProd;
	}

	public void setTipoProd(String tipoProd) {
		this.tipoProd = tipoProd;
	}

	/**
	 * Returns the boxed value, so arithmetic such as getQtde() * getVlrUnit() unboxes both and
	 * throws NullPointerException if either was never set.
	 */
	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public Double getVlrUnit() {
		return vlrUnit;
	}

	public void setVlrUnit(Double vlrUnit) {
		this.vlrUnit = vlrUnit;
	}

	public Double getVlrDesc() {
		return vlrDesc;
	}

	public void setVlrDesc(Double vlrDesc) {
		this.vlrDesc = vlrDesc;
	}

	public String getCodProd() {
		return codProd;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public String getDescProd() {
		return descProd;
	}

	public void setDescProd(String descProd) {
		this.descProd = descProd;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getCodNCM() {
		return codNCM;
	}

	public void setCodNCM(String codNCM) {
		this.codNCM = codNCM;
	}

	public String getCodNBS() {
		return codNBS;
	}

	public void setCodNBS(String codNBS) {
		this.codNBS = codNBS;
	}

	public Double getAliqICMSECF() {
		return aliqICMSECF;
	}

	public void setAliqICMSECF(Double aliqICMSECF) {
		this.aliqICMSECF = aliqICMSECF;
	}

	public String getUnCompra() {
		return unCompra;
	}

	public void setUnCompra(String unCompra) {
		this.unCompra = unCompra;
	}

	public String getUnVenda() {
		return unVenda;
	}

	public void setUnVenda(String unVenda) {
		this.unVenda = unVenda;
	}

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}

	public String getCsosn() {
		return csosn;
	}

	public void setCsosn(String csosn) {
		this.csosn = csosn;
	}

	public Double getAliqICMS() {
		return aliqICMS;
	}

	public void setAliqICMS(Double aliqICMS) {
		this.aliqICMS = aliqICMS;
	}

	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	public String getSituacaoTrib() {
		return situacaoTrib;
	}

	public void setSituacaoTrib(String situacaoTrib) {
		this.situacaoTrib = situacaoTrib;
	}

	public Double getBaseISS() {
		return baseISS;
	}

	public void setBaseISS(Double baseISS) {
		this.baseISS = baseISS;
	}

	public Double getAliqISS() {
		return aliqISS;
	}

	public void setAliqISS(Double aliqISS) {
		this.aliqISS = aliqISS;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCstParteNaoTributadaICMS() {
		return cstParteNaoTributadaICMS;
	}

	public void setCstParteNaoTributadaICMS(String cstParteNaoTributadaICMS) {
		this.cstParteNaoTributadaICMS = cstParteNaoTributadaICMS;
	}

	public DadosRelacionamentoGradeProdutoImportacaoECF getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getCtiss() {
		return ctiss;
	}

	public void setCtiss(String ctiss) {
		this.ctiss = ctiss;
	}

	public ArrayDadosSerieJavaImportacaoECF getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(ArrayDadosSerieJavaImportacaoECF numSerie) {
		this.numSerie = numSerie;
	}

	public Double getVlrAcre() {
		return vlrAcre;
	}

	public void setVlrAcre(Double vlrAcre) {
		this.vlrAcre = vlrAcre;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public String getCstCOFINS() {
		return cstCOFINS;
	}

	public void setCstCOFINS(String cstCOFINS) {
		this.cstCOFINS = cstCOFINS;
	}

	public Double getAliquotaCOFINS() {
		return aliquotaCOFINS;
	}

	public void setAliquotaCOFINS(Double aliquotaCOFINS) {
		this.aliquotaCOFINS = aliquotaCOFINS;
	}

	public String getCstPIS() {
		return cstPIS;
	}

	public void setCstPIS(String cstPIS) {
		this.cstPIS = cstPIS;
	}

	public Double getAliquotaPIS() {
		return aliquotaPIS;
	}

	public void setAliquotaPIS(Double aliquotaPIS) {
		this.aliquotaPIS = aliquotaPIS;
	}

	public Double getVlrTotalImpressora() {
		return vlrTotalImpressora;
	}

	public void setVlrTotalImpressora(Double vlrTotalImpressora) {
		this.vlrTotalImpressora = vlrTotalImpressora;
	}

	public Double getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(Double totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public Double getValorAproxTributoFederal() {
		return valorAproxTributoFederal;
	}

	public void setValorAproxTributoFederal(Double valorAproxTributoFederal) {
		this.valorAproxTributoFederal = valorAproxTributoFederal;
	}

	public Double getValorAproxTributoEstadual() {
		return valorAproxTributoEstadual;
	}

	public void setValorAproxTributoEstadual(Double valorAproxTributoEstadual) {
		this.valorAproxTributoEstadual = valorAproxTributoEstadual;
	}

	public Double getValorAproxTributoMunicipal() {
		return valorAproxTributoMunicipal;
	}

	public void setValorAproxTributoMunicipal(Double valorAproxTributoMunicipal) {
		this.valorAproxTributoMunicipal = valorAproxTributoMunicipal;
	}

	public Double getTotalItemNFCe() {
		return totalItemNFCe;
	}

	public void setTotalItemNFCe(Double totalItemNFCe) {
		this.totalItemNFCe = totalItemNFCe;
	}

	public Double getTotalRateadoNFCe() {
		return totalRateadoNFCe;
	}

	public void setTotalRateadoNFCe(Double totalRateadoNFCe) {
		this.totalRateadoNFCe = totalRateadoNFCe;
	}

	public Double getBasePercISS() {
		return basePercISS;
	}

	public void setBasePercISS(Double basePercISS) {
		this.basePercISS = basePercISS;
	}

	public Double getValorISS() {
		return valorISS;
	}

	public void setValorISS(Double valorISS) {
		this.valorISS = valorISS;
	}

	public Double getBasePercCOFINS() {
		return basePercCOFINS;
	}

	public void setBasePercCOFINS(Double basePercCOFINS) {
		this.basePercCOFINS = basePercCOFINS;
	}

	public Double getValorBaseCOFINS() {
		return valorBaseCOFINS;
	}

	public void setValorBaseCOFINS(Double valorBaseCOFINS) {
		this.valorBaseCOFINS = valorBaseCOFINS;
	}

	public Double getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(Double valorCOFINS) {
		this.valorCOFINS = valorCOFINS;
	}

	public Double getBasePercPIS() {
		return basePercPIS;
	}

	public void setBasePercPIS(Double basePercPIS) {
		this.basePercPIS = basePercPIS;
	}

	public Double getValorBasePIS() {
		return valorBasePIS;
	}

	public void setValorBasePIS(Double valorBasePIS) {
		this.valorBasePIS = valorBasePIS;
	}

	public Double getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(Double valorPIS) {
		this.valorPIS = valorPIS;
	}

	public String getCstIPI() {
		return cstIPI;
	}

	public void setCstIPI(String cstIPI) {
		this.cstIPI = cstIPI;
	}

	public Double getAliquotaIPI() {
		return aliquotaIPI;
	}

	public void setAliquotaIPI(Double aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	public Double getBasePercIPI() {
		return basePercIPI;
	}

	public void setBasePercIPI(Double basePercIPI) {
		this.basePercIPI = basePercIPI;
	}

	public Double getValorBaseIPI() {
		return valorBaseIPI;
	}

	public void setValorBaseIPI(Double valorBaseIPI) {
		this.valorBaseIPI = valorBaseIPI;
	}

	public Double getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(Double valorIPI) {
		this.valorIPI = valorIPI;
	}

	public Double getAliquotaSTForaNF() {
		return aliquotaSTForaNF;
	}

	public void setAliquotaSTForaNF(Double aliquotaSTForaNF) {
		this.aliquotaSTForaNF = aliquotaSTForaNF;
	}

	public Double getBasePercSTForaNF() {
		return basePercSTForaNF;
	}

	public void setBasePercSTForaNF(Double basePercSTForaNF) {
		this.basePercSTForaNF = basePercSTForaNF;
	}

	public Double getValorBaseSTForaNF() {
		return valorBaseSTForaNF;
	}

	public void setValorBaseSTForaNF(Double valorBaseSTForaNF) {
		this.valorBaseSTForaNF = valorBaseSTForaNF;
	}

	public Double getValorSTForaNF() {
		return valorSTForaNF;
	}

	public void setValorSTForaNF(Double valorSTForaNF) {
		this.valorSTForaNF = valorSTForaNF;
	}

	public Double getAliquotaST() {
		return aliquotaST;
	}

	public void setAliquotaST(Double aliquotaST) {
		this.aliquotaST = aliquotaST;
	}

	public Double getValorST() {
		return valorST;
	}

	public void setValorST(Double valorST) {
		this.valorST = valorST;
	}

	public Double getBasePercST() {
		return basePercST;
	}

	public void setBasePercST(Double basePercST) {
		this.basePercST = basePercST;
	}

	public Double getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(Double valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	public Double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(Double valorICMS) {
		this.valorICMS = valorICMS;
	}

	public Double getBaseValorICMS() {
		return baseValorICMS;
	}

	public void setBaseValorICMS(Double baseValorICMS) {
		this.baseValorICMS = baseValorICMS;
	}

	public Double getAliqDireitoCreditoICMS() {
		return aliqDireitoCreditoICMS;
	}

	public void setAliqDireitoCreditoICMS(Double aliqDireitoCreditoICMS) {
		this.aliqDireitoCreditoICMS = aliqDireitoCreditoICMS;
	}

	public Double getValorCreditoICMS() {
		return valorCreditoICMS;
	}

	public void setValorCreditoICMS(Double valorCreditoICMS) {
		this.valorCreditoICMS = valorCreditoICMS;
	}

	public Double getValorIsentoICMS() {
		return valorIsentoICMS;
	}

	public void setValorIsentoICMS(Double valorIsentoICMS) {
		this.valorIsentoICMS = valorIsentoICMS;
	}

	public Double getValorOutrasICMS() {
		return valorOutrasICMS;
	}

	/**
	 * Like every other setter here, it overwrites without validation, and passing null clears the
	 * stored value.
	 */
	public void setValorOutrasICMS(Double valorOutrasICMS) {
		this.valorOutrasICMS = valorOutrasICMS;
	}
}
