/*
 * Applies service-order (OS) rules on top of the sales-order business object it extends. It fills
 * defaults, derives the status from the liberation, refusal, halt, delivery and billing fields,
 * picks the sale operation by OS type, validates, and saves. Saving runs preparaGravacao, then
 * valida, then the parent's insert or update; if that fails, a vehicle inserted for the OS during
 * the same call is deleted. After insert or update, retentions are recomputed for released orders.
 * It also builds the individual productivity report and passes many queries on to the DAO.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.dao.OrdemServicoDAO;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoValorDevolucaoCompraAux;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliarTransferencia;
import com.ats.ordemservico.model.pojo.auxiliar.NumeroDocumentoOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.OrdemServicoPorDiaHora;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.ordemservico.service.GeradorNumericoOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.model.bo.impl.PedidoBOImpl;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Pojo is OrdemServico or a subtype, and the code tells vehicle orders from equipment orders with
 * instanceof. valida casts any order that is not an OrdemServicoVeiculo to
 * OrdemServicoEquipamento, so callers must pass one of these two classes.
 */
public class OrdemServicoBOImpl<Pojo extends OrdemServico> extends PedidoBOImpl<Pojo> implements
		OrdemServicoBO<Pojo> {

	private static final long serialVersionUID = 4991190985469902458L;

	/**
	 * Source of OS numbers. geraCodigoPedido takes its next value, and preparaGravacao makes it
	 * ensure its generator exists before the parent's preparation runs.
	 */
	private GeradorNumericoOrdemServico geradorNumerico;

	/**
	 * Collaborators from here down are injected through setters. Each getter throws
	 * ConfigurationException instead of returning null, so a missing setter call shows up on first
	 * use.
	 */
	private VendedorBO<Vendedor> vendedorBO;

	private ProfissionalBO<Profissional> profissionalBO;

	private ItemBO<Item> itemBO;

	private VeiculoBO<Veiculo> veiculoBO;

	private CidadeBO<Cidade> cidadeBO;

	private EstadoBO<Estado> estadoBO;

	private OrdemServicoConfigurationService oSConfService;

	private PessoaBO<Pessoa> pessoaBO;

	private ExceptionTranslationService exceptionTranslationService;

	private ProdutoBO<Produto> produtoBO;

	private MessageService messageService;

	private GrupoBO<Grupo> grupoBO;

	private SubGrupoBO<SubGrupo> subGrupoBO;

	private FinanceiroPessoaFacade financeiroPessoaFacade;

	/**
	 * Car rotation options listed in the error message built by addMsgErroRodizio. The codes match
	 * the list that estaDentre accepts, and join puts each comma-separated entry on its own line.
	 */
	private String DADOS_RODIZIO_CARRO = "DD (Dianteiro direito)," + "DE (Dianteiro esquerdo)," + "TD (Traseiro direito)," + "TE (Traseiro esquerdo)," + "EE (Estepe)," + "NV (Pneu novo)";

	/**
	 * Motorcycle rotation options for the same message. They match what estaDentreMoto accepts: D
	 * or T for its own side, plus NV.
	 */
	private String DADOS_RODIZIO_MOTO = "D (pneu dianteiro), " + "T (pneu traseiro), " + "NV (Pneu novo)";

	@Override
	protected int geraCodigoPedido(Pojo pojo) {
		// Narrows the generator's next value to int. valida calls this only when the order has no
		// code yet, meaning null or 0.
		return getGeradorNumerico().proximoValor().intValue();
	}

	// Código do tipo de pedido usado para a ordem de serviço
	protected int getTipoPedido() {
		return 65;
	}

	@Override
	public void verificaOrdemServico(Pojo pojo) {
		// The checks run in this order, so an OS that is both refused and billed reports the
		// refusal. Each date counts only together with its hour. Liberation without delivery means
		// released, and liberation plus delivery means finished. A null OS passes.
		if (pojo != null) {
			if (((pojo.getDataRecusa() != null) && (pojo.getHoraRecusa() != null))) {
				throw new ValidationException("Esta OS se encontra recusada, por este motivo a mesma não poderá ser alterada.");
			} else if (pojo.getStatus().equals(StatusOrdemSevico.FATURADA)) {
				throw new ValidationException("Esta OS se encontra faturada, por este motivo a mesma não poderá ser alterada.");
			} else if (((pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null) && (pojo.getDataEntrega() == null) && (pojo.getHoraEntrega() == null))) {
				throw new ValidationException("Esta OS se encontra liberada, por este motivo a mesma não poderá ser alterada.");
			} else if (((pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null) && (pojo.getDataEntrega() != null) && (pojo.getHoraEntrega() != null))) {
				throw new ValidationException("Esta OS se encontra finalizada, por este motivo a mesma não poderá ser alterada.");
			}

		}

	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Status is recomputed from the date, refusal, halt and billed fields before anything else
		// is normalised.
		alteraStatusOrdemServico(pojo);

		// Empty observation, technical-report and complaint texts are dropped instead of being
		// saved as empty records. inicializaParaExibicao creates these three holders for new
		// orders, so any left unfilled arrive here empty.
		if ((pojo.getObservacao() != null) && NullUtil.isEmpty(pojo.getObservacao().getObservacao())) {
			pojo.setObservacao(null);
		}
		if ((pojo.getLaudoTecnico() != null) && NullUtil.isEmpty(pojo.getLaudoTecnico().getObservacao())) {
			pojo.setLaudoTecnico(null);
		}
		if ((pojo.getReclamacoes() != null) && NullUtil.isEmpty(pojo.getReclamacoes().getObservacao())) {
			pojo.setReclamacoes(null);
		}

		// Maps the OS type to one of three sale operations from the OS parameters. Sale, internal,
		// complaint, insurance and revision orders take stock out with a financial entry. Quotes
		// take neither stock nor financial entry. Warranty and gift orders take stock out without
		// a financial entry. Any other type, or a null type, keeps the current operation.
		if (pojo.getTipoOrdemServico() != null) {
			if (pojo.getTipoOrdemServico().equals(TipoOrdemServico.REVISAO) || pojo.getTipoOrdemServico().equals(TipoOrdemServico.VENDA) || pojo.getTipoOrdemServico().equals(TipoOrdemServico.INTERNA)
					|| pojo.getTipoOrdemServico().equals(TipoOrdemServico.RECLAMACAO) || pojo.getTipoOrdemServico().equals(TipoOrdemServico.REPOSICAO_SEGURO)) {
				pojo.setOperacao(getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueGeraFinanc());
			} else if (pojo.getTipoOrdemServico().equals(TipoOrdemServico.ORCAMENTO)) {
				pojo.setOperacao(getoSConfService().getParametroOrdemServicoService().getOpSdNaoBxEstoqueNaoGeraFinc());
			} else if (pojo.getTipoOrdemServico().equals(TipoOrdemServico.GARANTIA) || pojo.getTipoOrdemServico().equals(TipoOrdemServico.BRINDE)) {
				pojo.setOperacao(getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueNaoGeraFinanc());
			}
		}

		// Vehicle orders get their vehicle's city and state settled here, before saving, so the
		// vehicle is stored with loaded records.
		if (isOSDeVeiculo(pojo)) {
			OrdemServicoVeiculo pj = (OrdemServicoVeiculo) pojo;
			Veiculo veiculo = pj.getVeiculo();
			// For a vehicle that PersistentUtil does not report as null, city and state are
			// fetched and reloaded, and the state's country is deproxied. The saved vehicle then
			// points at loaded objects instead of proxies.
			if (!PersistentUtil.isNull(veiculo)) {
				if (!PersistentUtil.isNull(veiculo.getCidade())) {
					Cidade cidade = getCidadeBO().busca(veiculo.getCidade());
					cidade = getCidadeBO().recarrega(cidade);
					cidade.setEstado(getEstadoBO().recarrega(cidade.getEstado()));
					veiculo.setCidade(cidade);
				}
				if (!PersistentUtil.isNull(veiculo.getEstado())) {
					Estado estado = getEstadoBO().busca(veiculo.getEstado());
					estado = getEstadoBO().recarrega(estado);
					if (estado.getPais() != null) {
						estado.setPais(PersistentUtil.deproxy(estado.getPais(), Pais.class));
					}
					veiculo.setEstado(estado);
				}
			} else {
				// Otherwise the vehicle is bound to the OS customer and marked active. It takes
				// city and state from the customer's address city. When the customer, the address
				// or the city is missing, both are cleared.
				Pessoa pessoa = null;
				if (!PersistentUtil.isNull(pojo.getPessoa())) {
					pessoa = getPessoaBO().busca(pojo.getPessoa());
					pessoa = getPessoaBO().recarrega(pessoa);
					if (!PersistentUtil.isNull(pojo.getPessoa().getSegmento())) {
						PersistentUtil.inicializa(pojo.getPessoa().getSegmento());
					}
					PersistentUtil.inicializa(pojo.getPessoa().getSegmento());
					veiculo.setPessoa(pessoa);
				}
				veiculo.setAtivo(true);
				if (!PersistentUtil.isNull(pessoa) && !PersistentUtil.isNull(pessoa.getEndereco())) {
					Endereco end = pessoa.getEndereco();
					if (!PersistentUtil.isNull(end.getCidade())) {
						end.setCidade(getCidadeBO().recarrega(end.getCidade()));
						end.getCidade().setEstado(getEstadoBO().recarrega(end.getCidade().getEstado()));
						veiculo.setCidade(end.getCidade());
						veiculo.setEstado(end.getCidade().getEstado());
					} else {
						veiculo.setCidade(null);
						veiculo.setEstado(null);
					}
				} else {
					veiculo.setCidade(null);
					veiculo.setEstado(null);
				}
			}
			pj.setVeiculo(veiculo);
			pojo = (Pojo) pj;
		}

		// Each line's Item is reloaded before the price-table and unit lookups below. Null
		// discount fields become zero so later arithmetic never meets null.
		if (!NullUtil.isEmpty(pojo.getItens())) {
			List<PedidoItem> itens = new ArrayList<PedidoItem>();

			for (PedidoItem ped : pojo.getItens()) {
				ped.setItem(getItemBO().recarrega(ped.getItem()));
				// the item's line of the OS's price table and its unit, which the sales item rule reads
				if (ped.getTabelaPrecoItem() == null) {
					selecionaTabelaPreco_v2(ped, pojo.getTabelaPreco());
				}
				if (ped.getUnidade() == null && ped.getItem().getUnidade() != null) {
					ped.setUnidade(ped.getItem().getUnidade().getUnidade());
				}

				ped.setDescontoPerc(NullUtil.doubleNotNull(ped.getDescontoPerc()));
				ped.setDescontoValor(NullUtil.doubleNotNull(ped.getDescontoValor()));
				ped.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(ped.getDescontoSobreTotalItem()));
			}
		}

		// Order-level discounts are zero-filled the same way.
		pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
		pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));

		// The generator must exist before the parent's preparation runs; valida later draws the OS
		// code from it.
		getGeradorNumerico().garanteExistenciaGeradorNumerico();
		super.preparaGravacao(pojo);
	}

	private Boolean isPessoaFisica(TipoPessoa tipo) {
		if (!(PersistentUtil.isNull(tipo))) {
			if (tipo instanceof Fisica) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches on the runtime class. Any Pojo that is not an OrdemServicoVeiculo is saved
	 * through the equipment path.
	 */
	public void inclui(Pojo pojo) {
		if (isOSDeVeiculo(pojo)) {
			incluiOrdemServicoVeiculo(pojo);
		} else {
			incluiOrdemServicoEquipamento(pojo);
		}
	}

	/**
	 * Validation runs before the vehicle is inserted, so a validation failure here never creates a
	 * vehicle. Any failure, including one from the parent's insert, becomes a message list. If
	 * this call inserted the vehicle, it is deleted, and then the messages go to
	 * ValidationUtil.trataMensagens.
	 */
	private void incluiOrdemServicoVeiculo(Pojo pojo) {
		Boolean veiculoCadastrado = false;
		try {
			preparaGravacao(pojo);
			valida(pojo);
			veiculoCadastrado = verificaDadosVeiculo(pojo, veiculoCadastrado);
			super.inclui(pojo);
		} catch (Throwable e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			if (veiculoCadastrado) {
				apagaVeiculoCadastrado(pojo);
			}
			ValidationUtil.trataMensagens(msg);
		}
	}

	/**
	 * Same flow as the vehicle path, without any vehicle handling: failures become a message list
	 * for ValidationUtil.trataMensagens.
	 */
	private void incluiOrdemServicoEquipamento(Pojo pojo) {
		try {
			preparaGravacao(pojo);
			valida(pojo);
			super.inclui(pojo);
		} catch (Throwable e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			ValidationUtil.trataMensagens(msg);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		// Becomes true only when verificaDadosVeiculo inserts a new vehicle, so the catch deletes
		// only a vehicle this call created.
		Boolean veiculoCadastrado = false;
		try {
			preparaGravacao(pojo);

			// Unlike inclui, a new vehicle is inserted before valida. A validation failure here
			// therefore also triggers the vehicle delete in the catch.
			if (isOSDeVeiculo(pojo)) {
				veiculoCadastrado = verificaDadosVeiculo(pojo, veiculoCadastrado);
			}

			valida(pojo);
			// The change is logged before the first direct update.
			logaAcaoPedido(pojo, AcaoPedido.ALTERACAO);

			alteracaoDireta(pojo);

			// The OS is reloaded after the first direct update, and its items are initialised, so
			// the stock steps below work on the saved state.
			pojo = busca(pojo);

			inicializaItens(pojo);

			// Stock movements of the OS are erased. Unless it is a quote, executaFaturamento
			// regenerates them with the false flag, so a quote ends with no stock movements.
			apagaEstoqueOrdemServico(pojo);

			if (deveGerarEstoque(pojo)) {
				executaFaturamento(pojo, false);
			}
			// A second direct update and flush store what the billing step changed. Removed
			// details are then deleted and flushed before aposAlteracao recomputes retentions.
			alteracaoDireta(pojo);
			flush();
			apagaDetalhesExcluidos(pojo);
			flush();

			aposAlteracao(pojo);
		} catch (Throwable e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			if (veiculoCadastrado) {
				apagaVeiculoCadastrado(pojo);
			}
			ValidationUtil.trataMensagens(msg);
		}
	}

	/**
	 * Returns true when it inserts the vehicle, which happens when the vehicle has a null id;
	 * otherwise it returns the flag passed in. The vehicle is then fetched again through the
	 * vehicle BO and set back on the OS, so the OS holds the persisted instance.
	 */
	private Boolean verificaDadosVeiculo(Pojo pojo, Boolean veiculoCadastrado) {
		OrdemServicoVeiculo pj = (OrdemServicoVeiculo) pojo;
		if (pj != null) {
			if (pj.getVeiculo() != null) {
				Veiculo veiculo = pj.getVeiculo();
				if (veiculo.getId() == null) {
					getVeiculoBO().inclui(veiculo);
					veiculoCadastrado = true;
				}
				veiculo = getVeiculoBO().busca(veiculo);
				pj.setVeiculo(veiculo);
				pojo = (Pojo) pj;
			}
		}
		return veiculoCadastrado;
	}

	/**
	 * The rules run in order, and each later match overwrites the earlier one. Precedence is
	 * therefore billed, then finished, released, halted, refused, and finally open. Example:
	 * refusal date, hour and reason set together with liberation date and hour but no delivery
	 * gives LIBERADA. When nothing matches and liberation is only partly filled, the status stays
	 * as it was.
	 */
	private void alteraStatusOrdemServico(Pojo pojo) {
		if ((pojo.getDataLiberacao() == null) && (pojo.getHoraLiberacao() == null)) {
			pojo.setStatus(StatusOrdemSevico.ABERTO);
		}
		if (((pojo.getDataRecusa() != null) && (pojo.getHoraRecusa() != null) && (pojo.getRecusa() != null))) {
			pojo.setStatus(StatusOrdemSevico.RECUSADA);
		}
		if (((pojo.getDataParalizacao() != null) && (pojo.getHoraParalizacao() != null) && (pojo.getParalisacao() != null))) {
			pojo.setStatus(StatusOrdemSevico.PARALISADA);
		}
		if (((pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null) && (pojo.getDataEntrega() == null) && (pojo.getHoraEntrega() == null))) {
			pojo.setStatus(StatusOrdemSevico.LIBERADA);
		}
		if ((pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null) && (pojo.getDataEntrega() != null) && (pojo.getHoraEntrega() != null)) {
			pojo.setStatus(StatusOrdemSevico.FINALIZADA);
		}
		if (NullUtil.booleanNotNull(pojo.getFaturado())) {
			pojo.setStatus(StatusOrdemSevico.FATURADA);
		}
	}

	/**
	 * The vehicle BO is flushed before the delete. A copy of the vehicle with a null id replaces
	 * the deleted one on the OS. The entered data stays on the order, and the next save goes
	 * through verificaDadosVeiculo and inserts it again.
	 */
	private void apagaVeiculoCadastrado(Pojo pojo) {
		OrdemServicoVeiculo pj = (OrdemServicoVeiculo) pojo;
		((FlushingBO) getVeiculoBO()).flush();
		Veiculo novoVeiculo = new Veiculo();
		try {
			BeanUtils.copyProperties(novoVeiculo, pj.getVeiculo());
		} catch (IllegalAccessException | InvocationTargetException e) {
			// Reflection errors from the property copy are rethrown as a ValidationException.
			throw new ValidationException("Problema inesperado ao fazer a cópia dos dados do veículo.", e);
		}
		novoVeiculo.setId(null);
		getVeiculoBO().exclui(pj.getVeiculo());
		pj.setVeiculo(null);
		pj.setVeiculo(novoVeiculo);
		pojo = (Pojo) pj;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		super.preencheDefaults(pojo);
		pojo.setPessoa(null);
		return pojo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo limpa(Pojo pojo) {
		try {
			if (isSistemaVeiculo()) {
				pojo = (Pojo) new OrdemServicoVeiculo().getClass().newInstance();
			} else {
				pojo = (Pojo) new OrdemServicoEquipamento().getClass().newInstance();
			}
			return pojo;
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private Pojo novoPojoOrdemServicoVeiculo() {
		return (Pojo) new OrdemServicoVeiculo();
	}

	@SuppressWarnings("unchecked")
	private Pojo novoPojoOrdemServicoEquipamento() {
		return (Pojo) new OrdemServicoEquipamento();
	}

	/**
	 * Bonus items get no commission. Otherwise the seller rate is the item's own commission
	 * percentage when set. Failing that, it is the complement seller's product or service rate,
	 * depending on whether the item is a Produto. The mechanic rate is the complement mechanic's
	 * product or service rate. Both default to zero and are written to the complement.
	 */
	protected void preparaGravacao(PedidoItem item) {
		super.preparaGravacao(item);

		if (!NullUtil.booleanNotNull(item.getItemBonificado())) {
			ComplementoItemOs compl = (ComplementoItemOs) (item.getComplemento() != null ? item.getComplemento() : new ComplementoItemOs());
			// The fetched Item is what the Produto test below sees, so its class decides between
			// product and service rates.
			Item it = getItemBO().busca(item.getItem());
			BigDecimal comissaoVendedor = BigDecimalUtil.ZERO;
			BigDecimal comissaoMecanico = BigDecimalUtil.ZERO;

			if (it.getComissaoPercentual() != null) {
				comissaoVendedor = BigDecimalUtil.percent(it.getComissaoPercentual());
			} else if (compl.getVendedor() != null) {
				Vendedor vendedor = getVendedorBO().busca(compl.getVendedor());
				if (this.isProduto(it)) {
					comissaoVendedor = BigDecimalUtil.percent(vendedor.getPercentualComissao());
				} else {
					comissaoVendedor = BigDecimalUtil.percent(vendedor.getPercentualComissaoServico());
				}
			}

			if (compl.getMecanico() != null) {
				Profissional mecanico = getProfissionalBO().busca(compl.getMecanico());
				if (this.isProduto(it)) {
					comissaoMecanico = BigDecimalUtil.percent(mecanico.getPercentComissaoProduto());
				} else {
					comissaoMecanico = BigDecimalUtil.percent(mecanico.getPercentComissaoServico());
				}
			}
			compl.setPercentComissaoVendedor(comissaoVendedor);
			compl.setPercentComissaoMecanico(comissaoMecanico);
		}
	}

	private Boolean isProduto(Item item) {
		return (item instanceof Produto);
	}

	private Boolean isServico(Item item) {
		item = PersistentUtil.deproxy(item, Item.class);
		return (item instanceof Servico);
	}

	private Boolean isOSDeVeiculo(Pojo pojo) {
		return (pojo instanceof OrdemServicoVeiculo);
	}

	/**
	 * An unset system type counts as a vehicle system.
	 */
	public Boolean isSistemaVeiculo() {
		TipoSistemaOrdemServico tipo = getoSConfService().getParametroOrdemServicoService().getTipoOrdemServico();
		return (tipo == null) || tipo.equals(TipoSistemaOrdemServico.VEICULO);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inicializaParaExibicao(Pojo t) {
		super.inicializaParaExibicao(t);

		// Defaults apply only to a null or unsaved OS, one with no id; saved ones keep what the
		// parent prepared.
		if ((t == null) || t.getId() == null) {
			if (isSistemaVeiculo()) {
				// the defaults go on the OS shown, a new one only when none is given
				OrdemServicoVeiculo pojo = (OrdemServicoVeiculo) (t instanceof OrdemServicoVeiculo ? t : this.novoPojoOrdemServicoVeiculo());
				// A new vehicle is created with empty model, brand and category holders, so nested
				// fields have objects to be filled into.
				if (pojo.getVeiculo() == null) {
					Veiculo veiculo = new Veiculo();
					if (veiculo.getModelo() == null) {
						veiculo.setModelo(new Modelo());

						if (veiculo.getModelo().getMarca() == null) {
							veiculo.getModelo().setMarca(new Marca());
						}
						if (veiculo.getModelo().getCategoria() == null) {
							veiculo.getModelo().setCategoria(new Categoria());
						}

					}
					pojo.setVeiculo(veiculo);
					t = (Pojo) pojo;
				}
			} else {
				t = t instanceof OrdemServicoEquipamento ? t : this.novoPojoOrdemServicoEquipamento();
			}

			// Each default below fills only a null field: status ABERTO, three empty text holders,
			// today as entry date, the current hour as entry hour, and today as expected delivery
			// date.
			if (t.getStatus() == null) {
				t.setStatus(StatusOrdemSevico.ABERTO);
			}

			if (t.getObservacao() == null) {
				t.setObservacao(new ObservacaoPedidoDevolucao());
			}

			if (t.getReclamacoes() == null) {
				t.setReclamacoes(new ObservacaoPedidoDevolucao());
			}

			if (t.getLaudoTecnico() == null) {
				t.setLaudoTecnico(new ObservacaoPedidoDevolucao());
			}

			if (t.getDataPedido() == null) {
				t.setDataPedido(new Date());
			}

			if (t.getHoraPedido() == null) {
				t.setHoraPedido(DateUtil.somenteHora(new Date()));
			}

			if (t.getDataPrevisaoEntrega() == null) {
				t.setDataPrevisaoEntrega(new Date());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaOrdemServicoRetorno(Integer numero) {
		// Null or non-positive numbers return null without a query. Otherwise the search is
		// limited to the current branch, and a missing OS raises a ValidationException.
		if (NullUtil.integerNotNull(numero) > 0) {
			Pojo pojo = (Pojo) getOrdemServicoDAO().buscaOrdemServicoRetorno(numero, getAcessoService().getFilial());

			if (pojo == null) {
				throw new ValidationException("Não foi encontrado OS com o número de retorno informado.");
			}
			return pojo;
		}
		return null;

	}

	@Override
	public Boolean possuiOSEmAberto(String placa) {
		return !NullUtil.isEmpty(osEmAberto(placa));
	}

	@Override
	public Boolean possuiOSEmAberto(Pessoa cliente) {
		return !NullUtil.isEmpty(osEmAberto(cliente));
	}

	@Override
	public List<OrdemServico> osEmAberto(String placa) {
		// Looks up the vehicle by plate first. An unknown plate gives an empty list, and a null
		// DAO result also becomes an empty list.
		Veiculo veiculo = getVeiculoBO().buscaVeiculoPorPlaca(placa);
		List<OrdemServico> lista = new ArrayList<OrdemServico>();
		if (!PersistentUtil.isNull(veiculo)) {
			lista = NullUtil.listNotNull(getOrdemServicoDAO().osEmAberto(veiculo));
		}
		return lista;
	}

	@Override
	public List<OrdemServico> osEmAberto(Pessoa cliente) {
		List<OrdemServico> lista = new ArrayList<OrdemServico>();
		if (!PersistentUtil.isNull(cliente)) {
			lista = NullUtil.listNotNull((getOrdemServicoDAO().osEmAberto(cliente)));
		}
		return lista;
	}

	@Override
	public Boolean permiteAbrirOSComOsEmAberto(String placa) {
		// With no open OS the answer is true. Otherwise it is the parameter value, with null read
		// as false; the customer overload below follows the same rule.
		Boolean retorno = true;
		if (this.possuiOSEmAberto(placa)) {
			retorno = NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getPermiteAbrirOsComOsEmAberto());
		}
		return retorno;
	}

	@Override
	public Boolean permiteAbrirOSComOsEmAberto(Pessoa cliente) {
		Boolean retorno = true;
		if (this.possuiOSEmAberto(cliente)) {
			retorno = NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getPermiteAbrirOsComOsEmAberto());
		}
		return retorno;
	}

	@Override
	public boolean validaCreditoCliente(Pojo pojo) {
		// Returns true only when both conditions hold. First, the item total (price times
		// quantity, summed as double) must exceed the customer's credit limit minus open
		// documents. Second, the customer type must be Juridica. No customer gives false. Example:
		// limit 1000 and 800 open leave 200; items of 2 × 150 = 300 exceed it. The customer is
		// cast to Cliente, so it must be one.
		if (pojo.getPessoa() == null) {
			return false;
		}
		Double totalItensOS = 0.0;
		if (pojo.getItens() != null) {
			for (PedidoItem pi : pojo.getItens()) {
				totalItensOS = totalItensOS + (pi.getPreco() * pi.getQuantidade());
			}
		}
		BigDecimal limite = pojo.getPessoa() != null ? BigDecimal.valueOf(((Cliente) pojo.getPessoa()).getLimiteCredito().doubleValue()) : BigDecimalUtil.ZERO;
		BigDecimal limiteUtilizado = pojo.getPessoa() != null ? getFinanceiroPessoaFacade().valorTotalDocumentosAbertos(pojo.getPessoa()) : BigDecimalUtil.ZERO;
		if (totalItensOS > (limite.subtract(limiteUtilizado)).doubleValue() && (pojo.getPessoa().getTipoPessoa() instanceof Juridica)) {
			return true;
		}

		return false;

	}

	@Override
	public boolean valida(Pojo pojo) {
		// validaParametros throws first if the OS parameters are incomplete. Field errors are then
		// gathered in msg and thrown together by validation.valida(). Only after that is stock
		// checked, and the parent's validation decides the result last.
		validaParametros();

		ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		Date dataPedido = DateUtil.somenteData(pojo.getDataPedido());

		validation.naoNulo("Vendedor", pojo.getVendedor());
		validation.naoNulo("Mecânico", pojo.getMecanico());
		validation.naoNulo("Cliente", pojo.getPessoa());

		// An order without a code, null or 0, gets its number here during validation.
		if (NullUtil.integerNotNull(pojo.getCodigoPedido()) == 0) {
			pojo.setCodigoPedido(this.geraCodigoPedido(pojo));
		}

		if (dataPedido == null) {
			msg.adicionarErro(MessageUtil.mensagemCampoVazio("Data de entrada"));
		} else {
			// The entry-date rule applies only to new orders, and dataPedido has its time stripped
			// by somenteData. When the parameter allows a different date, only dates before today
			// fail. Otherwise any date other than today fails.
			if ((pojo != null) && (pojo.getId() == null)) {
				Boolean abrirOsComDtDifDaAtual = NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getPermiteAbrirOsComDtDifDaAtual());
				if (abrirOsComDtDifDaAtual) {
					if (dataPedido.before(DateUtil.getDataAtual())) {
						msg.adicionarErro("A Data de entrada da OS não pode ser menor que a data atual.");
					}
				} else {
					if (dataPedido.before(DateUtil.getDataAtual()) || dataPedido.after(DateUtil.getDataAtual())) {
						msg.adicionarErro("A Data de entrada da OS não pode ser diferente da data atual.");
					}
				}
			}

		}

		validation.naoNulo("Tipo da os", pojo.getTipoOrdemServico());
		// A complaint order must point at the OS it returns to; buscaOrdemServicoRetorno looks
		// such numbers up.
		if ((pojo.getTipoOrdemServico() != null) && (pojo.getTipoOrdemServico().equals(TipoOrdemServico.RECLAMACAO)) && (pojo.getNumeroOsRetorno() == null)) {
			msg.adicionarErro("E obrigatório informar o Nº da OS de retorno para OS do tipo reclamação");
		}

		validation.naoNulo("Data da previsão de entrega", pojo.getDataPrevisaoEntrega());
		validation.naoNulo("Hora da previsão de entrega", pojo.getHoraPrevisaoEntrega());

		if ((pojo.getDataPrevisaoEntrega() != null) && (dataPedido != null)) {
			Date dataPrevisaoEntrega = DateUtil.somenteData(pojo.getDataPrevisaoEntrega());

			if (dataPrevisaoEntrega.before(dataPedido)) {
				msg.adicionarErro("A data de previsão de entrega não pode ser inferior a data de entrada.");
			}
		}

		// Both hours pass through somenteHora and are compared for equality. Equal values fail
		// whatever the delivery date is.
		if ((pojo.getHoraPedido() != null) && (pojo.getHoraPrevisaoEntrega() != null)) {
			Date horaPedido = DateUtil.somenteHora(pojo.getHoraPedido());
			Date horaPrevisaoEntrega = DateUtil.somenteHora(pojo.getHoraPrevisaoEntrega());

			if (horaPedido.equals(horaPrevisaoEntrega)) {
				msg.adicionarErro("A hora de previsão de entrega não pode ser a mesma hora da entrada da OS.");
			}
		}

		if ((pojo.getDataLiberacao() != null) && (dataPedido != null)) {
			Date dataLiberacao = DateUtil.somenteData(pojo.getDataLiberacao());

			if (dataLiberacao.before(dataPedido)) {
				msg.adicionarErro("A data de liberação não pode ser inferior a data de entrada.");
			}
		}

		// Refusal fields are all-or-nothing. Once any of date, hour or reason is filled, the other
		// two become required. A refusal date also may not fall before the entry date.
		if (pojo.getDataRecusa() != null) {
			if (dataPedido != null) {
				Date dataRecusa = DateUtil.somenteData(pojo.getDataRecusa());

				if (dataRecusa.before(dataPedido)) {
					msg.adicionarErro("A data da recusa da OS não pode ser inferior a data de entrada.");
				}
			}
			validation.naoNulo("Hora da recusa", pojo.getHoraRecusa());
			validation.naoNulo("Motivo da recusa", pojo.getRecusa());
		} else if (pojo.getHoraRecusa() != null) {
			validation.naoNulo("Data da recusa", pojo.getDataRecusa());
			validation.naoNulo("Motivo da recusa", pojo.getRecusa());
		} else if (pojo.getRecusa() != null) {
			validation.naoNulo("Data da recusa", pojo.getDataRecusa());
			validation.naoNulo("Hora da recusa", pojo.getHoraRecusa());
		}

		// Halt fields follow the same all-or-nothing rule as refusal, and the halt date may not
		// fall before the entry date.
		if (pojo.getDataParalizacao() != null) {
			if (dataPedido != null) {
				Date dataParalizacao = DateUtil.somenteData(pojo.getDataParalizacao());

				if (pojo.getDataParalizacao().before(dataPedido)) {
					msg.adicionarErro("A data da paralisação da OS não pode ser inferior a data de entrada.");
				}
			}
			validation.naoNulo("Hora da paralisação", pojo.getHoraParalizacao());
			validation.naoNulo("Motivo da paralisação", pojo.getParalisacao());
		} else if (pojo.getHoraParalizacao() != null) {
			validation.naoNulo("Data da paralisação", pojo.getDataParalizacao());
			validation.naoNulo("Motivo da paralisação", pojo.getParalisacao());
		} else if (pojo.getParalisacao() != null) {
			validation.naoNulo("Data da paralisação", pojo.getDataParalizacao());
			validation.naoNulo("Hora da paralisação", pojo.getHoraParalizacao());
		}

		// Type-specific checks add their errors to the same msg list, so every problem is reported
		// in one exception.
		if (pojo instanceof OrdemServicoVeiculo) {
			validaDadosOrdemServicoVeiculo(pojo, msg);
		} else {
			validaDadosOrdemServicoEquipamento(pojo, msg);
		}

		validation.valida();

		validaEstoqueItens(pojo);

		return super.valida(pojo);
	}

	@Override
	protected void validaNumeroPedidoCliente(Pojo pojo, ListaMensagens msg) {
		// Não faz nada
	}

	private void validaDadosOrdemServicoEquipamento(Pojo pojo, ListaMensagens msg) {
		OrdemServicoEquipamento os = (OrdemServicoEquipamento) pojo;

		ValidationDSL validation = new ValidationDSL(msg);

		validation.naoNulo("Equipamento", os.getEquipamento());

	}

	/**
	 * When the km and tank parameter is on, tank level and monthly km are required, and current km
	 * must be filled and above zero. Manufacture and model years must always be filled and above
	 * zero. Rotation codes are checked last.
	 */
	private void validaDadosOrdemServicoVeiculo(Pojo pojo, ListaMensagens msg) {
		OrdemServicoVeiculo os = (OrdemServicoVeiculo) pojo;
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo("Modelo", os.getVeiculo().getModelo());
		validation.naoVazio("Motorista", os.getNomeMotorista());
		validation.naoNulo("Cliente", os.getPessoa());
		validation.naoNulo("Mecânico", os.getMecanico());
		validation.naoNulo("Vendedor", os.getVendedor());

		if (getoSConfService().getParametroOrdemServicoService().getObgCamposKmTanque()) {
			validation.naoNulo("Nível do tanque", os.getNivelTanqueCombustivel());
			validation.naoNulo("Km média", os.getKmMediaMensal());
			if (os.getKmAtual() == null) {
				validation.naoNulo("Km atual", os.getKmAtual());
			} else {
				validation.maiorQueZero("Km atual", os.getKmAtual());
			}
		}
		if (os.getVeiculo() != null) {
			if (os.getVeiculo().getAnoFabricacao() == null) {
				validation.naoNulo("Ano fabricação", os.getVeiculo().getAnoFabricacao());
			} else {
				validation.maiorQueZero("Ano fabricação", os.getVeiculo().getAnoFabricacao());
			}

			if (os.getVeiculo().getAnoModelo() == null) {
				validation.naoNulo("Ano modelo", os.getVeiculo().getAnoModelo());
			} else {
				validation.maiorQueZero("Ano modelo", os.getVeiculo().getAnoModelo());
			}

		}

		validaCalibragemRodizio(pojo, msg);
	}

	/**
	 * Car orders check five position fields, skipping empty ones, against DD, DE, TD, TE, EE and
	 * NV without regard to case. Duplicates are then checked among the four wheels only, so the
	 * spare may repeat a code. Motorcycle orders use the front-right field for the front and the
	 * rear-right field for the rear.
	 */
	public void validaCalibragemRodizio(Pojo pojo, ListaMensagens msg) {
		if (pojo != null) {
			if (pojo instanceof OrdemServicoVeiculo) {
				OrdemServicoVeiculo pj = (OrdemServicoVeiculo) pojo;
				if (pj.getTipoVeiculo().equals(TipoOrdemServicoVeiculo.CARRO)) {
					// carro
					// pneu dianteiro direito
					if (!NullUtil.isEmpty(pj.getRodizioPneuDianteiroDireito()) && !this.estaDentre(pj.getRodizioPneuDianteiroDireito())) {
						addMsgErroRodizio(msg, "pneu dianteiro direito", TipoOrdemServicoVeiculo.CARRO);
					}
					// pneu dianteiro esquerdo
					if (!NullUtil.isEmpty(pj.getRodizioPneuDianteiroEsquerdo()) && !this.estaDentre(pj.getRodizioPneuDianteiroEsquerdo())) {
						addMsgErroRodizio(msg, "pneu dianteiro esquerdo", TipoOrdemServicoVeiculo.CARRO);
					}

					// pneu trazeiro direito
					if (!NullUtil.isEmpty(pj.getRodizioPneuTrazeiroDireito()) && !this.estaDentre(pj.getRodizioPneuTrazeiroDireito())) {
						addMsgErroRodizio(msg, "pneu traseiro direito", TipoOrdemServicoVeiculo.CARRO);
					}

					// pneu traseiro esquerdo
					if (!NullUtil.isEmpty(pj.getRodizioPneuTrazeiroEsquerdo()) && !this.estaDentre(pj.getRodizioPneuTrazeiroEsquerdo())) {
						addMsgErroRodizio(msg, "pneu traseiro esquerdo", TipoOrdemServicoVeiculo.CARRO);
					}

					// pneu estepe
					if (!NullUtil.isEmpty(pj.getRodizioPneuEstepe()) && !this.estaDentre(pj.getRodizioPneuEstepe())) {
						addMsgErroRodizio(msg, "estepe", TipoOrdemServicoVeiculo.CARRO);
					}
					validaRodizioRepetido(msg, pj.getRodizioPneuDianteiroDireito(), pj.getRodizioPneuDianteiroEsquerdo(), pj.getRodizioPneuTrazeiroDireito(), pj.getRodizioPneuTrazeiroEsquerdo());

				} else if (pj.getTipoVeiculo().equals(TipoOrdemServicoVeiculo.MOTO)) {
					// moto
					// pneu dianteiro
					if (!NullUtil.isEmpty(pj.getRodizioPneuDianteiroDireito()) && !this.estaDentreMoto("D", pj.getRodizioPneuDianteiroDireito())) {
						addMsgErroRodizio(msg, "pneu dianteiro", TipoOrdemServicoVeiculo.MOTO);
					}
					// pneu trazeiro
					if (!NullUtil.isEmpty(pj.getRodizioPneuTrazeiroDireito()) && !this.estaDentreMoto("T", pj.getRodizioPneuTrazeiroDireito())) {
						addMsgErroRodizio(msg, "pneu traseiro", TipoOrdemServicoVeiculo.MOTO);
					}
					this.validaRodizioRepetido(msg, pj.getRodizioPneuDianteiroDireito(), pj.getRodizioPneuTrazeiroDireito());

				}
			}
		}
	}

	/**
	 * Método que valida o campo como "D" pneu dianteiro e "T" pneu traseiro.
	 */
	private Boolean estaDentreMoto(String lado, String campoRodizio) {
		// Example: side D with value "nv" passes, while side D with value "t" fails.
		return ObjectUtil.estaDentre(NullUtil.stringNotNull(campoRodizio).toUpperCase(), new String[] { lado.toUpperCase(), "NV" });
	}

	private Boolean estaDentre(String campoRodizio) {
		return ObjectUtil.estaDentre(NullUtil.stringNotNull(campoRodizio).toUpperCase(), new String[] { "DD", "DE", "TD", "TE", "EE", "NV" });
	}

	/**
	 * Empty values and NV may repeat; any other repeated code is an error, worded in singular or
	 * plural by count. Example: dd, DD, nv, NV give repeats {DD, NV}. NV is dropped, so one
	 * message names DD.
	 */
	private void validaRodizioRepetido(ListaMensagens msg, String... opcoes) {
		// Upper-cases the caller's array in place before the copy below.
		processaUpperCase(opcoes);
		if (opcoes != null) {
			List<String> list = new ArrayList<>();
			for (String string : opcoes) {
				list.add(NullUtil.stringNotNull(string).toUpperCase());
			}

			Set<String> rep = CollectionUtil.repetidos(list);
			rep.remove("");
			rep.remove("NV");
			if (rep.size() == 1) {
				msg.adicionarErro(new StringBuilder("Foi usada mais de uma vez a opção ").append(StringUtil.join(rep, ", ")).append(" no rodízio.").toString());
			} else if (rep.size() > 1) {
				msg.adicionarErro(new StringBuilder("Foi usada mais de uma vez as opções ").append(StringUtil.join(rep, ", ")).append(" no rodízio.").toString());
			}
		}
	}

	/**
	 * Replaces null entries with empty text and upper-cases every entry in place.
	 */
	protected void processaUpperCase(String[] opcoes) {
		for (int i = 0; i < opcoes.length; i++) {
			opcoes[i] = NullUtil.stringNotNull(opcoes[i]).toUpperCase();
		}
	}

	private void addMsgErroRodizio(ListaMensagens msg, String campo, TipoOrdemServicoVeiculo tipo) {
		// Picks the car list for CARRO and the motorcycle list for any other kind, one option per
		// line.
		String campos = tipo == TipoOrdemServicoVeiculo.CARRO ? this.join(DADOS_RODIZIO_CARRO, ",") : this.join(DADOS_RODIZIO_MOTO, ",");
		msg.adicionarErro(MessageFormat.format("O campo \"{0}\" deve ser preenchido com um dos itens da lista.\n\n {1}.", campo, campos));
	}

	/**
	 * Splits on the given character and rejoins with a comma and a newline. The spaces after
	 * commas in the motorcycle list stay at the start of each line.
	 */
	private String join(String string, String caracter) {
		return StringUtil.join(string.split(caracter), ",\n");
	}

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.bo.OrdemServicoBO#validaParametros()
	 */
	@Override
	public void validaParametros() {
		// All four checks are gathered and thrown together. They require the system type and the
		// three operations that preparaGravacao assigns by OS type.
		ParametroOrdemServicoService param = getoSConfService().getParametroOrdemServicoService();

		String msgIni = "A operação de saída para geração de OS de ";
		String msgFim = "não foi configurada nos parâmetros da ordem de serviço.";

		new ValidationDSL()
		.verdadeiro("O tipo de ordem de serviço não foi configurado.\nSugestão: Entre nos parâmetros da ordem de serviço e configure o tipo de sistema.", param.getTipoOrdemServico() != null)
		.verdadeiro(msgIni + "orçamento " + msgFim, !PersistentUtil.isNull(param.getOpSdNaoBxEstoqueNaoGeraFinc()))
		.verdadeiro(msgIni + "brinde e garantia " + msgFim, !PersistentUtil.isNull(param.getOpSdBxEstoqueNaoGeraFinanc()))
		.verdadeiro(msgIni + "venda, interna, reclamação, seguro e revisão " + msgFim, !PersistentUtil.isNull(param.getOpSdBxEstoqueGeraFinanc()))
		.valida();
	}

	@Override
	public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, OrdemServico atual) {
		return getOrdemServicoDAO().buscaUltimoPrecoPraticado(item, grade, pessoa, atual);
	}

	@Override
	public void alteraStatusCancelamentoOrdemServico(Pojo pojo, StatusCancelamentoOrdemServico status, Intervencao motivoRecusa) {
		try {
			pojo = this.busca(pojo);

			Map<String, Boolean> mapa = verificaProdutoServico(pojo.getItens());
			Boolean contemProduto = (Boolean) mapa.containsKey("CONTEMPRODUTO");
			Boolean contemServico = (Boolean) mapa.containsKey("CONTEMSERVICO");

			if (contemProduto || contemServico) {
				switch (status) {
				case RECUSADA:
					pojo.setDataRecusa(DateUtil.getDataAtual());
					pojo.setHoraRecusa(DateUtil.somenteHora(new Date()));
					pojo.setStatus(StatusOrdemSevico.RECUSADA);
					pojo.setRecusa(motivoRecusa);
					break;
				default: // ABERTO
					pojo.setDataLiberacao(null);
					pojo.setHoraLiberacao(null);
					pojo.setDataEntrega(null);
					pojo.setHoraEntrega(null);
					pojo.setImpresso(null);
					pojo.setStatus(StatusOrdemSevico.ABERTO);
					break;

				}

				// Flushes the status change before closing. Reopening, with ABERTO or a null
				// status, also erases stock movements and closes the order in the billing service.
				// In every case the billed flag is cleared and the OS is saved directly.
				getDao().flush();
				if (status == null || status.equals(StatusCancelamentoOrdemServico.ABERTO)) {
					encerraOrdemServico(pojo);
				}
				pojo.setFaturado(false);
				alteracaoDireta(pojo);
			}
		} catch (RuntimeException e) {
			throw e;
		}

	}

	private void encerraOrdemServico(Pojo pojo) {
		// Items are deproxied first, so the billing steps receive concrete Item objects.
		deproxItens(pojo);
		apagaEstoqueOrdemServico(pojo);
		getFaturamentoService().encerraOrdemServico(pojo);
	}

	private Boolean deveGerarEstoque(Pojo pojo) {
		return !isOSOrcamento(pojo);
	}

	private Boolean isOrdemServico(Pojo pojo) {
		return (pojo instanceof OrdemServico);
	}

	/**
	 * Quotes are the only type for which deveGerarEstoque is false, and validaEstoqueItens skips
	 * them.
	 */
	private Boolean isOSOrcamento(Pojo pojo) {
		if (this.isOrdemServico(pojo)) {
			if (pojo.getTipoOrdemServico().equals(TipoOrdemServico.ORCAMENTO)) {
				return true;
			}
		}
		return false;
	}

	private void apagaEstoqueOrdemServico(Pojo pojo) {
		getFaturamentoService().apagaEstoqueOrdemServico(pojo);
	}

	private void deproxItens(Pojo pojo) {
		for (PedidoItem item : NullUtil.collectionNotNull(pojo.getItens())) {
			item.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, Boolean> verificaProdutoServico(Set<PedidoItem> itens) {
		itens = (Set) NullUtil.collectionNotNull(itens);
		Map<String, Boolean> mapa = new HashMap<String, Boolean>(2);
		boolean contemServico = false;
		boolean contemProduto = false;

		for (PedidoItem pedItem : itens) {
			if (contemProduto && contemServico) {
				break;
			} else {
				// Deproxied so the Produto test sees the real subclass.
				Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);

				if (this.isProduto(item) && !contemProduto) {
					contemProduto = true;
					mapa.put("CONTEMPRODUTO", true);
				} else if (!contemServico) {
					contemServico = true;
					mapa.put("CONTEMSERVICO", true);
				}
			}

		}

		return mapa;
	}

	@Override
	public List<OrdemServicoPorDiaHora> osPorDataHora(EstatisticaAberturaOSFilter filtro) {
		return getOrdemServicoDAO().osPorDataHora(filtro);
	}

	@Override
	public List<OrdemServico> historicoVeiculo(HistoricoVeiculoFilter filtro) {
		return getOrdemServicoDAO().historicoVeiculo(filtro);
	}

	@Override
	public List<NumeroDocumentoOSAuxiliar> numerosNFOrdensServico(List<OrdemServico> ordensServico) {
		return getOrdemServicoDAO().numerosNFOrdensServico(ordensServico);
	}

	@Override
	public List<NumeroDocumentoOSAuxiliar> numerosCFOrdensServico(List<OrdemServico> ordensServico) {
		// Built in memory from each order's fiscal coupon: OS code, coupon COO, and coupon total
		// as currency. Orders without a coupon are skipped, and a null list gives an empty result.
		ordensServico = NullUtil.listNotNull(ordensServico);
		List<NumeroDocumentoOSAuxiliar> lista = new ArrayList<>(ordensServico.size());
		for (OrdemServico os : ordensServico) {
			if (!PersistentUtil.isNull(os.getCupomFiscal())) {
				lista.add(new NumeroDocumentoOSAuxiliar(os.getCodigoPedido(), os.getCupomFiscal().getCoo(), BigDecimalUtil.currency(os.getCupomFiscal().getTotalPedido())));

			}
		}

		return lista;
	}

	@Override
	public String retornaCfCanceladoPorDAV(Integer codigoPedido) {
		return getOrdemServicoDAO().retornaCfCanceladoPorDAV(codigoPedido);
	}

	@Override
	public List<OrdemServico> buscaMovimentacaoDiariaVendas(MovimentacaoDiariaVendasFilter filtro) {
		return getOrdemServicoDAO().buscaMovimentacaoDiariaVendas(filtro);
	}

	@Override
	public List<DiarioVendasAuxiliar> buscaNFMovimentoDiarioVendas(List<OrdemServico> ordensServico) {
		return getOrdemServicoDAO().buscaNFMovimentoDiarioVendas(ordensServico);
	}

	@Override
	public List<DiarioVendasAuxiliar> buscaCFMovimentoDiarioVendas(List<OrdemServico> ordensServico) {
		return getOrdemServicoDAO().buscaCFMovimentoDiarioVendas(ordensServico);
	}

	@Override
	public List<AtendimentoMarcaModeloAuxiliar> osPorMarcaModelo(AtendimentoMarcaModeloFilter filtro) {
		return getOrdemServicoDAO().osPorMarcaModelo(filtro);
	}

	/**
	 * Método que retorna o valor do parâmetro que define a forma de escolha da validação ou não do estoque na OS.
	 */
	private PermiteBloqueiaAvisaPedeSenha valorParamValidaEstoque() {
		return oSConfService.getPedidoConfiguration().getProdutoEstoque().getValidaEstoqueItens();
	}

	/**
	 * Retorna se o estoque dos itens deve ser validado, ou seja, se o parâmetro está como avisa ou bloqueia.
	 */
	@Override
	public Boolean isValidaEstoqueItens() {
		// Modes AVISA and BLOQUEIA mean stock is checked; any other mode turns the check off.
		PermiteBloqueiaAvisaPedeSenha validEstoque = this.valorParamValidaEstoque();
		if ((validEstoque.equals(PermiteBloqueiaAvisaPedeSenha.AVISA)) || (validEstoque.equals(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA))) {
			return true;
		}
		return false;
	}

	/**
	 * Método que verifica antes da validação e gravação da ordem de serviço se os itens da mesma foram expedidos.
	 */
	private Boolean isRealizouExpedicaoPecas(Pojo pojo) {
		// True once any line has a ComplementoItemOs marked as expedited. Lines with another
		// complement type or none are ignored, and a true result makes validaEstoqueItens skip the
		// whole check.
		Boolean isRealizou = false;
		for (PedidoItem itemOS : pojo.getItens()) {
			if ((itemOS.getComplemento() != null) && (itemOS.getComplemento() instanceof ComplementoItemOs)) {
				if (NullUtil.booleanNotNull(((ComplementoItemOs) itemOS.getComplemento()).getExpedido())) {
					isRealizou = true;
				}
			}
		}
		return isRealizou;
	}

	private void validaEstoqueItens(Pojo pojo) {
		// Checks stock only for a non-quote OS with items, when the mode checks stock and no parts
		// were expedited. BLOQUEIA throws with the list of short items. AVISA only sends a warning
		// through the message service, and the save goes on.
		if ((pojo != null) && (!NullUtil.isEmpty(pojo.getItens())) && (!this.isOSOrcamento(pojo)) && (this.isValidaEstoqueItens()) && !this.isRealizouExpedicaoPecas(pojo)) {
			PedidoItem[] ped = ArrayUtil.toArray(pojo.getItens(), PedidoItem.class);
			Collection<String> msgs = this.itensEstoqueEstoqueMenorQtde(ped);
			if (!NullUtil.isEmpty(msgs)) {
				switch (this.valorParamValidaEstoque()) {
				case BLOQUEIA:
					throw new ValidationException(new StringBuilder("A inclusão desta ordem de serviço não será permitida pois a mesma possui um ou mais itens com estoque insuficiente.\n").append("Iten(s) com estoque insuficiente: ").append(this.preparaMsgItensEstoque(msgs)).toString());
				case AVISA:
					getMessageService().warn(new StringBuilder("Alguns itens da ordem de serviço não possui estoque suficiente, sendo assim o estoque dos mesmo(s) poderão ficar negativo.\n").append("Iten(s) com estoque insuficiente: ").append(this.preparaMsgItensEstoque(msgs)).toString());
				default:
					break;
				}
			}
		}
	}

	/**
	 * Stock of a product for the given grade, with null read as zero. Services return 0.
	 */
	private double estoque(Item item, RelacionamentoGrade grade) {
		item = PersistentUtil.deproxy(item, Item.class);
		if (isProduto(item)) {
			return NullUtil.doubleNotNull(getProdutoBO().getEstoque(((Produto) item), grade)).doubleValue();
		}
		return 0;
	}

	@Override
	public Collection<String> itensEstoqueEstoqueMenorQtde(PedidoItem... pedItem) {
		Collection<String> msgs = new ArrayList<String>();
		List<PedidoItem> itens = CollectionUtil.listOf(pedItem);
		if (!NullUtil.isEmpty(itens)) {
			for (PedidoItem ped : itens) {
				Item item = PersistentUtil.deproxy(ped.getItem(), Item.class);
				if (isProduto(item)) {
					Produto prod = retornaProduto(item);
					PersistentUtil.inicializa(prod.getRelacionamentosGrade());
					RelacionamentoGrade grade = prod.getRelacionamentosGrade().get(0);
					Double estoque = NullUtil.doubleNotNull(this.estoque(item, grade));
					Double qtde = NullUtil.doubleNotNull(ped.getQuantidade());
					if (estoque < qtde) {
						msgs.add(new StringBuilder(String.valueOf(prod.getCodigo())).append("-").append(prod.getDescricao()).toString());
					}
				}
			}
			return msgs;
		}
		return msgs;
	}

	@Override
	public String preparaMsgItensEstoque(Collection<String> msgs) {
		StringBuilder msg = new StringBuilder();
		for (String m : msgs) {
			msg.append(m).append(", ");
		}
		return StringUtil.limitaTamanho(msg.toString(), (msg.length() - 2));
	}

	@SuppressWarnings("unchecked")
	private Produto retornaProduto(Item item) {
		boolean isProd = isProduto(item);
		if (isProd) {
			return (Produto) getItem(item);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Item getItem(Item item) {
		return getItemBO().busca(item);
	}

	@Override
	public List<RevisaoPeriodicaAuxiliar> osParaRetornoPeriodico(RevisaoPeriodicaFilter filtro) {
		return getOrdemServicoDAO().osParaRetornoPeriodico(filtro);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object[] retornaDadosConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro) {
		List<Object[]> lista = NullUtil.listNotNull(getOrdemServicoDAO().retornaDadosConsultaProdutividade(filtro));

		Map<Long, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> mapa = new HashMap<Long, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>();

		Map<Long, Vendedor> mapaVendedores = new HashMap<Long, Vendedor>();

		MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre = null;

		if (lista != null) {

			for (Object[] obj : lista) {
				Long idVendedor = (Long) obj[0];
				Long idGrupo = (Long) obj[1];
				Long idSubGrupo = (Long) obj[2];
				BigDecimal total = BigDecimalUtil.currency(retornaTotal(obj[3]));
				Grupo grupo = retornaGrupo(idGrupo);
				SubGrupo subGrupo = retornaSubGrupo(idSubGrupo);

				// Each seller is fetched once per id and cached for the following rows.
				if (!mapaVendedores.containsKey(idVendedor)) {
					mapaVendedores.put(idVendedor, retornaVendedor(idVendedor));
				}

				ConsultaProdutividadeIndividualDetalhe detalhe = null;

				// A group seen before reuses its master; a new group gets a fresh master set to
				// the fetched group.
				if (mapa.containsKey(idGrupo)) {
					mestre = mapa.get(idGrupo);
				} else {
					mestre = retornaNovoMestreDetalhe();
					mestre.getMestre().setGrupo(grupo);
				}

				BigDecimal totalGeral = (NullUtil.bigDecimalNotNull(mestre.getMestre().getTotalGeral())).add(total);
				mestre.getMestre().setTotalGeral(totalGeral);

				BigDecimal totalVendedor = total;
				if (mestre.getMestre().getVendedorValor().containsKey(mapaVendedores.get(idVendedor).getCodigo())) {
					totalVendedor = total.add(mestre.getMestre().getVendedorValor().get(mapaVendedores.get(idVendedor).getCodigo()));
				}

				mestre.getMestre().getVendedorValor().put(mapaVendedores.get(idVendedor).getCodigo(), totalVendedor);

				if (!PersistentUtil.isNull(subGrupo)) {
					// Finds this subgroup's detail by id. The found detail is removed from its
					// position and added again at the end with its total raised. A new subgroup
					// gets a new detail.
					int indiceRegistro = -1;
					if ((!NullUtil.isEmpty(mestre.getDetalhes())) && (NullUtil.integerNotNull(mestre.getDetalhes().size()) > 0)) {
						for (int i = 0; i < NullUtil.integerNotNull(mestre.getDetalhes().size()); i++) {
							ConsultaProdutividadeIndividualDetalhe dt = mestre.getDetalhes().get(i);
							if (dt.getSubGrupo().getId().equals(subGrupo.getId())) {
								detalhe = dt;
								indiceRegistro = i;
							}
						}
					}
					if (detalhe == null) {
						detalhe = retornaNovoDetalhe();
					}

					if ((indiceRegistro == -1) && (!PersistentUtil.isNull(subGrupo))) {
						detalhe.setSubGrupo(subGrupo);
					} else {
						mestre.getDetalhes().remove(indiceRegistro);
					}

					BigDecimal totalGeralSubGrupo = (NullUtil.bigDecimalNotNull(detalhe.getTotalGeral())).add(total);
					detalhe.setTotalGeral(totalGeralSubGrupo);

					if (detalhe.getVendedorValor().containsKey(mapaVendedores.get(idVendedor).getCodigo())) {
						detalhe.getVendedorValor().remove(mapaVendedores.get(idVendedor).getCodigo());
					}

					detalhe.getVendedorValor().put(mapaVendedores.get(idVendedor).getCodigo(), total);

					mestre.getDetalhes().add(detalhe);
				}

				mapa.put(idGrupo, mestre);

			}

		}

		List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados = new ArrayList<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>();
		dados.addAll(mapa.values());

		List<Vendedor> vendedoresRetornados = new ArrayList<Vendedor>();
		vendedoresRetornados.addAll(mapaVendedores.values());

		// Sellers are sorted by name before the gaps are filled, so nomeVendedores keeps that
		// order.
		vendedoresRetornados = ordenaVendedores(vendedoresRetornados);

		completaDadosConsultaProdutividade(dados, vendedoresRetornados);

		// Index 0 holds the groups sorted by name and index 1 the map from seller code to name.
		// The totaliser lines are then appended to index 0.
		Object[] retorno = new Object[2];
		retorno[0] = ordenaMestreDetalhe(dados);
		retorno[1] = nomeVendedores(vendedoresRetornados);

		return criaTotalizadoresConsultaProdutividade(filtro, retorno);
	}

	@SuppressWarnings("unchecked")
	private Object[] criaTotalizadoresConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro, Object[] dados) {
		List<Object[]> lista = NullUtil.listNotNull(getOrdemServicoDAO().retornaDadosTotalizadoresConsultaProdutividade(filtro));

		if (!NullUtil.isEmpty(lista)) {
			MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestreAux = retornaNovoMestreDetalhe();
			MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestreItens = retornaNovoMestreDetalhe();
			MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestreServicos = retornaNovoMestreDetalhe();
			MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestreTotalizador = retornaNovoMestreDetalhe();

			// Negative ids keep these synthetic groups apart from real ones, since retornaGrupo
			// fetches only ids above zero. They are appended after sorting, so they come last:
			// spacer, items, services, total.
			mestreAux.getMestre().setGrupo(retornaGrupoAux(-4L, ""));
			mestreItens.getMestre().setGrupo(retornaGrupoAux(-1L, "TOTAL DE ITENS"));
			mestreServicos.getMestre().setGrupo(retornaGrupoAux(-2L, "TOTAL DE SERVIÇOS"));
			mestreTotalizador.getMestre().setGrupo(retornaGrupoAux(-3L, "TOTAL GERAL"));

			Map<Long, Item> mapaItens = new HashMap<Long, Item>();

			for (Object[] obj : lista) {
				String codigoVendedor = obj[0].toString();
				Item item = (Item) obj[1];
				BigDecimal totalItem = BigDecimalUtil.currency(this.retornaTotal(obj[2]));
				BigDecimal totalGeralPorVendedor = BigDecimalUtil.ZERO;

				// Each Item is deproxied once and reused for later rows with the same id.
				if (mapaItens.containsKey(item.getId())) {
					item = mapaItens.get(item.getId());
				} else {
					item = PersistentUtil.deproxy(item, Item.class);
					mapaItens.put(item.getId(), item);
				}

				if (item instanceof Produto) {

					BigDecimal valorAtual = BigDecimalUtil.ZERO;
					BigDecimal total = BigDecimalUtil.ZERO;

					valorAtual = valorAtual.add(BigDecimalUtil.currency(mestreItens.getMestre().getVendedorValor().get(codigoVendedor)));
					valorAtual = valorAtual.add(totalItem);
					mestreItens.getMestre().getVendedorValor().put(codigoVendedor, valorAtual);

					mestreServicos.getMestre().getVendedorValor().put(codigoVendedor, NullUtil.bigDecimalNotNull(null));

				} else {

					BigDecimal valorAtual = BigDecimalUtil.ZERO;
					BigDecimal total = BigDecimalUtil.ZERO;

					valorAtual = valorAtual.add(BigDecimalUtil.currency(mestreServicos.getMestre().getVendedorValor().get(codigoVendedor)));
					valorAtual = valorAtual.add(totalItem);
					mestreServicos.getMestre().getVendedorValor().put(codigoVendedor, valorAtual);

					mestreItens.getMestre().getVendedorValor().put(codigoVendedor, NullUtil.bigDecimalNotNull(null));

				}

				mestreAux.getMestre().getVendedorValor().put(codigoVendedor, null);

			}

			BigDecimal totalLinhaItens = BigDecimalUtil.ZERO;
			BigDecimal totalLinhaServicos = BigDecimalUtil.ZERO;

			// Each line total sums that line's seller entries. The grand total per seller adds the
			// items and services values under that seller code.
			for (String codigo : mestreItens.getMestre().getVendedorValor().keySet()) {
				totalLinhaItens = totalLinhaItens.add(BigDecimalUtil.currency(mestreItens.getMestre().getVendedorValor().get(codigo)));
			}

			mestreItens.getMestre().setTotalGeral(totalLinhaItens);

			mestreAux.getMestre().setTotalGeral(null);

			for (String codigo : mestreServicos.getMestre().getVendedorValor().keySet()) {
				totalLinhaServicos = totalLinhaServicos.add(BigDecimalUtil.currency(mestreServicos.getMestre().getVendedorValor().get(codigo)));
			}

			mestreServicos.getMestre().setTotalGeral(totalLinhaServicos);

			for (String codigo : mestreItens.getMestre().getVendedorValor().keySet()) {
				BigDecimal totalGeral = BigDecimalUtil.ZERO;
				totalGeral = totalGeral.add(BigDecimalUtil.currency(mestreItens.getMestre().getVendedorValor().get(codigo)));
				totalGeral = totalGeral.add(BigDecimalUtil.currency(mestreServicos.getMestre().getVendedorValor().get(codigo)));
				mestreTotalizador.getMestre().getVendedorValor().put(codigo, totalGeral);
			}

			BigDecimal totalGeral = BigDecimalUtil.ZERO;
			totalGeral = totalGeral.add(BigDecimalUtil.currency(mestreItens.getMestre().getTotalGeral()));
			totalGeral = totalGeral.add(BigDecimalUtil.currency(mestreServicos.getMestre().getTotalGeral()));
			mestreTotalizador.getMestre().setTotalGeral(totalGeral);

			// The first element of dados, the sorted group list, receives the four lines in place.
			Object[] retorno = dados;
			Collection<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> colecao = (Collection<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>) retorno[0];
			colecao.add(mestreAux);
			colecao.add(mestreItens);
			colecao.add(mestreServicos);
			colecao.add(mestreTotalizador);
			retorno[0] = colecao;
			dados = retorno;

			return dados;
		}

		return dados;
	}

	/**
	 * Keeps the order of the sorted seller list, mapping each code to its name.
	 */
	private Map<String, String> nomeVendedores(List<Vendedor> vendedores) {
		vendedores = NullUtil.listNotNull(vendedores);
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		if (!NullUtil.isEmpty(vendedores)) {
			for (Vendedor v : vendedores) {
				mapa.put(v.getCodigo(), v.getNome());
			}
			return mapa;
		}
		return mapa;
	}

	/**
	 * Every group gets a zero entry for each seller who sold nothing in it, so all rows share the
	 * same seller columns. Each of the group's details gets a zero for every seller of the group
	 * who sold nothing in its subgroup.
	 */
	private List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> completaDadosConsultaProdutividade(List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados, List<Vendedor> vendedores) {
		dados = NullUtil.listNotNull(dados);
		if (!NullUtil.isEmpty(dados)) {
			vendedores = NullUtil.listNotNull(vendedores);
			for (MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestre : dados) {
				// The map is rebuilt for each group because the loop below removes the sellers
				// that group already has.
				Map<String, Vendedor> mapaVendedores = MapUtil.cria(vendedores, Vendedor.class, "codigo");
				for (String codigo : mestre.getMestre().getVendedorValor().keySet()) {
					mapaVendedores.remove(codigo);
				}
				if (mapaVendedores.size() > 0) {
					Map<String, BigDecimal> mapAux = retornaNovoVendorValor();
					for (String codigo : mapaVendedores.keySet()) {
						mapAux.put(codigo, NullUtil.bigDecimalNotNull(null));
					}

					mestre.getMestre().getVendedorValor().putAll(mapAux);
				}

				for (ConsultaProdutividadeIndividualDetalhe detalhe : NullUtil.listNotNull(mestre.getDetalhes())) {
					for (String codigo : mestre.getMestre().getVendedorValor().keySet()) {
						if (!detalhe.getVendedorValor().containsKey(codigo)) {
							detalhe.getVendedorValor().put(codigo, NullUtil.bigDecimalNotNull(null));
						}
					}
				}
			}
			return dados;
		}
		return dados;
	}

	/**
	 * Sorts the list in place by name, ignoring case and accents; a null name sorts as empty text.
	 */
	private List<Vendedor> ordenaVendedores(List<Vendedor> vendedores) {
		vendedores = NullUtil.listNotNull(vendedores);
		Collections.sort(vendedores, new Comparator<Vendedor>() {
			@Override
			public int compare(Vendedor o1, Vendedor o2) {
				return realizaCompareToEntreStrings(o1.getNome(), o2.getNome());
			}
		});
		return vendedores;
	}

	private Collection<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> ordenaMestreDetalhe(List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> colecao) {
		colecao = NullUtil.listNotNull(colecao);
		// Detail lists are sorted by subgroup name as a side effect of each comparison, while
		// groups are compared by group name.
		Collections.sort(colecao, new Comparator<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>() {
			@Override
			public int compare(MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> o1, MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> o2) {
				ordenaDetalhes(o1.getDetalhes());
				ordenaDetalhes(o2.getDetalhes());
				return realizaCompareToEntreStrings(o1.getMestre().getGrupo().getNome(), o2.getMestre().getGrupo().getNome());
			}
		});

		return colecao;
	}

	private void ordenaDetalhes(List<ConsultaProdutividadeIndividualDetalhe> detalhes) {
		detalhes = NullUtil.listNotNull(detalhes);
		Collections.sort(detalhes, new Comparator<ConsultaProdutividadeIndividualDetalhe>() {
			@Override
			public int compare(ConsultaProdutividadeIndividualDetalhe o1, ConsultaProdutividadeIndividualDetalhe o2) {
				return realizaCompareToEntreStrings(o1.getSubGrupo().getNome(), o2.getSubGrupo().getNome());
			}
		});
	}

	/**
	 * Removes accents, upper-cases and compares, then maps the result to -1, 0 or 1. Null counts
	 * as empty text.
	 */
	private int realizaCompareToEntreStrings(String s1, String s2) {
		if (StringUtil.removeAcentos(NullUtil.stringNotNull(s1)).toUpperCase().compareToIgnoreCase(StringUtil.removeAcentos(NullUtil.stringNotNull(s2)).toUpperCase()) > 0) {
			return 1;
		} else if (StringUtil.removeAcentos(NullUtil.stringNotNull(s1)).toUpperCase().compareToIgnoreCase(StringUtil.removeAcentos(NullUtil.stringNotNull(s2)).toUpperCase()) < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * The DAO total must be a Double or null; null becomes zero, and any other type fails the
	 * cast.
	 */
	private Double retornaTotal(Object total) {
		return NullUtil.doubleNotNull(((Double) total));
	}

	/**
	 * Null or non-positive ids give null without a lookup. retornaSubGrupo and retornaVendedor
	 * follow the same rule.
	 */
	private Grupo retornaGrupo(Long id) {
		Grupo grupo = null;
		if (NullUtil.longNotNull(id) > 0) {
			grupo = getGrupoBO().buscaPeloId(id);
		}
		return grupo;

	}

	/**
	 * Builds an unsaved group for a synthetic totaliser line, with the id repeated as its code in
	 * text form.
	 */
	private Grupo retornaGrupoAux(Long id, String nome) {
		Grupo grupo = new Grupo();
		grupo.setId(id);
		grupo.setCodigo(id.toString());
		grupo.setNome(nome);
		return grupo;

	}

	private SubGrupo retornaSubGrupo(Long id) {
		SubGrupo subgrupo = null;
		if (NullUtil.longNotNull(id) > 0) {
			subgrupo = getSubGrupoBO().buscaPeloId(id);
		}
		return subgrupo;

	}

	private Vendedor retornaVendedor(Long id) {
		Vendedor vendedor = null;
		if (NullUtil.longNotNull(id) > 0) {
			vendedor = getVendedorBO().buscaPeloId(id);
		}
		return vendedor;

	}

	private Map<String, BigDecimal> retornaNovoVendorValor() {
		return new HashMap<String, BigDecimal>();

	}

	/**
	 * Fresh master with an empty detail list and an empty per-seller map, so callers can add to
	 * them at once.
	 */
	private ConsultaProdutividadeIndividualMestre retornaNovoMestre() {
		ConsultaProdutividadeIndividualMestre mestre = new ConsultaProdutividadeIndividualMestre();
		mestre.setDetalhamento(new ArrayList<ConsultaProdutividadeIndividualDetalhe>());
		mestre.setVendedorValor(new HashMap<String, BigDecimal>());
		return mestre;

	}

	private ConsultaProdutividadeIndividualDetalhe retornaNovoDetalhe() {
		return new ConsultaProdutividadeIndividualDetalhe();

	}

	private MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> retornaNovoMestreDetalhe() {
		MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> novo = new MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>();
		novo.setMestre(retornaNovoMestre());
		novo.setDetalhes(new ArrayList<ConsultaProdutividadeIndividualDetalhe>());
		return novo;

	}

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.bo.OrdemServicoBO#ativaParametroTipoOrdemServico()
	 */
	@Override
	public Boolean ativaParametroTipoOrdemServico() {
		// A null DAO answer counts as false.
		return NullUtil.booleanNotNull(getOrdemServicoDAO().ativaParametroTipoOrdemServico());
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);

		calculaRetencoes(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);

		calculaRetencoes(pojo);
	}

	protected void calculaRetencoes(Pojo pojo) {
		// Only an OS with liberation date and hour and at least one service line gets retentions.
		// ISS and IRRF are always overwritten. PIS, COFINS and CSLL are written only when their
		// sum exceeds the minimum, and otherwise keep their earlier values. The OS is then saved
		// directly.
		if ((pojo != null) && (pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null)) {
			Collection<PedidoItem> servicos = filtraServicos(pojo);

			if (!NullUtil.isEmpty(servicos)) {
				Map<Servico, BigDecimal> mapaServicoTotalRateado = mapaServicoTotalRateado(servicos);
				Pessoa cliente = pojo.getPessoa();

				pojo.setTotalRetidoISS(this.calculaISSRetido(cliente, mapaServicoTotalRateado));

				pojo.setTotalRetidoIRRF(this.calculaIRRFRetido(mapaServicoTotalRateado));

				this.calculaPisCofinsCSLLRetido(cliente, mapaServicoTotalRateado, pojo);

				alteracaoDireta(pojo);
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, BigDecimal> calculaPrevisaoRetencoes(Pojo pojo) {
		Collection<PedidoItem> servicos = filtraServicos(pojo);

		HashMap<String, BigDecimal> retencoes = new HashMap<>();
		Double totalRetencoes = 0.0;

		if (!NullUtil.isEmpty(servicos)) {
			Map<Servico, BigDecimal> mapaServicoTotalRateado = mapaServicoTotalRateado(servicos);
			Pessoa cliente = pojo.getPessoa();

			retencoes.put("iss", this.calculaISSRetido(cliente, mapaServicoTotalRateado));

			retencoes.put("irrf", this.calculaIRRFRetido(mapaServicoTotalRateado));

			retencoes.putAll(this.calculaPisCofinsCSLLRetidoMap(cliente, mapaServicoTotalRateado, pojo));

			for (BigDecimal retencao : retencoes.values()) {
				totalRetencoes += retencao.doubleValue();
			}
			retencoes.put("totalRetencoes", BigDecimal.valueOf(totalRetencoes.doubleValue()));

			return retencoes;
		} else {
			return retencoes;
		}

	}

	/**
	 * Zero unless the customer is a Cliente that retains ISS. Each service's value is multiplied
	 * by the ISS rate registered for the branch's city. The product is divided by
	 * BigDecimalUtil.CEM and rounded half up to CEM's scale. Services without a rate for that city
	 * add nothing.
	 */
	private BigDecimal calculaISSRetido(Pessoa cliente, Map<Servico, BigDecimal> mapaServicoTotalRateado) {
		BigDecimal totalISSRetido = BigDecimalUtil.ZERO;
		if (this.clienteRetemISS(cliente)) {
			if (mapaServicoTotalRateado.size() > 0) {
				Cidade cidade = this.retornaCidadeFilial();
				for (Map.Entry<Servico, BigDecimal> entry : mapaServicoTotalRateado.entrySet()) {
					ISS iss = this.retornaISS(entry.getKey(), cidade);
					if (iss != null) {
						if (PersistentUtil.isProxy(iss)) {
							iss = PersistentUtil.deproxy(iss, ISS.class);
						}
						BigDecimal total = BigDecimalUtil.ZERO;
						total = total.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(iss.getAliquota()))));
						total = total.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
						totalISSRetido = totalISSRetido.add(total);

					}
				}
				return totalISSRetido;
			}
			return totalISSRetido;

		}
		return totalISSRetido;
	}

	/**
	 * Uses the same per-service formula with the service tax's IRRF rate, skipping services
	 * without a tax record. The sum is kept only when strictly greater than the branch minimum. A
	 * minimum of 10.00 and a sum of exactly 10.00 give zero.
	 */
	private BigDecimal calculaIRRFRetido(Map<Servico, BigDecimal> mapaServicoTotalRateado) {
		BigDecimal totalIRRFRetido = BigDecimalUtil.ZERO;
		BigDecimal minimoRetencaoIrrf = BigDecimalUtil.currency(getParametroNFSe().getValorMinimoIrrf(getAcessoService().getFilial()));

		if (mapaServicoTotalRateado.size() > 0) {
			for (Map.Entry<Servico, BigDecimal> entry : mapaServicoTotalRateado.entrySet()) {

				ImpostoServico impostoServico = this.retornaImpostoServico(entry.getKey());
				if (impostoServico == null) {
					continue;
				}

				BigDecimal total = BigDecimalUtil.ZERO;
				total = total.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getAliquotaIrrf()))));
				total = total.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
				totalIRRFRetido = totalIRRFRetido.add(total);
			}
		}

		return totalIRRFRetido.compareTo(minimoRetencaoIrrf) > 0 ? totalIRRFRetido : BigDecimalUtil.ZERO;
	}

	/**
	 * Computes PIS, COFINS and CSLL per service, only for customers that retain them, with a
	 * missing rate counting as zero. Each value is rounded per service before summing. The three
	 * totals are written only when their combined sum is strictly above the branch minimum.
	 */
	private void calculaPisCofinsCSLLRetido(Pessoa cliente, Map<Servico, BigDecimal> mapaServicoTotalRateado, Pojo pojo) {
		BigDecimal totalPisRetido = BigDecimalUtil.ZERO;
		BigDecimal totalCofinsRetido = BigDecimalUtil.ZERO;
		BigDecimal totalCSLLRetido = BigDecimalUtil.ZERO;
		BigDecimal total = BigDecimalUtil.ZERO;
		BigDecimal minimoPisCofinsCsll = BigDecimalUtil.currency(getParametroNFSe().getValorMinimoPisCofinsCsll(getAcessoService().getFilial()));

		if (clienteRetemPisCofinsCsll(cliente)) {
			if (mapaServicoTotalRateado.size() > 0) {
				for (Map.Entry<Servico, BigDecimal> entry : mapaServicoTotalRateado.entrySet()) {

					ImpostoServico impostoServico = this.retornaImpostoServico(entry.getKey());
					if (impostoServico == null) {
						continue;
					}

					BigDecimal totalPis = BigDecimalUtil.ZERO;
					BigDecimal totalCofins = BigDecimalUtil.ZERO;
					BigDecimal totalCSLL = BigDecimalUtil.ZERO;

					totalPis = totalPis.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getPis() != null ? impostoServico.getPis()
							.getAliquota() : BigDecimalUtil.ZERO))));
					totalPis = totalPis.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalPisRetido = totalPisRetido.add(totalPis);

					totalCofins = totalCofins.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getCofins() != null ? impostoServico.getCofins()
							.getAliquota() : BigDecimalUtil.ZERO))));
					totalCofins = totalCofins.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalCofinsRetido = totalCofinsRetido.add(totalCofins);

					totalCSLL = totalCSLL.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getAliquotaCsll() != null ? impostoServico
							.getAliquotaCsll() : BigDecimalUtil.ZERO))));
					totalCSLL = totalCSLL.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalCSLLRetido = totalCSLLRetido.add(totalCSLL);
				}

			}
		}
		total = total.add(totalPisRetido);
		total = total.add(totalCofinsRetido);
		total = total.add(totalCSLLRetido);

		if (total.compareTo(minimoPisCofinsCsll) > 0) {
			pojo.setTotalRetidoPIS(totalPisRetido);
			pojo.setTotalRetidoCOFINS(totalCofinsRetido);
			pojo.setTotalRetidoCSLL(totalCSLLRetido);
		}
	}

	/**
	 * Map form of the same rule, used by calculaPrevisaoRetencoes. When the combined sum is at or
	 * below the minimum, the map comes back empty.
	 */
	private HashMap<String, BigDecimal> calculaPisCofinsCSLLRetidoMap(Pessoa cliente, Map<Servico, BigDecimal> mapaServicoTotalRateado, Pojo pojo) {
		HashMap<String, BigDecimal> retorno = new HashMap<>();
		BigDecimal totalPisRetido = BigDecimalUtil.ZERO;
		BigDecimal totalCofinsRetido = BigDecimalUtil.ZERO;
		BigDecimal totalCSLLRetido = BigDecimalUtil.ZERO;
		BigDecimal total = BigDecimalUtil.ZERO;
		BigDecimal minimoPisCofinsCsll = BigDecimalUtil.currency(getParametroNFSe().getValorMinimoPisCofinsCsll(getAcessoService().getFilial()));
		if (clienteRetemPisCofinsCsll(cliente)) {
			if (mapaServicoTotalRateado.size() > 0) {
				for (Map.Entry<Servico, BigDecimal> entry : mapaServicoTotalRateado.entrySet()) {

					ImpostoServico impostoServico = this.retornaImpostoServico(entry.getKey());
					if (impostoServico == null) {
						continue;
					}

					BigDecimal totalPis = BigDecimalUtil.ZERO;
					BigDecimal totalCofins = BigDecimalUtil.ZERO;
					BigDecimal totalCSLL = BigDecimalUtil.ZERO;

					totalPis = totalPis.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getPis() != null ? impostoServico.getPis()
							.getAliquota() : BigDecimalUtil.ZERO))));
					totalPis = totalPis.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalPisRetido = totalPisRetido.add(totalPis);

					totalCofins = totalCofins.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getCofins() != null ? impostoServico.getCofins()
							.getAliquota() : BigDecimalUtil.ZERO))));
					totalCofins = totalCofins.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalCofinsRetido = totalCofinsRetido.add(totalCofins);

					totalCSLL = totalCSLL.add((BigDecimalUtil.currency(entry.getValue()).multiply(BigDecimalUtil.percent(impostoServico.getAliquotaCsll() != null ? impostoServico
							.getAliquotaCsll() : BigDecimalUtil.ZERO))));
					totalCSLL = totalCSLL.divide(BigDecimalUtil.CEM, RoundingMode.HALF_UP).setScale(BigDecimalUtil.CEM.scale(), RoundingMode.HALF_UP);
					totalCSLLRetido = totalCSLLRetido.add(totalCSLL);
				}

			}
		}
		total = total.add(totalPisRetido);
		total = total.add(totalCofinsRetido);
		total = total.add(totalCSLLRetido);

		if (total.compareTo(minimoPisCofinsCsll) > 0) {
			retorno.put("pis", totalPisRetido);
			retorno.put("cofins", totalCofinsRetido);
			retorno.put("csll", totalCSLLRetido);
		}
		return retorno;
	}

	private Boolean clienteRetemISS(Pessoa cliente) {
		// Deproxies first so the instanceof test sees the real subclass. Only a Cliente with the
		// flag set retains, and a null flag means no.
		cliente = PersistentUtil.deproxy(cliente, Pessoa.class);
		if (cliente instanceof Cliente) {
			if (NullUtil.booleanNotNull(((Cliente) cliente).getRetemISS())) {
				return true;
			}
		}
		return false;
	}

	private Boolean clienteRetemPisCofinsCsll(Pessoa cliente) {
		cliente = PersistentUtil.deproxy(cliente, Pessoa.class);
		if (cliente instanceof Cliente) {
			if (NullUtil.booleanNotNull(((Cliente) cliente).getRetemPisCofinsCsll())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * City of the current branch's address, deproxied, or null when the branch, its address or its
	 * city is missing.
	 */
	private Cidade retornaCidadeFilial() {
		Filial fil = getAcessoService().getFilial();
		Cidade cid = null;
		if ((!PersistentUtil.isNull(fil)) && (!PersistentUtil.isNull(fil.getEndereco())) && (!PersistentUtil.isNull(fil.getEndereco().getCidade()))) {
			cid = PersistentUtil.deproxy(fil.getEndereco().getCidade(), Cidade.class);
		}
		return cid;
	}

	private ISS retornaISS(final Servico servico, final Cidade cidade) {
		// Takes the first local tax entry of the service whose city equals the given one, skipping
		// null entries. Returns that entry's ISS, or null when nothing matches.
		ImpostoServicoLocal local = CollectionUtil.primeiro(CollectionUtil.filtra(NullUtil.listNotNull(servico.getImpostoServicoLocal()), new CollectionUtil.Filtro<ImpostoServicoLocal>() {

			@Override
			public boolean aceita(ImpostoServicoLocal o) {
				if (o == null) {
					return false;
				}
				return (o.getCidade().equals(cidade));
			}
		}));
		return local == null ? null : local.getIss();
	}

	private ImpostoServico retornaImpostoServico(Servico servico) {
		// Null service or null tax gives null; otherwise the tax is deproxied to ImpostoServico.
		return (PersistentUtil.isNull(servico)) || (PersistentUtil.isNull(servico.getImposto())) ? null : PersistentUtil.deproxy(servico.getImposto(), ImpostoServico.class);
	}

	/**
	 * Value per service is quantity times price minus the discount on the item total. Example: 2 ×
	 * 150.00 − 20.00 = 280.00. Items with equal Servico keys have their values summed.
	 */
	private Map<Servico, BigDecimal> mapaServicoTotalRateado(Collection<PedidoItem> servicos) {
		Map<Servico, BigDecimal> mapa = new HashMap<Servico, BigDecimal>();

		if (!NullUtil.isEmpty(servicos)) {
			for (PedidoItem pedItem : servicos) {
				// The cast to Servico means only service lines may be passed in, as filtraServicos
				// provides.
				Servico serv = (Servico) PersistentUtil.deproxy(pedItem.getItem(), Item.class);
				BigDecimal totalRateado = BigDecimalUtil.ZERO;
				totalRateado = totalRateado.add((BigDecimalUtil.quantity(pedItem.getQuantidade()).multiply(BigDecimalUtil.currency(pedItem.getPreco()))));
				totalRateado = totalRateado.subtract(BigDecimalUtil.currency(pedItem.getDescontoSobreTotalItem()));
				mapa.put(serv, mapa.containsKey(serv) ? mapa.get(serv).add(totalRateado) : totalRateado);
			}

			return mapa;
		} else {
			return mapa;
		}
	}

	private Collection<PedidoItem> filtraServicos(Pojo pojo) {
		// Keeps lines whose Item is a Servico. As a side effect, each line's Item is replaced by
		// its deproxied form, so later casts and map keys use concrete objects.
		Collection<PedidoItem> servicos = CollectionUtil.filtra(NullUtil.collectionNotNull(pojo.getItens()), new CollectionUtil.Filtro<PedidoItem>() {

			@Override
			public boolean aceita(PedidoItem o) {
				if (o == null) {
					return false;
				} else {
					o.setItem(PersistentUtil.deproxy(o.getItem(), Item.class));
					Item it = o.getItem();
					return (it instanceof Servico);
				}
			}
		});
		return servicos;
	}

	@Override
	public Collection<OrdemServico> buscaOrdemServicoControleExpedicao(Periodo peridoOS, Pessoa pessoaOS, Profissional mecanicoOS, Vendedor vendedorOS, StatusOrdemSevico statusOS) {
		// Adds the current branch to the caller's filters.
		return getOrdemServicoDAO().buscaOrdemServicoControleExpedicao(peridoOS, pessoaOS, getAcessoService().getFilial(), mecanicoOS, vendedorOS, statusOS);
	}

	public void reabrirOrdemServico(Pojo pojo) {

		// Only users listed in the OS parameters may reopen, only LIBERADA, RECUSADA or FINALIZADA
		// orders qualify, and deleted orders never do. All three checks are thrown together.
		Collection<Usuario> usuariosPermitidos = NullUtil.collectionNotNull((getoSConfService().getParametroOrdemServicoService().getUsuariosReabrirOS()));
		List<StatusOrdemSevico> statusPermitidos = CollectionUtil.listOf(StatusOrdemSevico.LIBERADA, StatusOrdemSevico.RECUSADA, StatusOrdemSevico.FINALIZADA);
		StringBuilder descricao = new StringBuilder();

		// Builds the status list in words. With three statuses, entry 0 gets a comma, entry 1 gets
		// " e " and entry 2 nothing, giving "A, B e C".
		for (int i = 0; i < statusPermitidos.size(); i++) {
			descricao.append(EnumUtil.descreve(statusPermitidos.get(i)));
			descricao.append(i < (statusPermitidos.size() - 2) ? ", " : "");
			descricao.append(i == (statusPermitidos.size() - 2) ? " e " : "");
		}

		new ValidationDSL().verdadeiro("Você não possiu permissão para reabrir ordens de serviço.", usuariosPermitidos.contains(getAcessoService().getUsuario())).verdadeiro(
				MessageFormat.format("Somente ordens de servico com status {0} podem ser reabertas.", descricao.toString()), statusPermitidos.contains(pojo.getStatus())).falso(
				"Esta ordem de serviço já foi excluida, portanto não será possível reabri-la.", NullUtil.booleanNotNull(pojo.getExcluido())).valida();

		// Clears liberation, refusal, halt, delivery and closing data and zeroes both discounts.
		// The status derived next is ABERTO unless the order is billed.
		pojo.setDataLiberacao(null);
		pojo.setHoraLiberacao(null);
		pojo.setDataRecusa(null);
		pojo.setHoraRecusa(null);
		pojo.setRecusa(null);
		pojo.setDataParalizacao(null);
		pojo.setHoraParalizacao(null);
		pojo.setParalisacao(null);
		pojo.setDataEntrega(null);
		pojo.setHoraEntrega(null);
		pojo.setEncerramento(null);
		pojo.setDescontoPerc(0.0);
		pojo.setDescontoValor(0.0);

		alteraStatusOrdemServico(pojo);

		alteracaoDireta(pojo);

	}

	@Override
	public Integer retornaMaiorNumeroOS(Filial filial) {
		return getOrdemServicoDAO().retornaMaiorNumeroOS(filial);
	}

	public GeradorNumericoOrdemServico getGeradorNumerico() {
		if (geradorNumerico == null) {
			throw new ConfigurationException("Serviço de geração número da ordem de servição não encontrada.");
		}
		return geradorNumerico;
	}

	public void setGeradorNumerico(GeradorNumericoOrdemServico geradorNumerico) {
		this.geradorNumerico = geradorNumerico;
	}

	@Override
	public List<OrdemServico> buscaOsGarantia(GarantiaOSFilter filtro) {
		return getOrdemServicoDAO().buscaOsGarantia(filtro);
	}

	@SuppressWarnings("unchecked")
	private OrdemServicoDAO<OrdemServico> getOrdemServicoDAO() {
		// The parent's DAO is cast to the OS DAO, so it must be an OrdemServicoDAO.
		return (OrdemServicoDAO<OrdemServico>) getDao();
	}

	/* (non-Javadoc)
	 * @see com.ats.ordemservico.model.bo.OrdemServicoBO#retornaDocumentoSaida(com.ats.ordemservico.model.pojo.OrdemServico)
	 */
	@Override
	public DocumentoSaida retornaDocumentoSaida(OrdemServico ordemServico) {
		return getOrdemServicoDAO().retornaDocumentoSaida(ordemServico);
	}

	@Override
	public Boolean obgInformarKmTanque() {
		return getoSConfService().getParametroOrdemServicoService().getObgCamposKmTanque();
	}

	@Override
	public void primeiroImpostoPorClassificacaoFiscal(Produto produto) {
		// Copies onto the product the tax of the first product in the same fiscal classification
		// that has one. With none, the product keeps its tax.
		List<Produto> itensMesmaClassificacao = getOrdemServicoDAO().retornaItensPorClassificacaoFiscal(produto.getClassificacaoFiscal());

		for (Produto prod : itensMesmaClassificacao) {
			if (prod.getImposto() != null) {
				produto.setImposto(prod.getImposto());
				break;
			}
		}
	}

	@Override
	public Produto buscaProdutoEspecificoPorReferencia(String referencia) {
		return getOrdemServicoDAO().buscaProdutoEspecifico(referencia);
	}

	/**
	 * @return the vendedorBO
	 */
	public VendedorBO<Vendedor> getVendedorBO() {
		if (this.vendedorBO == null) {
			throw new ConfigurationException("BO de vendedor não configurado corretamente.");
		}
		return vendedorBO;
	}

	/**
	 * @param vendedorBO
	 *            the vendedorBO to set
	 */
	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	/**
	 * @return the profissionalBO
	 */
	public ProfissionalBO<Profissional> getProfissionalBO() {
		if (this.profissionalBO == null) {
			throw new ConfigurationException("BO de profissional não configurado corretamente.");
		}
		return profissionalBO;
	}

	/**
	 * @param profissionalBO
	 *            the profissionalBO to set
	 */
	public void setProfissionalBO(ProfissionalBO<Profissional> profissionalBO) {
		this.profissionalBO = profissionalBO;
	}

	/**
	 * @return the itemBO
	 */
	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("BO de item não configurado corretamente.");
		}
		return itemBO;
	}

	/**
	 * @param itemBO
	 *            the itemBO to set
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	/**
	 * @return the veiculoBO
	 */
	public VeiculoBO<Veiculo> getVeiculoBO() {
		if (this.veiculoBO == null) {
			throw new ConfigurationException("BO de veiculo não configurado corretamente.");
		}
		return veiculoBO;
	}

	/**
	 * @param veiculoBO
	 *            the veiculoBO to set
	 */
	public void setVeiculoBO(VeiculoBO<Veiculo> veiculoBO) {
		this.veiculoBO = veiculoBO;
	}

	/**
	 * @return the cidadeBO
	 */
	public CidadeBO<Cidade> getCidadeBO() {
		if (this.cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não configurado corretamente.");
		}
		return cidadeBO;
	}

	/**
	 * @param cidadeBO
	 *            the cidadeBO to set
	 */
	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	/**
	 * @return the estadoBO
	 */
	public EstadoBO<Estado> getEstadoBO() {
		if (this.estadoBO == null) {
			throw new ConfigurationException("BO de estado não configurado corretamente.");
		}
		return estadoBO;
	}

	/**
	 * @param estadoBO
	 *            the estadoBO to set
	 */
	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public OrdemServicoConfigurationService getoSConfService() {
		// Every parameter read in this class goes through this getter except
		// valorParamValidaEstoque, which reads the field directly.
		if (this.oSConfService == null) {
			throw new ConfigurationException("Parâmetro de ordem de serviço não configurado corretamente.");
		}
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (this.pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado corretamente.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	/**
	 * @return the exceptionTranslationService
	 */
	public ExceptionTranslationService getExceptionTranslationService() {
		if (this.exceptionTranslationService == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
		}
		return exceptionTranslationService;
	}

	/**
	 * @param exceptionTranslationService
	 *            the exceptionTranslationService to set
	 */
	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (this.produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado corretamente.");
		}
		return produtoBO;
	}

	/**
	 * @param produtoBO
	 *            the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * @return the messageService
	 */
	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("BO de mensagens não informado.");
		}
		return messageService;
	}

	/**
	 * @param messageService
	 *            the messageService to set
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * @return the grupoBO
	 */
	public GrupoBO<Grupo> getGrupoBO() {
		if (this.grupoBO == null) {
			throw new ConfigurationException("BO de grupo não informado.");
		}
		return grupoBO;
	}

	/**
	 * @param grupoBO
	 *            the grupoBO to set
	 */
	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	/**
	 * @return the subGrupoBO
	 */
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (this.subGrupoBO == null) {
			throw new ConfigurationException("BO de subgrupo não informado.");
		}
		return subGrupoBO;
	}

	/**
	 * @param subGrupoBO
	 *            the subGrupoBO to set
	 */
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public FinanceiroPessoaFacade getFinanceiroPessoaFacade() {
		if (this.financeiroPessoaFacade == null) {
			throw new ConfigurationException("Fachada de financeiro pessoa não foi informada");
		}
		return financeiroPessoaFacade;
	}

	public void setFinanceiroPessoaFacade(FinanceiroPessoaFacade financeiroPessoaFacade) {
		this.financeiroPessoaFacade = financeiroPessoaFacade;
	}

	@Override
	public List<ApuracaoValorDevolucaoCompraAux> retornaValorTotalDevolucoesDiario(MovimentacaoDiariaVendasFilter filtro) {
		// Passes the filter to the DAO's query of devolution totals for the period.
		return getOrdemServicoDAO().retornaValorTotalDevolucoesComprePeriodo(filtro);
	}

	@Override
	public List<MovimentoDiarioAuxiliarTransferencia> buscaTransferenciasFiliais(MovimentacaoDiariaVendasFilter filtro) {
		return getOrdemServicoDAO().buscaTransferenciasFiliais(filtro);
	}

	@Override
	public List<ApuracaoValorDevolucaoCompraAux> buscaTotaisMovimentosTransferencia(MovimentacaoDiariaVendasFilter filtro) {
		return getOrdemServicoDAO().buscaTotaisMovimentosTransferencia(filtro);
	}

	@Override
	public List<MovimentoDiarioAuxiliar> buscaDevolucoesCompraMovimentoDiario(MovimentacaoDiariaVendasFilter filtro) {
		return getOrdemServicoDAO().buscaDevolucoesCompraMovimentoDiario(filtro);
	}

}
