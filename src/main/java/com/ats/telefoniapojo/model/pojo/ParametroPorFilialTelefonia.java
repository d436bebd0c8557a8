/*
 * Plain serializable holder for two decimal values, a percentage and a maximum price, with no
 * persistence mapping or checks; either may be null until set.
 */
package com.ats.telefoniapojo.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ParametroPorFilialTelefonia implements Serializable {

    // CAMPOS *************************************************************************************

    private BigDecimal percentualDesoneracao;
    private BigDecimal precoMaxDesoneracao;

    // GETTERS E SETTERS **************************************************************************

    public BigDecimal getPercentualDesoneracao() {
        return percentualDesoneracao;
    }

    /**
     * No range or scale is enforced here; the value is stored exactly as passed.
     */
    public void setPercentualDesoneracao(BigDecimal percentualDesoneracao) {
        this.percentualDesoneracao = percentualDesoneracao;
    }

    public BigDecimal getPrecoMaxDesoneracao() {
        return precoMaxDesoneracao;
    }

    public void setPrecoMaxDesoneracao(BigDecimal precoMaxDesoneracao) {
        this.precoMaxDesoneracao = precoMaxDesoneracao;
    }
}
