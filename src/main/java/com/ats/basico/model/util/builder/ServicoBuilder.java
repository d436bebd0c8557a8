/*
 * Fluent builder for Servico and its subclasses, built on ItemBuilder. Its factories mirror those
 * of the product builder, and its setters write tax data into the pojo and return the builder as B
 * so calls can be chained.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;

import java.util.Arrays;

/**
 * {@link Builder} para a classe {@link Servico}.
 */
public class ServicoBuilder<T extends Servico, B extends ServicoBuilder<T, B>> extends ItemBuilder<T, B> {

    protected ServicoBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends Servico, B extends ServicoBuilder<T, B>> B novoServico(Class<T> classe) {
        return (B) new ServicoBuilder<T, B>(classe);
    }

    public static <T extends Servico, B extends ServicoBuilder<T, B>> B servicoPreenchido(Class<T> classe) {
        return (B) novoServico(classe).preenchido();
    }

    public B comImposto(ImpostoServico imposto) {
        getPojo().setImposto(imposto);

        return this.getThis();
    }

    public B comImpostoServicoLocal(ImpostoServicoLocal impostoServicoLocal) {
        // Replaces the local service tax list with a fixed-size list that holds only this one
        // entry; a null argument yields a one-element list containing null.
        getPojo().setImpostoServicoLocal(Arrays.asList(impostoServicoLocal));

        return this.getThis();
    }
}
