/*
 * Returns the pojo's formula text unchanged, applying no preprocessing; a null pojo raises
 * NullPointerException.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Formula;
import com.ats.documentofiscal.service.PreProcessadorFormulaService;

public class PreProcessadorFormulaServiceImpl<Pojo extends Formula> implements PreProcessadorFormulaService<Pojo> {

    @Override
    public String preProcessaFormula(Pojo pojo) {
        return pojo.getFormula();
    }

}
