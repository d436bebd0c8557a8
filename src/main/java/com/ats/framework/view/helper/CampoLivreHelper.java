/*
 * Declares handling of free-field values for a pojo that supports them. setPojo binds the pojo,
 * the two process methods move data between it and the wrapper list, and getPossuiCamposLivres
 * reports whether there are any.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivreWrapper;

import java.util.List;

public interface CampoLivreHelper<Pojo extends SuporteCampoLivre> {

    public List<ValorCampoLivreWrapper> getValores();

    public void setValores(List<ValorCampoLivreWrapper> valores);

    public Boolean getPossuiCamposLivres();

    public void setPojo(Pojo pojo);

    public void processaParaExibicao();

    public void processaParaGravacao();
}
