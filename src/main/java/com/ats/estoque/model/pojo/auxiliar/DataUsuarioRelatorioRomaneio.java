/*
 * Serializable pair of a dataDespacho Date and a usuario string, both null until set. The Date is
 * stored by reference, so later changes the caller makes to it show up here.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class DataUsuarioRelatorioRomaneio implements Serializable{

    private Date dataDespacho;
    private String usuario;

    public Date getDataDespacho() {
        return dataDespacho;
    }

    public void setDataDespacho(Date dataDespacho) {
        this.dataDespacho = dataDespacho;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }   
}
