/*
 * buscar clears all marks and fills one of two lists. enviarEmail and gerarCartas then read
 * whichever list is filled and pass the marked rows to the letter facade. The mode is chosen by
 * whether documentos is empty, not by the letter type, so both actions depend on an earlier buscar
 * with the same letter. Each public action validates the letter first, reports any exception
 * through msgService, and returns null.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.google.common.collect.Iterators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Envio das cartas a clientes na tela cadastroCartaCliente: com a carta e os filtros escolhidos, busca os
 * clientes (carta simples) ou os documentos em aberto dos clientes (carta de cobrança) e, dos marcados, envia
 * as cartas por e-mail ou as gera num zip para download, pela fachada das cartas.
 */
public class CartaClienteEnvioBeanImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private CartaClienteFacade<CartaCliente> cartaClienteFacade;
	private ClienteCadastroFacade<Cliente> clienteCadastroFacade;
	private DocumentoReceberFacade<DocumentoReceber> documentoReceberFacade;
	private MessageService msgService;

	/**
	 * filtro is final and exposed through getFiltro, so the selected letter and criteria persist
	 * between actions.
	 */
	private final CartaClienteFilter filtro = new CartaClienteFilter();
	private List<DadoCliente> clientes = new ArrayList<DadoCliente>();
	private List<DadoDocumento> documentos = new ArrayList<DadoDocumento>();
	/** As linhas marcadas das duas listas, pela própria linha. */
	private final Map<Object, Boolean> selecionados = new HashMap<Object, Boolean>();

	public String buscar() {
		try {
			validaCarta();
			// Marks are keyed by the row objects themselves, so clearing the map first keeps marks
			// on old rows from lingering.
			selecionados.clear();
			// Both lists are replaced so that the one not filled below is empty; the later actions
			// use documentos.isEmpty() to pick the mode.
			clientes = new ArrayList<DadoCliente>();
			documentos = new ArrayList<DadoDocumento>();
			// The letter is loaded by id to choose the search: a simple letter lists clients, and
			// any other letter lists documents.
			if (cartaClienteFacade.buscaPeloId(filtro.getCartaSelecionada()).isCartaSimples()) {
				// page(0, Integer.MAX_VALUE) asks for all results in one page, and
				// Iterators.addAll copies them into the new list.
				Iterators.addAll(clientes, clienteCadastroFacade.buscaClientesCarta(filtro).page(0, Integer.MAX_VALUE));
			} else {
				Iterators.addAll(documentos, documentoReceberFacade.buscaDocumentosCarta(filtro).page(0, Integer.MAX_VALUE));
			}
		} catch (Exception e) {
			msgService.exception(e);
		}
		return null;
	}

	public String enviarEmail() {
		try {
			validaCarta();
			// The path follows the last search: after a client search documentos is empty, so the
			// marked client set is sent. If a document search found nothing, both lists are empty
			// and an empty client set is passed.
			if (documentos.isEmpty()) {
				cartaClienteFacade.enviarEmailPorClientes(filtro.getCartaSelecionada(), clientesSelecionados());
			} else {
				cartaClienteFacade.enviarEmailPorDocumentos(filtro.getCartaSelecionada(), documentosPorCliente());
			}
			// This message is reached only when the facade call returns without throwing.
			msgService.info("Cartas enviadas por e-mail.");
		} catch (Exception e) {
			msgService.exception(e);
		}
		return null;
	}

	public String gerarCartas() {
		try {
			validaCarta();
			// Same mode choice as in enviarEmail, but no success message is shown afterwards.
			if (documentos.isEmpty()) {
				cartaClienteFacade.downloadPorClientes(filtro.getCartaSelecionada(), clientesSelecionados());
			} else {
				cartaClienteFacade.downloadPorDocumentos(filtro.getCartaSelecionada(), documentosPorCliente());
			}
		} catch (Exception e) {
			msgService.exception(e);
		}
		return null;
	}

	private void validaCarta() {
		// Each public action calls this before using filtro.getCartaSelecionada(), so the letter
		// check comes ahead of any facade call.
		new ValidationDSL().falso("Selecione a carta.", filtro.isCartaInvalida()).valida();
	}

	private Set<DadoCliente> clientesSelecionados() {
		// A LinkedHashSet keeps the on-screen order of clientes and drops a client that appears
		// twice.
		Set<DadoCliente> marcados = new LinkedHashSet<DadoCliente>();
		for (DadoCliente cliente : clientes) {
			// Boolean.TRUE.equals treats rows never marked, whose map value is null, as not
			// selected.
			if (Boolean.TRUE.equals(selecionados.get(cliente))) {
				marcados.add(cliente);
			}
		}
		return marcados;
	}

	/** Os documentos marcados, com os juros do dia (decorate), sob o cliente de cada um. */
	private Map<DadoCliente, List<DadoDocumento>> documentosPorCliente() {
		// porId finds the client already built for an idCliente, so all documents of one client go
		// into one group. porCliente keeps the order in which clients first appear; for example,
		// marked documents of clients 7, 3 and 7 give group 7 with two documents, then group 3
		// with one.
		Map<Long, DadoCliente> porId = new HashMap<Long, DadoCliente>();
		Map<DadoCliente, List<DadoDocumento>> porCliente = new LinkedHashMap<DadoCliente, List<DadoDocumento>>();
		for (DadoDocumento documento : documentos) {
			if (!Boolean.TRUE.equals(selecionados.get(documento))) {
				continue;
			}
			// decorate runs only on marked documents, and the same object is added to the group
			// below, so whatever it sets goes with it to the facade.
			documentoReceberFacade.decorate(documento);
			DadoCliente cliente = porId.get(documento.getIdCliente());
			if (cliente == null) {
				// The client is built from the first marked document with that id; later documents
				// of the same client do not change it.
				cliente = new DadoCliente();
				cliente.setCodCliente(documento.getCodCliente());
				cliente.setCliente(documento.getCliente());
				cliente.setEmailCliente(documento.getEmailCliente());
				// The CNPJ is used when it is not empty; otherwise the CPF fills the single
				// cpfCnpj field.
				cliente.setCpfCnpj(NullUtil.isEmpty(documento.getCnpj()) ? documento.getCpf() : documento.getCnpj());
				cliente.setNumeroDocumentoCliente(documento.getNumeroDocumentoCliente());
				cliente.setTipoDocumentoCliente(documento.getTipoDocumentoCliente());
				cliente.setEndereco(documento.getEndereco());
				cliente.setNumero(documento.getNumeroEndereco());
				cliente.setCep(documento.getCep());
				cliente.setBairro(documento.getBairro());
				cliente.setCidade(documento.getCidade());
				cliente.setEstado(documento.getEstado());
				porId.put(documento.getIdCliente(), cliente);
				// Grouping relies on porId returning the same DadoCliente object, not on
				// DadoCliente equality, so every document of one client shares one key.
				porCliente.put(cliente, new ArrayList<DadoDocumento>());
			}
			porCliente.get(cliente).add(documento);
		}
		return porCliente;
	}

	public CartaClienteFilter getFiltro() {
		return filtro;
	}

	public List<DadoCliente> getClientes() {
		return clientes;
	}

	public List<DadoDocumento> getDocumentos() {
		return documentos;
	}

	/**
	 * Returns the live map, not a copy, so marks set through it are what clientesSelecionados and
	 * documentosPorCliente read.
	 */
	public Map<Object, Boolean> getSelecionados() {
		return selecionados;
	}

	public void setCartaClienteFacade(CartaClienteFacade<CartaCliente> cartaClienteFacade) {
		this.cartaClienteFacade = cartaClienteFacade;
	}

	public void setClienteCadastroFacade(ClienteCadastroFacade<Cliente> clienteCadastroFacade) {
		this.clienteCadastroFacade = clienteCadastroFacade;
	}

	public void setDocumentoReceberFacade(DocumentoReceberFacade<DocumentoReceber> documentoReceberFacade) {
		this.documentoReceberFacade = documentoReceberFacade;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}
}
