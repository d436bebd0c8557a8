/*
 * Cadastro facade for PrecoChipOperadoraRegional that adds one price lookup.
 */
package com.ats.telefonia.facade;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.math.BigDecimal;
import java.util.Date;

public interface PrecoChipOperadoraRegionalFacade<Pojo extends PrecoChipOperadoraRegional> extends CadastroFacade<Pojo> {

    /**
     * Returns a BigDecimal for the given date, Operadora and RegionalTelefonia; no transactional
     * annotation is declared here.
     */
    public BigDecimal precoChip(Date data, Operadora operadora, RegionalTelefonia regional);

}
