/*
 * Business rules for vehicle records. Before display or saving, a vehicle's city, state, owner and
 * owner's address city are swapped for entities loaded through the city, state and person BOs.
 * Validation checks configurable required fields, the model years, a licence-dependent client rule
 * and duplicate plate, chassis or renavam. Queries go to the vehicle DAO held by the generic base.
 * Collaborators arrive by setters, and each getter throws ConfigurationException while its
 * collaborator is unset, so any method that reaches one needs it configured first.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.config.ParametroVeiculo;
import com.ats.ordemservico.model.dao.VeiculoDAO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * A "Business Logic Object" para a POJO {@link Veiculo}.
 * </p>
 */
public class VeiculoBOImpl<Pojo extends Veiculo> extends GenericBO<Pojo, Long> implements VeiculoBO<Pojo> {

	private static final long serialVersionUID = -8866803338563413504L;

	/**
	 * Injected collaborators, null until their setters run; code reads them only through the
	 * getters, which reject null.
	 */
	private CidadeBO<Cidade> cidadeBO;
	private EstadoBO<Estado> estadoBO;
	private PessoaBO<Pessoa> pessoaBO;
	private ParametroVeiculo parametroVeiculo;
	private AcessoService<Permissao> acessoService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inicializaParaExibicao(Pojo modelo) {
		if (modelo == null) {
			return;
		}
		// Only a record without id and without an ativo value is defaulted to active; an existing
		// record keeps whatever ativo it has, even null.
		if (modelo.getId() == null && modelo.getAtivo() == null) {
			modelo.setAtivo(true);
		}
		// The model and owner references are replaced by what PersistentUtil.deproxy returns for
		// the concrete type, before the shared loading below runs.
		if (!PersistentUtil.isNull(modelo.getModelo())) {
			modelo.setModelo(PersistentUtil.deproxy(modelo.getModelo(), Modelo.class));
		}
		if (!PersistentUtil.isNull(modelo.getPessoa())) {
			modelo.setPessoa(PersistentUtil.deproxy(modelo.getPessoa(), Pessoa.class));
		}
		this.inicializaDados(modelo);
	}

