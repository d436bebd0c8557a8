/*
 * Records one run of an SQL script: the Usuario who ran it, its tipo, start and end timestamps,
 * the script text, a mensagens text, a somenteLeitura flag and a status. Envers keeps revision
 * history of each record, but the entity carries no @Indexed, so it has no search index.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.StatusScriptSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ScriptExecutado extends PersistentImpl {

    private static final long serialVersionUID = -7181139688730221636L;

    private Usuario usuario;
    private TipoScriptSQL tipo;
    private Date dataHoraInicio;
    private Date dataHoraTermino;
    private String texto;
    private String mensagens;
    private Boolean somenteLeitura;
    private StatusScriptSQL status;

    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Stored as the enum constant's name in a 14-character non-null column, so a constant name
     * longer than 14 characters cannot be saved. Renaming a constant leaves rows that hold the old
     * name.
     */
    @Column(length = 14, nullable = false)
    @Enumerated(EnumType.STRING)
    public TipoScriptSQL getTipo() {
        return tipo;
    }

    public void setTipo(TipoScriptSQL tipo) {
        this.tipo = tipo;
    }

    /**
     * The start timestamp is required and keeps both date and time. dataHoraTermino below lacks
     * nullable=false, so a record can be saved before the end time is set.
     */
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHoraInicio() {
        return dataHoraInicio;
    }

    public void setDataHoraInicio(Date dataHora) {
        this.dataHoraInicio = dataHora;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataHoraTermino() {
        return dataHoraTermino;
    }

    public void setDataHoraTermino(Date dataHoraTermino) {
        this.dataHoraTermino = dataHoraTermino;
    }

    @Lob
    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    @Lob
    public String getMensagens() {
        return mensagens;
    }

    public void setMensagens(String mensagens) {
        this.mensagens = mensagens;
    }

    /**
     * The column rejects null, so this Boolean wrapper must be set to true or false before the
     * insert is flushed.
     */
    @Column(nullable = false)
    public Boolean getSomenteLeitura() {
        return somenteLeitura;
    }

    public void setSomenteLeitura(Boolean somenteLeitura) {
        this.somenteLeitura = somenteLeitura;
    }

    /**
     * Enum name in a 12-character column that rejects null, so every record needs a status from
     * its first insert.
     */
    @Column(length = 12, nullable = false)
    @Enumerated(EnumType.STRING)
    public StatusScriptSQL getStatus() {
        return status;
    }

    public void setStatus(StatusScriptSQL status) {
        this.status = status;
    }
}
