/*
 * Maintenance dialog for aggregated items that wraps the generic dialog's include and delete
 * actions with success messages. After a delete it clears the helper and replaces the edited item
 * with a new empty one. The delete button is disabled while the item has no id, and every message
 * goes through a MessageService that must be injected first.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.basico.view.helper.impl.AgregadosCadastroHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class AgregadosDialogoManutencaoBeanImpl<Pojo extends ItemAgregado>
        extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 38453378722507080L;
    private MessageService msgService;


    public Boolean getExcluirDisabled() {

        // An item without an id has not been saved, so there is nothing to delete yet.
        if (this.getPojo().getId() == null) {

            return true;
        }

        return false;

    }


    @Override
    public String executarInclusao() {

        // This call is outside the try, so its exceptions leave this method. Only the message call
        // is guarded.
        super.executarInclusao();

        try {

            this.getMsgService().info("Agregados cadastrados com sucesso.");

        } catch (Exception e) {

            getMsgService().exception(e);
        }

        return null;
    }


    @Override
    public String excluir() {

        // The delete runs first. The helper and edited item are then cleared, and only after that
        // is the message shown.
        super.executarExclusao();

        limpa();

        try {

            this.getMsgService().info("Exclusão realizada com sucesso.");

        } catch (Exception e) {

            getMsgService().exception(e);
        }

        return null;

    }


    @Override
    public void limpa() {

        ((AgregadosCadastroHelperImpl) this.getHelper()).limpa();

        // A fresh ItemAgregado is cast to Pojo, so the form starts empty after a delete.
        this.setPojo((Pojo) new ItemAgregado());

    }


    @Override
    public MessageService getMsgService() {
        // Throws ConfigurationException when no MessageService was injected, which also stops the
        // info calls above.
        if (this.msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }


    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

}
