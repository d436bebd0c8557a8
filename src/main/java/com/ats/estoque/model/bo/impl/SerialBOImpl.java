/*
 * Records and checks stock movements of serial numbers, where each Pojo row is one entry or exit
 * of a serial for an item and branch. New movements are validated against the serial's last stored
 * movement from SerialDAO.ultimaMovimentacao, through validaEntrada or validaSaida. An
 * EstrategiaValidacao decides whether a serial already counts as available, either one query per
 * serial or one batch query. After insert, update or delete, the reprocessa methods recompute
 * which row of a serial carries the ultimoMov flag. salvaSeriais runs these steps in bulk for a
 * collection of one product. Collaborators are injected through setters, and three of the four
 * getters throw ConfigurationException when theirs is unset.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoDocumentoOrigem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.exception.SerialException;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.InventarioSerial;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Generic over the Serial subtype so subclasses reuse the same validation and flag handling; all
 * persistence goes through getDao() cast to SerialDAO.
 */
public class SerialBOImpl<Pojo extends Serial> extends GenericBO<Pojo, Long> implements SerialBO<Pojo> {

	private static final long serialVersionUID = 7882831024365558834L;

	private static final Logger logger = Logger.getLogger(SerialBOImpl.class);
	/**
	 * Whole-string match of 1 to 30 non-whitespace characters: "ABC123" passes, "ABC 123" fails on
	 * the space, and a 31-character value fails on length.
	 */
	private static final Pattern REGEX_SERIAL = Pattern.compile("\\S{1,30}");

	/**
	 * Injected collaborators; their getters below fail fast with ConfigurationException instead of
	 * returning null.
	 */
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;

	/**
	 * Used only to describe the origin document of a movement in the validaUltimoMovimentoSerial
	 * messages.
	 */
	private RelacaoMovimentoEstoqueBOImpl<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;

