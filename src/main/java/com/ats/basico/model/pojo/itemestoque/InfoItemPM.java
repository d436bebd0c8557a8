/*
 * JPA entity, not audited, that records one action of type TipoAcaoItemPainel taken on a product
 * code at a given date and time. Each action is its own row, identified by the key that
 * PersistentImpl provides.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class InfoItemPM extends PersistentImpl {

    private static final long serialVersionUID = 1L;

    private String codProduto;
    private Date dataAcao;
    private TipoAcaoItemPainel tipoAcao;

    /**
     * The database enforces a non-null value of at most ten characters. No bean validation runs
     * before insert.
     */
    @Column(length = 10, nullable = false)
    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(final String codProduto) {
        this.codProduto = codProduto;
    }

    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDataAcao() {
        return dataAcao;
    }

    public void setDataAcao(final Date dataAcao) {
        this.dataAcao = dataAcao;
    }

    @Column
    public TipoAcaoItemPainel getTipoAcao() {
        return tipoAcao;
    }

    public void setTipoAcao(final TipoAcaoItemPainel tipoAcao) {
        this.tipoAcao = tipoAcao;
    }

}
