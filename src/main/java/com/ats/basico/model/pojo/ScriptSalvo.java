/*
 * Maps an SQL script saved for a Usuario, with its tipo, descricao, text and a set of
 * ParametroScriptSalvo children that it owns through cascading. Envers audits it, and Hibernate
 * Search indexes tipo, descricao and texto. The Hibernate Validator constraints reject a null
 * usuario or tipo and an empty descricao or texto.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Audited
@Indexed
@Entity
public class ScriptSalvo extends PersistentImpl {

    private static final long serialVersionUID = 1378674984912631351L;

    private Usuario usuario;
    private TipoScriptSQL tipo;
    private String descricao;
    private String texto;
    private Set<ParametroScriptSalvo> parametros;

    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Enum name in a 14-character non-null column, indexed as one untokenized term so that
     * searches match a type exactly.
     */
    @NotNull
    @Field(index = Index.UN_TOKENIZED)
    @Column(length = 14, nullable = false)
    @Enumerated(EnumType.STRING)
    public TipoScriptSQL getTipo() {
        return tipo;
    }

    public void setTipo(TipoScriptSQL tipo) {
        this.tipo = tipo;
    }

    @NotEmpty
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(length = 60, nullable = false)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @NotEmpty
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Lob
    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * ParametroScriptSalvo.script holds the foreign key, so a new parameter needs its script set
     * as well as being added here. Every operation cascades to the parameters, and a parameter
     * removed from the set is deleted on flush. Change the loaded set in place, because Hibernate
     * tracks orphans through that collection instance.
     */
    @OneToMany(mappedBy = "script", fetch = FetchType.LAZY, cascade = {CascadeType.ALL}, orphanRemoval = true)
    public Set<ParametroScriptSalvo> getParametros() {
        return parametros;
    }

    public void setParametros(Set<ParametroScriptSalvo> parametros) {
        this.parametros = parametros;
    }
}
