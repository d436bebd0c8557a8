/*
 * Audited JPA entity that ties a Servico to a city, with a local CNAE code and description, a
 * ListaServico and an ISS value. The servico_id column is the foreign key that links each row to
 * its Servico. The ISS getter creates an empty ISS on first access, so callers never receive null
 * from it.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ImpostoServicoLocal extends PersistentImpl {

    private static final long serialVersionUID = -5877512674443505045L;

    private Servico servico;

    private ListaServico listaServico;

    private Cidade cidade;
    private String cnaeLocal;
    private String descricaoCnaeLocal;

    private ISS iss;

    public ImpostoServicoLocal() {
    }

    /**
     * JAXB leaves this back-reference out of XML output. The Servico is loaded together with each
     * row.
     */
    @XmlTransient
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "servico_id")
    public Servico getServico() {
        return servico;
    }

    public void setServico(final Servico servico) {
        this.servico = servico;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ListaServico getListaServico() {
        return listaServico;
    }

    public void setListaServico(final ListaServico listaServico) {
        this.listaServico = listaServico;
    }

    /**
     * Envers stores only the Cidade key in revisions and, when reading history, resolves it to the
     * current Cidade rather than a past version. This is why Cidade does not need to be audited
     * itself.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    public Cidade getCidade() {
        return cidade;
    }

    public void setCidade(final Cidade cidade) {
        this.cidade = cidade;
    }

    @Column(length = 20)
    public String getCnaeLocal() {
        return cnaeLocal;
    }

    public void setCnaeLocal(final String cnaeLocal) {
        this.cnaeLocal = cnaeLocal;
    }

    @Column(length = 200)
    public String getDescricaoCnaeLocal() {
        return descricaoCnaeLocal;
    }

    public void setDescricaoCnaeLocal(final String descricaoCnaeLocal) {
        this.descricaoCnaeLocal = descricaoCnaeLocal;
    }

    /**
     * Lazy creation means a null passed to setIss is replaced by a new ISS on the next get.
     * Calling the getter therefore changes the entity's state.
     */
    public ISS getIss() {
        if (iss == null) {
            iss = new ISS();
        }
        return iss;
    }

    public void setIss(final ISS iss) {
        this.iss = iss;
    }

}
