/*
 * Groups the extra fields declared for one entity, which is identified by a unique, non-empty name
 * of up to 32 characters. Each CampoLivre points back here through its tabelaCampoLivre property.
 */
package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * POJO que representa uma tabela que contem campos livres.
 *
 *
 */
@Entity
@Audited
public class TabelaCampoLivre extends PersistentImpl {

    private static final long serialVersionUID = 2377730533492128752L;
    private String entidade; // A entidade que este campo livre atende.
    private Set<CampoLivre> camposLivres; // Os campos livres cadastrados.

    @Column(length = 32, nullable = false, unique = true)
    @NotNull
    @NotEmpty
    public String getEntidade() {
        return entidade;
    }

    public void setEntidade(String entidade) {
        this.entidade = entidade;
    }

    /**
     * CampoLivre.tabelaCampoLivre owns this mapping, so adding a field to this set alone writes no
     * foreign key. With no cascade, each CampoLivre must also be saved on its own. XmlTransient
     * keeps the set out of XML output.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "tabelaCampoLivre")
    @XmlTransient
    public Set<CampoLivre> getCamposLivres() {
        return camposLivres;
    }

    public void setCamposLivres(Set<CampoLivre> camposLivres) {
        this.camposLivres = camposLivres;
    }


}
