/*
 * Mutable holder for one line of an imported note. It pairs the raw parsed XML item with per-tax
 * views and with the registered records it is matched to: product, CST, CSOSN, CFOP, unit, IPI
 * framing and CEST. It also carries optional serials and grade rows. The class has no logic: each
 * setter stores the reference it is given and each getter returns it unchanged, so collections are
 * shared with the caller, not copied. NotaImportada holds a list of these.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import br.inf.portalfiscal.nfe.TNFe;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;

import java.util.List;
import java.util.Set;

public class ItemNotaImportada {
    /**
     * Raw item as parsed from the XML. The tax views below are separate fields, and nothing in
     * this class keeps them in step with it.
     */
    private TNFe.InfNFe.Det det;

    /**
     * Each tax view may stay null when the item carries no such tax; callers must check before
     * reading from it.
     */
    private IcmsItemNotaImportada icms;
    private PisItemNotaImportada pis;
    private CofinsItemNotaImportada cofins;
    private IpiItemNotaImportada ipi;

    private EnquadramentoIPI enquadramentoIPI;
    private Cest cest;

    /**
     * The registered product this item is linked to; it stays null until a match is set.
     */
    private Item produto;
    private CST cst;
    /**
     * Kept apart from csosn below: setCsosnDoXml writes only this field and setCsosn writes only
     * the other, so the value read from the XML and the one applied can differ.
     */
    private CSOSN csosnDoXml;
    private CSOSN csosn;
    private CFOP cfop;
    private Unidade unidade;

    /**
     * A Set, so serials that are equal under SerialAuxiliar's equals collapse to one entry. The
     * getter returns this same Set, so changes made through it alter this item.
     */
    private Set<SerialAuxiliar> seriais;
    /**
     * Grade rows for this item; the getter hands back this same list reference, and a null list is
     * stored as is.
     */
    private List<ItemNotaImportadaGrade> gradesNf;

    public TNFe.InfNFe.Det getDet() {
        return det;
    }

    public void setDet(TNFe.InfNFe.Det det) {
        this.det = det;
    }

    public IcmsItemNotaImportada getIcms() {
        return icms;
    }

    public void setIcms(IcmsItemNotaImportada icms) {
        this.icms = icms;
    }

    public PisItemNotaImportada getPis() {
        return pis;
    }

    public void setPis(PisItemNotaImportada pis) {
        this.pis = pis;
    }

    public CofinsItemNotaImportada getCofins() {
        return cofins;
    }

    public void setCofins(CofinsItemNotaImportada cofins) {
        this.cofins = cofins;
    }

    public IpiItemNotaImportada getIpi() {
        return ipi;
    }

    public void setIpi(IpiItemNotaImportada ipi) {
        this.ipi = ipi;
    }

    public EnquadramentoIPI getEnquadramentoIPI() {
        return enquadramentoIPI;
    }

    public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
        this.enquadramentoIPI = enquadramentoIPI;
    }

    public Cest getCest() {
        return cest;
    }

    public void setCest(Cest cest) {
        this.cest = cest;
    }

    public Item getProduto() {
        return produto;
    }

    public void setProduto(Item produto) {
        this.produto = produto;
    }

    public CST getCst() {
        return cst;
    }

    public void setCst(CST cst) {
        this.cst = cst;
    }

    public CSOSN getCsosnDoXml() {
        return csosnDoXml;
    }

    public void setCsosnDoXml(CSOSN csosn) {
        this.csosnDoXml = csosn;
    }

    public CSOSN getCsosn() {
        return csosn;
    }

    public void setCsosn(CSOSN csosn) {
        this.csosn = csosn;
    }

    public CFOP getCfop() {
        return cfop;
    }

    public void setCfop(CFOP cfop) {
        this.cfop = cfop;
    }

    public Unidade getUnidade() {
        return unidade;
    }

    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    public Set<SerialAuxiliar> getSeriais() {
        return seriais;
    }

    public void setSeriais(Set<SerialAuxiliar> seriais) {
        this.seriais = seriais;
    }

    public List<ItemNotaImportadaGrade> getGradesNf() {
        return gradesNf;
    }

    public void setGradesNf(List<ItemNotaImportadaGrade> gradesNf) {
        this.gradesNf = gradesNf;
    }
}
