/*
 * Abstract search filter that holds the criteria shared by document movement queries: a list of
 * branches, a person, a movement period, a document code, a document type and a movement type.
 * Subclasses inherit these accessors on top of SearchFilterImpl. Only the movement period has
 * logic. Its getter swaps a missing or half-filled period for PeriodoUtil.mesCorrente(), so
 * callers get that period instead of null or an open-ended range.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import java.util.List;

abstract public class AbstractMovimentoDocFilter extends SearchFilterImpl {

    private static final long serialVersionUID = -6135436858991984595L;

    private List<Filial> filiais;
    private Pessoa pessoa;
    private Periodo movimentacao;
    private String codigoDocumento;
    private TipoDocumento tipoDocumento;
    private TipoMovimento tipoMovimento;

    @ColecaoValida(classeItem = Filial.class)
    public List<Filial> getFiliais() {
        return this.filiais;
    }

    public void setFiliais(final List<Filial> filiais) {
        this.filiais = filiais;
    }

    public Pessoa getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(final Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @PeriodoValido
    public Periodo getMovimentacao() {
        // This is a lazy default. The getter writes the substitute back into the field, so reading
        // the filter changes it. Later reads return that same Periodo until setMovimentacao
        // replaces it.
        if (this.movimentacao == null)
            this.movimentacao = PeriodoUtil.mesCorrente();
        // A period missing either date is thrown away whole, not completed. For example, a period
        // with only a start date comes back as mesCorrente(), and the given start date is lost.
        if (this.movimentacao.getDataInicio() == null || this.movimentacao.getDataFinal() == null)
            this.movimentacao = PeriodoUtil.mesCorrente();
        return this.movimentacao;
    }

    public void setMovimentacao(final Periodo movimentacao) {
        this.movimentacao = movimentacao;
    }

    public TipoMovimento getTipoMovimento() {
        return this.tipoMovimento;
    }

    public void setTipoMovimento(final TipoMovimento tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }

    public TipoDocumento getTipoDocumento() {
        return this.tipoDocumento;
    }

    public void setTipoDocumento(final TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getCodigoDocumento() {
        return this.codigoDocumento;
    }

    public void setCodigoDocumento(final String codigoDocumento) {
        this.codigoDocumento = codigoDocumento;
    }

}
