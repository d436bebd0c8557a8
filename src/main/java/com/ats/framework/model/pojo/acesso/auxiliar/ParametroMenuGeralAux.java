/*
 * Serializable holder for two general menu settings: whether the new menu is used, and which
 * TipoMenuPermitido applies. Both fields are public and also have bean accessors, so code may set
 * them either way.
 */
package com.ats.framework.model.pojo.acesso.auxiliar;

import com.ats.framework.service.menuV2.TipoMenuPermitido;

import java.io.Serializable;

public class ParametroMenuGeralAux implements Serializable {

    private static final long serialVersionUID = -4945137512131223451L;

    public Boolean usaMenuNovo;

    public TipoMenuPermitido tipoMenuPermitido;

    public Boolean getUsaMenuNovo() {
        return usaMenuNovo;
    }

    public void setUsaMenuNovo(Boolean usaMenuNovo) {
        this.usaMenuNovo = usaMenuNovo;
    }

    public TipoMenuPermitido getTipoMenuPermitido() {
        return tipoMenuPermitido;
    }

    public void setTipoMenuPermitido(TipoMenuPermitido tipoMenuPermitido) {
        this.tipoMenuPermitido = tipoMenuPermitido;
    }
    
}
