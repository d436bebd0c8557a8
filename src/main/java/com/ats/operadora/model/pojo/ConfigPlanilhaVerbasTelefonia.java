/*
 * Persists a named layout for reading a spreadsheet of verbas: the sheet name, the columns holding
 * phone and series, the first data row, and two child lists of column mappings. The entity owns
 * both child tables through configPlanilha_id, and cascade ALL makes saving or removing a
 * configuration do the same to its children. Both lists are lazy, so they must be read while the
 * persistence session is still open.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.ats.framework.service.validation.annotations.StringMaiusculas;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.validator.Min;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

@Entity
public class ConfigPlanilhaVerbasTelefonia extends PersistentImpl{
    private String nomeConfiguracao;
    private String colunaFone;
    private String colunaSerie;
    private Integer linhaInicialRegistros;
    private String guiaPlanilha;
    private List<ColunaConfigPlanilhaVerba> colunasVerba;
    private List<ItemConfigPlanilhaVerba> colunasStringQuitacao;

    @NotNull
    @NotEmpty
    @Column(length = 50, nullable = false)
    public String getNomeConfiguracao(){
        return nomeConfiguracao;
    }

    public void setNomeConfiguracao(final String nomeConfiguracao){
        this.nomeConfiguracao = nomeConfiguracao;
    }

    /**
     * Phone and series columns share the same rule as the child column references: required,
     * non-empty and at most five characters.
     */
    @NotNull
    @NotEmpty
    @StringMaiusculas
    @Column(length = 5, nullable = false)
    public String getColunaFone(){
        return colunaFone;
    }

    public void setColunaFone(final String colunaFone){
        this.colunaFone = colunaFone;
    }

    @NotNull
    @NotEmpty
    @StringMaiusculas
    @Column(length = 5, nullable = false)
    public String getColunaSerie(){
        return colunaSerie;
    }

    public void setColunaSerie(final String colunaSerie){
        this.colunaSerie = colunaSerie;
    }

    /**
     * Must be at least 1, so a first data row of 0 or a negative value fails validation.
     */
    @NotNull
    @Min(value = 1)
    @Column(nullable = false, length = 6)
    public Integer getLinhaInicialRegistros(){
        return linhaInicialRegistros;
    }

    public void setLinhaInicialRegistros(final Integer linhaInicialRegistros){
        this.linhaInicialRegistros = linhaInicialRegistros;
    }
    
    @NotNull
    @NotEmpty
    @Column(length = 50, nullable = false)
    public String getGuiaPlanilha(){
        return guiaPlanilha;
    }

    public void setGuiaPlanilha(final String guiaPlanilha){
        this.guiaPlanilha = guiaPlanilha;
    }

    /**
     * Validation requires at least one verba column and rejects an empty list with the message
     * shown; the list is loaded ordered by id.
     */
    @ColecaoValida(classeItem = ColunaConfigPlanilhaVerba.class)
    @Size(min = 1, message = "Não foram informadas as colunas de verba")
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "configPlanilha_id")
    @OrderBy("id")
    public List<ColunaConfigPlanilhaVerba> getColunasVerba(){
        return colunasVerba;
    }
    
    public void setColunasVerba(final List<ColunaConfigPlanilhaVerba> colunasVerba){
        this.colunasVerba = colunasVerba;
    }
    
    /**
     * Unlike colunasVerba this list has no minimum size, so a configuration may have no quitacao
     * columns; it uses the same configPlanilha_id column name, but on ItemConfigPlanilhaVerba
     * rows.
     */
    @ColecaoValida(classeItem = ItemConfigPlanilhaVerba.class)
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "configPlanilha_id")
    @OrderBy("id")
    public List<ItemConfigPlanilhaVerba> getColunasStringQuitacao(){
        return colunasStringQuitacao;
    }
    
    public void setColunasStringQuitacao(final List<ItemConfigPlanilhaVerba> colunasStringQuitacao){
        this.colunasStringQuitacao = colunasStringQuitacao;
    }
}
