/*
 * Wraps a persisted CFOP so callers can classify its code as import or export from the code's
 * first character.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;

public class CFOPDecorator extends PersistentWrapperImpl<CFOP>{
    private static final long serialVersionUID = 386303488487910248L;

    public CFOPDecorator() {
        super();
    }

    public CFOPDecorator(CFOP target) {
        super(target);
    }

    public boolean isImportacao() {
        // Only the leading character is checked: "3102" counts as import, "7101" as export.
        return getTarget().getCfop().startsWith("3");
    }

    public boolean isExportacao(){
        return getTarget().getCfop().startsWith("7");
    }
}
