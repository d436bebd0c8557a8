/*
 * Flat row for one item that combines a decorated Item with stock figures, a sale price, usage
 * flags, a subgroup name and promotion prices, on the PersistentImpl base. Every field is set from
 * outside and the class computes nothing. The stock values and the price maps stay exactly as the
 * caller supplied them, and no relation between them is enforced.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;

import java.util.Map;

public class ItemPrecoEstoque extends PersistentImpl {

	private static final long serialVersionUID = -3052606583033071851L;

	private ItemDecorator<Item>	item;

	/**
	 * Existing, available and reserved stock are independent boxed Doubles. Available stock is not
	 * derived from the other two here, and any of them may be null.
	 */
	private Double	estoqueExistente;
	private Double	estoqueDisponivel;
	private Double	estoqueReservado;
	private Double	precoVenda;

	/**
	 * Unlike produtoEmPromocao, these flags are returned raw. A null reads as null, and unboxing
	 * it in a condition throws NullPointerException.
	 */
	private Boolean utilizaFoto;
	private Boolean utilizaSerie;
	private Boolean utilizaGrade;
	private String	nomeSubgrupo;

	private Boolean					produtoEmPromocao;
	/**
	 * Both maps are keyed by String and kept as the references given. primeiroPrecoPromocional is
	 * set on its own, and nothing here checks it against either map.
	 */
	private Map<String, Double>		precosPromocionaisPorGrade;
	private Map<String, Double>		precosGrade;
	private Double					primeiroPrecoPromocional;

	public ItemDecorator<Item> getItem() {
		return item;
	}

	public void setItem(final ItemDecorator<Item> item) {
		this.item = item;
	}

	public Double getEstoqueExistente() {
		return estoqueExistente;
	}

	public void setEstoqueExistente(final Double estoqueExistente) {
		this.estoqueExistente = estoqueExistente;
	}

	public Double getEstoqueDisponivel() {
		return estoqueDisponivel;
	}

	public void setEstoqueDisponivel(final Double estoqueDisponivel) {
		this.estoqueDisponivel = estoqueDisponivel;
	}

	public Double getEstoqueReservado() {
		return estoqueReservado;
	}

	public void setEstoqueReservado(final Double estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(final Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public Boolean getUtilizaFoto() {
		return utilizaFoto;
	}

	public void setUtilizaFoto(final Boolean utilizaFoto) {
		this.utilizaFoto = utilizaFoto;
	}

	public Boolean getUtilizaSerie() {
		return utilizaSerie;
	}

	public void setUtilizaSerie(final Boolean utilizaSerie) {
		this.utilizaSerie = utilizaSerie;
	}

	public Boolean getUtilizaGrade() {
		return utilizaGrade;
	}

	public void setUtilizaGrade(final Boolean utilizaGrade) {
		this.utilizaGrade = utilizaGrade;
	}

	public String getNomeSubgrupo() {
		return nomeSubgrupo;
	}

	public void setNomeSubgrupo(final String nomeSubgrupo) {
		this.nomeSubgrupo = nomeSubgrupo;
	}

	/**
	 * @return if null return false
	 */
	public Boolean getProdutoEmPromocao() {
		// The stored value stays null and only this getter maps it. A null and a false therefore
		// read the same here but remain different stored states.
		return NullUtil.booleanNotNull(produtoEmPromocao);
	}

	/**
	 * @param produtoEmPromocao
	 *            can be null
	 */
	public void setProdutoEmPromocao(final Boolean produtoEmPromocao) {
		this.produtoEmPromocao = produtoEmPromocao;
	}

	public Map<String, Double> getPrecosPromocionaisPorGrade() {
		return precosPromocionaisPorGrade;
	}

	public void setPrecosPromocionaisPorGrade(final Map<String, Double> precosPromocionaisPorGrade) {
		this.precosPromocionaisPorGrade = precosPromocionaisPorGrade;
	}

	public Double getPrimeiroPrecoPromocional() {
		return primeiroPrecoPromocional;
	}

	public void setPrimeiroPrecoPromocional(final Double primeiroPrecoPromocional) {
		this.primeiroPrecoPromocional = primeiroPrecoPromocional;
	}

	public Map<String, Double> getPrecosGrade() {
		return precosGrade;
	}

	public void setPrecosGrade(final Map<String, Double> precosGrade) {
		this.precosGrade = precosGrade;
	}
}
