/*
 * Converts a select-item key into a ProcedenciaDestino constant for the resource-based select
 * helper. An empty key maps to null, meaning no selection.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class ProcedenciaDestinoSelectItemHelper extends ResourceSelectItemHelper<ProcedenciaDestino> {
    private static final Logger logger = Logger.getLogger(ProcedenciaDestinoSelectItemHelper.class);

    @Override
    protected ProcedenciaDestino converteChave(final String chave) {
	logger.debug(new StringBuilder("Entrando em converteChave(").append(chave).append(")").toString());
	if (NullUtil.isEmpty(chave)) {
	    return null;
	} else {
	    // valueOf accepts only the exact constant name. Any other non-empty key throws
	    // IllegalArgumentException.
	    return ProcedenciaDestino.valueOf(chave);
	}
    }
}
