/*
 * Declares a bean that exposes its facade, typed as a CadastroFacade subtype.
 */
package com.ats.framework.view.bean;

import com.ats.framework.facade.CadastroFacade;

public interface FacadeBean<Facade extends CadastroFacade> {

    Facade getFacade();

}
