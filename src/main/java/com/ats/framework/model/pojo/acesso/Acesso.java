package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Define um perfil de acesso ao sistema, baseando-se em a quais telas tem acesso e o nível de acesso apenas a esta.
 *
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Audited
public class Acesso extends PersistentImpl {

    private static final long serialVersionUID = 1692919670472870978L;
    /**
     * Nothing here initialises the three sets, so they stay null until set or loaded.
     */
    private Set<Permissao> permissoes;
    private Set<DiaAcesso> diasAcesso;
    private Set<HoraRestricaoAcesso> horasRestricaoAcesso;

    /**
     * Obtém o conjunto de telas e os respectivos níveis de acessoo para este perfil de acesso.
     *
     * @return um Set (conjunto) de permissões.
     */
    @XmlTransient
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "acesso_id")
    public Set<Permissao> getPermissoes() {

        // @XmlTransient leaves permissions out of XML output. Because the set is lazy, it loads
        // only when first accessed.
        return permissoes;
    }

    /**
     * Define o conjunto de telas e os respectivos níveis de acesso para este perfil de acesso.
     *
     * @param permissoes um Set (conjunto) de permissões.
     */
    public void setPermissoes(Set<Permissao> permissoes) {

        this.permissoes = permissoes;
    }

    /**
     * The foreign key acesso_id is written only through these collections, because each child maps
     * the same column read-only. CascadeType.ALL applies saves and deletes of this Acesso to its
     * children.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "acesso_id")
    public Set<DiaAcesso> getDiasAcesso() {
        return diasAcesso;
    }

    public void setDiasAcesso(Set<DiaAcesso> diasAcesso) {
        this.diasAcesso = diasAcesso;
    }

    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "acesso_id")
    public Set<HoraRestricaoAcesso> getHorasRestricaoAcesso() {
        return horasRestricaoAcesso;
    }

    public void setHorasRestricaoAcesso(Set<HoraRestricaoAcesso> horasRestricaoAcesso) {
        this.horasRestricaoAcesso = horasRestricaoAcesso;
    }
}
