/*
 * Persists one pairing of a spreadsheet column reference of up to five characters with a quitacao
 * string of up to 50 characters, belonging to a ConfigPlanilhaVerbasTelefonia through its
 * colunasStringQuitacao list.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.StringMaiusculas;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class ItemConfigPlanilhaVerba extends PersistentImpl{
    private ConfigPlanilhaVerbasTelefonia configPlanilha;
    private String colunaStringQuitacao;
    private String stringQuitacao;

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
    public String getColunaStringQuitacao(){
        return colunaStringQuitacao;
    }

    public void setColunaStringQuitacao(final String colunaStringQuitacao){
        this.colunaStringQuitacao = colunaStringQuitacao;
    }

    @NotNull
    @NotEmpty
    @Column(length = 50, nullable = false)
    public String getStringQuitacao(){
        return stringQuitacao;
    }

    public void setStringQuitacao(final String stringQuitacao){
        this.stringQuitacao = stringQuitacao;
    }
}
