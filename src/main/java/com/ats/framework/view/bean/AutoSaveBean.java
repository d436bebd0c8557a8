/*
 * Declares a bean that holds JSON metadata as a string and offers a restore action.
 */
package com.ats.framework.view.bean;

public interface AutoSaveBean {

    public String getJsonMetadados();

    public void setJsonMetadados(String jsonMetadados);

    public String restaurar();

}
