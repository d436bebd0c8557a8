/*
 * Query filter over DynamicFilter for financial documents, holding optional criteria: related
 * entities, a branch list, a list of accepted document situations, a nullable flag, and two date
 * ranges, one for due date and one for issue date. Each field is a plain getter/setter pair except
 * the two periods, whose getters store and return PeriodoUtil.mesCorrente() when the field is
 * null. A non-null period whose ends are null is returned as it is.
 */
package com.ats.financeiro.model.query.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import java.util.List;

public class DocumentoFilter extends DynamicFilter {

    private static final long serialVersionUID = 5320109274931111689L;
    private List<Filial> filiais;
    private Periodo vencimento;
    private TipoDocumento tipoDocumento;
    private Banco banco;
    private Carteira carteira;
    private Periodo emissao;
    private Moeda moeda;
    private Pessoa pessoa;
    /**
     * Nullable Boolean, so null, true and false are three distinct states for whoever reads the
     * filter.
     */
    private Boolean ambasAtivoInativo;
    private List<TipoSituacaoDocumento> situacoes;

    public Boolean getAmbasAtivoInativo() {
        return ambasAtivoInativo;
    }

    public Banco getBanco() {
        return banco;
    }

    public Carteira getCarteira() {
        return carteira;
    }

    @DescricaoPropriedade(value = "Período de Emissão")
    @PeriodoValido
    public Periodo getEmissao() {
        // The default is written into the field, so the first read fixes the range and later reads
        // return that same object until setEmissao replaces it.
        if (emissao == null) {
            this.emissao = PeriodoUtil.mesCorrente();
        }
        return emissao;
    }

    public List<Filial> getFiliais() {
        return filiais;
    }

    public Moeda getMoeda() {
        return moeda;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    @DescricaoPropriedade(value = "Período de Vencimento")
    @PeriodoValido
    public Periodo getVencimento() {
        // Same lazy default as getEmissao; setting null brings the current month back on the next
        // read.
        if (vencimento == null) {
            vencimento = PeriodoUtil.mesCorrente();
        }
        return vencimento;
    }

    public void setAmbasAtivoInativo(Boolean ambasAtivoInativo) {
        this.ambasAtivoInativo = ambasAtivoInativo;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public void setCarteira(Carteira carteira) {
        this.carteira = carteira;
    }

    public void setEmissao(Periodo emissao) {
        this.emissao = emissao;
    }

    public void setFiliais(List<Filial> filiais) {
        this.filiais = filiais;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public void setVencimento(Periodo vencimento) {
        this.vencimento = vencimento;
    }

    /**
     * Final, so subclasses cannot change these accessors; the list is stored and returned as
     * given.
     */
    public final List<TipoSituacaoDocumento> getSituacoes() {
        return situacoes;
    }

    public final void setSituacoes(List<TipoSituacaoDocumento> situacoes) {
        this.situacoes = situacoes;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }
}
