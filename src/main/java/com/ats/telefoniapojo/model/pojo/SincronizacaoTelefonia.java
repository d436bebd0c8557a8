/*
 * Entity holding automatic synchronization settings: an on/off flag, an interval, the routines to
 * run and a linked plan, plus a filter and an operation list kept only in memory. Loading it
 * eagerly pulls in the routines and the plan, and each routine eagerly points back here. Routines
 * are saved, deleted and orphan-removed together with this record.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.filter.AtualizarDadosTelefoniaFilter;

import java.util.Collection;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
public class SincronizacaoTelefonia extends PersistentImpl {

    // CAMPOS *************************************************************************************
    private boolean atualizar;
    /**
     * Primitive int, 0 until set; no unit or range is enforced here.
     */
    private int intervalo;
    private Collection<SincAutomaticaTelefonia> rotinasSincronizar;
    private AtualizarDadosTelefoniaFilter atualizarDadosTelefoniaFilter;
    private PlanoTelefonia planoClaroSim;
    private Boolean chipGratisInclusaoDependente;
    private List<OperacaoTelefonia> operacoesTelefonia;

    // GETTERS E SETTERS **************************************************************************
    public boolean getAtualizar() {
        return atualizar;
    }

    public void setAtualizar(boolean atualizar) {
        this.atualizar = atualizar;
    }

    public int getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(int intervalo) {
        this.intervalo = intervalo;
    }

    /**
     * The foreign key rotinasSincronizar_id lives in the routine table and is written from this
     * side. A routine dropped from the loaded collection is deleted, so edit the collection in
     * place.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "rotinasSincronizar_id")
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    public Collection<SincAutomaticaTelefonia> getRotinasSincronizar() {
        return rotinasSincronizar;
    }

    public void setRotinasSincronizar(Collection<SincAutomaticaTelefonia> sincAutomaticaTelefonia) {
        this.rotinasSincronizar = sincAutomaticaTelefonia;
    }

    /**
     * Not persisted, so after a reload this is null until set again.
     */
    @Transient
    public AtualizarDadosTelefoniaFilter getAtualizarDadosTelefoniaFilter() {
        return atualizarDadosTelefoniaFilter;
    }

    public void setAtualizarDadosTelefoniaFilter(AtualizarDadosTelefoniaFilter atualizarDadosTelefoniaFilter) {
        this.atualizarDadosTelefoniaFilter = atualizarDadosTelefoniaFilter;
    }

    /**
     * Eager one-to-one whose foreign key planoClaroSim_id sits in this table. There is no cascade,
     * so the plan must already be saved.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name="planoClaroSim_id")
    public PlanoTelefonia getPlanoClaroSim() {
        return planoClaroSim;
    }

    public void setPlanoClaroSim(PlanoTelefonia planoClaroSim) {
        this.planoClaroSim = planoClaroSim;
    }

    /**
     * Wrapper type, so a stored null is possible alongside true and false.
     */
    public Boolean getChipGratisInclusaoDependente() {
        return chipGratisInclusaoDependente;
    }

    public void setChipGratisInclusaoDependente(Boolean chipGratisInclusaoDependente) {
        this.chipGratisInclusaoDependente = chipGratisInclusaoDependente;
    }

    /**
     * Neither stored nor written to XML; the list lives only on this instance.
     */
    @XmlTransient
    @Transient
    public List<OperacaoTelefonia> getOperacoesTelefonia() {
        return operacoesTelefonia;
    }

    public void setOperacoesTelefonia(List<OperacaoTelefonia> operacoesTelefonia) {
        this.operacoesTelefonia = operacoesTelefonia;
    }

}
