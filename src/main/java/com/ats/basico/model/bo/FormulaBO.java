/*
 * Extends the generic BO contract for Formula with a name lookup, three parameterless collection
 * queries, and a lookup keyed by Operadora and RegionalTelefonia.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface FormulaBO<Pojo extends Formula> extends BO<Pojo> {

    /**
     * Takes a whole Pojo instead of a name string and returns a Pojo.
     */
    Pojo buscaPeloNome(Pojo formulaPojo);

    Collection<Pojo> buscaFormulaPrecoCusto();

    Collection<Pojo> buscaFormulaPrecoVenda();

    Collection<Pojo> buscaFormulaContabilidade();

    Pojo buscaFormulaPriceReembolso(Operadora operadora, RegionalTelefonia regional);
}
