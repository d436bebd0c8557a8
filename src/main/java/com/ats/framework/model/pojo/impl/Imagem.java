package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

@Entity
public class Imagem extends PersistentImpl {

    private static final long serialVersionUID = 4838500146747842473L;

    private byte[] bytes;

    private String mime;

    /**
     * Mapped as a large object; the array is kept by reference, so later changes by the caller
     * show here.
     */
    @Lob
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