	/**
	 * Order matters: city and state first, then the owner is fetched with busca and recarrega, and
	 * only after that is the address processed, so the address work runs on the reloaded person
	 * rather than the original reference.
	 */
	private void inicializaDados(Pojo modelo) {
		if (modelo != null) {
			this.inicializaDadosCidade(modelo);
			this.inicializaDadosEstado(modelo);
			if (!PersistentUtil.isNull(modelo.getPessoa())) {
				modelo.setPessoa(this.getPessoaBO().busca(modelo.getPessoa()));
				modelo.setPessoa(this.getPessoaBO().recarrega(modelo.getPessoa()));
				this.inicializaDadosEndereco(modelo);
			}
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (pojo != null) {
			this.inicializaDados(pojo);
		}
	}

	@Override
	public void inicializaDadosEndereco(Pojo pojo) {
		// Does nothing unless the vehicle, its owner and the owner's address are all non-null.
		if (pojo != null && !PersistentUtil.isNull(pojo.getPessoa()) && !PersistentUtil.isNull(pojo.getPessoa().getEndereco())) {
			Endereco end = pojo.getPessoa().getEndereco();
			if (!PersistentUtil.isNull(end.getCidade())) {
				Cidade cidade = this.buscaCidade(end.getCidade());
				if (!PersistentUtil.isNull(cidade.getEstado())) {
					// The address's state is fetched by id and its cities collection initialized,
					// so the returned city carries a state whose city list is already loaded.
					cidade.setEstado(this.buscaEstado(cidade.getEstado()));
					if (!NullUtil.isEmpty(cidade.getEstado().getCidades())) {
						PersistentUtil.inicializa(cidade.getEstado().getCidades());
					}
				}
				end.setCidade(cidade);
			}
		}
	}

	@Override
	public void inicializaDadosCidade(Pojo pojo) {
		if (pojo != null && !PersistentUtil.isNull(pojo.getCidade())) {
			Cidade cidade = this.buscaCidade(pojo.getCidade());
			// Unlike the address path, the vehicle's own city is both fetched by id and passed
			// through recarrega before its state is reloaded.
			cidade = this.getCidadeBO().recarrega(cidade);

			if (!PersistentUtil.isNull(cidade.getEstado())) {
				cidade.setEstado(this.getEstadoBO().recarrega(cidade.getEstado()));
				if (!NullUtil.isEmpty(cidade.getEstado().getCidades())) {
					PersistentUtil.inicializa(cidade.getEstado().getCidades());
				}
			}

			pojo.setCidade(cidade);
		}
	}

	@Override
	public void inicializaDadosEstado(Pojo pojo) {
		// The vehicle must be non-null here, since its state is read at once; inicializaDados
		// checks this before calling.
		if (!PersistentUtil.isNull(pojo.getEstado())) {
			Estado estado = this.buscaEstado(pojo.getEstado());
			estado = this.getEstadoBO().recarrega(estado);
			if (!PersistentUtil.isNull(estado.getPais())) {
				estado.setPais(PersistentUtil.deproxy(estado.getPais(), Pais.class));
			}
			if (!NullUtil.isEmpty(estado.getCidades())) {
				PersistentUtil.inicializa(estado.getCidades());
			}
			pojo.setEstado(estado);
		}
	}

	private Cidade buscaCidade(Cidade cidade) {
		return this.getCidadeBO().buscaPeloId(cidade.getId());
	}

	private Estado buscaEstado(Estado estado) {
		return this.getEstadoBO().buscaPeloId(estado.getId());
	}

	@Override
	public boolean valida(Pojo modelo) {

		// Every check below, including the duplicate search, writes into this single message list,
		// so all problems are gathered before they are handled together.
		ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);

		if (modelo != null) {

			// Plate and chassis are required only when the matching ParametroVeiculo flags are
			// set; marca/modelo is always required.
			if (NullUtil.booleanNotNull(this.getParametroVeiculo().getPlacaObrigatoria())) {
				validation.naoVazio("Placa", modelo.getPlaca());
			}
			if (NullUtil.booleanNotNull(this.getParametroVeiculo().getChassiObrigatorio())) {
				validation.naoVazio("Nº chassi", modelo.getNumChassi());
			}

			// The year rule passes when either year is missing; with anoModelo 2019 and
			// anoFabricacao 2020 it fails, with 2021 and 2020 it passes.
			validation.naoNulo("Marca/Modelo", modelo.getModelo())
					.verdadeiro("O ano do modelo não pode ser menor que o ano de fabricação.",
							modelo.getAnoModelo() == null || modelo.getAnoFabricacao() == null
									|| modelo.getAnoModelo().intValue() >= modelo.getAnoFabricacao().intValue())
					.valida();

			// Cliente is required only when the usage licence includes the JAVA_OS system.
			if (this.getPossuiAcessoOrdemServico()) {
				validation.naoNulo("Cliente", modelo.getPessoa());
			}

			this.verificaVeiculoJaCadastrado(modelo, msg);
		}

		// Collected messages are handed over before base validation; with a null modelo no check
		// ran, so the list is empty.
		ValidationUtil.trataMensagens(msg);
		return super.valida(modelo);
	}

	@Override
	public Boolean getPossuiAcessoOrdemServico() {
		return getPossuiAcesso(TipoSistema.JAVA_OS);
	}

	@Override
	public Boolean getPossuiAcessoSistemaCentroDistribuicao() {
		return getPossuiAcesso(TipoSistema.JAVA_CENTRO_DISTRIBUICAO);
	}

