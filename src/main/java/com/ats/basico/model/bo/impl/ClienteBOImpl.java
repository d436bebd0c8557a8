/*
 * Applies the business rules for saving, validating, showing, searching and deleting customers, on
 * top of the person rules it inherits. Before an insert or update, a billing or delivery address
 * with no street takes the main address's fields. The route, seller and carrier are replaced by
 * what their BOs return, and both secondary addresses are prepared through the address BO.
 * Validation gathers errors in one message list and hands them to ValidationUtil before the parent
 * and free-field checks run. Advanced customer searches skip the parent search and query the
 * customer DAO directly. Collaborators are injected through setters, and several getters throw
 * ConfigurationException when theirs is unset.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.bo.TransportadoraBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.dao.ClienteDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.ClienteSearchFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Pojo type parameter lets subclasses bind a Cliente subtype while reusing these rules.
 */
public class ClienteBOImpl<Pojo extends Cliente> extends PessoaBOImpl<Pojo> implements ClienteBO<Pojo>{

	private static final long serialVersionUID = -3004821203626130886L;
	private static final Logger logger = Logger.getLogger(ClienteBOImpl.class);

	/**
	 * Collaborators set from outside through the setters below; this class creates none of them.
	 */
	private RotaBO<Rota> rotaBO;
	private VendedorBO<Vendedor> vendedorBO;
	private TransportadoraBO<Transportadora> transportadoraBO;
	private CampoLivreEntidadeService campoLivreEntidadeService;
	private AcessoService<Permissao> acessoService;
	private BO<Fisica> fisicaBO;
	private BO<Juridica> juridicaBO;
	/**
	 * Decides, for the current branch, whether valida enforces the NF-e address and e-mail rules.
	 */
	private ParametroNFe parametroNFe;


	/**
	 * Billing and delivery get new empty Endereco objects, not null, because inclui and altera
	 * call getLogradouro on them through preencheEnderecoDefault.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setClassificacaoCliente(null);
		pojo.setEnderecoCobranca(new Endereco());
		pojo.setEnderecoEntrega(new Endereco());
		pojo.setRota(null);
		pojo.setTransportadora(null);
		pojo.setVendedor(null);
		return pojo;
	}

	/**
	 * Each reference that PersistentUtil.isNull reports as empty is written back unchanged; any
	 * other is swapped for the instance its BO's busca returns.
	 */
	private void verificaInstancias(Pojo cliente) {
		Rota rota = null;
		Vendedor vendedor = null;
		Transportadora transportadora = null;

		rota = cliente.getRota();
		if (!PersistentUtil.isNull(rota)) {
			rota = getRotaBO().busca(rota);
		}
		cliente.setRota(rota);

		vendedor = cliente.getVendedor();
		if (!PersistentUtil.isNull(vendedor)) {
			vendedor = getVendedorBO().busca(vendedor);
		}
		cliente.setVendedor(vendedor);

		transportadora = cliente.getTransportadora();
		if (!PersistentUtil.isNull(transportadora)) {
			transportadora = getTransportadoraBO().busca(transportadora);
		}
		cliente.setTransportadora(transportadora);

		// Addresses are prepared after the references; errors raised here are logged, not thrown,
		// so the save continues.
		preparaEnderecoCobranca(cliente);
		preparaEnderecoEntrega(cliente);
	}
	
	
	/**
	 * Defaults are copied into the addresses before verificaInstancias, so the prepared addresses
	 * already hold the main address's data.
	 */
	@Override
	public void inclui(Pojo cliente) {
		logger.debug("EXECUTANDO inclui(Pojo " + cliente + ");");
		preencheEnderecoDefault(cliente.getEnderecoCobranca(), cliente.getEndereco());
		preencheEnderecoDefault(cliente.getEnderecoEntrega(), cliente.getEndereco());
		// An existing registration date is kept; only a null one becomes the access date, and
		// getAcessoService throws if the service is unset.
		cliente.setDataCadastro(cliente.getDataCadastro() == null ? getAcessoService().getDataAcesso() : cliente.getDataCadastro());
		verificaInstancias(cliente);
		super.inclui(cliente);
	}
	
	/**
	 * Same steps as inclui, except that the registration date is left as it is.
	 */
	@Override
	public void altera(Pojo cliente) {
		preencheEnderecoDefault(cliente.getEnderecoCobranca(), cliente.getEndereco());
		preencheEnderecoDefault(cliente.getEnderecoEntrega(), cliente.getEndereco());
		verificaInstancias(cliente);
		super.altera(cliente);
		
	}

	
	
