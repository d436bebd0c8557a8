/*
 * Select-item helper bound to GenericTipoVisaoImpressao. getEnum gives the inherited
 * EnumerationSelectItemHelper the enum class it works from.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class GenericTipoVisaoImpressaoSelectItemHelper extends EnumerationSelectItemHelper<GenericTipoVisaoImpressao> {

    private static final long serialVersionUID = 5925606591976341654L;

    public Class<GenericTipoVisaoImpressao> getEnum() {
        return GenericTipoVisaoImpressao.class;
    }

}
