/*
 * Supplies sample data for a test screen. listaNomes filters a fixed list of names by prefix, for
 * suggestion-style lookup. getListaPojos lazily builds ten generated contacts and keeps them in
 * the contatos field. getAllContatos turns each of those contacts into an ordered map of display
 * strings. setListaPojos can replace the list, and getAllContatos then maps whatever list is set.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.bean.TesteMauricioBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TesteMauricioBeanImpl<Pojo extends Contato> implements
		TesteMauricioBean<Pojo> {
	private static final Logger logger = Logger.getLogger(TesteMauricioBeanImpl.class);
	
	private Collection<Pojo> contatos;

	/**
	 * Case-insensitive prefix match on the whole entry, so "b" returns only "BRUNA - RIO DE
	 * JANEIRO - RJ"; a null or empty prefix returns an empty list, not every name.
	 */
	public Collection<String> listaNomes(String prefixoNome) {
		Collection<String> lista = new ArrayList<String>();
		if (prefixoNome != null && prefixoNome.length() > 0) {
			for (String nome : carregaNomes()) {
				if (nome.toLowerCase().startsWith(prefixoNome.toLowerCase())) {
					lista.add(nome);
				}
			}
			return lista;
		} else {
			return lista;
		}
	}

	/**
	 * Builds a new list on every call, so each lookup scans all seventeen entries.
	 */
	private Collection<String> carregaNomes() {
		logger.debug("EXECUTANDO listaNomes(String prefixoNome);");
		Collection<String> nomes = new ArrayList<String>();
		nomes.add("ROSANA - AGUAS FORMOSAS - MG");
		nomes.add("BRUNA - RIO DE JANEIRO - RJ");
		nomes.add("VIVIANE - ITAMARAJU - BA");
		nomes.add("MARINA - BETIM - MG");
		nomes.add("LUCIANA - GOVERNADOR VALADARES - MG");
		nomes.add("ELAINE - TIMOTEO - MG");
		nomes.add("GISELE - CONTAGEM - MG");
		nomes.add("HELENA - DIAMANTINA - MG");
		nomes.add("ISABELA - SALINAS - MG");
		nomes.add("JULIANA - CONTAGEM - MG");
		nomes.add("KARINA - NITEROI - RJ");
		nomes.add("LARISSA - BELO HORIZONTE - MG");
		nomes.add("MONICA - BELO HORIZONTE - MG");
		nomes.add("NATALIA - BELO HORIZONTE - MG");
		nomes.add("OLIVIA - BELO HORIZONTE - MG");
		nomes.add("PRISCILA - CAPUTIRA - MG");
		nomes.add("RAQUEL - BELO HORIZONTE - MG");
		return nomes;
	}

	@SuppressWarnings("unchecked")
	public Collection<Pojo> getListaPojos() {
		// Built only once; after that, the same collection is returned until setListaPojos
		// replaces it.
		if (contatos == null) {
			contatos = new ArrayList<Pojo>();
			// Creates ten contacts with ids 10 to 19; the raw cast is needed because novoContato
			// returns Contato, not Pojo.
			for (int i = 10; i < 20; i++) {
				((Collection) contatos).add(novoContato(i));
			}
		}
		return contatos;
	}

	public void setListaPojos(Collection<Pojo> contatos) {
		this.contatos = contatos;
	}

	@SuppressWarnings("unchecked")
	public Collection<Map> getAllContatos() {
		Collection<Map> contatos = new ArrayList<Map>();
		for (Contato contato : getListaPojos()) {
			contatos.add(retornaMapContato(contato));
		}
		return contatos;
	}

	@SuppressWarnings("unchecked")
	private Map retornaMapContato(Contato contato) {
		// LinkedHashMap keeps keys in insertion order: id, nome, telefone, fax, celular, email,
		// dataNascimento.
		Map contatoMap = new LinkedHashMap();

		String tmp = "";

		// Calls toString on the id and the birth date and dereferences each phone, so every
		// contact passed here needs all of these set.
		contatoMap.put("id", contato.getId().toString());
		contatoMap.put("nome", contato.getNome());

		// Each phone is shown as "(DDI) (DDD) number", for example "(55) (31) 5555.0120".
		tmp += "(" + contato.getTelefone().getDdi() + ") ";
		tmp += "(" + contato.getTelefone().getDdd() + ") ";
		tmp += contato.getTelefone().getFone();
		contatoMap.put("telefone", tmp);

		tmp = "";
		tmp += "(" + contato.getFax().getDdi() + ") ";
		tmp += "(" + contato.getFax().getDdd() + ") ";
		tmp += contato.getFax().getFone();
		contatoMap.put("fax", tmp);

		tmp = "";
		tmp += "(" + contato.getCelular().getDdi() + ") ";
		tmp += "(" + contato.getCelular().getDdd() + ") ";
		tmp += contato.getCelular().getFone();
		contatoMap.put("celular", tmp);

		tmp = "";

		contatoMap.put("email", contato.getEmail());
		// Uses Date.toString(), not the dd/MM/yyyy format.
		contatoMap.put("dataNascimento", contato.getDataNascimento().toString());

		return contatoMap;
	}

	/**
	 * For contar 10, the fax number is "5555.01"+"20"+"00" cut to 9 chars, "5555.0120". The
	 * telefone appends "1000" to that longer string and gets the same 9-char cut, "5555.0120". The
	 * celular is "9555.011000" cut to "9555.0110".
	 */
	private Contato novoContato(Integer contar) {
		Contato contato = new Contato();
		String fone = "5555.01";
		contato.setDataNascimento(new Date());
		contato.setEmail(contar + "contato.exemplo@mail.example");
		fone += (contar * 2) + "00";
		contato.setFax(novoTelefone("55", "31", fone.substring(0, 9), contar));
		contato.setId(Long.valueOf(contar));
		contato.setNome("CONTATO EXEMPLO " + contar);
		fone += contar + "00";
		contato.setTelefone(novoTelefone("55", "31", fone.substring(0, 9), contar));
		fone = "9555.01" + contar + "00";
		contato.setCelular(novoTelefone("55", "31", fone.substring(0, 9), contar));

		contato.setVersion(new Date());
		return contato;
	}

	private Telefone novoTelefone(String DDI, String DDD, String FONE, Integer contar) {
		Telefone telefone = new Telefone();
		telefone.setDdi(DDI);
		telefone.setDdd(DDD);
		telefone.setFone(FONE);
		// Only changes the local Integer, so each Telefone gets id contar+2 (12 for contar 10) and
		// the caller's value is untouched.
		contar+=2;
		telefone.setId(Long.valueOf(contar));
		return telefone;
	}
}
