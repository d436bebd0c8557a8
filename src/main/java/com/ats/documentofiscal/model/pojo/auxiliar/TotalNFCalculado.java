/*
 * Holds a flat set of BigDecimal totals, a few rate-named values, one boolean flag and a map from
 * each ItemNota to its TotalItemNFCalculado, as a plain mutable bean. Nothing here computes,
 * validates, rounds or cross-checks: every getter returns exactly what the matching setter last
 * stored. Any relationship among the totals, such as between totalValor and totalValorSemRetencao
 * or between totalFrete and freteCompoeTotal, is kept only by whoever fills the object. Until
 * their setters run, all BigDecimal fields and the map are null and the flag is false, so readers
 * must expect null for anything the filler skipped.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Implements Serializable, so instances can go through Java serialization. Writing succeeds only
 * if itens is null, or the map and every key and value in it are serializable too.
 */
public class TotalNFCalculado implements Serializable {

    /**
     * Fixed explicitly so that compatible field changes keep older serialized instances readable.
     * On reading, a field missing from the stream comes back as null or false. Changing this
     * number makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4325324404090879082L;

    /**
     * Like every BigDecimal field here, this stays null until its setter runs. Code that adds or
     * compares totals must handle null explicitly, since calling a BigDecimal method on a null
     * reference throws NullPointerException.
     */
    private BigDecimal totalBrutoItens;

    private BigDecimal totalDescontoItens;

    private BigDecimal totalItensDescontoCabecalho;

    /**
     * Independent of totalDescontoItens and totalItensDescontoCabecalho; none of the three is
     * derived from another in this class.
     */
    private BigDecimal totalDescontoCabecalho;

    /**
     * Kept apart from totalValor, and neither is derived from the other or from the tax fields
     * here, so the two disagree if the filler sets them inconsistently.
     */
    private BigDecimal totalValorSemRetencao;

    private BigDecimal totalValor;

    /**
     * Values keep whatever scale the caller gave them because no rounding happens here. For
     * example, 10.0 and 10.00 stored in two instances are unequal under BigDecimal.equals,
     * although compareTo returns 0, so compare totals with compareTo.
     */
    private BigDecimal totalBaseICMS;

    private BigDecimal totalICMS;

    private BigDecimal totalICMSUfDest;

    private BigDecimal totalICMSUfOrig;

    private BigDecimal totalBaseIPI;

    private BigDecimal totalIPI;

    private BigDecimal totalBaseST;

    private BigDecimal totalST;

    private BigDecimal totalBaseISS;

    private BigDecimal totalISS;

    private BigDecimal totalRetidoISS;

    private BigDecimal totalBasePIS;

    private BigDecimal totalPIS;

    private BigDecimal totalRetidoPIS;

    private BigDecimal totalRetidoOutrasNotasPIS;

    private BigDecimal totalBaseCOFINS;

    private BigDecimal totalCOFINS;

    private BigDecimal totalRetidoCOFINS;

    private BigDecimal totalRetidoOutrasNotasCOFINS;

    private BigDecimal totalBasePisST;

    private BigDecimal totalPisST;

    private BigDecimal totalBaseCofinsST;

    private BigDecimal totalCofinsST;

    private BigDecimal totalBaseIRRF;

    /**
     * Named as a rate rather than a total, but it is stored and returned untouched like the rest;
     * no arithmetic in this class links it to totalBaseIRRF or totalIRRF.
     */
    private BigDecimal aliquotaIRRF;

    private BigDecimal totalIRRF;

    private BigDecimal totalRetidoIRRF;

    private BigDecimal totalBaseCSLL;

    /**
     * Same as aliquotaIRRF: no code here ties it to totalBaseCSLL or totalCSLL.
     */
    private BigDecimal aliquotaCSLL;

    private BigDecimal totalCSLL;

    private BigDecimal totalRetidoCSLL;

    private BigDecimal totalRetidoOutrasNotasCSLL;

    private BigDecimal totalFrete;

    private BigDecimal totalSeguro;

    private BigDecimal totalForaNF;

    private BigDecimal totalNaoTributado;

    private BigDecimal totalTributado;

    private BigDecimal totalII;

    private BigDecimal totalIOF;

    private BigDecimal totalSiscomex;

