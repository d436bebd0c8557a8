/*
 * Non-persistent holder of a single boolean flag named Oficial, false until setOficial is called;
 * the setter's parameter has a different name but writes that same field.
 */
package com.ats.telefoniapojo.model.pojo;

public class ParametroSistemaTelefonia {

    // CAMPOS *************************************************************************************

    private boolean Oficial;

    // GETTERS E SETTERS **************************************************************************

    public boolean getOficial() {
        return Oficial;
    }

    public void setOficial(boolean operadora) {
        Oficial = operadora;
    }

}
