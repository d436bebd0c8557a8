package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.RestricaoAcesso;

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

/**
 * Define uma hora em que não é possível se autenticar num acesso.
 *
 *
 */
@Entity
@Audited
public class HoraRestricaoAcesso extends PersistentImpl {

    private static final long serialVersionUID = 1425463659933916389L;
    private RestricaoAcesso restricaoAcesso;
    private PeriodoHora periodo;
    private Acesso acesso;

    @Embedded
    public PeriodoHora getPeriodo() {
        // Embedded, so the period's fields are stored as columns of this row rather than in a
        // separate table.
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
        // This side maps acesso_id read-only and fetches it eagerly. The link is saved only
        // through Acesso.getHorasRestricaoAcesso, so setAcesso here changes nothing in the
        // database.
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

    /**
     * Obtém o tipo de restrição de acesso.
     *
     * @return enumeração RestricaoAcesso que define o tipo de restricao.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    public RestricaoAcesso getRestricaoAcesso() {
        // Required and stored as the constant's name, so renaming a RestricaoAcesso constant
        // leaves existing rows unreadable.
        return restricaoAcesso;
    }

    /**
     * Define o tipo de restrição de acesso.
     *
     * @param restricaoAcesso enumeração do tipo deRestricao.
     */
    public void setRestricaoAcesso(RestricaoAcesso restricaoAcesso) {
        this.restricaoAcesso = restricaoAcesso;
    }
}
