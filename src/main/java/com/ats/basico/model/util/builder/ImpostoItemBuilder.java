/*
 * Fluent builder for ImpostoItem subclasses, built on PersistentBuilder. The self-referencing
 * parameter B lets every setter return the concrete builder through getThis, so a subclass
 * builder's own methods stay available in a chain. Setters write straight into the pojo held by
 * the base builder. preenchido runs the base filling, then marks the tax active and gives it a
 * description.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.model.util.builder.PersistentBuilder;

import java.text.MessageFormat;

public class ImpostoItemBuilder<T extends ImpostoItem, B extends ImpostoItemBuilder<T, B>> extends PersistentBuilder<T, B> {

    protected ImpostoItemBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends ImpostoItem, B extends ImpostoItemBuilder<T, B>> B novoImposto(Class<T> classe) {
        return (B) new ImpostoItemBuilder<T, B>(classe);
    }

    public static <T extends ImpostoItem, B extends ImpostoItemBuilder<T, B>> B impostoPreenchido(Class<T> classe) {
        return (B) novoImposto(classe).preenchido();
    }

    public B comDescricao() {
        // Describes the pojo by simple class name and id. MessageFormat formats a numeric id with
        // the default locale's grouping, so id 1234 can appear as "1,234", and a null id prints as
        // "null".
        return descritoComo(MessageFormat.format("{0} id {1}", getPojo().getClass().getSimpleName(), getPojo().getId()));
    }

    public B descritoComo(String descricao) {
        getPojo().setDescricao(descricao);
        return this.getThis();
    }

    public B ativo() {
        getPojo().setAtivo(true);
        return this.getThis();
    }

    public B inativo() {
        getPojo().setAtivo(false);
        return this.getThis();
    }

    public B usandoCst(CST cst) {
        getPojo().setCst(cst);
        return this.getThis();
    }

    public B usandoCsosn(CSOSN csosn) {
        getPojo().setCsosn(csosn);
        return this.getThis();
    }

    public B dentroDoEstadoUsa(CFOP cfop) {
        getPojo().setMesmaUF(cfop);
        return this.getThis();
    }

    public B foraDoEstadoUsa(CFOP cfop) {
        getPojo().setDistintaUF(cfop);
        return this.getThis();
    }

    public B foraDoPaisUsa(CFOP cfop) {
        getPojo().setExterior(cfop);
        return this.getThis();
    }

    public B foraDoEstadoContribuinteUsa(CFOP cfop) {
        getPojo().setDistintaUFContribuinte(cfop);
        return this.getThis();
    }

    @Override
    public B preenchido() {
        // comDescricao runs last, so the description shows whatever id the base filling left on
        // the pojo.
        return super.preenchido().ativo().comDescricao();
    }
}
