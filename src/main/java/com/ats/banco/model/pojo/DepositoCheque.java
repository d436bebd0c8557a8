/*
 * Maps a deposit of received cheques into one ContaBancaria, together with its amount, date, user
 * and branch, the cheques it takes, the DepositoChequeMovBanco it produced and an optional
 * MovimentoCaixa. The conta, valor, data, usuario and movement-relation columns are nullable =
 * false, so the database enforces them as well as validation.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

/**
 * Depósito de cheques recebidos em uma conta bancária.
 */
@Entity
public class DepositoCheque extends PersistentImpl {

    /**
     * Kept fixed so that serialized instances stay readable after the class changes. Altering it
     * makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 6181671395252242696L;

    private ContaBancaria conta;
    private Double valorDeposito;
    private Date dataDeposito;
    private Usuario usuario;
    private DepositoChequeMovBanco depositoChequeMovBanco;
    private Collection<ChequeRecebido> chequesRecebidos;
    private MovimentoCaixa movimentoCaixa;
    private Filial filial;

    public DepositoCheque() {
    }

    @NotNull
    @ManyToOne
    @JoinColumn(nullable = false)
    public ContaBancaria getConta() {
        return conta;
    }
    public void setConta(ContaBancaria conta) {
        this.conta = conta;
    }

    @NotNull
    @Min(0L)
    @Column(length = 10, precision = 2, nullable = false)
    public Double getValorDeposito() {
        return valorDeposito;
    }
    public void setValorDeposito(Double valor) {
        this.valorDeposito = valor;
    }

    /**
     * Only the day is stored, so a deposit set at 14:30 reads back with the time cleared.
     */
    @NotNull
    @Temporal(TemporalType.DATE)
    @Column(nullable = false)
    public Date getDataDeposito() {
        return dataDeposito;
    }
    public void setDataDeposito(Date data) {
        this.dataDeposito = data;
    }

    @NotNull
    @ManyToOne
    @JoinColumn(nullable = false)
    public Usuario getUsuario() {
        return usuario;
    }
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * With cascade ALL, persisting, merging or removing the deposit does the same to its
     * DepositoChequeMovBanco. That relation must be set before saving.
     */
    @NotNull
    @DescricaoPropriedade("Movimento bancário gerado")
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(nullable = false)
    public DepositoChequeMovBanco getDepositoChequeMovBanco() {
        return depositoChequeMovBanco;
    }
    public void setDepositoChequeMovBanco(DepositoChequeMovBanco depositoChequeMovBanco) {
        this.depositoChequeMovBanco = depositoChequeMovBanco;
    }

    @NotNull
    @Size(min = 1, message = "Não foi selecionado nenhum cheque a ser depositado. Selecione um ou mais cheques, e tente novamente.")
    @DescricaoPropriedade("Cheques selecionados")
    @OneToMany(mappedBy = "depositoCheque")
    public Collection<ChequeRecebido> getChequesRecebidos() {
        return chequesRecebidos;
    }
    public void setChequesRecebidos(Collection<ChequeRecebido> chequesRecebidos) {
        this.chequesRecebidos = chequesRecebidos;
    }

    public void setMovimentoCaixa(MovimentoCaixa movimentoCaixa) {
        this.movimentoCaixa = movimentoCaixa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public MovimentoCaixa getMovimentoCaixa() {
        return movimentoCaixa;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    /**
     * Required by validation only. Unlike conta, usuario and depositoChequeMovBanco, its join
     * column keeps the default nullability.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    public Filial getFilial() {
        return filial;
    }
}
