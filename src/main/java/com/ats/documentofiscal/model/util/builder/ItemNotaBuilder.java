/*
 * Fluent builder for ItemNota objects. Its setters write into the pojo held by PersistentBuilder
 * and return getThis() to keep chaining. The static presets start from itemNotaPreenchido and add
 * a service or product built by ServicoBuilder or ProdutoBuilder, a grade, a quantity and a unit
 * price. Numbers are converted through BigDecimalUtil helpers before they are stored, and the
 * discount setters first make sure a DescontoItem exists.
 */
package com.ats.documentofiscal.model.util.builder;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ItemNotaBuilder<T extends ItemNota, B extends ItemNotaBuilder<T, B>> extends PersistentBuilder<T, B> {

	protected ItemNotaBuilder(Class<T> classe) {
		super(classe);
	}

	public static <T extends ItemNota, B extends ItemNotaBuilder<T, B>> B novoItemNota(Class<T> classe) {
		return (B) new ItemNotaBuilder<T, B>(classe);
	}

	/**
	 * Convenience overload that fixes the class to ItemNota and returns a builder with wildcard
	 * types.
	 */
	public static ItemNotaBuilder<?, ?> novoItemNota() {
		return novoItemNota(ItemNota.class);
	}

	public static <T extends ItemNota, B extends ItemNotaBuilder<T, B>> B itemNotaPreenchido(Class<T> classe) {
		return new ItemNotaBuilder<T, B>(classe).preenchido();
	}

	public static ItemNotaBuilder<?, ?> itemNotaPreenchido() {
		return itemNotaPreenchido(ItemNota.class);
	}

	/* construtores predefinidos */

	public static ItemNotaBuilder<?, ?> itemNotaServico() {
		// Service item preset: quantity BigDecimal.ONE and unit price BigDecimal.TEN, which is one
		// unit at ten.
		return itemNotaPreenchido().usandoServico().comQuantidade(BigDecimal.ONE).comValorUnitario(BigDecimal.TEN);
	}

	public static ItemNotaBuilder<?, ?> itemNotaSemGrade() {
		// The product is built without grade control, but the item still carries a
		// RelacionamentoGrade described as PADRÃO.
		return itemNotaPreenchido().usandoProdutoSemGrade().usandoGrade("PADRÃO").comQuantidade(BigDecimal.ONE)
				.comValorUnitario(BigDecimal.TEN);
	}

	public static ItemNotaBuilder<?, ?> itemNotaComGrade() {
		// Has the same quantity and price as the ungraded preset, but the product is built with
		// controlandoGrade and the grade is described as QUALQUER.
		return itemNotaPreenchido().usandoProdutoComGrade().usandoGrade("QUALQUER").comQuantidade(BigDecimal.ONE)
				.comValorUnitario(BigDecimal.TEN);
	}

	public static ItemNotaBuilder<?, ?> itemNotaComSerie() {
		// Quantity 2 matches the two serial strings passed to digitadasAsSeries, so the count of
		// typed serials equals the quantity.
		return itemNotaPreenchido().usandoProdutoComSerie().usandoGrade("PADRÃO").comQuantidade(BigDecimal.valueOf(2))
				.comValorUnitario(BigDecimal.TEN).digitadasAsSeries("123456789", "987654321");
	}

	public B doProduto(Item item) {
		getPojo().setItem(item);
		return getThis();
	}

	public B usandoServico() {
		// Each call builds a new filled-in Servico through ServicoBuilder and passes it to
		// doProduto, replacing any item set before.
		Servico servico = ServicoBuilder.servicoPreenchido(Servico.class).constroi();
		return doProduto(servico);
	}

	public B usandoProdutoSemGrade() {
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		return doProduto(produto);
	}

	public B usandoProdutoComGrade() {
		// Differs from usandoProdutoSemGrade only by the controlandoGrade step on the product
		// builder.
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoGrade().constroi();
		return doProduto(produto);
	}

	public B usandoProdutoComSerie() {
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoSerial().constroi();
		return doProduto(produto);
	}

	public B comQuantidade(Number quantidade) {
		// The Number is converted with BigDecimalUtil.quantity before it is stored, so any Number
		// subtype may be passed.
		getPojo().setQuantidade(BigDecimalUtil.quantity(quantidade));
		return getThis();
	}

	public B comValorUnitario(Number valorUnitario) {
		getPojo().setPreco(BigDecimalUtil.unitaryPrice(valorUnitario));
		return getThis();
	}

	public B comDescontoPercentual(Number percentDesconto) {
		// verificaCampoDesconto runs first so that getDescontoItem is not null on the next line.
		// The three discount setters each fill a different field of the same DescontoItem.
		verificaCampoDesconto();
		getPojo().getDescontoItem().setPercentual(BigDecimalUtil.percent(percentDesconto));
		return getThis();
	}

	public B comDescontoEmValor(Number valorDesconto) {
		verificaCampoDesconto();
		getPojo().getDescontoItem().setValor(BigDecimalUtil.unitaryPrice(valorDesconto));
		return getThis();
	}

	public B comDescontoValorSobreTotal(Number valorDesconto) {
		verificaCampoDesconto();
		getPojo().getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.unitaryPrice(valorDesconto));
		return getThis();
	}

	public B aliquotaIcms(Number aliquota) {
		// Each aliquota method sets the base percentage to BigDecimalUtil.CEM and the rate through
		// BigDecimalUtil.percent. Unlike the discount setters, these methods rely on getIcm, getSt
		// and the other tax getters already returning an object.
		getPojo().getIcm().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getIcm().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	public B aliquotaSt(Number aliquota) {
		getPojo().getSt().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getSt().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	public B aliquotaIpi(Number aliquota) {
		getPojo().getIpi().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getIpi().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	public B aliquotaIss(Number aliquota) {
		getPojo().getIss().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getIss().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	public B aliquotaPis(Number aliquota) {
		getPojo().getPis().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getPis().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	public B aliquotaCofins(Number aliquota) {
		getPojo().getCofins().setBasePerc(BigDecimalUtil.CEM);
		getPojo().getCofins().setAliquota(BigDecimalUtil.percent(aliquota));
		return getThis();
	}
	
	public B usandoGrade(String descricao) {
		// A new RelacionamentoGrade that holds only the description replaces any grade already on
		// the item.
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setDescricao(descricao);
		getPojo().setGrade(grade);
		return getThis();
	}

	public B digitadasAsSeries(String... seriais) {

		// The serial list is created on first use, and later calls append to it rather than
		// replace it.
		if (getPojo().getSeriaisDigitados() == null)
			getPojo().setSeriaisDigitados(new ArrayList<>());
		
		for (String serial : seriais) {
			// Each serial becomes an ItemNotaSerial that points back to this item, so a repeated
			// string yields two entries.
			ItemNotaSerial ins = new ItemNotaSerial();
			ins.setItemNota(getPojo());
			ins.setSerial(serial);
			
			getPojo().getSeriaisDigitados().add(ins);
		}
		
		return getThis();
	}
	
	public B comCst(CST cst) {
		getPojo().setCst(cst);
		return getThis();
	}

	public B comCsosn(CSOSN csosn) {
		getPojo().setCsosn(csosn);
		return getThis();
	}
	
	private void verificaCampoDesconto() {
		DescontoItem descItem = this.getPojo().getDescontoItem();
		// An existing DescontoItem is kept and set back unchanged, so earlier discount values
		// survive between calls.
		if(descItem == null) {
			descItem = new DescontoItem();
		}
		this.getPojo().setDescontoItem(descItem);
	}
}
