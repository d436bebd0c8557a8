/*
 * Wrapper around a Persistent target that adds a nullable Boolean flag. Id, version, equality and
 * hash come from PersistentWrapperImpl.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.Persistent;

public class InstanciaDefaultPersistentWrapper<Target extends Persistent> extends PersistentWrapperImpl<Target> {

    private static final long serialVersionUID = 4054158080222470904L;

    private Boolean isInstanciaDefault;

    public Boolean getIsInstanciaDefault() {
        return isInstanciaDefault;
    }

    public void setIsInstanciaDefault(Boolean isInstanciaDefault) {
        this.isInstanciaDefault = isInstanciaDefault;
    }
}
