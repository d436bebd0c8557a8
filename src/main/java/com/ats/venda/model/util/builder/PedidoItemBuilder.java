/*
 * Fluent builder for PedidoItem on top of PersistentBuilder, chaining through getThis. Its steps
 * set the item and unit, quantity and price, a grade, typed serials and the
 * ComplementoPedidoItemNF fields. The usando methods build a pre-filled Servico or Produto through
 * their own builders and route it through doProduto. preenchido adds a default quantity and price
 * after the parent's defaults.
 */
package com.ats.venda.model.util.builder;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.ItemDevolucaoCompra;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;

import java.util.ArrayList;

public class PedidoItemBuilder<T extends PedidoItem, B extends PedidoItemBuilder<T, B>> extends PersistentBuilder<T, B> {

    protected PedidoItemBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends PedidoItem, B extends PedidoItemBuilder<T, B>> B novoPedidoItem(Class<T> classe) {
        return (B) new PedidoItemBuilder<T, B>(classe);
    }

    public static PedidoItemBuilder<?, ?> novoPedidoItem() {
        return novoPedidoItem(PedidoItem.class);
    }

    public static <T extends PedidoItem, B extends PedidoItemBuilder<T, B>> B pedidoItemPreenchido(Class<T> classe) {
        return new PedidoItemBuilder<T, B>(classe).preenchido();
    }

    public static PedidoItemBuilder<?, ?> pedidoItemPreenchido() {
        return pedidoItemPreenchido(PedidoItem.class);
    }

    /**
     * Sets the item, and copies the item's unit only when the order item has none yet, so a unit
     * set earlier wins; a null item throws NullPointerException at getUnidade.
     */
    public B doProduto(Item item) {
        getPojo().setItem(item);
        if (getPojo().getUnidade() == null && item.getUnidade() != null) {
            getPojo().setUnidade(item.getUnidade().getUnidade());
        }
        return getThis();
    }

    public B usandoServico() {
        Servico servico = ServicoBuilder.servicoPreenchido(Servico.class).constroi();
        return doProduto(servico);
    }

    public B usandoProdutoSemGrade() {
        Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
        return doProduto(produto);
    }

    public B usandoProdutoComGrade() {
        Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoGrade().constroi();
        return doProduto(produto);
    }

    public B usandoProdutoComSerie() {
        Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoSerial().constroi();
        return doProduto(produto);
    }

    /**
     * Any Number is stored as a double, so both comQuantidade(1) and comQuantidade(new
     * BigDecimal("2.5")) work; null throws NullPointerException.
     */
    public B comQuantidade(Number quantidade) {
        getPojo().setQuantidade(quantidade.doubleValue());
        return getThis();
    }

    public B comValorUnitario(Number valorUnitario) {
        getPojo().setPreco(valorUnitario.doubleValue());
        return getThis();
    }

    /**
     * Replaces any earlier grade with a new RelacionamentoGrade that carries only the description.
     */
    public B usandoGrade(String descricao) {
        RelacionamentoGrade grade = new RelacionamentoGrade();
        grade.setDescricao(descricao);
        getPojo().setGrade(grade);
        return getThis();
    }

    /**
     * Each serial becomes a SerialPedido pointing back to this order item. The list is created on
     * first use and then appended to, so repeated calls accumulate and duplicates are kept.
     */
    public B digitadasAsSeries(String... seriais) {
        if (getPojo().getSeriaisPedido() == null) {
            getPojo().setSeriaisPedido(new ArrayList<SerialPedido>());
        }
        for (String serial : seriais) {
            SerialPedido ser = new SerialPedido();
            ser.setPedidoItem(getPojo());
            ser.setSerial(serial);
            getPojo().getSeriaisPedido().add(ser);
        }
        return getThis();
    }

    /**
     * This method and comCfopDevolucao both write into the same complement object, so calling both
     * keeps both values.
     */
    public B devolvendo(ItemDevolucaoCompra itemDevolucao) {
        getComplementoPedidoItemNF().setItemDevolucaoCompra(itemDevolucao);
        return getThis();
    }
    
    public B comCfopDevolucao(CFOP cfop) {
        getComplementoPedidoItemNF().setCfop(cfop);
        return getThis();
    }

    /**
     * Parent defaults are applied first, then quantity 1 and unit price 10, giving a gross line
     * value of 1 × 10 = 10.
     */
    @Override
    public B preenchido() {
        return super.preenchido()
                .comQuantidade(1)
                .comValorUnitario(10);
    }
    
    /**
     * Returns the existing complement when it is already a ComplementoPedidoItemNF. A null
     * complement, or one of another type, is replaced by a new empty one and the old value is
     * lost.
     */
    protected ComplementoPedidoItemNF getComplementoPedidoItemNF(){
        if (!(getPojo().getComplemento() instanceof ComplementoPedidoItemNF)){
            getPojo().setComplemento(new ComplementoPedidoItemNF());
        }
        return (ComplementoPedidoItemNF) getPojo().getComplemento();
    }
}
