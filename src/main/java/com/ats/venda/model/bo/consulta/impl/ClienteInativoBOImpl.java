/*
 * Builds the inactive-customer listing. Customers come from the DAO as Pessoa objects, and each
 * becomes a ClienteInativoAuxiliar row with a formatted address, phones and person type. Those
 * rows are then enriched with their customers' sales: sales are fetched by customer id, order and
 * fiscal-coupon details are looked up by order id through PedidoBO and CupomFiscalBO, and the
 * results are copied onto the matching rows. Both collaborators must be injected through their
 * setters before a search, because their getters throw ConfigurationException when unset.
 */
package com.ats.venda.model.bo.consulta.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.consulta.ClienteInativoBO;
import com.ats.venda.model.dao.ClienteInativoDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Representa objeto de negócio específico do POJO {@link ClienteInativoAuxiliar}
 */
public class ClienteInativoBOImpl<Pojo extends ClienteInativoAuxiliar> extends GenericBO<Pojo, Long> implements ClienteInativoBO<Pojo> {

	private static final long serialVersionUID = -5857617535202940327L;
	/**
	 * Collaborator set through setPedidoBO and read only through getPedidoBO, which refuses a null
	 * value.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	/**
	 * Runs the whole pipeline and wraps every row into one Paginator. The filter is cast to
	 * ClienteInativoFilter, so any other SearchFilter type fails with ClassCastException, and an
	 * empty or null customer list yields an empty paginator.
	 */
	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {

		List<Pessoa> lista = this.buscaClientesInativos((ClienteInativoFilter)filtro);

		if (!NullUtil.isEmpty(lista)) {

			ArrayList<Pojo> dadosRelatorio = this.processaDadosCliente(lista);

			this.processaDadosPedido(dadosRelatorio);

			return !NullUtil.isEmpty(dadosRelatorio) ? PaginatorUtil.paginate(new ArrayList<>(dadosRelatorio))
					: PaginatorUtil.paginate(new ArrayList<>());
		}

		return PaginatorUtil.paginate(new ArrayList<>());
	}

	/**
	 * Prefixes the street type unless the street name already starts with it, ignoring case; the
	 * length check also keeps substring in range. Example: tipo "Rua" with "das Flores" gives "Rua
	 * das Flores", "rua das Flores" is kept as is, and a null name gives just "Rua". A null tipo
	 * returns the name unchanged.
	 */
	private String logradouroAjustado(String tipo, String logradouro) {

		if (tipo != null) {
			if (logradouro == null || logradouro.length() <= tipo.length()
					|| !logradouro.substring(0, tipo.length()).equalsIgnoreCase(tipo))
				return logradouro == null ? tipo : tipo + " " + logradouro;
		}
		return logradouro;
	}

	/**
	 * Joins the address parts into one line, or returns an empty string when the person, address
	 * or address id is null. Example: Rua, Flores, number 10, bairro Centro and city Natal give
	 * "Rua Flores Nº 10, Bairro Centro Natal".
	 */
	private String enderecoCompleto(Pessoa cliente) {

		StringBuilder end = new StringBuilder();

		if (cliente != null && cliente.getEndereco() != null && cliente.getEndereco().getId() != null) {

			end.append(this.logradouroAjustado(cliente.getEndereco().getTipo(), cliente.getEndereco().getLogradouro()));

			if (!NullUtil.isEmpty(cliente.getEndereco().getNumero())) {
				end.append(" Nº " + cliente.getEndereco().getNumero());
			}
			if (end.length() > 0) {
				if (!NullUtil.isEmpty(cliente.getEndereco().getBairro())) {
					end.append(", Bairro " + cliente.getEndereco().getBairro());
				}

			} else {
				if (!NullUtil.isEmpty(cliente.getEndereco().getBairro())) {
					end.append(", Bairro " + cliente.getEndereco().getBairro());
				}
			}

			// The city name is added only after some text is already present, so it never starts
			// the line.
			if (cliente.getEndereco().getCidade() != null && end.length() > 0) {
				if (!NullUtil.isEmpty(cliente.getEndereco().getCidade().getNome())) {
					end.append(" " + cliente.getEndereco().getCidade().getNome());
				}
			}
		}
		return end.toString();
	}

	private List<Pessoa> buscaClientesInativos(ClienteInativoFilter filtro) {
		return ((ClienteInativoDAO) this.getDao()).listaClientesInativos(filtro);
	}

