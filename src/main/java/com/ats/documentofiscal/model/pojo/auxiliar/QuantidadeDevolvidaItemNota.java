/*
 * Holds a returned quantity for an ItemNota id and serial, and builds a composite key from that id
 * and serial through a cglib KeyFactory.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

import net.sf.cglib.core.KeyFactory;

public class QuantidadeDevolvidaItemNota implements Serializable{

	private static final long serialVersionUID = 3290310971153311276L;
	/**
	 * KeyFactory generates an implementation of Key once, when the class loads. Keys it creates
	 * are equal and hash alike when their long and String arguments match, so they can key maps.
	 */
	private static final Key KEY_FACTORY = (Key) KeyFactory.create(Key.class);

	private long itemNotaId;
	private String serial;
	private BigDecimal quantidadeDevolvida;
		
	public QuantidadeDevolvidaItemNota() {}
	
	public QuantidadeDevolvidaItemNota(long itemNotaId, String serial, BigDecimal quantidadeDevolvida) {
		this.itemNotaId = itemNotaId;
		this.serial = serial;
		this.quantidadeDevolvida = quantidadeDevolvida;
	}
	public long getItemNotaId() {
		return itemNotaId;
	}
	public void setItemNotaId(long itemNotaId) {
		this.itemNotaId = itemNotaId;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public BigDecimal getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}
	public void setQuantidadeDevolvida(BigDecimal quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}
	
	/**
	 * Built from the current field values, so changing itemNotaId or serial afterwards gives a key
	 * that no longer equals earlier ones.
	 */
	public Object getChave() {
		return chave(this.itemNotaId, this.serial);
	}
	/**
	 * Builds the same key from raw values without an instance. For example, chave(7, "A1") equals
	 * getChave() of an instance with id 7 and serial "A1".
	 */
	public static Object chave(long itemNotaId, String serial) {
		return KEY_FACTORY.newInstance(itemNotaId, serial);
	}
	
	interface Key {
		public Object newInstance(long itemNotaId, String serial);
	}
}