	private Boolean getPossuiAcesso(TipoSistema tipo) {
		// True when the licence's system map has a key equal to the system's sigla.
		return NullUtil.booleanNotNull(this.getAcessoService().getLicencaUso().getSistemas().containsKey(tipo.getSigla()));
	}

	@Override
	public Collection<Pojo> listaVeiculosAtivos() {
		return this.getVeiculoDAO().listaVeiculosAtivos();
	}

	@Override
	public boolean veiculoUtilizado(Pojo pojo) {
		return this.getVeiculoDAO().veiculoUtilizado(pojo);
	}

	@Override
	public Pojo buscaVeiculoPorPlaca(String placa) {
		// The plate is upper-cased and stripped of anything outside A-Z and 0-9, then a dash goes
		// after the third character to match the stored form: " abc 1234" becomes "ABC1234", then
		// "ABC-1234".
		placa = NullUtil.stringNotNull(placa).toUpperCase().replaceAll("[^A-Z0-9]", "");
		if (NullUtil.isEmpty(placa)) {
			return null;
		}
		StringBuilder builder = new StringBuilder(placa);
		// Three characters or fewer get no dash, so "ABC" is looked up as "ABC".
		if (builder.length() > 3) {
			builder.insert(3, '-');
		}
		return this.getVeiculoDAO().buscaVeiculoPorPlaca(builder.toString());
	}

	@Override
	public Pojo buscaVeiculoPorRenavam(String renavam) {
		return this.getVeiculoDAO().buscaVeiculoPorRenavam(renavam);
	}

	@Override
	public Pojo buscaVeiculoPorChassi(String numChassi) {
		return this.getVeiculoDAO().buscaVeiculoPorChassi(numChassi);
	}

	@SuppressWarnings("unchecked")
	private VeiculoDAO<Pojo> getVeiculoDAO() {
		// The cast holds only if the DAO set on the base class implements VeiculoDAO; otherwise
		// each query method fails here at call time.
		return (VeiculoDAO<Pojo>) this.getDao();
	}

	/**
	 * Candidates come from one combined plate, chassis and renavam search, then are compared in
	 * that order; the first field that matches adds its error, so at most one duplicate message is
	 * added per call.
	 */
	private void verificaVeiculoJaCadastrado(Pojo modelo, ListaMensagens msg) {
		try {
			Collection<Pojo> colecao = NullUtil.collectionNotNull(this.listaVeiculosPorPlacaChassiRenavam(modelo));
			if (!NullUtil.isEmpty(colecao)) {

				HashMap<Long, String> map = this.criaMapaPlaca(colecao);
				// Only new vehicles (null id) are checked. Updates to existing records never raise
				// a duplicate error here. Map values are upper-cased, and the candidate's value is
				// upper-cased before comparing.
				if ((modelo.getId() == null) && !NullUtil.isEmpty(modelo.getPlaca()) && map.containsValue(modelo.getPlaca().toUpperCase())) {
					msg.adicionarErro("Já existe um veículo cadastrado com esta placa. \n\n"
							+ "Sugestão: Entre na tela de pesquisa de veículos e realize uma pesquisa utilizando a placa do veículo.");
				} else {
					map.clear();
					map = this.criaMapaChassi(colecao);
					if ((modelo.getId() == null) && !NullUtil.isEmpty(modelo.getNumChassi()) && map.containsValue(modelo.getNumChassi().toUpperCase())) {
						msg.adicionarErro("Já existe um veículo cadastrado com este chassi. \n\n"
								+ "Sugestão: Entre na tela de pesquisa de veículos e realize uma pesquia utilizando o chassi do veículo.");
					} else {
						map.clear();
						map = this.criaMapaRenavam(colecao);
						if ((modelo.getId() == null) && !NullUtil.isEmpty(modelo.getRenavam()) && map.containsValue(modelo.getRenavam().toUpperCase())) {
							msg.adicionarErro("Já existe um veículo cadastrado com este renavam. \n\n"
									+ "Sugestão: Entre na tela de pesquisa de veículos e realize uma pesquia utilizando o renavam do veículo.");
						}
					}
				}
			}
		} finally {
			// The DAO clean runs in finally, so it happens whether the checks finish normally or a
			// search or comparison throws.
			this.getVeiculoDAO().clean();
		}
	}

