/*
 * Holds two separate ordered lists of message strings, errors and alerts, that callers fill
 * through chained adicionar calls and then query, merge or render as text. Duplicates and null
 * entries are kept as given.
 */
package com.ats.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Representa 2 listas de Strings compostas por Erros e Alertas.
 *
 */
public class ListaMensagens implements Serializable {

    private static final long serialVersionUID = -6862095323769689603L;
    private List<String>      erros            = new ArrayList<String>();
    private List<String>      alertas          = new ArrayList<String>();

    public ListaMensagens() {
        super();
    }

    /**
     * Every entry of the array is stored as an error, never as an alert; a null array leaves both
     * lists empty.
     */
    public ListaMensagens(String[] mensagens) {
        this();
        if (mensagens != null) {
            for (String m : mensagens) {
                adicionarErro(m);
            }
        }
    }

    public ListaMensagens(String mensagem) {
        // A null mensagem is still wrapped in a one-element array, so it becomes a null error
        // entry.
        this(new String[] { mensagem });
    }

    public ListaMensagens(ListaMensagens lista) {
        this();
        adicionarLista(lista);
    }

    public ListaMensagens(String prefixo, ListaMensagens lista) {
        this();
        adicionarLista(prefixo, lista);
    }

    public boolean contemErro(String mensagem) {
        if (this.erros.contains(mensagem)) {
            return true;
        }
        return false;
    }

    public boolean contemErros() {
        return !this.erros.isEmpty();
    }

    public boolean contemAlerta(String mensagem) {
        if (this.alertas.contains(mensagem)) {
            return true;
        }
        return false;
    }

    public boolean contemAlertas() {
        return !this.alertas.isEmpty();
    }

    public boolean contemMensagem(String mensagem) {
        if (contemAlerta(mensagem) || contemErro(mensagem)) {
            return true;
        }
        return false;
    }

    public boolean contemMensagens() {
        if (contemAlertas() || contemErros()) {
            return true;
        }
        return false;
    }

    public ListaMensagens adicionarErro(String mensagem) {
        this.erros.add(mensagem);

        return this;
    }

    public ListaMensagens adicionarErro(Collection<String> mensagens) {
        for (String s : mensagens) {
            adicionarErro(s);
        }

        return this;
    }

    public ListaMensagens adicionarAlerta(String mensagem) {
        this.alertas.add(mensagem);

        return this;
    }

    public ListaMensagens adicionarAlerta(Collection<String> mensagens) {
        for (String s : mensagens) {
            adicionarAlerta(s);
        }

        return this;
    }

    /**
     * Adiciona os "sub-erros" de uma lista de erros qualquer.
     *
     * @param lista
     *            a lista de ListaMensagens
     */
    public ListaMensagens adicionarLista(ListaMensagens lista) {
        // A null list is ignored; otherwise alerts go to alerts and errors to errors, appended
        // after what this instance already holds.
        if (lista == null) {
            return this;
        }

        /* Adiciona os erros */
        if (lista.getAlertas() != null) {
            getAlertas().addAll(lista.getAlertas());
        }
        if (lista.getErros() != null) {
            getErros().addAll(lista.getErros());
        }

        return this;
    }

    /**
     * Unlike the one-argument form, lista must not be null here. Each message is copied with the
     * prefix and a colon: prefixo "Item 3" and error "vazio" give "Item 3: vazio", and a null
     * prefix gives "null: vazio".
     */
    public ListaMensagens adicionarLista(String prefixo, ListaMensagens lista) {
        StringBuilder sb;

        /* Adiciona os alertas */
        for (String s : lista.getAlertas()) {
            sb = new StringBuilder(String.valueOf(prefixo)).append(": ").append(s);

            getAlertas().add(sb.toString());
        }

        /* Adiciona os erros */
        for (String s : lista.getErros()) {
            sb = new StringBuilder(String.valueOf(prefixo)).append(": ").append(s);

            getErros().add(sb.toString());
        }

        return this;
    }

    /**
     * Returns the live list, so adicionarLista and any caller that adds to it change this instance
     * directly.
     */
    public List<String> getAlertas() {
        return alertas;
    }

    public void setAlertas(List<String> alertas) {
        this.alertas = alertas;
    }

    public List<String> getErros() {
        return erros;
    }

    public void setErros(List<String> erros) {
        this.erros = erros;
    }

    public List<String> getMensagens() {
        // A new list with all alerts first, then all errors; changing it does not touch this
        // instance.
        List<String> lista = new ArrayList<String>(getAlertas());
        lista.addAll(getErros());

        return lista;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" erros: ").append(this.erros);
        sb.append(" alertas: ").append(this.alertas);

        return sb.toString();
    }

    public String toFormattedString() {
        StringBuffer sb = new StringBuffer();

        // Errors come first, one per line; the alert block with its header is added only when
        // there are alerts.
        sb.append(StringUtil.join(this.erros, "\n"));

        if (!NullUtil.isEmpty(this.alertas)) {
            sb.append("\nAlertas:\n").append(StringUtil.join(this.alertas, "\n"));
        }

        // trim removes leading and trailing whitespace, such as the newline that opens the alert
        // block when the error part is empty.
        return sb.toString().trim();
    }

}
