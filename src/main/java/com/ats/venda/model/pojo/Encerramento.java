/*
 * Maps a closing record: closing date, a geraCredito flag, the payment forms used, the cash
 * movements produced, and a hash column. JOINED inheritance lets subtypes such as
 * EncerramentoPedido add their own table keyed by the same id, while these columns stay here. A
 * header reaches it through a cascading one-to-one, so it is saved with that header.
 */
package com.ats.venda.model.pojo;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Encerramento extends PersistentImpl {

    private static final long serialVersionUID = 1591236513148679202L;

    private Date dataEncerramento;
    private Boolean geraCredito;
    private Set<FormaPagamentoPedido> formasPagamento;
    private Set<MovimentoCaixa> caixasGerados;
    private String hashCampos; // hash de campos para conferencia de congruencia do pedido

    /**
     * Only the date part is kept, so any time of day is not saved.
     */
    @Temporal(TemporalType.DATE)
    public Date getDataEncerramento() {
        return dataEncerramento;
    }

    public void setDataEncerramento(Date dataEncerramento) {
        this.dataEncerramento = dataEncerramento;
    }

    @Basic
    public Boolean getGeraCredito() {
        return geraCredito;
    }

    public void setGeraCredito(Boolean geraCredito) {
        this.geraCredito = geraCredito;
    }
    /**
     * Unidirectional: this side writes encerramentoPedido_id on each FormaPagamentoPedido row,
     * saves and deletes them with the closing, and loads them ordered by their sequencia property.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "encerramentoPedido_id")
    @OrderBy("sequencia")
    public Set<FormaPagamentoPedido> getFormasPagamento() {
        return formasPagamento;
    }

    public void setFormasPagamento(Set<FormaPagamentoPedido> formasPagamento) {
        this.formasPagamento = formasPagamento;
    }

    /**
     * Linked through the EncerramentoPedido_MovCaixa join table; cascade ALL means deleting the
     * closing also deletes these MovimentoCaixa rows.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinTable(name = "EncerramentoPedido_MovCaixa")
    public Set<MovimentoCaixa> getCaixasGerados() {
        return caixasGerados;
    }

    public void setCaixasGerados(Set<MovimentoCaixa> caixasGerados) {
        this.caixasGerados = caixasGerados;
    }

    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }

    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }
}
