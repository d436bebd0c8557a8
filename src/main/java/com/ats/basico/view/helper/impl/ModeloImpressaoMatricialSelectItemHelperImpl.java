/*
 * Offers matrix print models of carnê type as select items. It loads every model from the
 * inherited BO, keeps those that are active and of type CARNE, and passes the list to
 * SelectItemUtil to be ordered by description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.enumeration.TipoModelo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ModeloImpressaoMatricialSelectItemHelperImpl extends ChaveValorSelectItemHelper {

    private static final long serialVersionUID = -7097120433930170610L;

    public Collection<SelectItem> getModeloImpressaoCarne() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        
        Collection<Persistent> modelos = getBo().buscaTodos();
        for (Persistent modelo : modelos) {
            // Inactive models, and models of any type other than CARNE, are left out.
            if ((((ModeloImpressaoMatricial) modelo).getAtivo())&&
                    (((ModeloImpressaoMatricial) modelo).getTipoModelo().equals(TipoModelo.CARNE))) {
                // The item value is the model object itself rather than its id, and the label is
                // its descricao.
                retorno.add(new SelectItem( (ModeloImpressaoMatricial) modelo, ((ModeloImpressaoMatricial) modelo).getDescricao()));
            }
        }
        
        return SelectItemUtil.normalizaOrdemDescricao(retorno);
    }

}
