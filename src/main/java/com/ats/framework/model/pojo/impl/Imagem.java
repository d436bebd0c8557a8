package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;

@Entity
public class Imagem extends PersistentImpl {

    private static final long serialVersionUID = 4838500146747842473L;

    private byte[] bytes;

    private String mime;

    /**
     * Mapped as a bytea, not a PostgreSQL large object, so that an image read outside a transaction
     * (a filial's logomarca shown by its dialog) can be loaded; the array is kept by reference, so
     * later changes by the caller show here.
     */
    @Lob
    @Type(type = "org.hibernate.type.BinaryType")
    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] foto) {
        this.bytes = foto;
    }

    /**
     * MIME type text, up to 255 characters.
     */
    @Column(length = 255)
    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

}
