package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.DiasSemana;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class DiaAcesso extends PersistentImpl {

    private static final long serialVersionUID = -6803008726227527461L;
    private DiasSemana diaSemana;
    private PeriodoHora periodo;
    private Acesso acesso;

    /**
     * Stored as the constant's name and required, so renaming a DiasSemana constant breaks
     * existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    public DiasSemana getDiaSemana() {
        return diaSemana;
    }

    public void setDiaSemana(DiasSemana diaSemana) {
        this.diaSemana = diaSemana;
    }

    @Embedded
    public PeriodoHora getPeriodo() {
        return periodo;
    }

    public void setPeriodo(PeriodoHora periodo) {
        this.periodo = periodo;
    }

    /**
     * Obtém o perfil de acesso do usuário.(Administrador, Laboratório ...).
     *
     * @return um objeto Acesso representando o acesso do usuário às telas e operações do sistema.
     */
    @XmlTransient
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "acesso_id", insertable = false, updatable = false)
    public Acesso getAcesso() {
        // This side maps acesso_id read-only, so calling setAcesso never changes the column. The
        // link is written by Acesso.getDiasAcesso. The Acesso loads eagerly with every row.
        return acesso;
    }

    /**
     * Define o perfil de acesso do usuário (Administrador, Laboratório ...).
     *
     * @param perfil um objeto Acesso representando o acesso do usuário às telas e operações do sistema.
     */
    public void setAcesso(Acesso perfil) {
        this.acesso = perfil;
    }
}