	/**
	 * Maps each Pessoa to one row in the same order. The cast to Pojo is unchecked because every
	 * row is created as a plain ClienteInativoAuxiliar.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Pojo> processaDadosCliente(List<Pessoa> clientes) {

		if (!NullUtil.isEmpty(clientes)) {

			ArrayList<Pojo> listaClienteInativoAux = new ArrayList<>();

			for (Pessoa cliente : clientes) {
				ClienteInativoAuxiliar clienteAux = new ClienteInativoAuxiliar();

				// The address is dereferenced without a null check, so every Pessoa returned by
				// the DAO must carry an endereco.
				clienteAux.setCidade(cliente.getEndereco().getCidade());

				clienteAux.setId(cliente.getId());
				clienteAux.setNome(cliente.getNome());
				clienteAux.setCodigo(cliente.getCodigo());
				clienteAux.setEmail(cliente.getEmail());
				clienteAux.setEndereco(this.enderecoCompleto(cliente));
				clienteAux.setId(cliente.getId());

				if (cliente.getSegmento() != null) {
					clienteAux.setSegmentoDeMercado(cliente.getSegmento().getNome());
				}

				if (cliente instanceof Cliente) {
					clienteAux.setDataRenovacao(((Cliente) cliente).getRenovarCadastroEm());

					if (((Cliente) cliente).getClassificacaoCliente() != null) {
						clienteAux.setClassificacaoCliente(((Cliente)cliente).getClassificacaoCliente().getNome());
					}
				}

				// Phones are stored as "(ddd)number" when both parts are non-empty; for example,
				// ddd 84 and 3222-1000 give "(84)3222-1000". A missing ddd leaves the bare number,
				// and a missing number leaves the field unset.
				if (cliente.getTelefone() != null && cliente.getTelefone().getFone() != null
						&& !cliente.getTelefone().getFone().equals("")) {
					clienteAux.setTelefoneFixo(cliente.getTelefone().getFone());

					if (cliente.getTelefone().getDdd() != null && !cliente.getTelefone().getDdd().equals("")) {
						clienteAux.setTelefoneFixo("(" + cliente.getTelefone().getDdd() + ")"
								+ clienteAux.getTelefoneFixo());
					}
				}

				if (cliente.getTipoPessoa() instanceof Juridica) {
					clienteAux.setNomeFantasia(((Juridica) cliente.getTipoPessoa()).getNomeFantasia());
				}

				if (cliente.getCelular() != null && cliente.getCelular().getFone() != null
						&& !cliente.getCelular().getFone().equals("")) {
					clienteAux.setTelefoneCelular((cliente.getCelular().getFone()));

					if (cliente.getCelular().getDdd() != null && !cliente.getCelular().getDdd().equals("")) {
						clienteAux.setTelefoneCelular("(" + cliente.getCelular().getDdd() + ")"
								+ clienteAux.getTelefoneCelular());
					}
				}

				// Person type becomes "F" for Fisica and "J" for Juridica; any other or null type
				// leaves it unset.
				if (cliente.getTipoPessoa() != null) {

					if (cliente.getTipoPessoa() instanceof Fisica) {
						clienteAux.setTipoPessoa("F");

					} else if (cliente.getTipoPessoa() instanceof Juridica) {
						clienteAux.setTipoPessoa("J");
					}
				}
				listaClienteInativoAux.add((Pojo) clienteAux);
			}

			return listaClienteInativoAux;
		}
		return new ArrayList<>();
	}

	/**
	 * Customer ids in row order, passed to the DAO to select their sales.
	 */
	private ArrayList<Long> retornaListaCodClientes(ArrayList<Pojo> listaClientes) {
		ArrayList<Long> listaCodClientes = new ArrayList<>();
		for (Pojo cliente : listaClientes) {
			listaCodClientes.add(cliente.getId());
		}

		return listaCodClientes;
	}