	@Override
	public boolean exclui(Pojo pojo) {
		// The row is deleted before reprocessing, so the movement list read there no longer
		// contains it and the ultimoMov flag moves to the remaining latest movement.
		boolean retorno = super.exclui(pojo);
		reprocessaSerial(pojo);
		// Runs last, after the flags are fixed, asking the complement service to drop the serial's
		// complement for this item when it can.
		getComplementoSerialService().excluiSePossivel(pojo.getSerial(), pojo.getItem());
		return retorno;
	}

	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Clears the flag on earlier movements and marks the newly inserted row as the latest.
		reprocessaSerialIncluido(pojo);
	}
	
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		// An update can change the ordering data, so the whole movement list of the serial is
		// re-flagged.
		reprocessaSerial(pojo);
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		// Uses per-serial DAO queries for the availability check, because only one row is being
		// validated.
		EstrategiaValidacaoSimples estrategiaValidacaoSimples = new EstrategiaValidacaoSimples();
		valida(pojo, estrategiaValidacaoSimples);
		
		try {
			// A failing complement check does not escape directly; its messages are passed to
			// trataMensagens under a "Serial <number>" heading.
			getComplementoSerialService().validaComplementoExiste(pojo);
		} catch(ValidationException e){
			logger.warn("Errro no serial " + pojo.getSerial(), e);
			ValidationUtil.trataMensagens("Serial " + pojo.getSerial(), e.getMensagens());
		}
		// Returns true once both checks have returned, whatever the inner valida computed.
		return true;
	}

	/**
	 * Collects all problems into one ListaMensagens and passes them to trataMensagens with the
	 * serial as heading; returns true only if no rule failed and GenericBO.valida also accepts the
	 * pojo.
	 */
	private boolean valida(Pojo pojo, EstrategiaValidacao estrategia) {
		ListaMensagens msg = new ListaMensagens();

		boolean semErros = true;
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Número de série", pojo.getSerial());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Produto", pojo.getItem());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Filial", pojo.getFilial());
		semErros &= ValidationUtil.validaCampoNaoNulo(msg, "Tipo de movimento", pojo.getTipoMovEstoque());

		// Only Produto items are checked for usaSerial, and a null flag counts as false, so such a
		// product is rejected.
		if (semErros && pojo.getItem() instanceof Produto && !NullUtil.booleanNotNull(((Produto) pojo.getItem()).getUsaSerial())) {
			msg.adicionarErro("Este produto não utiliza controle de séries. Não é possível informar séries para o mesmo.");
			semErros = false;
		}

		if (semErros) {
			TipoMovEstoque tipoMov = TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque());

			if (tipoMov == null) {
				msg.adicionarErro("Tipo de movimento de estoque inválido. Corrija o tipo de movimento, e tente novamente.");
				semErros = false;
			}

			// History checks run only for rows not yet stored (id null or not positive), because a
			// stored row is itself part of the history it would be checked against.
			if (semErros && (pojo.getId() == null || pojo.getId() <= 0)) {

				try {
					// tipoMov cannot be null here, since a null code already set semErros to
					// false.
					if (EntradaSaida.ENTRADA.equals(tipoMov.getEntradaSaida())) {
						// If the last movement was an entry, this throws ValidationException
						// directly, which is not caught below and ends validation early.
						validaEntrada(pojo, msg);

						// True from the strategy means the number is already in stock, so the
						// entry is refused with the message about another product.
						if (estrategia.isSerialDisponivel(pojo.getSerial())) {
							msg.adicionarErro("Este serial já consta no estoque de outro produto. Verifique o número de série digitado e tente novamente.");
							semErros = false;
						}

					} else {
						semErros &= validaSaida(pojo, msg);
					}
				} catch (SerialException e) {
					logger.error(e);
					// SerialException from the DAO marks inconsistent history; it is logged and
					// turned into a generic support message instead of propagating.
					msg.adicionarErro("Detectada incoerência na movimentação desta série. Favor, entrar em contato com o suporte técnico.");
					semErros = false;
				}

			}
		}

		ValidationUtil.trataMensagens("Serial " + pojo.getSerial(), msg);
		// Short-circuit: GenericBO.valida runs only when all serial rules passed.
		if (semErros && super.valida(pojo)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void valida(Filial filial, Item item, int tipoMov, Iterable<String> seriais, MessageFormat formatoDescricao) {
		TipoMovEstoque tipoMovEstoque = TipoMovEstoqueUtil.converteCodigo(tipoMov);
		if (tipoMovEstoque == null) {
			throw new ValidationException("Tipo de movimento de estoque inválido. Corrija o tipo de movimento, e tente novamente.");
		}

		ValidationDSL validation = new ValidationDSL();
		// One shared strategy, so the set of available serials is loaded in a single DAO call on
		// the first lookup and reused for every serial of the loop.
		EstrategiaValidacao estrategia = new EstrategiaValidacaoStrings(seriais);
		
		for (String numeroSerie : seriais) {
			try {
				valida(filial, item, tipoMov, numeroSerie, estrategia);
			} catch (ValidationException e) {
				validation.adiciona(new ListaMensagens(e.getMensagens()));
			}
		}
		validation.valida();
	}

	@Override
	public void valida(Filial filial, Item item, int tipoMov, String numeroSerial) {
		// Single-serial form, using a per-call DAO lookup for availability.
		valida(filial, item, tipoMov, numeroSerial, new EstrategiaValidacaoSimples());
	}
	
	/**
	 * String-based counterpart of the Pojo validation; there is no stored row, so the history
	 * checks always run, and the messages have no serial heading.
	 */
	public void valida(Filial filial, Item item, int tipoMov, String numeroSerial, EstrategiaValidacao estrategia) {
		ListaMensagens msg = new ListaMensagens();

		TipoMovEstoque tipoMovEstoque = TipoMovEstoqueUtil.converteCodigo(tipoMov);
		if (tipoMovEstoque == null) {
			throw new ValidationException("Tipo de movimento de estoque inválido. Corrija o tipo de movimento, e tente novamente.");
		}

		// Format rules in order: not empty, at most 30 characters, then the REGEX_SERIAL check for
		// inner spaces.
		new ValidationDSL(msg)
				.naoVazio("Nº de série", numeroSerial)
				.valida()
				.tamanhoMaximo("Nº de série", numeroSerial, 30)
				.valida()
				.verdadeiro("Formato inválido para o número de série; verifique se não há espaços em branco no meio do serial.",
						isNumeroSerieValido(numeroSerial))
				.valida();

		// Entry requires the serial not to be in stock; exit requires its last movement to be an
		// entry in this branch.
		try {
			if (EntradaSaida.ENTRADA.equals(tipoMovEstoque.getEntradaSaida())) {
				validaEntrada(filial, item, numeroSerial, msg);

				if (estrategia.isSerialDisponivel(numeroSerial)) {
					msg.adicionarErro("Este serial já consta no estoque de outro produto. Verifique o número de série digitado e tente novamente.");
				}
			} else {
				validaSaida(filial, item, numeroSerial, msg);
			}
		} catch (SerialException e) {
			logger.error(e);
			msg.adicionarErro("Detectada incoerência na movimentação desta série. Favor, entrar em contato com o suporte técnico.");
		}

		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public boolean validaSerialTelefonia(Filial filial, Item item, String numeroSerial, ListaMensagens msg) {
		boolean retorno = true;
		try {
			retorno = validaSaida(filial, item, numeroSerial, msg);
		} catch (SerialException e) {
			logger.error(e);
			msg.adicionarErro("Detectada incoerência na movimentação desta série. Favor, entrar em contato com o suporte técnico.");
			retorno = false;
		}
		ValidationUtil.trataMensagens(msg);
		return retorno;
	}

	/**
	 * Rejects an entry while the serial's last movement is still an entry;
	 * validaUltimoMovimentoSerial then throws with the document of that movement.
	 */
	protected void validaEntrada(Pojo pojo, ListaMensagens msg) {
		Pojo ultima = getSerialDAO().ultimaMovimentacao(pojo);
		if (ultima != null && EntradaSaida.ENTRADA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
			validaUltimoMovimentoSerial(pojo);
		}
	}

	/**
	 * Same rule as the Pojo form, keyed by item id and serial number.
	 */
	protected void validaEntrada(Filial filial, Item item, String numeroSerie, ListaMensagens msg) {
		Pojo ultima = getSerialDAO().ultimaMovimentacao(item.getId(), numeroSerie);
		if (ultima != null && EntradaSaida.ENTRADA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
			validaUltimoMovimentoSerial(item.getId(), numeroSerie);
		}
	}

	/**
	 * Message-based form of the entry rule: false with a message when the last movement is an
	 * entry, true when it is an exit or there is none.
	 */
	protected boolean validaUltimoMovimentoParaEntrada(Pojo ultima, ListaMensagens msg) {
		if (ultima != null && EntradaSaida.ENTRADA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
			msg.adicionarErro("Este serial já consta no estoque. Verifique o número de série digitado e tente novamente.");
			return false;
		}
		return true;
	}

	/**
	 * Exit rule for a Pojo; the last movement is looked up from the pojo and compared with the
	 * pojo's branch.
	 */
	protected boolean validaSaida(Pojo pojo, ListaMensagens msg) {
		Pojo ultima = getSerialDAO().ultimaMovimentacao(pojo);
		return validaUltimoMovimentoParaSaida(pojo.getFilial(), ultima, msg);
	}

	protected boolean validaSaida(Filial filial, Item item, String numeroSerie, ListaMensagens msg) {
		Pojo ultima = getSerialDAO().ultimaMovimentacao(item.getId(), numeroSerie);
		return validaUltimoMovimentoParaSaida(filial, ultima, msg);
	}

	/**
	 * Three rejections in order: no history, last movement already an exit, or last entry in
	 * another branch. Example: a serial entered in branch A and requested for exit in branch B
	 * passes the first two checks and fails on the third.
	 */
	protected boolean validaUltimoMovimentoParaSaida(Filial filial, Pojo ultima, ListaMensagens msg) {
		if (ultima == null) {
			msg.adicionarErro("Este serial não consta do banco de dados. Verifique o número de série digitado e tente novamente.");
			return false;
		}

		if (EntradaSaida.SAIDA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
			msg.adicionarErro("Já foi realizada uma saída para esta série. A saída pode ter sido realizada através de uma venda, acerto de estoque, transferência ou qualquer outra rotina que movimente série. Verifique o número de série digitado e tente novamente.\nSugestão: Verificar o último movimento de saída realizado para esta série no relatório de movimento de séries.");
			return false;
		}

		if (!ultima.getFilial().equals(filial)) {
			msg.adicionarErro(new StringBuilder().append("A série ").
					append(ultima.getSerial()).
					append(" pertence a outra filial, e portanto não será possível baixá-lo. Tente outro número de série.").toString());
			return false;
		}
		return true;
	}

	@Override
	public void validaSerieParaMovimentoEntrada(TipoMovEstoque tipoMov, Item item, List<String> series, ListaMensagens msg) {
		series = NullUtil.listNotNull(series);

		if (!NullUtil.isEmpty(series) && !PersistentUtil.isNull(item) && tipoMov != null) {
			msg = NullUtil.coalesce(msg, new ListaMensagens());

			// TreeSet removes duplicates and sorts the numbers, so input ["B","A","B"], all in
			// stock, gives "Item: X - As séries A, B já constam no estoque.".
			Set<String> seriesContidas = new TreeSet<String>();
			for (String serie : series) {
				Pojo ultima = getSerialDAO().ultimaMovimentacao(item.getId(), serie);
				if (ultima != null && EntradaSaida.ENTRADA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
					seriesContidas.add(serie);
				} else {
					if (getSerialDAO().isSerialDisponivel(serie)) {
						seriesContidas.add(serie);
					}
				}
			}

			if (seriesContidas.size() > 0) {
				String mensagem;
				if (seriesContidas.size() == 1) {
					mensagem = "A série {1} já consta no estoque.";
				} else {
					mensagem = "As séries {1} já constam no estoque.";
				}
				// One message per item; the singular or plural text depends on how many distinct
				// numbers were found.
				msg.adicionarErro(MessageFormat.format("Item: {0} - " + mensagem, item.getCodigo(), StringUtil.join(seriesContidas, ", ")) + "\n");
			}
		}
	}

	@Override
	public void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipoMov, Item item, List<String> series, ListaMensagens msg) {
		series = NullUtil.listNotNull(series);

		if (!NullUtil.isEmpty(series) && !PersistentUtil.isNull(item) && tipoMov != null) {
			msg = (msg == null ? new ListaMensagens() : msg);

			for (String serie : series) {
				Pojo ultima = getSerialDAO().ultimaMovimentacao(item.getId(), serie);

				// Last movement present and not an exit means the serial is in stock; it then
				// fails only when its branch differs, and the message names that branch's code.
				if (ultima != null && !EntradaSaida.SAIDA.equals(TipoMovEstoqueUtil.converteCodigo(ultima.getTipoMovEstoque()).getEntradaSaida())) {
					if (!ultima.getFilial().equals(filial)) {
						msg.adicionarErro(MessageFormat.format("Item: {0} - A série {1} pertence a  filial {2}, e portanto não será possível baixá-la.", item.getCodigo(), ultima.getSerial(), ultima.getFilial().getCodigoFilial()));
					}
				} else {
					// Reached both when there is no history and when the last movement was an
					// exit, so both cases report the serial as missing.
					msg.adicionarErro(MessageFormat.format("Item: {0} - O serial {1} não consta no banco de dados.", item.getCodigo(), serie));
				}
			}
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		
		// New rows get the next sequence for their serial and start as the latest movement; stored
		// rows keep both values.
		if (pojo.getId() == null || pojo.getId() <= 0) {
			pojo.setSequencia(getSerialDAO().geraSequencia(pojo));
			pojo.setUltimoMov(true);
		}
	}

	protected void reprocessaSerialIncluido(Pojo recemIncluido) {

		// The DAO returns the movements placed before the new row; each one is cleared and saved
		// before the new row is saved as latest.
		Collection<Pojo> anteriores = getSerialDAO().listaMovimentacaoAnteriorInclusao(recemIncluido);
		for (Pojo anterior : anteriores) {
			anterior.setUltimoMov(false);
			getDao().altera(anterior);
		}

		recemIncluido.setUltimoMov(true);
		getDao().altera(recemIncluido);
	}
	
	protected void reprocessaSeriais(Iterable<Pojo> seriais) {
		// The DAO groups the movements by a string key, and each group is re-flagged on its own.
		Map<String, Collection<Pojo>> movimentacoes = getSerialDAO().listaMovimentacoes(seriais);
		for (Collection<Pojo> movimentacaoSerie : movimentacoes.values()) {
			reprocessaSerial(movimentacaoSerie);
		}
	}

	protected void reprocessaSerial(Pojo pojo) {
		Collection<Pojo> movimentacao = getSerialDAO().listaMovimentacao(pojo);
		reprocessaSerial(movimentacao);
	}

	/**
	 * Relies on the collection being ordered oldest to newest: the last element becomes the only
	 * row flagged true. Example: flags [true, false, false] end as [false, false, true], with two
	 * altera calls.
	 */
	private void reprocessaSerial(Collection<Pojo> movimentacao) {
		if (NullUtil.isEmpty(movimentacao)) {
			return;
		}
		
		Collection<Pojo> alterados = new ArrayList<Pojo>();
		
		Pojo ultimo = null;
		for (Pojo serie: movimentacao) {
			ultimo = serie;
		}
		// The last row is saved only if its flag actually changes.
		if (!ultimo.getUltimoMov()) {
			ultimo.setUltimoMov(true);
			alterados.add(ultimo);
		}
		
		for (Pojo serie : movimentacao) {
			// Compared with equals, so the Pojo's equality decides which row is the latest.
			if (!ultimo.equals(serie) && serie.getUltimoMov()) {
				serie.setUltimoMov(false);
				alterados.add(serie);
			}
		}
		
		for (Pojo serie: alterados) {
			getDao().altera(serie);
		}
	}

	@Override
	public void salvaSeriais(Iterable<Pojo> seriais) {
		confereTodosSeriaisMesmoProduto(seriais);
		
		// Map from serial number to next sequence, built only from the new rows.
		Map<String, Integer> sequencias = getSerialDAO().geraSequencias(PersistentUtil.somenteNovos(seriais));
		EstrategiaValidacao estrategiaValidacao = new EstrategiaValidacaoSeriais(seriais);
		for (Pojo pojo : seriais) {
			// Calls the GenericBO version directly; the override here would query the DAO for a
			// sequence once per row.
			super.preparaGravacao(pojo);
			if (PersistentUtil.isNovo(pojo)) {
				// Id cleared so the insert assigns a new one.
				pojo.setId(null);
				pojo.setUltimoMov(true);
				pojo.setSequencia(sequencias.get(pojo.getSerial()));
			}
			// Validation runs after the new-row fields are set and before anything is written for
			// that row.
			valida(pojo, estrategiaValidacao);
			if (PersistentUtil.isNovo(pojo)) {
				getDao().inclui(pojo);
				// Base hooks only; the overrides here would re-flag each serial per row, which the
				// final reprocessaSeriais does once for all.
				super.aposInclusao(pojo);
			} else {
				getDao().altera(pojo);
				super.aposAlteracao(pojo);
			}
		}
		
		validaComplementosExistem(seriais);
		
		// Writes pending inserts and updates so the movement query in reprocessaSeriais sees the
		// rows just saved.
		flush();
		
		reprocessaSeriais(seriais);
	}

	private void validaComplementosExistem(Iterable<Pojo> seriais) {
		getComplementoSerialService().validaComplementosExistem((Iterable) seriais);
	}

	/**
	 * The first non-null item id becomes the reference, and any other id throws. Rows whose item
	 * has no id are skipped, so ids [1, null, 1] pass and [1, 2] fail.
	 */
	private void confereTodosSeriaisMesmoProduto(Iterable<Pojo> seriais) {
		Long itemId = null;
		
		for(Pojo pojo : seriais) {
			Long itemIdCorrente = PersistentUtil.getId(pojo.getItem());
			
			if (itemIdCorrente != null) {
				if (itemId == null) {
					itemId = itemIdCorrente;
				} else if (!itemId.equals(itemIdCorrente)) {
					throw new InvalidParameterException("Foi passada uma coleção de seriais inválida. Todos os seriais precisam ser do mesmo produto.");
				}
			}
		}
	}

	/**
	 * Requires the configured DAO to be a SerialDAO; any other DAO fails with ClassCastException
	 * on first use.
	 */
	protected SerialDAO<Pojo> getSerialDAO() {
		return (SerialDAO<Pojo>) getDao();
	};

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Works on the reloaded stored row rather than the passed instance, which is also what
		// reaches super.preparaExclusao.
		pojo = this.busca(pojo);
		
    	// An id of 0 makes serialPendente query every order, so any order holding this serial
    	// blocks the deletion.
    	Integer codPedido = serialPendenteEmOutroPedido(pojo.getItem(), pojo.getSerial(), new Long(0));
    	if (codPedido > 0){
    		throw new ValidationException( 
    				MessageFormat.format("Não será possível excluir este documento, pois a série {0} está sendo utilizada no pedido {1}.", pojo.getSerial(), codPedido));
    	}
    	
    	// A row that is not the latest movement cannot be deleted; validaUltimoMovimentoSerial
    	// throws, naming the document of the latest movement.
    	if (!NullUtil.booleanNotNull(pojo.getUltimoMov())) {
    		validaUltimoMovimentoSerial(pojo);
		}
		super.preparaExclusao(pojo);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item) {
		// Uses the branch of the current access session.
		return buscaSeriaisEmEstoque(item, getAcessoService().getFilial());
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item, Filial filial) {
		return getSerialDAO().listaSeriaisEmEstoque(item, filial);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataMovimento) {
		return getSerialDAO().listaSeriesEmEstoquePosicaoEstoque(item, filiais, dataMovimento);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(String serial, Filial filial) {
		return getSerialDAO().listaSeriaisEmEstoque(serial, filial);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(Item item, String serial, Filial filial) {
		return getSerialDAO().listaSeriaisEmEstoque(item, serial, filial);
	}

	@Override
	public Pojo buscaPrimeiraEntrada(Pojo pojo) {
		return getSerialDAO().buscaPrimeiroMovimento(pojo);
	}

	@Override
	public Pojo buscaPrimeiraEntrada(Long idProduto, String descricaoItem, String pedido, String numeroSerial) {
		return getSerialDAO().buscaPrimeiroMovimento(idProduto, descricaoItem, pedido, numeroSerial);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public InformacaoDocumentoOrigem informacaoDocumentoOrigem(Pojo pojo) {
		try {
			RelacaoSerial relacaoSerial = pojo.getRelacaoSerial();
			if (relacaoSerial == null) {
				return null;
			}
			if (relacaoSerial instanceof AcertoEstoqueSerial) {
				AcertoEstoqueSerial aes = (AcertoEstoqueSerial) relacaoSerial;
				AcertoEstoque acerto = aes.getAcertoEstoque();
				InformacaoDocumentoOrigem info = new InformacaoDocumentoOrigem();
				if (acerto.getUsuario() != null) {
					info.setPessoa(acerto.getUsuario().getVendedor());
				}
				info.setNumeroDocumento(acerto.getDocumento());
				return info;
			} else if (relacaoSerial instanceof InventarioSerial) {
				InventarioSerial invSerial = (InventarioSerial) relacaoSerial;
				Inventario inv = invSerial.getInventario();
				InformacaoDocumentoOrigem info = new InformacaoDocumentoOrigem();
				if (inv.getUsuario() != null) {
					info.setPessoa(inv.getUsuario().getVendedor());
				}
				info.setNumeroDocumento("INV" + inv.getId());
				return info;
			}
			RelacaoMovimentoEstoque relacaoEstoque = relacaoSerial.getRelacaoEstoque();
			if (relacaoEstoque == null) {
				return null;
			}
			if (!(relacaoEstoque instanceof ItemNotaEntradaEstoque)) {
				return null;
			}
			ItemNotaEntradaEstoque ine = (ItemNotaEntradaEstoque) relacaoEstoque;
			// The invoice item is turned from a proxy into a real ItemNota before its invoice is
			// read.
			ItemNota item = getDao().deproxy(ine.getItemNota(), ItemNota.class);
			DocumentoFiscal nota = item.getNota();
			InformacaoDocumentoOrigem info = new InformacaoDocumentoOrigem();
			info.setPessoa(nota.getPessoa());
			info.setNumeroDocumento(nota.getNumero());
			return info;
		} catch (NullPointerException e) {
			logger.debug("Erro durante a busca de informações do documento.", e);
			return null;
		}
	}

	@Override
	public Collection<Pojo> buscaMovimentosSerie(Long idProduto, String numeroSerial) {
		return getSerialDAO().listaMovimentacao(idProduto, numeroSerial);
	}

	@Override
	public Integer geraSequencia(Pojo pojo) {
		return getSerialDAO().geraSequencia(pojo);
	}

	@Override
	public void validaUltimoMovimentoSerial(Long idProduto, String numeroSerial) {
		Pojo serialAux = getSerialDAO().ultimaMovimentacao(idProduto, numeroSerial);
		if (serialAux != null) {
			DocumentoOrigemEstoque documentoOrigem = new DocumentoOrigemEstoque();
			TipoMovEstoque movimentoEstoque = TipoMovEstoqueUtil.converteCodigo(serialAux.getTipoMovEstoque());

			// Inventory origins are checked first and reported by date, using the movement's
			// version formatted as a date, so descreveDocumentoOrigem is not called for them.
			if (serialAux.getRelacaoSerial() != null && serialAux.getRelacaoSerial().getRelacaoEstoque() instanceof InventarioEstoque) {
				throw new ValidationException(MessageFormat.format("Esta operação não será efetuada, pois a série \"{0}\" já foi movimentada no dia {1} pelo(a) {2}.", serialAux.getSerial(), DateUtil.dataParaString(serialAux.getRelacaoSerial().getRelacaoEstoque().getVersion()), EnumUtil.descreve(movimentoEstoque)));
			}

			if (serialAux.getRelacaoSerial() != null) {
				// Otherwise the document number comes from the relation BO; without a relation, a
				// new DocumentoOrigemEstoque supplies the number.
				documentoOrigem = getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(serialAux.getRelacaoSerial().getRelacaoEstoque().getId());
			}
			throw new ValidationException(MessageFormat.format("Esta operação não será efetuada, pois a série \"{0}\" já foi movimentada no documento {1} pelo(a) {2}.", serialAux.getSerial(), documentoOrigem.getNumeroDocumento(), EnumUtil.descreve(movimentoEstoque)));
		}
	}

	@Override
	public Pojo buscaUltimaMovimentacaoSerial(Long idProduto, String numeroSerial) {
		return getSerialDAO().ultimaMovimentacao(idProduto, numeroSerial);
	}

	@Override
	public void validaUltimoMovimentoSerial(Pojo pojo) {
		Pojo serialAux = getSerialDAO().ultimaMovimentacao(pojo);
		if (serialAux != null) {
			DocumentoOrigemEstoque documentoOrigem = new DocumentoOrigemEstoque();
			TipoMovEstoque movimentoEstoque = TipoMovEstoqueUtil.converteCodigo(serialAux.getTipoMovEstoque());

			if (serialAux.getRelacaoSerial() != null) {
				documentoOrigem = getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(serialAux.getRelacaoSerial().getRelacaoEstoque().getId());
			}
			throw new ValidationException(MessageFormat.format("Está operação não será efetuada, pois a série {0} já foi movimentada no documento {1} pelo(a) {2}.", pojo.getSerial(), documentoOrigem.getNumeroDocumento(), EnumUtil.descreve(movimentoEstoque)));
		}
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public List<Serial> buscaPorCampo(String campo, String valor) {
		return (List<Serial>) getDao().listaPorCampo(campo, valor);
	}

	@Override
	public Collection<MovimentoSerieAux> buscaSeriaisFiltradosRelatorioMovimentacao(RelatorioSeriesMovimentacaoFilter filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("Entrando em buscaSeriaisFiltradosRelatorioMovimentacao(").append(filtro).append(")").toString());
		}
		return getSerialDAO().listaSeriesRelMovimentos(filtro);
	}

	@Override
	public boolean serialEstaDisponivel(Filial filial, Item item, String serial) {
		return getSerialDAO().serialEstaDisponivel(filial, item, serial);
	}

	@Override
	public boolean isNumeroSerieValido(String numeroSerie) {
		if (numeroSerie != null && REGEX_SERIAL.matcher(numeroSerie).matches()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Date dataEmissao(Pojo entrada) {
		return getSerialDAO().dataEmissao(entrada);
	}

	@Override
	public Integer serialPendenteEmOutroPedido(Item item, String serial, Long idPedido) {
		return serialPendente(item, serial, idPedido);
	}

	@Override
	public Integer serialPendenteEmPedido(Item item, String serial) {
		return serialPendente(item, serial, null);
	}

	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data) {
		return NullUtil.collectionNotNull(getSerialDAO().listaSeriaisEmEstoqueAnterioresAData(item, filial, data));
	}

	@Override
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String serial) {
		return NullUtil.booleanNotNull(getSerialDAO().existeMovimentoSaidaSerialAposAData(item, filial, data, serial));
	}

	/**
	 * A null item or empty serial returns 0 without a query, and a null DAO result also becomes 0,
	 * so callers can compare with > 0.
	 */
	private Integer serialPendente(Item item, String serial, Long idPedido) {
		Integer codigo = null;
		idPedido = NullUtil.longNotNull(idPedido);	
		
		if (!PersistentUtil.isNull(item) && !NullUtil.isEmpty(serial)) {
			// Positive ids mean "another order than this one"; everything else means "any order".
			if (idPedido > 0){
				codigo = getSerialDAO().serialPendenteEmOutroPedido(item, serial, idPedido);
			} else {
				codigo = getSerialDAO().serialPendenteEmPedido(item, serial);
			}
		}
		return NullUtil.integerNotNull(codigo);
	}

	@Override
	public Collection<Pojo> buscaSeriaisEmEstoque(String serial) {
		return getSerialDAO().listaSeriaisEmEstoque(serial);
	}

	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> serial, Filial filial) {
		return getSerialDAO().listaSeriaisEmEstoqueForaDaLista(serial, filial);
	}

	@Override
	public Collection<Pojo> listaSeriaisEmTransito(Filial filial) {
		return getSerialDAO().listaSeriaisEmTransito(filial);
	}
	
	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

	public RelacaoMovimentoEstoqueBOImpl<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBOImpl<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

	@Override
	public void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMov, List<String> seriais) {
		ListaMensagens erros = new ListaMensagens();
		Integer idPedido = null;
		
		for(String serial: NullUtil.collectionNotNull(seriais)) {
			idPedido = getSerialDAO().serialPendenteEmPedido(item, serial);
			if (NullUtil.integerNotNull(idPedido) > 0) {
				// The order number is zero-padded to 10 digits, for example 42 becomes
				// "0000000042".
				erros.adicionarErro(MessageFormat.format("O pedido {0} está utilizando a série {1}. Desta forma, nenhuma alteração ou exclusão poderá ser realizada.", StringUtils.leftPad(Integer.toString(idPedido), 10, '0'), serial));
			}
		}
		
		if (erros.contemErros()) {
			throw new ValidationException(erros.getErros());
		}
	}

	@Override
	public Integer serialEmPedido(Item item, String serial) {
		return null;
	}

	/**
	 * Answers whether a serial number already counts as available in stock; implementations differ
	 * only in how many DAO queries they make.
	 */
	private interface EstrategiaValidacao {

		boolean isSerialDisponivel(String numeroSerie);
		
	}

	/**
	 * One DAO query per lookup; suited to validating a single serial.
	 */
	private class EstrategiaValidacaoSimples implements EstrategiaValidacao {
		
		public boolean isSerialDisponivel(String numeroSerie) {
			return getSerialDAO().isSerialDisponivel(numeroSerie);
		}
		
	}

	/**
	 * Caches the DAO answer for a whole batch of numbers; a number outside the batch is never in
	 * the cached set and returns false.
	 */
	private class EstrategiaValidacaoStrings implements EstrategiaValidacao {
		
		private final Iterable<String> seriais;
		private Set<String> seriaisDisponiveis;

		public EstrategiaValidacaoStrings(Iterable<String> seriais) {
			this.seriais = seriais;
		}

		public boolean isSerialDisponivel(String numeroSerie) {
			return getSeriaisDisponiveis().contains(numeroSerie);
		}
		
		/**
		 * Loaded on the first lookup only, so building the strategy costs no query.
		 */
		private Set<String> getSeriaisDisponiveis() {
			if (seriaisDisponiveis == null) {
				seriaisDisponiveis = getSerialDAO().seriaisDisponiveis(seriais);
			}
			return seriaisDisponiveis;
		}
		
	}

	/**
	 * Adapts a batch of Pojos to the string strategy by copying their numbers once in the
	 * constructor, so all rows share one cached query.
	 */
	private class EstrategiaValidacaoSeriais implements EstrategiaValidacao {
		
		private final Iterable<Pojo> seriais;
		private final EstrategiaValidacao estrategiaString;

		public EstrategiaValidacaoSeriais(Iterable<Pojo> seriais) {
			this.seriais = seriais;
			List<String> numerosSerie = new ArrayList<String>(); 
			for (Pojo pojo : this.seriais) {
				numerosSerie.add(pojo.getSerial());
			}
			this.estrategiaString = new EstrategiaValidacaoStrings(numerosSerie);
		}

		public boolean isSerialDisponivel(String numeroSerie) {
			return estrategiaString.isSerialDisponivel(numeroSerie);
		}
		
	}
}
