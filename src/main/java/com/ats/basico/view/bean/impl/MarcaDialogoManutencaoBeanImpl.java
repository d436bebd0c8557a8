/*
 * Maintenance dialog for brands. It blocks deletion of a brand the facade reports as in use,
 * showing an error that suggests deactivating the brand instead. Any other brand goes through the
 * inherited deletion.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.MarcaCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class MarcaDialogoManutencaoBeanImpl<Pojo extends Marca>
        extends GenericDialogoManutencaoBean<Pojo,
        CadastroFacade<Pojo>,
        FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    public MarcaDialogoManutencaoBeanImpl() {
        super();
    }

    @Override
    public String excluir() {
        // Only unused brands reach super.excluir; the blocked path shows the error and returns
        // null without deleting.
        if (foiUtilizada(getPojo())) {
            getMsgService().error(new StringBuilder()
                    .append("A marca ").append(getPojo().getNome()).append(" está sendo utilizada, ")
                    .append("portanto não será permitido a sua exclusão.")
                    .append("\nSugestão: Desative a mesma."
                    ).toString());
        } else {
            return super.excluir();
        }
        return null;
    }

    private boolean foiUtilizada(Pojo pojo) {
        return getMarcaCadastroFacade().estaSendoUtilizada(pojo);
    }

    private MarcaCadastroFacade<Marca> getMarcaCadastroFacade() {
        // The injected facade is cast to MarcaCadastroFacade, so it must implement that interface
        // or this call fails with ClassCastException.
        return (MarcaCadastroFacade<Marca>) getFacade();
    }

}