	@Override
	public Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Pojo modelo) {
		return this.getVeiculoDAO().listaVeiculosPorPlacaChassiRenavam(modelo);
	}

	@Override
	public List<Pojo> buscaVeiculoPorPessoa(Pessoa pessoa) {
		return this.getVeiculoDAO().buscaVeiculoPorPessoa(pessoa);
	}

	/**
	 * Maps from record id to upper-cased plate; a missing plate is stored through stringNotNull,
	 * and only the values are read by containsValue. For example, ids 5 and 9 with plates
	 * "abc-1234" and null give {5="ABC-1234", 9=stringNotNull(null) upper-cased}.
	 */
	private HashMap<Long, String> criaMapaPlaca(Collection<Pojo> colecao) {
		if (!NullUtil.isEmpty(colecao)) {
			HashMap<Long, String> map = new HashMap<>();
			for (Veiculo modelo : colecao) {
				map.put(modelo.getId(), NullUtil.stringNotNull(modelo.getPlaca()).toUpperCase());
			}
			return map;
		}
		return new HashMap<>();
	}

	/**
	 * Same construction as the plate map, but over chassis numbers.
	 */
	private HashMap<Long, String> criaMapaChassi(Collection<Pojo> colecao) {
		if (!NullUtil.isEmpty(colecao)) {
			HashMap<Long, String> map = new HashMap<>();
			for (Veiculo modelo : colecao) {
				map.put(modelo.getId(), NullUtil.stringNotNull(modelo.getNumChassi()).toUpperCase());
			}
			return map;
		}
		return new HashMap<>();
	}

	/**
	 * Same construction as the plate map, but over renavam values.
	 */
	private HashMap<Long, String> criaMapaRenavam(Collection<Pojo> colecao) {
		if (!NullUtil.isEmpty(colecao)) {
			HashMap<Long, String> map = new HashMap<>();
			for (Veiculo modelo : colecao) {
				map.put(modelo.getId(), NullUtil.stringNotNull(modelo.getRenavam()).toUpperCase());
			}
			return map;
		}
		return new HashMap<>();
	}

	@Override
	public List<Pojo> buscaVeiculoLookup(String valor) {
		return this.getVeiculoDAO().buscaVeiculoLookup(valor);
	}

	/**
	 * @return a cidadeBO
	 */
	public CidadeBO<Cidade> getCidadeBO() {
		// Each collaborator getter throws ConfigurationException instead of returning null, so a
		// missing injection shows up at the first use.
		if (this.cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não configurado corretamente.");
		}
		return this.cidadeBO;
	}

	/**
	 * @param cidadeBO a cidadeBO to set
	 */
	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	/**
	 * @return a estadoBO
	 */
	public EstadoBO<Estado> getEstadoBO() {
		if (this.estadoBO == null) {
			throw new ConfigurationException("BO de estado não configurado corretamente.");
		}
		return this.estadoBO;
	}

	/**
	 * @param estadoBO a estadoBO to set
	 */
	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	/**
	 * @return a pessoaBO
	 */
	public PessoaBO<Pessoa> getPessoaBO() {
		if (this.pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado corretamente.");
		}
		return this.pessoaBO;
	}

	/**
	 * @param pessoaBO a pessoaBO to set
	 */
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public ParametroVeiculo getParametroVeiculo() {
		if (this.parametroVeiculo == null) {
			throw new ConfigurationException("ParametroVeiculo não foi configuração.");
		}
		return this.parametroVeiculo;
	}

	public void setParametroVeiculo(ParametroVeiculo parametroVeiculo) {
		this.parametroVeiculo = parametroVeiculo;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
