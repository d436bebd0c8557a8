/*
 * Declares two chip-price lookups keyed by date, Operadora and RegionalTelefonia: one returns a
 * price as a Double, the other tells whether a record exists.
 */
package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;

public interface PrecoChipOperadoraRegionalDAO extends DAO<PrecoChipOperadoraRegional, Long> {

    Double buscaValorChip(Date data, Operadora operadora, RegionalTelefonia regionalTelefonia);

    public Boolean validaSeExisteChipCadastrado(Date data, Operadora operadora, RegionalTelefonia regionalTelefonia);
}