	/**
	 * The result is always true; it never depends on the checks made here.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// Skipped when no renewal date is given; otherwise the date must be on or after the system
		// access date.
		if (pojo.getRenovarCadastroEm() != null) {
			ValidationUtil.maiorIgualA(pojo.getRenovarCadastroEm(), getAcessoService().getDataAcesso(), "", "A data de renovação", "data do sistema", msg);
		}
		
		// Null values pass these three checks; only negatives fail, so a carenciaAtraso of -1 adds
		// an error and 0 does not.
		if (pojo.getCarenciaAtraso() != null && pojo.getCarenciaAtraso() < 0) {
			msg.adicionarErro("Limite de atraso não pode ser menor que zero.");
		}
		
		if (pojo.getDiasProtesto() != null && pojo.getDiasProtesto() < 0) {
			msg.adicionarErro("Os dias de protesto não podem ser menor que zero.");
		}
		
		if (pojo.getLimiteCredito() != null && pojo.getLimiteCredito() < 0) {
			msg.adicionarErro("Limite de crédito não pode ser menor que zero.");
		}
		
		// For a branch that emits NF-e, the main address and the e-mail become mandatory; text
		// fields also reject empty strings, while CEP and city are only checked for null.
		if(getParametroNFe().getUtilizaNFe(acessoService.getFilial())){
			if(pojo.getEndereco().getCep()==null){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o CEP do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getLogradouro()==null || pojo.getEndereco().getLogradouro().isEmpty()){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Logradouro do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getNumero()==null || pojo.getEndereco().getNumero().isEmpty()){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Número de endereço do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getBairro()==null || pojo.getEndereco().getBairro().isEmpty()){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Bairro do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getCidade()==null){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, a Cidade do cliente deve ser informada.");
			}
			if(pojo.getEmail()==null || pojo.getEmail().isEmpty()){
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o E-mail do cliente deve ser informado.");
			}
			
		}
		
		// All errors found so far are handed over together, before the parent validation runs.
		ValidationUtil.trataMensagens(msg);

		// The parent rules run only after this class's messages have been handled.
		super.valida(pojo);

		getCampoLivreEntidadeService().valida(pojo);
		
		// The ICMS flag is normalised first; an individual (Fisica) is then always marked as a
		// non-contributor, whatever was submitted.
		pojo.setContribuinteICMS(NullUtil.booleanNotNull(pojo.getContribuinteICMS()));
		
		if(pojo.getTipoPessoa() != null){
			if(pojo.getTipoPessoa() instanceof Fisica){
				pojo.setContribuinteICMS(false);
			}
		}
		
		return true;
	}

	/**
	 * Fails at once with ConfigurationException when no access service was injected.
	 */
	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return this.acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * A failure is logged with its stack trace and swallowed, leaving the billing address as it
	 * was.
	 */
	private void preparaEnderecoCobranca(Pojo cliente) {
		try {
			cliente.setEnderecoCobranca(preparaEnderecoComplementar(cliente, cliente.getEnderecoCobranca()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void preparaEnderecoEntrega(Pojo cliente) {
		try {
			cliente.setEnderecoEntrega(preparaEnderecoComplementar(cliente, cliente.getEnderecoEntrega()));
		}catch (Exception e) {
			// Only the message is logged here, without the stack trace the billing variant logs.
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * When the secondary address has the same non-null id as the main one, a new Endereco filled
	 * by copiaEndereco is prepared instead. For example, main id 10 and delivery id 10 give a
	 * copy, while delivery id 11 or null is prepared as it stands.
	 */
	private Endereco preparaEnderecoComplementar(Pojo cliente, Endereco enderecoComplementar) {
		Endereco enderecoPrincipal = cliente.getEndereco();
		if (enderecoPrincipal != null && enderecoComplementar != null && enderecoPrincipal.getId() != null && enderecoPrincipal.getId().equals(enderecoComplementar.getId())) {
			Endereco copiaEndereco = new Endereco();
			getEnderecoBO().copiaEndereco(enderecoComplementar, copiaEndereco);
			enderecoComplementar = copiaEndereco;
		}
		return getEnderecoBO().preparaEndereco(enderecoComplementar);
	}
	
	/**
	 * Indica se o endereço está sem logradouro preenchido
	 */
	protected boolean enderecoNaoPreenchido(Endereco endereco) {
		// Only the street counts: an address with a number or CEP but no street is treated as not
		// filled.
		return NullUtil.isEmpty(endereco.getLogradouro());
	}
	
	/**
	 * Copies seven fields (type, street, number, complement, district, CEP, city) only when the
	 * target has no street; the target keeps its own id. A target with a street is left untouched
	 * even if its other fields are empty.
	 */
	protected void preencheEnderecoDefault(Endereco enderecoPreenchido, Endereco enderecoDefault) {
		if (enderecoNaoPreenchido(enderecoPreenchido)) {
			enderecoPreenchido.setTipo(enderecoDefault.getTipo());
			enderecoPreenchido.setLogradouro(enderecoDefault.getLogradouro());
			enderecoPreenchido.setNumero(enderecoDefault.getNumero());
			enderecoPreenchido.setComplemento(enderecoDefault.getComplemento());
			enderecoPreenchido.setBairro(enderecoDefault.getBairro());
			enderecoPreenchido.setCep(enderecoDefault.getCep());
			enderecoPreenchido.setCidade(enderecoDefault.getCidade());
		}
		
	}

	/**
	 * The address BO defaults are applied only to the secondary addresses that exist, before the
	 * parent fills in its own.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {

		if (pojo.getEnderecoCobranca() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEnderecoCobranca());
		}

		if (pojo.getEnderecoEntrega() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEnderecoEntrega());
		}

		return super.preencheDefaults(pojo);
	}

	/**
	 * EnderecoUtil.isEmpty decides here, not the street test used by inclui; an empty billing or
	 * delivery address receives a copy of the main address before the parent prepares the record.
	 */
	@Override
	protected void preparaGravacao(Pojo pessoa) {
		if (EnderecoUtil.isEmpty(pessoa.getEnderecoCobranca())) {
			EnderecoUtil.copia(pessoa.getEndereco(), pessoa.getEnderecoCobranca());
		}

		if (EnderecoUtil.isEmpty(pessoa.getEnderecoEntrega())) {
			EnderecoUtil.copia(pessoa.getEndereco(), pessoa.getEnderecoEntrega());
		}

		super.preparaGravacao(pessoa);
	}

	@Override
	public void inicializaParaExibicao(Pojo cliente) {
		// A null customer is ignored and nothing is loaded.
		if (cliente == null) {
			return;
		}

		// the free-field values, which the save validates
		PersistentUtil.inicializa(cliente.getCamposLivres());
		getCampoLivreEntidadeService().completaValores(cliente);

		// The getter results are discarded; these calls only reach the related price table and
		// route.
		if (cliente.getTabelaPreco() != null) {
			cliente.getTabelaPreco().getDescricao();
		}

		if (cliente.getRota() != null) {
			cliente.getRota().getNome();
		}

		if (cliente.getTipoPessoa() != null) {
			if (cliente.getTipoPessoa() instanceof Fisica) {
				PersistentUtil.inicializa(((Fisica) cliente.getTipoPessoa()).getDependentes());
			}
		}
		// the CEPs of the billing and delivery addresses, which the save reads (preparaEndereco)
		for (Endereco endereco : new Endereco[] { cliente.getEnderecoCobranca(), cliente.getEnderecoEntrega() }) {
			if (endereco != null) {
				PersistentUtil.inicializa(endereco.getCep());
			}
		}
		super.inicializaParaExibicao(cliente);
	}
	
	@Override
	public boolean exclui(Pojo pessoa) {
		// A customer already used in transactions gets an error message, handed to ValidationUtil
		// before the parent delete is tried.
		if(getPessoaDAO().verificaPessoaJaUtilizada(pessoa)){
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este cliente não pode ser excluído pois já foi utilizado em movimentações. Sugestão: Marque este cliente como inativo.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pessoa);
	}
	
	/**
	 * Delegates to buscaListaCliente; the raw cast widens List<Pojo> to Collection<Cliente>.
	 */
	@Override
	public Collection<Cliente> buscaListaProduto(EtiquetaClienteFilter filtro) {
		return (Collection) buscaListaCliente(filtro);
	}
	
	
	/**
	 * A tipoPessoa of "FISICA" in any case gathers the ids of all Fisica records. Any other
	 * non-empty value gathers all Juridica ids, and an empty one leaves the id list empty. For
	 * example, "fisica" selects individuals, while "JURIDICA" or "x" selects companies.
	 */
	private List<Pojo> buscaListaCliente(EtiquetaClienteFilter filtro) {
		List<Long> listaIdTipoPessoa = new ArrayList<Long>();
		if (!NullUtil.isEmpty(filtro.getTipoPessoa())) {
			if (filtro.getTipoPessoa().toUpperCase().equals("FISICA")) {
				List<Fisica> listaFisica = (List<Fisica>) fisicaBO.buscaTodos();
				if (!NullUtil.isEmpty(listaFisica)) {
					for (Fisica f : listaFisica) {
						listaIdTipoPessoa.add(f.getId());
					}
				}
			} else {
				List<Juridica> listaJuridica = (List<Juridica>) juridicaBO.buscaTodos();
				if (!NullUtil.isEmpty(listaJuridica)) {
					for (Juridica j : listaJuridica) {
						listaIdTipoPessoa.add(j.getId());
					}
				}
			}
		}
		return getClienteDAO().buscaListaCliente(filtro, listaIdTipoPessoa);
	}
	
	/**
	 * An advanced ClienteSearchFilter loads the whole matching list and pages it in memory with
	 * PaginatorUtil; any other filter goes to the parent search.
	 */
	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		if(filtro instanceof ClienteSearchFilter && ((ClienteSearchFilter) filtro).isUsandoAvancado()) {
			EtiquetaClienteFilter filtroAvancado = ((ClienteSearchFilter) filtro).getAvancado();
			return PaginatorUtil.paginate(buscaListaCliente(filtroAvancado));
		}
		return super.busca(filtro);
	}
	
	@Override
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filter) {
		if(filter instanceof ClienteSearchFilter && ((ClienteSearchFilter) filter).isUsandoAvancado()) {
			EtiquetaClienteFilter filtroAvancado = ((ClienteSearchFilter) filter).getAvancado();
			// The advanced filter receives the outer filter's columns before the DAO builds the
			// result rows.
			filtroAvancado.setColunas(filter.getColunas());
			return getClienteDAO().dadosPesquisaCliente(filtroAvancado);
		}
		
		return super.pesquisaOtimizada(filter);
	}
	
	/**
	 * Unchecked cast: the configured DAO must be a ClienteDAO, or a ClassCastException occurs on
	 * first use.
	 */
	private ClienteDAO<Pojo> getClienteDAO() {
		return (ClienteDAO<Pojo>) getDao();
	}
	

	/**
	 * Unlike the checked getters below, these three return null when unset; verificaInstancias
	 * calls them only when the matching reference is present.
	 */
	public RotaBO<Rota> getRotaBO() {
		return rotaBO;
	}

	public void setRotaBO(RotaBO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}

	public VendedorBO<Vendedor> getVendedorBO() {
		return vendedorBO;
	}

	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public TransportadoraBO<Transportadora> getTransportadoraBO() {
		return transportadoraBO;
	}

	public void setTransportadoraBO(TransportadoraBO<Transportadora> transportadoraBO) {
		this.transportadoraBO = transportadoraBO;
	}

	public CampoLivreEntidadeService getCampoLivreEntidadeService() {
		if (campoLivreEntidadeService == null) {
			throw new ConfigurationException("Serviço de campos livres não informado.");
		}

		return campoLivreEntidadeService;
	}

	public void setCampoLivreEntidadeService(CampoLivreEntidadeService campoLivreEntidadeService) {
		this.campoLivreEntidadeService = campoLivreEntidadeService;
	}

	public BO<Fisica> getFisicaBO() {
		if (fisicaBO == null) {
			throw new ConfigurationException("BO tipo pessoa fisica não informado.");
		}

		return fisicaBO;
	}

	public void setFisicaBO(BO<Fisica> fisicaBO) {
		this.fisicaBO = fisicaBO;
	}

	public BO<Juridica> getJuridicaBO() {
		if (juridicaBO == null) {
			throw new ConfigurationException("BO tipo pessoa juridica não informado.");
		}

		return juridicaBO;
	}

	public void setJuridicaBO(BO<Juridica> juridicaBO) {
		this.juridicaBO = juridicaBO;
	}
	
	

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Interface de Parametros de NFe não informada.");
		}

		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	protected ClienteBO<Pojo> getClienteBO() {
		return this;
	}

	/**
	 * Each page request queries the DAO with the given offset and page size, so nothing is loaded
	 * until a page is asked for; size returns -1 because no total is counted.
	 */
	@Override
	public Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro) {
		return new Paginator<DadoCliente>() {
			@Override
			public Iterator<DadoCliente> page(int posicaoInicial, int tamanhoPagina) {
				return getClienteDAO().buscaClientesCarta(filtro, posicaoInicial, tamanhoPagina).iterator();
			}
			
			public int size() {
				return -1;
			}
		};
	}	
}
