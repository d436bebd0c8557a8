/*
 * Carries the criteria for choosing which products to update. Four arrays restrict by group,
 * subgroup, fiscal classification and manufacturer. Four fiscal criteria each pair a
 * DiferenteIgual field with the value it is compared against. Every getter returns its field as
 * set, so an unset criterion reads as null and no defaults are filled in. The class holds no
 * logic: the pairs are set independently, and nothing here checks that a mode has its value or
 * that a value has its mode.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.enumeration.DiferenteIgual;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.io.Serializable;

public class AtualizarDadosProdutosFilter extends SearchFilterImpl implements Serializable {

    private static final long serialVersionUID = 4987870213539476705L;

    /**
     * The array setters keep the caller's array reference, not a copy, so changing that array
     * afterwards changes the filter; null and empty arrays are stored as given.
     */
    private Grupo[] grupos;
    private SubGrupo[] subGrupos;
    private ClassificacaoFiscal[] classificacoes;
    private Fabricante[] fabricantes;

    /**
     * Each DiferenteIgual field selects how the value declared right after it is matched:
     * tipoFiltroEnqIPI with enqIPI, tipoFiltroCest with cest, tipoFiltroCstIcms with cstIcms and
     * tipoFiltroCsosn with csosn.
     */
    private DiferenteIgual tipoFiltroEnqIPI;
    private EnquadramentoIPI enqIPI;
    private DiferenteIgual tipoFiltroCest;
    private Cest cest;
    private DiferenteIgual tipoFiltroCstIcms;
    private CST cstIcms;
    private DiferenteIgual tipoFiltroCsosn;
    private CSOSN csosn;

    public Grupo[] getGrupos() {
        return grupos;
    }

    public void setGrupos(final Grupo[] grupos) {
        this.grupos = grupos;
    }

    public SubGrupo[] getSubGrupos() {
        return subGrupos;
    }

    public void setSubGrupos(final SubGrupo[] subGrupos) {
        this.subGrupos = subGrupos;
    }

    public ClassificacaoFiscal[] getClassificacoes() {
        return classificacoes;
    }

    public void setClassificacoes(final ClassificacaoFiscal[] classificacoes) {
        this.classificacoes = classificacoes;
    }

    public Fabricante[] getFabricantes() {
        return fabricantes;
    }

    public void setFabricantes(final Fabricante[] fabricantes) {
        this.fabricantes = fabricantes;
    }

    public DiferenteIgual getTipoFiltroEnqIPI() {
        return tipoFiltroEnqIPI;
    }

    public void setTipoFiltroEnqIPI(final DiferenteIgual tipoFiltroEnqIPI) {
        this.tipoFiltroEnqIPI = tipoFiltroEnqIPI;
    }

    public EnquadramentoIPI getEnqIPI() {
        return enqIPI;
    }

    public void setEnqIPI(final EnquadramentoIPI enqIPI) {
        this.enqIPI = enqIPI;
    }

    public DiferenteIgual getTipoFiltroCest() {
        return tipoFiltroCest;
    }

    public void setTipoFiltroCest(final DiferenteIgual tipoFiltroCest) {
        this.tipoFiltroCest = tipoFiltroCest;
    }

    public Cest getCest() {
        return cest;
    }

    public void setCest(final Cest cest) {
        this.cest = cest;
    }

    public DiferenteIgual getTipoFiltroCstIcms() {
        return tipoFiltroCstIcms;
    }

    public void setTipoFiltroCstIcms(final DiferenteIgual tipoFiltroCstIcms) {
        this.tipoFiltroCstIcms = tipoFiltroCstIcms;
    }

    public CST getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(final CST cstIcms) {
        this.cstIcms = cstIcms;
    }

    public DiferenteIgual getTipoFiltroCsosn() {
        return tipoFiltroCsosn;
    }

    public void setTipoFiltroCsosn(final DiferenteIgual tipoFiltroCsosn) {
        this.tipoFiltroCsosn = tipoFiltroCsosn;
    }

    public CSOSN getCsosn() {
        return csosn;
    }

    public void setCsosn(final CSOSN csosn) {
        this.csosn = csosn;
    }

}
