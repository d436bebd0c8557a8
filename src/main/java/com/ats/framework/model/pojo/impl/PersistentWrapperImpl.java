/*
 * Passes a Persistent's id and version through to a wrapped target, so the wrapper can stand
 * wherever a Persistent is expected. Equality and hash follow the target alone. The no-argument
 * constructor leaves target null. Until setTarget is called, getId, setId, getVersion and
 * setVersion throw NullPointerException.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.PersistentWrapper;

import java.util.Date;
import java.util.Objects;

public class PersistentWrapperImpl<Target extends Persistent> implements PersistentWrapper<Target> {

    private static final long serialVersionUID = 8349589271045634325L;

    private Target target;

    public PersistentWrapperImpl() {
        super();
    }

    public PersistentWrapperImpl(Target target) {
        super();
        this.setTarget(target);
    }

    @Override
    public Long getId() {

        return this.getTarget().getId();
    }

    @Override
    public void setId(Long id) {
        this.getTarget().setId(id);
    }

    @Override
    public Date getVersion() {
        return this.getTarget().getVersion();
    }

    @Override
    public void setVersion(Date version) {
        this.getTarget().setVersion(version);
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts any PersistentWrapper, so wrappers of different classes around equal targets are
        // equal.
        if (obj instanceof PersistentWrapper) {
            PersistentWrapper<?> wrapper = (PersistentWrapper<?>) obj;

            // Compares targets only; a null target equals only another null target, as in hashCode.
            return Objects.equals(this.getTarget(), wrapper.getTarget());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.getTarget() != null ? this.getTarget().hashCode() : 0;
    }


    @Override
    public String toString() {
        // Object.toString supplies the class name and identity hash, followed by the target's own
        // text.
        return super.toString() + " target = " + this.getTarget();
    }

    @Override
    public Target getTarget() {
        return target;
    }

    @Override
    public void setTarget(Target target) {
        this.target = target;
    }

}
