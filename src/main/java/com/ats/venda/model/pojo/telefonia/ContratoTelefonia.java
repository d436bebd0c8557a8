/*
 * Persists a telephony contract: its mandatory contract number, its status and a short note, plus
 * the enabled phones, status history entries and receivable amounts attached to it. All three
 * collections load lazily and cascade every operation from the contract. The history and
 * receivables are returned ordered by id.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * Entidade com o contrato para serviço de telefonia.
 */
@Entity
public class ContratoTelefonia extends PersistentImpl {

    private String contrato;
    private Collection<TelefoneHabilitado> telefonesHabilitados;
    private String observacao;
    private StatusContrato statusContrato;
    private Collection<HistoricoContrato> historicos;
    private Collection<VerbaTelefoniaReceber> verbasTelefoniaReceber;

    @NotEmpty
    @Column(length = 20, nullable = false)
    public String getContrato() {
	return contrato;
    }

    public void setContrato(String contrato) {
	this.contrato = contrato;
    }

    /**
     * mappedBy="contrato" makes TelefoneHabilitado the owner of the foreign key, so a phone is
     * linked only when its contrato field is set. Cascade ALL then saves or deletes it with the
     * contract.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "contrato", cascade = { CascadeType.ALL })
    public Collection<TelefoneHabilitado> getTelefonesHabilitados() {
	return telefonesHabilitados;
    }

    public void setTelefonesHabilitados(Collection<TelefoneHabilitado> telefonesHabilitados) {
	this.telefonesHabilitados = telefonesHabilitados;
    }

    @Column(length = 50)
    public String getObservacao() {
	return observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    /**
     * ORDINAL stores the constant's position, so inserting or reordering StatusContrato constants
     * silently changes the meaning of stored rows.
     */
    @NotNull
    @Column(nullable = false)
    @Enumerated(EnumType.ORDINAL)
    public StatusContrato getStatusContrato() {
	return statusContrato;
    }

    /**
     * Seta o status do contrato.
     * <p/>
     * <b>Atenção! Este método NÃO implanta um histórico do movimento!</b>
     * 
     * @param statusContrato
     *            o status do contrato
     */
    public void setStatusContrato(StatusContrato statusContrato) {
	this.statusContrato = statusContrato;
    }

    /**
     * Unidirectional one-to-many, so the contract side writes contratoTelefonia_id, which
     * HistoricoContrato maps as read-only. A status change appears in the history only when an
     * entry is added to this collection.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
    @JoinColumn(name = "contratoTelefonia_id")
    @OrderBy("id")
    public Collection<HistoricoContrato> getHistoricos() {
	return historicos;
    }

    public void setHistoricos(Collection<HistoricoContrato> historicos) {
	this.historicos = historicos;
    }

    /**
     * Uses the same join column name as the histories, but in the VerbaTelefoniaReceber table.
     * Cascade ALL saves and deletes receivables with the contract.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
    @JoinColumn(name = "contratoTelefonia_id")
    @OrderBy("id")
    public Collection<VerbaTelefoniaReceber> getVerbasTelefoniaReceber() {
	return verbasTelefoniaReceber;
    }

    public void setVerbasTelefoniaReceber(Collection<VerbaTelefoniaReceber> verbasTelefoniaReceber) {
	this.verbasTelefoniaReceber = verbasTelefoniaReceber;
    }

}
