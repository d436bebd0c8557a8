/*
 * Backs the form for a dot-matrix print model (ModeloImpressaoMatricial) by reading and writing
 * the model type on the bean's pojo and keeping a cached list of the fields available for that
 * type. The field list is loaded through the bean's facade on first read and is discarded whenever
 * the type changes, so it is always built for the current type. The display and save hooks do
 * nothing here.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ModeloImpressaoMatricialCadastroFacade;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.auxiliar.CampoModelo;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.basico.view.helper.CadastroModeloImpressaoMatricialHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.List;

public class CadastroModeloImpressaoMatricialHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends ModeloImpressaoMatricial>
        extends AbstractFormHelper<Bean, Pojo> implements CadastroModeloImpressaoMatricialHelper<Bean, Pojo> {

    private List<CampoModelo> listaCampos;

    public void processaParaExibicao() {
    }

    public void processaParaGravacao() {
    }

    public TipoModelo getTipoModelo() {
        return getPojo().getTipoModelo();
    }

    public void setTipoModelo(TipoModelo tipoModelo) {
        getPojo().setTipoModelo(tipoModelo);
        // Dropping the cache makes the next getListaCampos call reload the fields for the new
        // type; without it the form would keep offering the fields of the previous type.
        listaCampos = null;
    }

    public List<CampoModelo> getListaCampos() {
        if (listaCampos == null) {
            // Loaded once per type: the facade is queried with the current pojo type only while
            // the cache is null, and later calls return the same list.
            listaCampos = getModeloImpressaoMatricialCadastroFacade().listaCamposDisponiveis(getTipoModelo());
        }
        return listaCampos;
    }

    private ModeloImpressaoMatricialCadastroFacade<Pojo> getModeloImpressaoMatricialCadastroFacade() {
        // The generic bean facade is cast to the print-model facade, so the facade configured for
        // this helper must implement ModeloImpressaoMatricialCadastroFacade.
        return (ModeloImpressaoMatricialCadastroFacade<Pojo>) getBeanFacade();
    }
}