	/**
	 * Each sale row carries the order id at index 1 and the customer id at index 2, and the
	 * customer's row is found by a linear search on id. Order data is copied only when the lookup
	 * found the order and it has a codigoPedido. When a customer has several sales, each later
	 * sale overwrites fields set by an earlier one.
	 */
	private void processaDadosPedido(ArrayList<Pojo> dadosRelatorio) {

		if (!NullUtil.isEmpty(dadosRelatorio)) {

			List<Object[]> listaVendas = ((ClienteInativoDAO) this.getDao())
					.listaVendasClienteInativo(this.retornaListaCodClientes(dadosRelatorio));
			if (!NullUtil.isEmpty(listaVendas)) {

				Map<Long, ClienteInativoAuxiliar> pedidosPorId = buscaDadosPedidosPorId(listaVendas);

				for (Object[] venda : listaVendas) {

					Long idPedido = (Long) venda[1];
					Long idCliente = (Long) venda[2];

					ClienteInativoAuxiliar pedido = pedidosPorId.get(idPedido);

					int i = 0;
					while (i <= dadosRelatorio.size()) {

						if (dadosRelatorio.get(i).getId().equals(idCliente)) {

							break;
						}
						i++;
					}

					if (pedido != null) {
						if (pedido.getCodigoPedido() != null) {
							if (dadosRelatorio.get(i) != null) {
								dadosRelatorio.get(i).setIdPedido(pedido.getIdPedido());
								dadosRelatorio.get(i).setCodigoPedido(pedido.getCodigoPedido());
								dadosRelatorio.get(i).setTipoPedido(pedido.getTipoPedido());
								dadosRelatorio.get(i).setTipoCupom(pedido.getTipoCupom());

								// For fiscal print data, a branch id causes the printer, COO, DAV
								// and pre-sale numbers to be copied; otherwise only the NFC-e
								// access link is copied.
								if (pedido.getDadosImpressaoEcf().getIdFilial() != null
										|| pedido.getDadosImpressaoEcf().getLinkAcessoDanfeNFCe() != null) {

									if (pedido.getDadosImpressaoEcf().getIdFilial() != null) {

										dadosRelatorio.get(i).getDadosImpressaoEcf().setIdFilial(pedido.getDadosImpressaoEcf().getIdFilial());

										dadosRelatorio.get(i).getDadosImpressaoEcf().setImpressora(pedido.getDadosImpressaoEcf().getImpressora());
										dadosRelatorio.get(i).getDadosImpressaoEcf().setNumeroCoo(pedido.getDadosImpressaoEcf().getNumeroCoo());
										dadosRelatorio.get(i).getDadosImpressaoEcf().setNumeroDav(pedido.getDadosImpressaoEcf().getNumeroDav());
										dadosRelatorio.get(i).getDadosImpressaoEcf().setNumeroPreVenda(pedido.getDadosImpressaoEcf().getNumeroPreVenda());
									} else {
										dadosRelatorio.get(i).getDadosImpressaoEcf().setLinkAcessoDanfeNFCe(pedido.getDadosImpressaoEcf().getLinkAcessoDanfeNFCe());
									}
								}

								// Date and value are replaced only by non-null values, so a sale
								// lacking them keeps whatever an earlier sale set.
								if (pedido.getDataUltimaCompra() != null) {
									dadosRelatorio.get(i).setDataUltimaCompra(pedido.getDataUltimaCompra());
								}

								if (pedido.getValorCompra() != null) {
									dadosRelatorio.get(i).setValorCompra(pedido.getValorCompra());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up order details and fiscal-coupon details for the same order ids and merges them into
	 * the order map, so a coupon entry replaces an order entry with the same id. The map from
	 * PedidoBO is modified in place and must accept putAll.
	 */
	private Map<Long, ClienteInativoAuxiliar> buscaDadosPedidosPorId(List<Object[]> listaVendas) {
		List<Long> idsVendas = new ArrayList<>(listaVendas.size());

		for (Object[] venda : listaVendas) {
			idsVendas.add((Long) venda[1]);
		}

		Map<Long, ClienteInativoAuxiliar> pedidosPorId = this.getPedidoBO().listaDadosClienteInativo(idsVendas);
		Map<Long, ClienteInativoAuxiliar> cuponsPorId = this.getCupomFiscalBO().listaDadosClienteInativo(idsVendas);

		pedidosPorId.putAll(cuponsPorId);
		return pedidosPorId;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {

		if (cupomFiscalBO == null) {
			throw new ConfigurationException("CupomFiscalBO não configurado corretamente.");
		}

		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {

		if (pedidoBO == null) {
			throw new ConfigurationException("PedidoBO não configurado corretamente.");
		}

		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
