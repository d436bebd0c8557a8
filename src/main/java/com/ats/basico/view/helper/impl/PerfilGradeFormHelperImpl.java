/*
 * Form helper for a grade profile. It shows the profile's relacionamentos to the view as a text
 * tag and turns submitted text back into relacionamentos, delegating both directions to a
 * RelacionamentoGradeItemHelper. The bean and the item helper are set through setters, and their
 * getters throw ConfigurationException while unset, so getPojo fails until setBean runs. Grade
 * selection and both processing hooks do nothing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.view.helper.PerfilGradeFormHelper;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class PerfilGradeFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, PerfilGradeFormHelper>, Pojo extends PerfilGrade> implements PerfilGradeFormHelper<Bean, Pojo> {
    
    private Bean bean;
    private RelacionamentoGradeItemHelper relacionamentoGradeItemHelper;

    public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper relacionamentoGradeItemHelper) {
        this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
    }

    public RelacionamentoGradeItemHelper getRelacionamentoGradeItemHelper() {
        if (relacionamentoGradeItemHelper == null) {
            throw new ConfigurationException("O helper para os relacionamentos não foi configurado corretamente!");
        }
        return relacionamentoGradeItemHelper;
    }
    
    
    
    @Override
    public String getRelacionamentoEscolhido() {
        // A null pojo, a null list or an empty list all give an empty string, so the item helper
        // only ever formats at least one relationship.
        if (getPojo() != null && getPojo().getRelacionamentos() != null && getPojo().getRelacionamentos().size() > 0) {
            return getRelacionamentoGradeItemHelper().geraTagRelacionamentos(getPojo().getRelacionamentos());
        } else {
            return "";
        }
    }

    @Override
    public void setRelacionamentoEscolhido(String relacionamentoEscolhido) {
            // The parsed result replaces the profile's whole relacionamentos collection; this
            // throws ConfigurationException if the bean or the item helper is not set.
            getPojo().setRelacionamentos(getRelacionamentoGradeItemHelper().processaRelacionamentos(relacionamentoEscolhido));
    }   
    
    @Override
    public String getSelecaoGrade() {
        // Selection text is always empty, and the setter below discards whatever the view submits.
        return "";
    }

    @Override
    public void setSelecaoGrade(String selecao) {
        
    }

    
    public Bean getBean() {
        if (bean == null) {
            throw new ConfigurationException("O bean de perfil de grades não foi configurado");
        }
        return bean;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }
    
    public Pojo getPojo() {
        return getBean().getPojo();
    }

    public void processaParaExibicao() {
        
    }

    @Override
    public void processaParaGravacao() {
        
    }
}
