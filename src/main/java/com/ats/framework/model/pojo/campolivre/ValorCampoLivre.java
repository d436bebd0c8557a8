package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * POJO que representa um valor de um campo livre.
 *
 *
 */
@Entity
@Audited
public class ValorCampoLivre extends PersistentImpl {

    private static final long serialVersionUID = -5504176412977376115L;
    private CampoLivre campoLivre;

    /**
     * Holds every type as text, up to 250 characters, except TEXTO_ESTENDIDO, which the wrapper
     * stores in valorBlob.
     */
    private String valor;
    private byte[] valorBlob;

    /**
     * Indica o campo livre do campo atual.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = false)
    public CampoLivre getCampoLivre() {
        // Required and fetched eagerly. The wrapper reads its type on every get and set.
        return campoLivre;
    }

    public void setCampoLivre(CampoLivre campoLivre) {
        this.campoLivre = campoLivre;
    }

    /**
     * Em uma entidade já existente, contém o valor do campo livre, armazenado em forma de texto.
     */
    @Column(length = 250)
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Em uma entidade já existente, contém o conteúdo do campo livre armazenado como Binary Large Object (BLOB), para
     * textos de formato extendido, com muitos caracteres.
     */
    @Lob
    public byte[] getValorBlob() {
        // The wrapper fills this with String.getBytes and reads it with new String, both using the
        // platform default charset.
        return valorBlob;
    }

    public void setValorBlob(byte[] valorBlob) {
        this.valorBlob = valorBlob;
    }
}
