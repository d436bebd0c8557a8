/*
 * Declares lookups of serial complements keyed by Long, matched by serial number and Item, by
 * SerialAtributos, or in bulk over Serial values.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ComplementoSerialDAO<Pojo extends ComplementoSerial> extends DAO<Pojo, Long> {
	public List<Pojo> buscaSemelhantes(SerialAtributos atributos, Item item);
	
	public Pojo buscaComplemento(String numeroSerial, Item item);
	
	public List<Pojo> buscaComplementos(Iterable<Serial> seriais);
	
	/**
	 * Returns a primitive boolean, so callers never receive null.
	 */
	public boolean isEmUso(String numeroSerial, Item item);
}
