/*
 * Adds a popup visibility flag to the master-detail helper. exibir sets the flag to true, ocultar
 * sets it to false, and isPopUpVisivel reads it. The flag starts as false and is kept apart from
 * the table state, so resetting the master-detail state does not close the popup.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupMestreDetalheHelper;

public class PopupMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Persistent>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
        implements PopupMestreDetalheHelper<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = 6690761781603999698L;

    private boolean popupVisivel;

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PopupMestreDetalheHelper#exibir()
     */
    public String exibir() {
        // Returns null as the action outcome, as the other actions in these helpers do.
        popupVisivel = true;

        return null;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PopupMestreDetalheHelper#ocultar()
     */
    public String ocultar() {
        popupVisivel = false;

        return null;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PopupMestreDetalheHelper#isPopUpVisivel()
     */
    public boolean isPopUpVisivel() {
        return popupVisivel;
    }

}
