package com.ats.banco.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cascade;

@Entity
public class ChequeEmitido extends Cheque {

    private ContaCaixa contaCaixa;
    private Collection<RateioCentroCusto> rateiosCentroCusto;
    private ChequeEmitidoMovBanco chequeEmitidoMovBanco;

    public ChequeEmitido() {
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixa() {
        return contaCaixa;
    }

    public void setContaCaixa(ContaCaixa contaCaixa) {
        this.contaCaixa = contaCaixa;
    }

    /**
     * Cascade ALL means a save or remove of this cheque is carried to every RateioCentroCusto in
     * the collection.
     */
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<RateioCentroCusto> getRateiosCentroCusto() {
        return rateiosCentroCusto;
    }

    public void setRateiosCentroCusto(Collection<RateioCentroCusto> rateiosCentroCusto) {
        this.rateiosCentroCusto = rateiosCentroCusto;
    }

    /**
     * This column owns the link that ChequeEmitidoMovBanco.chequesEmitidos maps. A save or update
     * of this cheque saves a new ChequeEmitidoMovBanco (the deposit's update does), but a remove is
     * not carried to it, since other cheques may point to it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    @Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "chequeEmitidoMovBanco_id")
    public ChequeEmitidoMovBanco getChequeEmitidoMovBanco() {
        return chequeEmitidoMovBanco;
    }
    public void setChequeEmitidoMovBanco(ChequeEmitidoMovBanco chequeEmitidoMovBanco) {
        this.chequeEmitidoMovBanco = chequeEmitidoMovBanco;
    }

}
