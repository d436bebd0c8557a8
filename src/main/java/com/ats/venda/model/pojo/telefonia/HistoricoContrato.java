/*
 * Stores one dated history entry for a telephony contract: a short text, the status recorded at
 * that moment and the user who made it. The contract writes the foreign key from its historicos
 * collection.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.importacao.impl.UsuarioXmlAdapter;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.validator.NotNull;

/**
 * Entidade para gerenciar o histórico do contrato.
 */
@Entity
public class HistoricoContrato extends PersistentImpl{

    private ContratoTelefonia contratoTelefonia;    
    private Date dataHistorico;
    private String historico;
    private Usuario usuario;
    private StatusContrato statusMovimento;
    
    /**
     * insertable and updatable are false, so this property only reads contratoTelefonia_id, and
     * setting it changes nothing in the database. Eager fetching loads the contract with each
     * entry.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "contratoTelefonia_id", insertable = false, updatable = false)
    public ContratoTelefonia getContratoTelefonia() {
	return contratoTelefonia;
    }

    public void setContratoTelefonia(ContratoTelefonia contrato) {
	this.contratoTelefonia = contrato;
    }


    /**
     * Only the date is kept, so two entries on the same day are told apart only by their id order.
     */
    @Temporal(TemporalType.DATE)
    public Date getDataHistorico() {
	return dataHistorico;
    }

    public void setDataHistorico(Date dataMovimento) {
	this.dataHistorico = dataMovimento;
    }

    @Column(length = 50)
    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }
    
    /**
     * Stored by ordinal, like the contract status, and required both by validation and by the NOT
     * NULL column.
     */
    @NotNull
    @Column(nullable = false)
    @Enumerated(EnumType.ORDINAL)
    public StatusContrato getStatusMovimento() {
        return statusMovimento;
    }

    public void setStatusMovimento(StatusContrato statusMovimento) {
        this.statusMovimento = statusMovimento;
    }

    /**
     * The adapter controls how the user is written to and read from XML; the user itself is loaded
     * eagerly.
     */
    @XmlJavaTypeAdapter(UsuarioXmlAdapter.class)
    @ManyToOne(fetch = FetchType.EAGER)
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }
}