    private BigDecimal totalDespesasAdu;

    /**
     * Primitive, so it reads false when never set, while the BigDecimal fields read null. The
     * class itself never uses it to include totalFrete in, or leave it out of, any other total.
     */
    private boolean freteCompoeTotal;

    /**
     * Keyed by ItemNota, so get and containsKey depend on ItemNota's equals and hashCode. If those
     * methods depend on mutable fields, a key changed after insertion may no longer be found.
     */
    private Map<ItemNota, TotalItemNFCalculado> itens;

    /**
     * Leaves every field at its default; no constructor fills totals, so all values arrive through
     * setters.
     */
    public TotalNFCalculado() {
    }

    public BigDecimal getTotalValorSemRetencao() {
        return totalValorSemRetencao;
    }

    public void setTotalValorSemRetencao(BigDecimal totalValorSemRetencao) {
        this.totalValorSemRetencao = totalValorSemRetencao;
    }

    public BigDecimal getTotalValor() {
        return totalValor;
    }

    public void setTotalValor(BigDecimal totalValor) {
        this.totalValor = totalValor;
    }

    public BigDecimal getTotalBaseICMS() {
        return totalBaseICMS;
    }

    public void setTotalBaseICMS(BigDecimal totalBaseICMS) {
        this.totalBaseICMS = totalBaseICMS;
    }

    public BigDecimal getTotalICMS() {
        return totalICMS;
    }

    public void setTotalICMS(BigDecimal totalICMS) {
        this.totalICMS = totalICMS;
    }

    public BigDecimal getTotalICMSUfDest() {
        return totalICMSUfDest;
    }

    public void setTotalICMSUfDest(BigDecimal totalICMSUfDest) {
        this.totalICMSUfDest = totalICMSUfDest;
    }

    public BigDecimal getTotalICMSUfOrig() {
        return totalICMSUfOrig;
    }

    public void setTotalICMSUfOrig(BigDecimal totalICMSUfOrig) {
        this.totalICMSUfOrig = totalICMSUfOrig;
    }

    public BigDecimal getTotalBaseIPI() {
        return totalBaseIPI;
    }

    public void setTotalBaseIPI(BigDecimal totalBaseIPI) {
        this.totalBaseIPI = totalBaseIPI;
    }

    public BigDecimal getTotalIPI() {
        return totalIPI;
    }

    public void setTotalIPI(BigDecimal totalIPI) {
        this.totalIPI = totalIPI;
    }

    public BigDecimal getTotalBaseST() {
        return totalBaseST;
    }

    public void setTotalBaseST(BigDecimal totalBaseST) {
        this.totalBaseST = totalBaseST;
    }

    public BigDecimal getTotalST() {
        return totalST;
    }

    public void setTotalST(BigDecimal totalST) {
        this.totalST = totalST;
    }

    public BigDecimal getTotalBaseISS() {
        return totalBaseISS;
    }

    public void setTotalBaseISS(BigDecimal totalBaseISS) {
        this.totalBaseISS = totalBaseISS;
    }

    public BigDecimal getTotalISS() {
        return totalISS;
    }

    public void setTotalISS(BigDecimal totalISS) {
        this.totalISS = totalISS;
    }

    public BigDecimal getTotalBasePIS() {
        return totalBasePIS;
    }

    public void setTotalBasePIS(BigDecimal totalBasePIS) {
        this.totalBasePIS = totalBasePIS;
    }

    public BigDecimal getTotalPIS() {
        return totalPIS;
    }

    public void setTotalPIS(BigDecimal totalPIS) {
        this.totalPIS = totalPIS;
    }

    public BigDecimal getTotalBaseCOFINS() {
        return totalBaseCOFINS;
    }

    public void setTotalBaseCOFINS(BigDecimal totalBaseCOFINS) {
        this.totalBaseCOFINS = totalBaseCOFINS;
    }

    public BigDecimal getTotalCOFINS() {
        return totalCOFINS;
    }

    public void setTotalCOFINS(BigDecimal totalCOFINS) {
        this.totalCOFINS = totalCOFINS;
    }

    public BigDecimal getTotalBasePisST() {
        return totalBasePisST;
    }

