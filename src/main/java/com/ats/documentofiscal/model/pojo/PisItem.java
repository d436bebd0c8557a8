/*
 * Embeddable holding the PIS-specific part of an item tax block, adding a substitution flag and a
 * tax situation code to the inherited tax fields.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.auxiliar.PisCofinsItem;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PisItem extends ImpostoItemNota implements PisCofinsItem {
    private static final long serialVersionUID = 5824871035331525002L;

    private Boolean usaST;
    private String cst;

    /**
     * Explicit column names replace the default names usaST and cst in the owning table.
     */
    @Column(name = "usaSTPis")
    public Boolean getUsaST() {
        return usaST;
    }

    public void setUsaST(Boolean usaST) {
        this.usaST = usaST;
    }

    /**
     * Limited to 6 characters in the column.
     */
    @Column(name = "cstPis", length = 6)
    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }
}
