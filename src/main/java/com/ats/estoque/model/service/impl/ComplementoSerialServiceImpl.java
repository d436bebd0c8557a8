/*
 * Keeps one complement record per serial and item, holding three optional attributes, and checks
 * it against the serial parameters. The public entry points build a transient ComplementoSerial
 * from a serial number, attributes and item, then validate it or save it through the BO. Saving
 * inserts a new record or copies the new attributes onto the one already stored. Existence checks
 * read obrigaAtributo for attributes 1 to 3 and report the legends of any required attribute left
 * empty. Both collaborators must be set before any of this runs.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.ComplementoSerialBO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplementoSerialServiceImpl<Pojo extends ComplementoSerial> extends AbstractValidationService<Pojo> implements
		ComplementoSerialService<Pojo>{
	private static final Logger logger = LoggerFactory.getLogger(ComplementoSerialServiceImpl.class);
	private static final long serialVersionUID = 4869516547998615345L;

	/**
	 * Both collaborators are injected through setters and read only through the getters below,
	 * which throw ConfigurationException while unset.
	 */
	private ComplementoSerialBO<Pojo> bo;
	private ParametroSerialService parametroSerialService;

	@Override
	public boolean valida(String serie, SerialAtributos atributos, Item item,
			String descricao, ListaMensagens msg) {
		// The complement built here is only validated, never persisted.
		Pojo comp = montaComplemento(serie, atributos, item);
		return valida(comp, descricao, msg);
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// With no description, one is built from the serial legend (falling back to "Serial") and
		// the serial value; a null legend and serial "A1" give Serial "A1", and an empty serial
		// gives Serial indefinido.
		if(NullUtil.isEmpty(descricao)){
			descricao = NullUtil.coalesce(getParametroSerialService().getLegendaSerial(), "Serial");
			if(!NullUtil.isEmpty(pojo.getSerial())){
				descricao += " \""+pojo.getSerial()+"\"";
			}else{
				descricao += " indefinido";
			}
		}
		// A validation failure does not propagate: its messages are added to msg under the
		// description and the method returns false, so callers can check many complements and
		// report them together.
		try {
			getBo().valida(pojo);
			return true;
		} catch (ValidationException e) {
			logger.debug("Problema de validação de "+descricao, e);
			msg.adicionarLista(descricao, e.getMensagens());
			return false;
		}
	}
	
	@Override
	public void validaComplementosExistem(Iterable<Serial> seriais) {
		// A null or empty input returns before the BO is queried.
		if(NullUtil.isEmpty(seriais)) return;
		ValidationDSL validation = new ValidationDSL();
		// One batch query fetches the complements, and only the serials present as keys in the
		// returned map are checked.
		Map<Serial, Pojo> complementoPorSerial = getBo().buscaComplementos(seriais);
		for(Map.Entry<Serial, Pojo> entry : complementoPorSerial.entrySet()){
			Serial serial = entry.getKey();
			Pojo complemento = entry.getValue();
			try{
				validaComplementoExiste(complemento);
			}catch(ValidationException e) {
				logger.debug("Problema de validação de "+serial, e);
				// Failures are gathered per serial instead of thrown, so the single
				// validation.valida() call below sees every failing serial at once.
				validation.adiciona(new ListaMensagens(MessageFormat.format("Serial \"{0}\"", serial.getSerial()), e.getMensagens()));
			}
		}
		validation.valida();
	}
	
	@Override
	public void validaComplementoExiste(Serial serial) {
		// The lookup is skipped entirely when none of the three attributes is required.
		if(getParametroSerialService().obrigaAtributo(1) 
				|| getParametroSerialService().obrigaAtributo(2)
				|| getParametroSerialService().obrigaAtributo(3) ){
			Pojo pojo = buscaComplemento(serial.getSerial(), serial.getItem());
			validaComplementoExiste(pojo);			
		}
	}
	
	/**
	 * Throws when any attribute is required and the complement is missing, or when a required
	 * attribute is empty; with nothing required it accepts anything, including null.
	 */
	private void validaComplementoExiste(Pojo pojo) {
		if (getParametroSerialService().obrigaAtributo(1) 
				|| getParametroSerialService().obrigaAtributo(2)
				|| getParametroSerialService().obrigaAtributo(3)) {
			if (pojo == null) {
				throw new ValidationException("Não existem complementos para esta série.");
			}
			// A Set keeps repeated legends once; as a HashSet its order is unspecified, so the
			// legends in the message may appear in any order.
			Set<String> problemas = new HashSet<>();
			if (getParametroSerialService().obrigaAtributo(1) && NullUtil.isEmpty(pojo.getAtributos().getAtr1())) {
				problemas.add(getParametroSerialService().getLegendaAtributo(1));
			}
			if (getParametroSerialService().obrigaAtributo(2) && NullUtil.isEmpty(pojo.getAtributos().getAtr2())) {
				problemas.add(getParametroSerialService().getLegendaAtributo(2));
			}
			if (getParametroSerialService().obrigaAtributo(3) && NullUtil.isEmpty(pojo.getAtributos().getAtr3())) {
				problemas.add(getParametroSerialService().getLegendaAtributo(3));
			}
			if (!problemas.isEmpty()) {
				// For legends "Cor" and "Lote" this yields "Informe Cor e Lote para esta série."
				// or the same with the two legends swapped.
				throw new ValidationException("Informe " + join(problemas) + " para esta série.");
			}
		}
	}
	
	@Override
	public Pojo montaEGrava(String serie, SerialAtributos atributos, Item item) {
		Pojo pojo = montaComplemento(serie, atributos, item);
		return gravaComplemento(pojo);
	}
	
	/**
	 * Batch version of montaEGrava: one query for all serials, then an insert or update per entry.
	 */
	@Override
	public void montaEGrava(Iterable<ChaveValor<Serial, SerialAtributos>> dados) {
		List<Serial> seriais = new ArrayList<>();
		// The input is iterated twice (here and below), so it must be an Iterable that can be
		// traversed again.
		for(ChaveValor<Serial, SerialAtributos> cv : dados){
			seriais.add(cv.getChave());			
		}
		Map<Serial, Pojo> complementoPorSerial = getBo().buscaComplementos(seriais);
		for(ChaveValor<Serial, SerialAtributos> cv : dados){
			Serial serial = cv.getChave();
			SerialAtributos atributos = cv.getValor();
			Item item = serial.getItem(); 
			Pojo novoComplemento = montaComplemento(serial.getSerial(), atributos, item);
			// The lookup uses the Serial object as the key, so it matches only when Serial
			// equality agrees with the keys the BO returned.
			Pojo complementoExistente = complementoPorSerial.get(serial);	
			if(complementoExistente == null){
				// o serial não tem complemento; inclui
				getBo().inclui(novoComplemento);
			}else{
				// o serial já tem complemento; altera
				ClassUtil.copiaPropriedades(novoComplemento.getAtributos(), complementoExistente.getAtributos());
				getBo().altera(complementoExistente);
			}
		}
	}

	private Pojo montaComplemento(String serie, SerialAtributos atributos,
			Item item) {
		// A fresh instance is made each time; its atributos object is written directly, so
		// ComplementoSerial must supply one, and null atributos leave the three fields as created.
		Pojo comp = (Pojo)new ComplementoSerial();
		comp.setSerial(serie);
		comp.setItem(item);
		if(atributos != null){
			comp.getAtributos().setAtr1(atributos.getAtr1());
			comp.getAtributos().setAtr2(atributos.getAtr2());
			comp.getAtributos().setAtr3(atributos.getAtr3());
		}
		return comp;
	}
	
	/**
	 * Returns the record that was persisted: the given pojo when inserted, or the stored one after
	 * its attributes are overwritten with the new values.
	 */
	private Pojo gravaComplemento(Pojo pojo){
		Pojo temp = buscaComplemento(pojo.getSerial(), pojo.getItem()); 
		if(temp == null){
			getBo().inclui(pojo);
		}else{
			ClassUtil.copiaPropriedades(pojo.getAtributos(), temp.getAtributos());
			getBo().altera(temp);
			pojo = temp;
		}
		return pojo;
	}
	
	@Override
	public void excluiSePossivel(String serial, Item item){		
		getBo().excluiSePossivel(serial, item);
	} 
	
	// junta com ", " e troca a última vírgula por " e"
	private String join(Collection<String> list) {
		// Joins with ", " and turns the final comma into " e": "A, B, C" becomes "A, B e C", since
		// only the last comma is followed by nothing but word characters and spaces to the end.
		return StringUtil.join(list, ", ").replaceFirst(",([\\w\\s]+)$", " e$1");
	}

	@Override
	public void preencheValoresDefault(Pojo pojo) {
		pojo.getAtributos();
	}

	@Override
	public Pojo buscaComplemento(String serial, Item item) {
		return getBo().buscaComplemento(serial, item);
	}
	
	public ComplementoSerialBO<Pojo> getBo() {
		if(bo == null){
			throw new ConfigurationException("ComplementoSerialBO não foi configurado.");
		}
		return bo;
	}

	public void setBo(ComplementoSerialBO<Pojo> bo) {
		this.bo = bo;
	}

	public ParametroSerialService getParametroSerialService() {
		if(parametroSerialService == null){
			throw new ConfigurationException("ParametroSerialService não foi configurado.");
		}
		return parametroSerialService;
	}

	public void setParametroSerialService(
			ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}
}
