/*
 * Backs the promotion association screen. It extends TableFormHelperImpl while keeping its own
 * bean reference, and offers every promotion from the injected BO as a JSF option. The display and
 * save hooks are empty.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.TableFormHelperImpl;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefonia.view.helper.PromocaoHelper;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Implementação do helper da tela de associação de promoções.
 * 
 * @param <Bean> Tipo do bean
 * @param <Pojo> Tipo do pojo
 */
public class PromocaoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, PromocaoHelper>, Pojo extends PromocaoTelefonia>
 extends TableFormHelperImpl<Bean, Pojo, Long> implements PromocaoHelper<Bean, Pojo> {

    /**
     * Written by setBean; getBean throws ConfigurationException while it is unset instead of
     * returning null.
     */
    private Bean bean;

    private PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO;

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    public void processaParaExibicao() {

    }

    public void processaParaGravacao() {

    }

    /**
     * Retorna o bean.
     * 
     * @return bean
     */
    @Override
    public Bean getBean() {
        if (bean == null) {
            throw new ConfigurationException("O bean não foi configurado corretamente");
        }
        return bean;
    }

    /**
     * Retorna a promoçãoBO.
     * 
     * @return promoçãoBO
     */
    public PromocaoTelefoniaBO<PromocaoTelefonia> getPromocaoBO() {
        return promocaoBO;
    }

    /**
     * Altera a promoçãoBO.
     * 
     * @param promocaoBO
     */
    public void setPromocaoBO(PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO) {
        this.promocaoBO = promocaoBO;
    }

    /**
     * Lists every promotion returned by buscaTodos, in that order, using the name as label and
     * description and the id as a string value. The BO field is read directly, so it must be
     * injected before the first call.
     */
    public Collection<SelectItem> getPromocao() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        SelectItem item;
        for (PromocaoTelefonia promocao : promocaoBO.buscaTodos()) {
            item = new SelectItem();
            item.setDescription(promocao.getNome());
            item.setLabel(promocao.getNome());
            item.setValue(promocao.getId().toString());
            retorno.add(item);
        }
        return retorno;
    }

}
