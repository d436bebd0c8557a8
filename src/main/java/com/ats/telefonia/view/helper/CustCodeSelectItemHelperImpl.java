package com.ats.telefonia.view.helper;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CustCodeSelectItemHelperImpl {

    /**
     * Guarda o BO de filiais. Utilizado para se obter os custcodes disponíveis no sistema
     */
    private FilialBO<Filial> filialBO;

    /**
     * @return the filialBO
     */
    public FilialBO<Filial> getFilialBO() {
        // Fails with a configuration message here instead of a NullPointerException inside
        // listaCustCodes.
        if (filialBO == null) {
            throw new ConfigurationException("O BO de filial não foi configurado coorretamente.");
        }
        return filialBO;
    }

    /**
     * @param filialBO
     *            the filialBO to set
     */
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    /**
     * One SelectItem per custcode, with value and label equal, in the BO's order and keeping
     * duplicates.
     */
    public Collection<SelectItem> listaCustCodes() {
        Collection<SelectItem> listaCustCodes = new ArrayList<SelectItem>();
        for (String custcode : getFilialBO().getListaCustCodes()) {
            listaCustCodes.add(new SelectItem(custcode, custcode));
        }
        return listaCustCodes;
    }
}
