/*
 * Validates and looks up serial complements, which are records with three attribute slots per
 * serial and item. ParametroSerialService decides which attributes are required or unique, so it
 * must be injected before use. valida checks the required slots, then reports one error for each
 * other record that shares a unique value. Deletion runs only through excluiSePossivel, after a
 * DAO in-use check, and buscaComplementos maps a batch of serials to their complements.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.ComplementoSerialBO;
import com.ats.estoque.model.dao.ComplementoSerialDAO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ComplementoSerialBOImpl<Pojo extends ComplementoSerial> extends GenericBO<Pojo, Long>
        implements ComplementoSerialBO<Pojo> {

	private static final long serialVersionUID = -2252143460797627832L;
	/**
	 * Injected through the setter and read only through getParametroSerialService, which throws
	 * ConfigurationException while this field is null.
	 */
	private ParametroSerialService parametroSerialService;

	
	@SuppressWarnings("unchecked")
	@Override
	public boolean valida(Pojo pojo) {		
		ValidationDSL validation = new ValidationDSL();

		if (getParametroSerialService().obrigaAtributo(1)) {
			validation.naoVazio(getParametroSerialService().getLegendaAtributo(1), pojo.getAtributos().getAtr1());
		}
		if (getParametroSerialService().obrigaAtributo(2)) {
			validation.naoVazio(getParametroSerialService().getLegendaAtributo(2), pojo.getAtributos().getAtr2());
		}
		if (getParametroSerialService().obrigaAtributo(3)) {
			validation.naoVazio(getParametroSerialService().getLegendaAtributo(3), pojo.getAtributos().getAtr3());
		}

		// The uniqueness search runs only when at least one attribute is filled; when all three
		// are empty, no conflict is possible.
		if (!NullUtil.isEmpty(pojo.getAtributos().getAtr1()) || !NullUtil.isEmpty(pojo.getAtributos().getAtr2()) || !NullUtil.isEmpty(pojo.getAtributos().getAtr3())) {
			List<Pojo> semelhante = buscaSemelhantes(pojo.getAtributos(), pojo.getItem());
			for (Pojo se : NullUtil.listNotNull(semelhante)) {
				// A match with the same serial and the same item is this record itself, so it is
				// skipped; any other match is a conflict.
				if (!se.getSerial().equals(pojo.getSerial()) || !se.getItem().equals(pojo.getItem())) {
					ChaveValor<Integer,String> chaveValor = determinaSemelhanca(pojo.getAtributos(), se.getAtributos());		
					// The count of shared attributes picks the wording: one shared legend gives
					// 'está vinculado', two or more give 'estão vinculados'.
					validation.erro(MessageFormat.format("{0} desta série já {1} {2} a outra série.", chaveValor.getValor(),	
																					(chaveValor.getChave() == 1 ? "está" : "estão"),
																					(chaveValor.getChave() == 1 ? "vinculado" : "vinculados")));
				}
			}
		}
		validation.valida();
		return super.valida(pojo);
	}


	@Override
	public boolean excluiSePossivel(String serial, Item item) {
		// This returns false when nothing is deleted because the serial is still in use.
		if (!getComplementoSerialDAO().isEmUso(serial, item)) {
			// super.exclui is called because this class's own exclui always throws
			// UnsupportedOperationException.
			super.exclui(buscaComplemento(serial, item));
			return true;
		}
		return false;
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		throw new UnsupportedOperationException("Não é permitido excluir direto.");
	}
	
	
	/**
	 * Collects the legends of attributes whose values match and that are configured as unique; the
	 * TreeSet sorts them and drops repeats, and the result's key is how many were found.
	 */
	private ChaveValor<Integer,String> determinaSemelhanca(SerialAtributos original, SerialAtributos semelhante) {
		Set<String> colunas = new TreeSet<>();
				
		if (igual(original.getAtr1(), semelhante.getAtr1()) && getParametroSerialService().unicoAtributo(1)) {
			colunas.add(getParametroSerialService().getLegendaAtributo(1));
		}
		if (igual(original.getAtr2(), semelhante.getAtr2()) && getParametroSerialService().unicoAtributo(2)) {
			colunas.add(getParametroSerialService().getLegendaAtributo(2));
		}		
		if (igual(original.getAtr3(), semelhante.getAtr3()) && getParametroSerialService().unicoAtributo(3)) {
			colunas.add(getParametroSerialService().getLegendaAtributo(3));
		}		
		return new ChaveValorImpl<>(colunas.size(), join(colunas));
	}

	/**
	 * A null on either side never counts as equal, so two missing attributes do not create a
	 * conflict.
	 */
	private boolean igual(String s1, String s2) {
		if (s1 == null || s2 == null) {
			return false;
		} else {
			return StringUtil.igual(s1, s2);
		}
	}
	
	private String join(Collection<String> list) {
		// Replaces the last comma with ' e' so the list reads naturally, e.g. 'Cor, Lote, Modelo'
		// becomes 'Cor, Lote e Modelo'; a single legend has no comma and stays unchanged.
		return StringUtil.join(list, ", ").replaceFirst(",([\\w\\s]+)$", " e$1");
	}

	/**
	 * Builds a probe holding only the filled attributes marked unique, so the DAO matches only on
	 * values that must not repeat; if none are left, it returns an empty list without a query.
	 */
	private List<Pojo> buscaSemelhantes(SerialAtributos atributos, Item item) {
		SerialAtributos aux = new SerialAtributos();
		aux.setAtr1(!NullUtil.isEmpty(atributos.getAtr1()) && getParametroSerialService().unicoAtributo(1) ? atributos.getAtr1() : null);
		aux.setAtr2(!NullUtil.isEmpty(atributos.getAtr2()) && getParametroSerialService().unicoAtributo(2) ? atributos.getAtr2() : null);
		aux.setAtr3(!NullUtil.isEmpty(atributos.getAtr3()) && getParametroSerialService().unicoAtributo(3) ? atributos.getAtr3() : null);
		
		return (aux.getAtr1() == null && aux.getAtr2() == null && aux.getAtr3() == null) 
				? new ArrayList<Pojo>() 
				: getComplementoSerialDAO().buscaSemelhantes(aux, item);
	}
	
	@Override
	public Pojo buscaComplemento(String serie, Item item) {
		return getComplementoSerialDAO().buscaComplemento(serie, item);
	}

	
	@Override
	public Map<Serial, Pojo> buscaComplementos(Iterable<Serial> seriais) {
		// Empty input returns Collections.emptyMap(), which cannot be modified.
		if (NullUtil.isEmpty(seriais)) {
			return Collections.emptyMap();
		}
		
		Map<String, Serial> serialPorItemSerie = new HashMap<>();
		Map<Serial, Pojo> complementosPorSerial = new HashMap<>();
		
		for (Serial serial : seriais) {
			// The key combines item id and serial text, e.g. item 7 with serial A1 gives '7:A1',
			// so complements loaded by the DAO can be matched back to the input Serial objects.
			String chave = serial.getItem().getId() + ":" + serial.getSerial();
			serialPorItemSerie.put(chave, serial);
			// Pre-seeding with null makes every input serial appear in the result, even when the
			// DAO finds no complement for it.
			complementosPorSerial.put(serial, null);
		}
		
		List<Pojo> complementos = getComplementoSerialDAO().buscaComplementos(seriais);
		
		for (Pojo complemento : complementos) {
			String chave = complemento.getItem().getId() + ":" + complemento.getSerial();
			Serial serial = serialPorItemSerie.get(chave);
			
			if (serial != null) {
				complementosPorSerial.put(serial, complemento);
			}
		}

		return complementosPorSerial;
	}


	private ComplementoSerialDAO<Pojo> getComplementoSerialDAO() {
		return (ComplementoSerialDAO<Pojo>) getDao();
	}

	public ParametroSerialService getParametroSerialService() {
		if (parametroSerialService == null) {
			throw new ConfigurationException("ParametroSerialService não foi configurado.");
		}
		return parametroSerialService;
	}

	public void setParametroSerialService(ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}

}
