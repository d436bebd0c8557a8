package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.CheckListBO;
import com.ats.ordemservico.model.dao.CheckListDAO;
import com.ats.ordemservico.model.pojo.CheckList;

import java.util.Collection;

/**
 * Implementação de definições de uso de negócio entre a camada JPA e a
 * camada de "page" de CRUD principalmente, com relação aos POJO's de CheckList
 *
 * @param <Pojo>
 */
public class CheckListBOImpl<Pojo extends CheckList> extends GenericBO<Pojo, Long> implements CheckListBO<Pojo> {

    private static final long serialVersionUID = -4125981951778300085L;
    /**
     * Injected through the setter. If it is never set, the getter throws ConfigurationException
     * instead of failing later with a null reference.
     */
    private GeradorNumerico geradorCodigo;

    
    public GeradorNumerico getGeradorCodigo() {
        if (geradorCodigo == null) {
            throw new ConfigurationException("Gerador de código não informado.");
        }

        return geradorCodigo;
    }

    
    public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }

    /**
     * Método que inicializa os valores necessários para a tela, antes da
     * exibição da mesma ao usuário.
     *
     * @param t POJO a ser exibido
     */
    @Override
    public void inicializaParaExibicao(Pojo t) {
        if (t == null) {
            return;
        }

        // Only new records default to active. An existing record with a null ativo is left as is.
        if (t.getId() == null) {
            if (t.getAtivo() == null) {
                t.setAtivo(true);
            }
        }
    }

    @Override
    public Collection<Pojo> listaCheckListsAtivos() {
        return getCheckListDAO().listaCheckListsAtivos();
    }

    /**
     * Método que define se um POJO esta válido ou não, de acordo com a regra de
     * negócio definida.
     *
     * @param pojo objeto a ser validado
     *
     * @return se o objeto esta valido ou não.
     */
    @Override
    public boolean valida(Pojo pojo) {
        //Validações gerais ..
        new ValidationDSL()
                .naoVazio("Descrição", pojo.getNome())
                //Checar duplicidade, caso o check-list a ser salvo não possa ser cadastrado.
                .verdadeiro("Este check-list já se encontra cadastrado, "
                        + "por este motivo não será possível cadastrá-lo novamente.\n\n"
                        + "Sugestão: Altere o check-list cadastrado e inclua os status desejados.",
                        !getCheckListDAO().checkListJaCadastrado(pojo)).valida()
                // Validar se existem status informados para realizar o cadastro do check-list.
                .verdadeiro("Para realizar o cadastro do check-list é necessário incluir pelo menos um status."
                , !NullUtil.isEmpty(pojo.getStatus())).valida();

        // The code is filled only for a new record with no code, and only after the checks above.
        // A code typed in by hand is kept. The next sequence value is formatted by strZero to 5
        // positions.
        if (pojo.getId() == null) {
            if (NullUtil.isEmpty(pojo.getCodigo())) {
                pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));
            }
        }

        return super.valida(pojo);
    }

    /**
     * Typed on Pojo, so listaCheckListsAtivos returns the DAO result without the raw-collection
     * cast used elsewhere.
     */
    private CheckListDAO<Pojo> getCheckListDAO() {
        return (CheckListDAO<Pojo>) getDao();
    }
}
