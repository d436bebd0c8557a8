/*
 * Persistent record linking an origin and a destination ContaBancaria with a timestamp, a bank
 * document, its own HistoricoBancario, the Usuario and a BigDecimal amount. The HistoricoBancario
 * is owned outright and lives and dies with this row. The debit and credit MovimentoBancario links
 * are only referenced, never cascaded. @NotNull rejects the entity when either account, the
 * timestamp, the history or the user is missing.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class TransferenciaBancaria extends PersistentImpl {
    private static final long serialVersionUID = -5316346717776533055L;

    private ContaBancaria bancoAgenciaContaDestino;
    private ContaBancaria bancoAgenciaContaOrigem;
    private Date dataHora;
    private String documentoBanco;
    private HistoricoBancario historicoBancario;
    private MovimentoBancario movimentoBancarioDebito;
    private MovimentoBancario movimentoBancarioCredito;
    private Usuario usuario;
    private BigDecimal valorTransferencia;

    @ManyToOne(fetch = FetchType.LAZY)
    @NotNull
    public ContaBancaria getBancoAgenciaContaDestino() {
	return bancoAgenciaContaDestino;
    }

    public void setBancoAgenciaContaDestino(final ContaBancaria bancoAgenciaContaDestino) {
	this.bancoAgenciaContaDestino = bancoAgenciaContaDestino;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @NotNull
    public ContaBancaria getBancoAgenciaContaOrigem() {
	return bancoAgenciaContaOrigem;
    }

    public void setBancoAgenciaContaOrigem(final ContaBancaria bancoAgenciaContaOrigem) {
	this.bancoAgenciaContaOrigem = bancoAgenciaContaOrigem;
    }

    /**
     * TIMESTAMP keeps both date and time, unlike the date-only field in OcorrenciaCheque.
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHora() {
	return dataHora;
    }

    public void setDataHora(final Date datahora) {
	this.dataHora = datahora;
    }

    @Column(nullable = false, length = 15)
    public String getDocumentoBanco() {
	return documentoBanco;
    }

    public void setDocumentoBanco(final String documentoBanco) {
	this.documentoBanco = documentoBanco;
    }

    /**
     * CascadeType.ALL saves and deletes the history together with the transfer. With
     * orphanRemoval, passing another instance or null to setHistoricoBancario deletes the previous
     * row at flush, so one history must not be shared between transfers.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @NotNull
    public HistoricoBancario getHistoricoBancario() {
	return historicoBancario;
    }

    public void setHistoricoBancario(final HistoricoBancario historicoBancario) {
	this.historicoBancario = historicoBancario;
    }

    @OneToOne(fetch = FetchType.LAZY)
    public MovimentoBancario getMovimentoBancarioDebito() {
	return movimentoBancarioDebito;
    }

    public void setMovimentoBancarioDebito(final MovimentoBancario movimentoBancarioDebito) {
	this.movimentoBancarioDebito = movimentoBancarioDebito;
    }

    @OneToOne(fetch = FetchType.LAZY)
    public MovimentoBancario getMovimentoBancarioCredito() {
	return movimentoBancarioCredito;
    }

    public void setMovimentoBancarioCredito(final MovimentoBancario movimentoBancarioCredito) {
	this.movimentoBancarioCredito = movimentoBancarioCredito;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @NotNull
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(final Usuario usuario) {
	this.usuario = usuario;
    }


    /**
     * Precision 18 with scale 2 allows up to 16 digits before the point and 2 after, so 1500.25
     * fits exactly while a third decimal does not.
     */
    @Column(precision = 18, scale = 2, nullable = false)
    public BigDecimal getValorTransferencia() {
	return valorTransferencia;
    }

    public void setValorTransferencia(final BigDecimal valorTransferencia) {
	this.valorTransferencia = valorTransferencia;
    }

}
