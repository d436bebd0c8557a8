/*
 * Recipient with a name, an e-mail and a free-form property map. Identity rests on the e-mail
 * alone, so two recipients with the same e-mail and different names are equal.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.util.NullUtil;

import java.util.concurrent.ConcurrentHashMap;

public class Destinatario {

    private String nome;

    private String email;

    /**
     * Null until first read or set.
     */
    private ConcurrentHashMap<String, Object> props;

    public Destinatario() {
    }

    public Destinatario(String nome) {
        this();
        this.nome = nome;

    }

    public Destinatario(String nome, String email) {
        this(nome);
        this.email = email;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Created on first call and then kept, so this never returns null, even after setProps(null).
     */
    public ConcurrentHashMap<String, Object> getProps() {
        if (props == null) {
            props = new ConcurrentHashMap<>();
        }

        return props;
    }

    public void setProps(ConcurrentHashMap<String, Object> props) {
        this.props = props;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof Destinatario)) {
            return false;
        }

        Destinatario de = (Destinatario) obj;

        // When NullUtil.isEmpty holds for either e-mail the result is false, even when comparing
        // an object with itself.
        if (NullUtil.isEmpty(de.getEmail()) || NullUtil.isEmpty(this.getEmail())) {
            return false;
        }

        return de.getEmail().equals(this.getEmail());

    }

    @Override
    public int hashCode() {
        // Hashes the e-mail only, 0 when it is null, in line with equals comparing e-mails.
        return email == null ? 0 : email.hashCode();
    }
}
