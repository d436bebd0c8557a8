/*
 * Holds a phone number as ddi, ddd and fone columns of 4, 3 and 10 characters, audited by Envers.
 * The class has no @Indexed, so the fone field reaches a search index only where an indexed owner
 * embeds Telefone.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.NumericStringBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;

@Audited
@Entity
public class Telefone extends PersistentImpl {

    private static final long serialVersionUID = 3020849346787471383L;

    private String ddi;

    private String ddd;

    private String fone;

    @Column(length = 3)
    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    @Column(length = 4)
    public String getDdi() {
        return ddi;
    }

    public void setDdi(String ddi) {
        this.ddi = ddi;
    }

    @Field(bridge = @FieldBridge(impl = NumericStringBridge.class))
    @Column(length = 10)
    public String getFone() {
        return fone;
    }

    public void setFone(String fone) {
        this.fone = fone;
    }
}
