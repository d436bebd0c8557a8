/*
 * Persistent definition of one report filter. It records the table and field it applies to, with
 * the same optional key-table relation as report fields. It also records a parameter name, a
 * relation and a filter type, negation, null handling, whether it is required and a default value.
 * Filters form a tree through pai and filhos, and the enum properties are stored by ordinal.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.enumeration.RelacaoFiltro;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.pojo.impl.SubConsulta;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class FiltroRelatorio extends PersistentImpl implements ModeloFiltro<FiltroRelatorio, FiltroRelatorio> {

    private Integer ordem;
    private String nomeTabela;
    private String nomeCampo;
    private String nomeTabelaChave;
    private String nomeCampoChave;
    private String nomeCampoRelacao;
    private TipoCampo tipoCampo;
    private String nomeParametro;
    private RelacaoFiltro relacao;
    private TipoFiltro tipo;
    private Boolean negar;
    private Boolean ignoraNulo;
    private Boolean obrigatorio; // se o filtro é obrigatório
    private String valorDefault; // valor default string conforme o tipo
    /**
     * Parent filter; null at the root of the tree.
     */
    private FiltroRelatorio pai;
    /**
     * Child filters; null until set, since no empty collection is created here.
     */
    private Collection<FiltroRelatorio> filhos;

    @Column(length = 4, nullable = false)
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    /**
     * Table and field names are required and limited to 64 characters.
     */
    @Column(length = 64, nullable = false)
    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }

    @Column(length = 64, nullable = false)
    public String getNomeCampo() {
        return nomeCampo;
    }

    public void setNomeCampo(String nomeCampo) {
        this.nomeCampo = nomeCampo;
    }

    @Column(length = 64)
    public String getNomeCampoChave() {
        return nomeCampoChave;
    }

    public String getNomeTabelaChave() {
        return nomeTabelaChave;
    }

    @Column(length = 64)
    public void setNomeTabelaChave(String nomeTabelaChave) {
        this.nomeTabelaChave = nomeTabelaChave;
    }

    public void setNomeCampoChave(String nomeCampoChave) {
        this.nomeCampoChave = nomeCampoChave;
    }

    @Column(length = 64)
    public String getNomeCampoRelacao() {
        return nomeCampoRelacao;
    }

    public void setNomeCampoRelacao(String nomeCampoRelacao) {
        this.nomeCampoRelacao = nomeCampoRelacao;
    }

    @Enumerated(EnumType.ORDINAL)
    public TipoCampo getTipoCampo() {
        return tipoCampo;
    }

    public void setTipoCampo(TipoCampo tipoCampo) {
        this.tipoCampo = tipoCampo;
    }

    /**
     * Always null and not persisted.
     */
    @Transient
    public SubConsulta getSubConsulta() {
        return null;
    }

    @Column(length = 64)
    public String getNomeParametro() {
        return nomeParametro;
    }

    public void setNomeParametro(String nomeParametro) {
        this.nomeParametro = nomeParametro;
    }

    /**
     * Stored as the enum position, so reordering the RelacaoFiltro constants changes what stored
     * rows mean; the same holds for tipoCampo and tipo.
     */
    @Enumerated(EnumType.ORDINAL)
    public RelacaoFiltro getRelacao() {
        return relacao;
    }

    public void setRelacao(RelacaoFiltro relacao) {
        this.relacao = relacao;
    }

    @Enumerated(EnumType.ORDINAL)
    public TipoFiltro getTipo() {
        return tipo;
    }

    public void setTipo(TipoFiltro tipo) {
        this.tipo = tipo;
    }

    /**
     * negar, ignoraNulo and obrigatorio are Boolean wrappers, so each can be null as well as true
     * or false.
     */
    @Column
    public Boolean getNegar() {
        return negar;
    }

    public void setNegar(Boolean negar) {
        this.negar = negar;
    }

    @Column
    public Boolean getIgnoraNulo() {
        return ignoraNulo;
    }

    public void setIgnoraNulo(Boolean ignoraNulo) {
        this.ignoraNulo = ignoraNulo;
    }

    @Column
    public Boolean getObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(Boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    @Column
    public String getValorDefault() {
        return valorDefault;
    }

    public void setValorDefault(String valorDefault) {
        this.valorDefault = valorDefault;
    }

    /**
     * Overrides a supertype method; the parent is loaded lazily on first access.
     */
    @Override
    @ManyToOne(fetch = FetchType.LAZY)
    public FiltroRelatorio getPai() {
        return pai;
    }

    public void setPai(FiltroRelatorio pai) {
        this.pai = pai;
    }

    /**
     * Children are the rows whose pai_id column refers to this filter, loaded lazily.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name = "pai_id")
    public Collection<FiltroRelatorio> getFilhos() {
        return filhos;
    }

    public void setFilhos(Collection<FiltroRelatorio> filhos) {
        this.filhos = filhos;
    }

}
