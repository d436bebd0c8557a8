/*
 * ItemAuxiliar carries an item with a group, subgroup and an already-registered flag; it has no
 * @Entity annotation, so it is not mapped here, and it sorts by the item's code.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ItemAuxiliar extends PersistentImpl {
	private static final long serialVersionUID = -5463146700961770615L;
	private Item item;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private boolean registroJaCadastrado;

	public void setRegistroJaCadastrado(boolean registroJaCadastrado) {
		this.registroJaCadastrado = registroJaCadastrado;
	}

	public boolean isRegistroJaCadastrado() {
		return registroJaCadastrado;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	/**
	 * Compares item codes as strings, so "10" sorts before "9"; a non-ItemAuxiliar argument throws
	 * ClassCastException, and a null item or code throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		ItemAuxiliar aux = (ItemAuxiliar)o;
		return this.getItem().getCodigo().compareTo(aux.getItem().getCodigo());
	}
}
