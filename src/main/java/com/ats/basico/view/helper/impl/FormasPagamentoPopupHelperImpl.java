/*
 * Holds the state of a popup that shows the payment forms of a sale. formas is the whole list,
 * selecionado holds the entry being detailed, and detalhado flags the detail view. detalha opens
 * one entry and ocultar clears all three before closing. The isX predicates inspect only
 * selecionado and report whether any entry there has the fields of a given payment kind filled.
 * They are independent, so several can be true for the same entry.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.basico.view.helper.FormasPagamentoPopupHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;

public class FormasPagamentoPopupHelperImpl extends AbstractPopupHelper implements FormasPagamentoPopupHelper {

    private Collection<DadoVendaFormaPagamentoPessoa> formas;

    private Collection<DadoVendaFormaPagamentoPessoa> selecionado;

    private Boolean detalhado;

    @Override
    public String ocultar() {
        // Clearing before closing means the next opening starts on the list view with nothing
        // selected.
        setSelecionado(null);
        setFormas(null);
        setDetalhado(false);
        return super.ocultar();
    }

    public void detalha(DadoVendaFormaPagamentoPessoa forma) {
        setDetalhado(true);
        // A fresh list replaces any earlier selection, so selecionado holds exactly the one entry
        // passed in.
        setSelecionado(new ArrayList<DadoVendaFormaPagamentoPessoa>());
        getSelecionado().add(forma);
    }

    /**
     * Unlike the other predicates, this one checks the argument itself, with an exact,
     * case-sensitive match on "Dinheiro". A null dado or null forma gives false.
     */
    public Boolean isDinheiro(DadoVendaFormaPagamentoPessoa dado) {
        if (dado != null && NullUtil.stringNotNull(dado.getForma()).equals("Dinheiro")) {
            return true;
        }
        return false;
    }

    /**
     * True when any selected entry has both an administradora and a plano. A null selection is
     * treated as empty and gives false.
     */
    public Boolean isCartao() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            if (!NullUtil.isEmpty(forma.getAdministradoraCartao())
                    && !NullUtil.isEmpty(forma.getPlanoCartao())) {
                retorno = true;
            }
        }
        return retorno;
    }

    /**
     * Every cheque field must be filled and the value must be strictly positive. For example, a
     * complete cheque with valor 0 gives false.
     */
    public Boolean isCheque() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            if (!NullUtil.isEmpty(forma.getContaCheque())
                    && !NullUtil.isEmpty(forma.getAgenciaCheque())
                    && !NullUtil.isEmpty(forma.getBancoCheque())
                    && !NullUtil.isEmpty(forma.getCpfCnpjCheque())
                    && !NullUtil.isEmpty(forma.getSacado())
                    && !NullUtil.isEmpty(forma.getNumeroCheque())
                    && (forma.getEntradaCheque() != null)
                    && (forma.getEmissaoCheque() != null)
                    && (forma.getValorCheque() != null)
                    && (forma.getValorCheque() > 0)) {
                retorno = true;
            }
        }
        return retorno;

    }

    /**
     * A filled prazo alone marks the entry as receivable.
     */
    public Boolean isReceber() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            if (!NullUtil.isEmpty(forma.getPrazo())) {
                retorno = true;
            }
        }
        return retorno;
    }

    public Boolean isCredito() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            // Only the credit branch is checked.
            if (!NullUtil.isEmpty(forma.getFilialCredito())) {
                retorno = true;
            }
        }
        return retorno;
    }

    public Boolean isConvenio() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            // A covenant needs bandeira, matricula and conveniado all filled.
            if (!NullUtil.isEmpty(forma.getBandeira())
                    && !NullUtil.isEmpty(forma.getMatricula())
                    && !NullUtil.isEmpty(forma.getConveniado())) {
                retorno = true;
            }
        }
        return retorno;
    }

    public Boolean isDeposito() {
        Boolean retorno = false;
        for (DadoVendaFormaPagamentoPessoa forma : NullUtil.collectionNotNull(getSelecionado())) {
            // All five deposit fields must be filled, including historico and numeroDocumento.
            if (!NullUtil.isEmpty(forma.getBancoDeposito())
                    && !NullUtil.isEmpty(forma.getAgenciaDeposito())
                    && !NullUtil.isEmpty(forma.getContaDeposito())
                    && !NullUtil.isEmpty(forma.getHistorico())
                    && !NullUtil.isEmpty(forma.getNumeroDocumento())) {
                retorno = true;
            }
        }
        return retorno;
    }

    public Collection<DadoVendaFormaPagamentoPessoa> getFormas() {
        return formas;
    }

    @Override
    public void setFormas(Collection<DadoVendaFormaPagamentoPessoa> formas) {
        this.formas = formas;
    }

    public Boolean getDetalhado() {
        // A null flag is replaced by false and stored, so the view always reads a non-null value.
        if (detalhado == null) {
            detalhado = false;
        }
        return detalhado;
    }

    @Override
    public void setDetalhado(Boolean detalhado) {
        this.detalhado = detalhado;
    }

    public Collection<DadoVendaFormaPagamentoPessoa> getSelecionado() {
        return selecionado;
    }

    @Override
    public void setSelecionado(Collection<DadoVendaFormaPagamentoPessoa> selecionado) {
        this.selecionado = selecionado;
    }

}
