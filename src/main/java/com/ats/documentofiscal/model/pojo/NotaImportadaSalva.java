/*
 * Stores a note as a JSON text blob, keyed by note kind, environment and access key. Unlike the
 * electronic note entity it carries no Envers annotation, so no revision history is kept for it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;

@Entity
public class NotaImportadaSalva extends PersistentImpl {
    private static final long serialVersionUID = 4917157048343062236L;

    private TipoNotaEletronica tipoNotaEletronica;
    private AmbienteNFe ambiente;
    private String chaveAcesso;
    private String json;

    /**
     * Required and stored by name; names longer than 10 characters do not fit the column.
     */
    @Column(length = 10, nullable = false)
    @Enumerated(EnumType.STRING)
    public TipoNotaEletronica getTipoNotaEletronica() {
        return tipoNotaEletronica;
    }

    public void setTipoNotaEletronica(TipoNotaEletronica tipoNotaEletronica) {
        this.tipoNotaEletronica = tipoNotaEletronica;
    }

    @Enumerated(EnumType.STRING)
    @Column(length = 12, nullable = false)
    public AmbienteNFe getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(AmbienteNFe ambiente) {
        this.ambiente = ambiente;
    }

    /**
     * Optional here; no unique constraint is declared, so the same access key may be saved in more
     * than one row.
     */
    @Column(length = 44)
    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    /**
     * Mapped as a large object, so the JSON has no length limit from this mapping.
     */
    @Lob
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
