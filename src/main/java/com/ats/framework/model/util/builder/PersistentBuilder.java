/*
 * Builds a Persistent object of type T for tests or fixtures: the constructor creates the instance
 * through its no-argument constructor, and the fluent methods set its id and version and then
 * return the concrete builder B. Subclasses add their own setters through getPojo and return
 * getThis so that calls can be chained. A failed instantiation is rethrown as
 * ConfigurationException.
 */
package com.ats.framework.model.util.builder;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;

import java.util.Date;

public abstract class PersistentBuilder<T extends Persistent, B extends PersistentBuilder<T, B>> {

    /**
     * Static, so every builder of every type shares one sequence: the first comNovoId gets 100,
     * the next 101, and so on.
     */
    private static long proximoId = 100;

    private T pojo;

    protected PersistentBuilder(Class<T> classe) {
        try {
            this.pojo = classe.newInstance();
        } catch (InstantiationException e) {
            throw new ConfigurationException("Erro ao instanciar a classe " + classe.getName(), e);
        } catch (IllegalAccessException e) {
            throw new ConfigurationException("Erro ao instanciar a classe " + classe.getName(), e);
        }
    }

    /**
     * Returns the same instance on each call, so changes made after it go on changing the object
     * already returned.
     */
    public T constroi() {
        return pojo;
    }

    public B comId(long id) {
        getPojo().setId(id);
        return getThis();
    }

    public B comNovoId() {
        getPojo().setId(proximoId++);
        return getThis();
    }

    public B semId() {
        getPojo().setId(null);
        return getThis();
    }

    public B modificadoAgora() {
        getPojo().setVersion(new Date());
        return getThis();
    }

    public B preenchido() {
        return comNovoId()
                .modificadoAgora();
    }

    protected T getPojo() {
        return pojo;
    }

    /**
     * The cast holds only if a subclass declares itself as its own B, as in FooBuilder extends
     * PersistentBuilder<Foo, FooBuilder>.
     */
    @SuppressWarnings("unchecked")
    protected B getThis() {
        return (B) this;
    }

}
