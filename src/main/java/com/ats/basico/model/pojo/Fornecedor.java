/*
 * Maps a supplier as a kind of Pessoa, with a supplier type, a cash account, tax regimes, a
 * foreign document number and a set of free-field values. Saving, merging or deleting a supplier
 * carries its free-field values along through the cascade, while the type and the cash account are
 * only referenced. Envers keeps its revisions, and Hibernate Search indexes it with the
 * class-level fields built by FornecedorFieldBridge plus the indexed fields of its supplier type.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.dao.search.FornecedorFieldBridge;
import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Classe que define o cadastro de fornecedor do sistema, esta classe herda da classe pessoa.
 */
@Indexed
@ClassBridge(impl = FornecedorFieldBridge.class)
@Audited
@Entity
public class Fornecedor extends Pessoa implements SuporteCampoLivre {

    private static final long serialVersionUID = -9183347593079181296L;

    /**
     * The type's indexed fields are embedded into each supplier's search document, so searches can
     * match suppliers by data of their type. Audit revisions point at the type row without
     * requiring TipoFornecedor itself to be audited.
     */
    private TipoFornecedor tipoFornecedor;
    /**
     * Loaded lazily. The relation is audited by default, so Envers requires ContaCaixa to be an
     * audited entity as well.
     */
    private ContaCaixa contaCaixa;
    /**
     * Free-field values owned by the supplier. With cascade ALL and no mappedBy, JPA links them
     * through a join table by default, and they are persisted and removed together with the
     * supplier. Being lazy, the set must be initialised inside an open session before it is read
     * elsewhere.
     */
    private Set<ValorCampoLivre> camposLivres;
    /**
     * A nullable Boolean, so besides true and false it can be unset; callers must check for null
     * before unboxing it.
     */
    private Boolean fornecedorOficialOperadora;
    /**
     * Both regimes are stored by constant name in 22-character columns, so renaming a constant
     * leaves old rows holding a name that no longer maps.
     */
    private RegimeTributario regimeTributario;
    private RegimeEspecialTributario regimeEspecTribut;
    /**
     * Free text of up to 20 characters, with no format check in this class.
     */
    private String documentoEstrangeiro;

    /**
     * @return the tipoFornecedor
     */
    @IndexedEmbedded
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    public TipoFornecedor getTipoFornecedor() {
        return tipoFornecedor;
    }

    /**
     * @param tipoFornecedor the tipoFornecedor to set
     */
    public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
        this.tipoFornecedor = tipoFornecedor;
    }

    /**
     * @return the contaCaixa
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixa() {
        return contaCaixa;
    }

    /**
     * @param contaCaixa the contaCaixa to set
     */
    public void setContaCaixa(ContaCaixa contaCaixa) {
        this.contaCaixa = contaCaixa;
    }

    /* (non-Javadoc)
    * @see com.ats.framework.model.pojo.SuporteCampoLivre#getCamposLivres()
    */
    @Override
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Set<ValorCampoLivre> getCamposLivres() {
    	return camposLivres;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.model.pojo.SuporteCampoLivre#setCamposLivres(java.util.Set)
     */
    @Override
    public void setCamposLivres(Set<ValorCampoLivre> camposLivres) {
    	this.camposLivres = camposLivres;
    }

    /**
     * @return the fornecedorOficialOperadora
     */
    public Boolean getFornecedorOficialOperadora() {
        return fornecedorOficialOperadora;
    }

    /**
     * @param fornecedorOficialOperadora the fornecedorOficialOperadora to set
     */
    public void setFornecedorOficialOperadora(Boolean fornecedorOficialOperadora) {
        this.fornecedorOficialOperadora = fornecedorOficialOperadora;
    }

    /**
     * @return the regimeTributario
     */
    @Column(length = 22)
    @Enumerated(EnumType.STRING)
    public RegimeTributario getRegimeTributario() {
        return regimeTributario;
    }

    /**
     * @param regimeTributario the regimeTributario to set
     */
    public void setRegimeTributario(RegimeTributario regimeTributario) {
        this.regimeTributario = regimeTributario;
    }

    /**
     * @return the regimeEspecTrib
     */
    @Column(length = 22)
    @Enumerated(EnumType.STRING)
    public RegimeEspecialTributario getRegimeEspecTribut() {
        return regimeEspecTribut;
    }

    /**
     * @param regimeEspecTrib the regimeEspecTrib to set
     */
    public void setRegimeEspecTribut(RegimeEspecialTributario regimeEspecTrib) {
        this.regimeEspecTribut = regimeEspecTrib;
    }

    /**
     * @return the documentoEstrangeiro
     */
    @Column(length = 20)
    public String getDocumentoEstrangeiro() {
        return documentoEstrangeiro;
    }

    /**
     * @param documentoEstrangeiro the documentoEstrangeiro to set
     */
    public void setDocumentoEstrangeiro(String documentoEstrangeiro) {
        this.documentoEstrangeiro = documentoEstrangeiro;
    }
    
}
