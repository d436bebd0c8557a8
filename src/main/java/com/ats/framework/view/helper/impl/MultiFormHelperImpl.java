/*
 * Acts as a composite over a map of form helpers: each call is passed on to every helper in the
 * map, in the map's iteration order. The map must be set before use, or every method throws
 * ConfigurationException. limpa reaches only the helpers that implement LimpavelHelper, while
 * setBean and the processing calls reach all of them.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.MultiFormHelper;

import java.util.Map;

public class MultiFormHelperImpl<Bean extends DialogoBean, Pojo extends Identifiable>
        implements MultiFormHelper<Bean, Pojo>, LimpavelHelper {

    private Map<String, FormHelper<Bean, Pojo>> helpers;

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.MultiFormHelper#getHelpers()
     */
    public Map<String, FormHelper<Bean, Pojo>> getHelpers() {
        if (helpers == null) {
            throw new ConfigurationException("Helpers não informados.");
        }
        return helpers;
    }

    public void setHelpers(Map<String, FormHelper<Bean, Pojo>> helpers) {
        this.helpers = helpers;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.MultiFormHelper#processaParaExibicao()
     */
    public void processaParaExibicao() {
        // An exception from one helper stops the loop, so the helpers after it in iteration order
        // are not processed.
        for (FormHelper<Bean, Pojo> helper : getHelpers().values()) {
            helper.processaParaExibicao();
        }
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.MultiFormHelper#processaParaGravacao()
     */
    public void processaParaGravacao() {
        for (FormHelper<Bean, Pojo> helper : getHelpers().values()) {
            helper.processaParaGravacao();
        }
    }

    /**
     * The dialog's new record clears the helpers that keep a copy of the old one's data (the
     * master-detail tables).
     */
    public void limpa() {
        for (FormHelper<Bean, Pojo> helper : getHelpers().values()) {
            // Helpers without the LimpavelHelper interface are skipped, because they have no limpa
            // method.
            if (helper instanceof LimpavelHelper) {
                ((LimpavelHelper) helper).limpa();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.MultiFormHelper#setBean(com.ats.framework.view.bean.DialogoBean)
     */
    public void setBean(Bean bean) {
        for (FormHelper<Bean, Pojo> helper : getHelpers().values()) {
            // Every helper receives the same bean instance, so they all act on the same dialog.
            helper.setBean(bean);
        }
    }
}
