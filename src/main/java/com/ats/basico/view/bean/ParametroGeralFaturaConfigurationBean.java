package com.ats.basico.view.bean;

import com.ats.framework.view.bean.DialogoBean;

/**
 * <b>Projeto ATS</b> <br>
 * 
 * 
 */
public interface ParametroGeralFaturaConfigurationBean extends DialogoBean {

}