    public void setTotalBasePisST(BigDecimal totalBasePisST) {
        this.totalBasePisST = totalBasePisST;
    }

    public BigDecimal getTotalPisST() {
        return totalPisST;
    }

    public void setTotalPisST(BigDecimal totalPisST) {
        this.totalPisST = totalPisST;
    }

    public BigDecimal getTotalBaseCofinsST() {
        return totalBaseCofinsST;
    }

    public void setTotalBaseCofinsST(BigDecimal totalBaseCofinsST) {
        this.totalBaseCofinsST = totalBaseCofinsST;
    }

    public BigDecimal getTotalCofinsST() {
        return totalCofinsST;
    }

    public void setTotalCofinsST(BigDecimal totalCofinsST) {
        this.totalCofinsST = totalCofinsST;
    }

    public BigDecimal getTotalBrutoItens() {
        return totalBrutoItens;
    }

    public void setTotalBrutoItens(BigDecimal totalBrutoItens) {
        this.totalBrutoItens = totalBrutoItens;
    }

    public BigDecimal getTotalItensDescontoCabecalho() {
        return totalItensDescontoCabecalho;
    }

    public void setTotalItensDescontoCabecalho(BigDecimal totalItensDescontoCabecalho) {
        this.totalItensDescontoCabecalho = totalItensDescontoCabecalho;
    }

    public BigDecimal getTotalBaseIRRF() {
        return totalBaseIRRF;
    }

    public void setTotalBaseIRRF(BigDecimal totalBaseIRRF) {
        this.totalBaseIRRF = totalBaseIRRF;
    }

    public BigDecimal getAliquotaIRRF() {
        return aliquotaIRRF;
    }

    public void setAliquotaIRRF(BigDecimal aliquotaIRRF) {
        this.aliquotaIRRF = aliquotaIRRF;
    }

    public BigDecimal getTotalIRRF() {
        return totalIRRF;
    }

    public void setTotalIRRF(BigDecimal totalIRRF) {
        this.totalIRRF = totalIRRF;
    }

    public BigDecimal getTotalBaseCSLL() {
        return totalBaseCSLL;
    }

    public void setTotalBaseCSLL(BigDecimal totalBaseCSLL) {
        this.totalBaseCSLL = totalBaseCSLL;
    }

    public BigDecimal getAliquotaCSLL() {
        return aliquotaCSLL;
    }

    public void setAliquotaCSLL(BigDecimal aliquotaCSLL) {
        this.aliquotaCSLL = aliquotaCSLL;
    }

    public BigDecimal getTotalCSLL() {
        return totalCSLL;
    }

    public void setTotalCSLL(BigDecimal totalCSLL) {
        this.totalCSLL = totalCSLL;
    }

    /**
     * Returns the stored map itself, not a copy, so puts or removes made through the result change
     * this object's itens.
     */
    public Map<ItemNota, TotalItemNFCalculado> getItens() {
        return itens;
    }

    /**
     * Stores the caller's map reference as is, so later changes the caller makes to that map show
     * through getItens. Passing null makes getItens return null.
     */
    public void setItens(Map<ItemNota, TotalItemNFCalculado> itens) {
        this.itens = itens;
    }

    public BigDecimal getTotalDescontoItens() {
        return totalDescontoItens;
    }

    public void setTotalDescontoItens(BigDecimal totalDescontoItens) {
        this.totalDescontoItens = totalDescontoItens;
    }

    public boolean isFreteCompoeTotal() {
        return freteCompoeTotal;
    }

    /**
     * The parameter is named cobraFrete, but it is simply stored in freteCompoeTotal, and no other
     * field is adjusted when the flag changes.
     */
    public void setFreteCompoeTotal(boolean cobraFrete) {
        this.freteCompoeTotal = cobraFrete;
    }

    public BigDecimal getTotalRetidoISS() {
        return totalRetidoISS;
    }

    public void setTotalRetidoISS(BigDecimal totalRetidoISS) {
        this.totalRetidoISS = totalRetidoISS;
    }

    public BigDecimal getTotalRetidoPIS() {
        return totalRetidoPIS;
    }

    public void setTotalRetidoPIS(BigDecimal totalRetidoPIS) {
        this.totalRetidoPIS = totalRetidoPIS;
    }

