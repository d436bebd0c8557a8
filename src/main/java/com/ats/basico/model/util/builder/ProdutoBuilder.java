/*
 * Fluent builder for Produto and its subclasses, adding product-only settings on top of
 * ItemBuilder. The static factories create a builder for the given class, optionally already
 * filled through preenchido(). Each setter writes to the pojo from getPojo() and returns the
 * builder typed as B, so calls can be chained.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;

/**
 * {@link Builder} para a classe {@link Produto}.
 */
public class ProdutoBuilder<T extends Produto, B extends ProdutoBuilder<T, B>> extends ItemBuilder<T, B> {

    protected ProdutoBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends Produto, B extends ProdutoBuilder<T, B>> B novoProduto(Class<T> classe) {
        // The cast to B is unchecked: the object created is always a plain ProdutoBuilder,
        // whatever B the caller infers.
        return (B) new ProdutoBuilder<T, B>(classe);
    }

    public static <T extends Produto, B extends ProdutoBuilder<T, B>> B produtoPreenchido(Class<T> classe) {
        return (B) novoProduto(classe).preenchido();
    }

    public B comImposto(ImpostoProduto imposto) {
        getPojo().setImposto(imposto);

        return this.getThis();
    }

    public B controlandoGrade() {
        getPojo().setUsaGrade(true);

        return this.getThis();
    }

    public B controlandoSerial() {
        getPojo().setUsaSerial(true);

        return this.getThis();
    }

    public B controlandoEstoque() {
        getPojo().setControlaEstoque(true);

        return this.getThis();
    }

}
