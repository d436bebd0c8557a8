/*
 * Read-only contract for a note number, purchase date and Double cost price.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Date;

public interface ItemNotaReceberOperadora {

    public String getNumeroNota();

    public Date getDataCompra();

    public Double getPrecoCusto();
}
