package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Classe para identificar o array de dados do auxiliar LogDAV
 *
 */
public class ArrayLogDav {

    /**
     * The same array is stored and returned. It stays null until setItem is called.
     */
    private LogDav[] item;

    public LogDav[] getItem() {
        return item;
    }

    public void setItem(LogDav[] item) {
        this.item = item;
    }
}
