/*
 * Supplies the key-value pairs for accounting history options. It loads every record from the
 * inherited BO, casts each one to HistoricoContabil, and keeps only the active ones, using the id
 * as key and the historico text as value.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

public class HistoricoContabilSelectItemHelperImpl extends ChaveValorSelectItemHelper {

    private static final long serialVersionUID = -3157207936067819743L;

    protected Collection<ChaveValor> listaChaveValor() {
        Collection<Persistent> historicos = getBo().buscaTodos();
        Collection<ChaveValor> valores = new ArrayList<ChaveValor>();

        // A null result from buscaTodos is treated as empty, so no options are produced.
        for (Persistent persistent : NullUtil.collectionNotNull(historicos)) {
            HistoricoContabil historico = (HistoricoContabil) persistent;
            // A null ativo counts as false, so that record is left out.
            if (NullUtil.booleanNotNull(historico.getAtivo())) {
                valores.add(new ChaveValorImpl(historico.getId().toString(), historico.getHistorico()));
            }
        }
        return valores;
    }

}
