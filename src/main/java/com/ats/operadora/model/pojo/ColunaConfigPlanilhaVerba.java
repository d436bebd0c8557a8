/*
 * Persists one verba column of a spreadsheet configuration: a column reference of up to five
 * characters, the VerbaTelefonia it maps to and a SubstituiAcrescenta mode. Rows are linked to
 * their ConfigPlanilhaVerbasTelefonia through configPlanilha_id, which the parent's colunasVerba
 * mapping writes.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.StringMaiusculas;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class ColunaConfigPlanilhaVerba extends PersistentImpl{
    private ConfigPlanilhaVerbasTelefonia configPlanilha;
    private String colunaVerba;
    private VerbaTelefonia verbaTelefonia;
    private SubstituiAcrescenta substituiAcrescenta;

    @NotNull
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(insertable = false, updatable = false, name = "configPlanilha_id")
    public ConfigPlanilhaVerbasTelefonia getConfigPlanilha(){
        return this.configPlanilha;
    }

    public void setConfigPlanilha(final ConfigPlanilhaVerbasTelefonia config){
        this.configPlanilha = config;
    }

    @NotNull
    @NotEmpty
    @StringMaiusculas
    @Column(length = 5, nullable = false)
    public String getColunaVerba(){
        return colunaVerba;
    }

    public void setColunaVerba(final String colunaVerba){
        this.colunaVerba = colunaVerba;
    }

    /**
     * Required both by validation and by the non-nullable join column, so a column cannot be saved
     * without its verba.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = false)
    public VerbaTelefonia getVerbaTelefonia(){
        return this.verbaTelefonia;
    }

    public void setVerbaTelefonia(final VerbaTelefonia verbaTelefonia){
        this.verbaTelefonia = verbaTelefonia;
    }
    
    /**
     * Stored by ordinal position, so reordering or inserting constants in SubstituiAcrescenta
     * would change the meaning of rows already saved.
     */
    @NotNull
    @Column(nullable = false)
    @Enumerated(EnumType.ORDINAL)
    public SubstituiAcrescenta getSubstituiAcrescenta(){
        return substituiAcrescenta;
    }

    public void setSubstituiAcrescenta(final SubstituiAcrescenta substituiAcrescenta){
        this.substituiAcrescenta = substituiAcrescenta;
    }
}
