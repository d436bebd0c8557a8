/*
 * Stores one XML text as an audited entity. Every subclass shares this single table, and the JPA
 * discriminator column tells the rows apart.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class XmlPadraoNFe extends PersistentImpl {

    private static final long serialVersionUID = -1159988636570535533L;

    private String docXml;

    public XmlPadraoNFe() {
    }

    /**
     * The column is a large object and may not be null, so setDocXml must receive a value before
     * the row is saved.
     */
    @Lob
    @Column(nullable = false)
    public String getDocXml() {
        return docXml;
    }

    public void setDocXml(final String docXml) {
        this.docXml = docXml;
    }

}