    public BigDecimal getTotalRetidoOutrasNotasPIS() {
        return totalRetidoOutrasNotasPIS;
    }

    public void setTotalRetidoOutrasNotasPIS(BigDecimal totalRetidoOutrasNotasPIS) {
        this.totalRetidoOutrasNotasPIS = totalRetidoOutrasNotasPIS;
    }

    public BigDecimal getTotalRetidoCOFINS() {
        return totalRetidoCOFINS;
    }

    public void setTotalRetidoCOFINS(BigDecimal totalRetidoCOFINS) {
        this.totalRetidoCOFINS = totalRetidoCOFINS;
    }

    public BigDecimal getTotalRetidoOutrasNotasCOFINS() {
        return totalRetidoOutrasNotasCOFINS;
    }

    public void setTotalRetidoOutrasNotasCOFINS(BigDecimal totalRetidoOutrasNotasCOFINS) {
        this.totalRetidoOutrasNotasCOFINS = totalRetidoOutrasNotasCOFINS;
    }

    public BigDecimal getTotalRetidoIRRF() {
        return totalRetidoIRRF;
    }

    public void setTotalRetidoIRRF(BigDecimal totalRetidoIRRF) {
        this.totalRetidoIRRF = totalRetidoIRRF;
    }

    public BigDecimal getTotalRetidoCSLL() {
        return totalRetidoCSLL;
    }

    public void setTotalRetidoCSLL(BigDecimal totalRetidoCSLL) {
        this.totalRetidoCSLL = totalRetidoCSLL;
    }

    public BigDecimal getTotalRetidoOutrasNotasCSLL() {
        return totalRetidoOutrasNotasCSLL;
    }

    public void setTotalRetidoOutrasNotasCSLL(BigDecimal totalRetidoOutrasNotasCSLL) {
        this.totalRetidoOutrasNotasCSLL = totalRetidoOutrasNotasCSLL;
    }

    public BigDecimal getTotalFrete() {
        return totalFrete;
    }

    /**
     * Setting this does not touch totalValor or any other total, whatever freteCompoeTotal holds;
     * keeping them consistent is up to the caller.
     */
    public void setTotalFrete(BigDecimal totalFrete) {
        this.totalFrete = totalFrete;
    }

    public BigDecimal getTotalSeguro() {
        return totalSeguro;
    }

    public void setTotalSeguro(BigDecimal totalSeguro) {
        this.totalSeguro = totalSeguro;
    }

    public BigDecimal getTotalForaNF() {
        return totalForaNF;
    }

    public void setTotalForaNF(BigDecimal totalForaNF) {
        this.totalForaNF = totalForaNF;
    }

    public BigDecimal getTotalNaoTributado() {
        return totalNaoTributado;
    }

    public void setTotalNaoTributado(BigDecimal totalNaoTributado) {
        this.totalNaoTributado = totalNaoTributado;
    }

    public BigDecimal getTotalTributado() {
        return totalTributado;
    }

    public void setTotalTributado(BigDecimal totalTributado) {
        this.totalTributado = totalTributado;
    }

    public BigDecimal getTotalDescontoCabecalho() {
        return totalDescontoCabecalho;
    }

    public void setTotalDescontoCabecalho(BigDecimal totalDescontoCabecalho) {
        this.totalDescontoCabecalho = totalDescontoCabecalho;
    }

    public BigDecimal getTotalII() {
        return totalII;
    }

    public void setTotalII(BigDecimal totalII) {
        this.totalII = totalII;
    }

    public BigDecimal getTotalIOF() {
        return totalIOF;
    }

    public void setTotalIOF(BigDecimal totalIOF) {
        this.totalIOF = totalIOF;
    }

    public BigDecimal getTotalSiscomex() {
        return totalSiscomex;
    }

    public void setTotalSiscomex(BigDecimal totalSiscomex) {
        this.totalSiscomex = totalSiscomex;
    }

    public BigDecimal getTotalDespesasAdu() {
        return totalDespesasAdu;
    }

    /**
     * Like every setter here, this accepts null, a negative value or any scale without a check.
     */
    public void setTotalDespesasAdu(BigDecimal totalDespesasAdu) {
        this.totalDespesasAdu = totalDespesasAdu;
    }
}
