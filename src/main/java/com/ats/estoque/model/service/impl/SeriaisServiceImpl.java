/*
 * Validates, fills, saves and deletes the serial records attached to stock-movement objects, and
 * answers stock and pending-order queries about serials, delegating almost all lookups and
 * persistence to the serial BO. The collaborators are injected through setters and read only
 * through getters that throw ConfigurationException while unset, so any method that reaches an
 * unwired collaborator fails at once. A typical cycle is preencheColecao stamping branch, user,
 * date, movement type and item onto each Serial, then valida checking them, then gravaSeries
 * saving them; apagaSeries later unlinks and deletes them with a flush after each step.
 * Pending-order checks use 0 for "no order", and mapeiaSeriaisPendentesEmPedidos groups the
 * offending serials by order code into one error message.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação padrão do serviço de validação de seriais.
 * 
 * @param <Pojo> tipo de POJO com seriais. Devem implementar {@link RelacaoSerial}
 */
public class SeriaisServiceImpl<Pojo extends RelacaoSerial> extends AbstractValidationService<Pojo> implements SeriaisService<Pojo> {

	private static final long serialVersionUID = 4939310115315917152L;

	private static final Logger logger = Logger.getLogger(SeriaisServiceImpl.class);

	/**
	 * Each of these collaborators is read through its getter further down, never directly, so an
	 * unset one raises ConfigurationException instead of a NullPointerException.
	 */
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	private UsuarioBO<Usuario> usuarioBO;
	private SerialBO<Serial> serialBO;
	private BO<RelacaoSerial> relacaoSerialBO;
	private ItemBO<Item> itemBO;
	private ParametroSerialService parametroSerialService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// Without a caller description the heading comes from the serial number, e.g. serial "ABC"
		// gives "Serial ABC", and a missing Serial or empty number gives "Serial indefinido".
		if (NullUtil.isEmpty(descricao)) {
			descricao = "Serial";
			if (pojo.getSerial() == null || NullUtil.isEmpty(pojo.getSerial().getSerial())) {
				descricao += " indefinido";
			} else {
				descricao += " " + pojo.getSerial().getSerial();
			}
		}

		// valida o POJO do serial
		if (!ValidationUtil.validaCampoNaoNulo(msg, descricao + ": serial", pojo.getSerial())) {
			// When the non-null check fails, the BO validation below is skipped and the caller
			// gets false.
			return false;
		}

		// The BO reports problems by throwing ValidationException; its messages are copied under
		// the description and false is returned instead of letting the exception escape.
		try {
			getSerialBO().valida(pojo.getSerial());
		} catch (ValidationException e) {
			msg.adicionarLista(descricao, e.getMensagens());
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean valida(Collection<Pojo> atuais, Collection<Pojo> antigos, String descricao, ListaMensagens msg) {
		boolean semErros = true;

		// Messages from every serial go into this separate list first, so they can be nested under
		// a single heading in msg.
		ListaMensagens msg2 = new ListaMensagens();

		for (Pojo pojo : atuais) {
			// The &= keeps the loop running after a failure, so every serial is checked and all of
			// its messages are collected; the null description gives each serial its own "Serial
			// <number>" heading.
			semErros &= valida(pojo, null, msg2);
		}

		// Only a non-empty result is copied, under descricao when one was given and at top level
		// otherwise.
		if (msg2.contemMensagens()) {
			if (!NullUtil.isEmpty(descricao)) {
				msg.adicionarLista(descricao, msg2);
			} else {
				msg.adicionarLista(msg2);
			}
		}

		return semErros;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean valida(Filial filial, Item item, Integer tipoMov, Collection<String> series, String descricao, ListaMensagens msg) {
		// The pattern holds a {0} slot for the serial number, e.g. descricao "Item 3" gives the
		// pattern Item 3, serial "{0}".
		MessageFormat formatoDescricao;

		// guarda a descrição para uso
		if (!NullUtil.isEmpty(descricao)) {
			// já temos a descrição, apenas adiciona "serial"
			formatoDescricao = new MessageFormat(descricao + ", serial \"{0}\"");
		} else {
			// With no caller description, the configured serial caption is used, or "Serial" when
			// none is configured.
			String legenda = this.getParametroSerialService().getLegendaSerial();
			legenda = NullUtil.isEmpty(legenda) ? "Serial" : legenda;
			formatoDescricao = new MessageFormat(legenda + ", serial \"{0}\"");
		}

		// msg is not handed to the BO here, so this method returns true whenever the BO call
		// returns normally.
		getSerialBO().valida(filial, item, tipoMov, series, formatoDescricao);

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean validaSerieTelefonia(Filial filial, Item item, String serie, String descricao, ListaMensagens msg) {
		boolean semErros = true;

		try {
			// The BO decides the result and receives msg directly, so it can record its own
			// messages there.
			semErros = this.getSerialBO().validaSerialTelefonia(filial, item, serie, msg);
		} catch (ValidationException e) {
			semErros = false;
			// With a description, every error already in msg is discarded, including ones from
			// earlier calls, before the exception's messages are added under a heading such as
			// Nota 5(serial "X").
			if ( ! NullUtil.isEmpty(descricao) ) {
				msg.getErros().clear();
				msg.adicionarLista( descricao + "(serial \"" + serie + "\")", e.getMensagens());
			} else {
				msg.adicionarLista( "Serial \"" + serie + "\"", e.getMensagens());
			}
		}

		return semErros;
	}
	
	@Override
	public void validaSerieParaMovimentoEntrada(TipoMovEstoque tipoMov, Item item, List<String> numSerie, ListaMensagens msg) {
		// Pure delegation; msg is passed through so the BO can record problems for the incoming
		// movement.
		this.getSerialBO().validaSerieParaMovimentoEntrada(tipoMov, item, numSerie, msg);		
	}

	@Override
	public void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipoMov, Item item, List<String> numSerie, ListaMensagens msg) {
		// Pure delegation for the outgoing movement, with the branch included in the call.
		this.getSerialBO().validaSerieParaMovimentoSaida(filial, tipoMov, item, numSerie, msg);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void gravaSeries(Collection<Pojo> atuais) {
		// A null or empty collection saves nothing.
		if ( NullUtil.isEmpty(atuais) ) return;

		// The logged-in user fills only serials that have no user yet, so a user set earlier, for
		// example by preencheColecao, is kept.
		Usuario usuario = this.getAcessoService().getUsuario();

		Collection<Serial> seriais = new ArrayList<Serial>(atuais.size());

		for ( Pojo pojo : atuais ) {
			Serial serial = pojo.getSerial();

			if ( serial.getUsuario() == null ) {
				serial.setUsuario( usuario );
			}

			seriais.add(serial);
		}

		// All serials are saved in a single BO call after the loop.
		this.getSerialBO().salvaSeriais(seriais);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void apagaSeries(Collection<Pojo> series) {
		if ( NullUtil.isEmpty(series) ) return;

		// Pending changes are pushed out first, so the deletes below run against the current
		// state.
		this.flush();

		for ( Pojo serie : series ) {
			Serial serial = serie.getSerial();

			// limpa a relação visto que a mesma está prestes a desaparecer
			serial.setRelacaoSerial(null);

			// altera o serial e "desassocia-o" de relacao_serial antes de removê-lo
			this.getSerialBO().altera(serial);
			// Serial and relation reference each other, so the serial's link is cleared and
			// written first, then the relation is deleted, then the serial; the flush after each
			// step keeps the database in that order.
			this.flush();

			// remove a relação de serial
			this.getRelacaoSerialBO().exclui(serie);
			this.flush();

			// remove o serial
			this.getSerialBO().exclui(serial);
			this.flush();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item) {

		logger.debug("Entrando em preencheColecao de seriais");

		// só faz preenchimento caso item use seriais
		if (!this.usaSeriais(item)) {
			// For an item without serial control the call always succeeds; a null collection is
			// allowed, and a filled one is emptied so the serials are dropped.
			if (colecao != null) {
				logger.warn("Foram informados seriais para um produto que não utiliza controle de séries. Os seriais serão ignorados.");

				// se tiver seriais a lista deve ser limpa
				colecao.clear();
			}

			return true;
		}

		// se o item usa seriais, tem que ter seriais na coleção
		if (NullUtil.isEmpty(colecao)) { throw new ValidationException(
		    "O item utiliza controle de série, mas nenhum serial foi informado. " +
		        "Informe os seriais necessários e tente novamente."); }

		// Branch and user are reloaded through their BOs from the current access session, and the
		// date is the session's access date.
		Filial filial = this.getFilialBO().busca(this.getAcessoService().getFilial());
		Usuario usuario = this.getUsuarioBO().busca(this.getAcessoService().getUsuario());
		Date dataMovimento = this.getAcessoService().getDataAcesso();

		// preenche os campos básicos de cada serial
		for (Pojo serial : colecao) {
			// Entries with no Serial are skipped silently rather than reported.
			if (serial.getSerial() != null) {
				serial.getSerial().setFilial(filial);
				serial.getSerial().setUsuario(usuario);
				serial.getSerial().setDataMovimento(dataMovimento);
				serial.getSerial().setTipoMovEstoque(tipoMovEstoque);
				serial.getSerial().setItem(item);
			}
		}

		// This method adds no messages itself, so false only means msg already held errors from
		// earlier steps.
		if (msg.contemErros()) { return false; }

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item, Filial filial, Usuario user) {
		// Passing a null date makes the full overload fall back to the session's access date.
		return preencheColecao(colecao, msg, tipoMovEstoque, item, filial, user, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item, Filial filial, Usuario user, Date dataMovimento) {

		logger.debug("Entrando em preencheColecao de seriais");

		// só faz preenchimento caso item use seriais
		if (!this.usaSeriais(item)) {
			if (colecao != null) {
				logger.warn("Foram informados seriais para um produto que não utiliza controle de séries. Os seriais serão ignorados.");

				// se tiver seriais a lista deve ser limpa
				colecao.clear();
			}

			return true;
		}

		// se o item usa seriais, tem que ter seriais na coleção
		if (NullUtil.isEmpty(colecao)) { throw new ValidationException(
		    "O item utiliza controle de série, mas nenhum serial foi informado. " +
		        "Informe os seriais necessários e tente novamente."); }

		// Unlike the four-argument version, the branch and user are used exactly as the caller
		// passed them and are not reloaded; only a missing date is taken from the session.
		if ( dataMovimento == null ) {
			dataMovimento = this.getAcessoService().getDataAcesso();
		}

		// preenche os campos básicos de cada serial
		for (Pojo serial : colecao) {
			if (serial.getSerial() != null) {
				serial.getSerial().setFilial(filial);
				serial.getSerial().setUsuario(user);
				serial.getSerial().setDataMovimento(dataMovimento);
				serial.getSerial().setTipoMovEstoque(tipoMovEstoque);
				serial.getSerial().setItem(item);
			}
		}

		if (msg.contemErros()) { return false; }

		return true;
	}

	/**
	 * Determina se o item utiliza controle de séries.
	 * 
	 * @param item item a ser testado
	 * @return true caso o item possua controle de séries
	 */
	protected boolean usaSeriais(Item item) {
		// Whether an item uses serial control is decided entirely by the item BO.
		return this.getItemBO().usaSeriais(item);
	}

	/**
	 * Returns the old entries absent from the current ones, matched by contains and so by equals;
	 * e.g. antigos {A, B, C} and atuais {B} give {A, C}, empty atuais give all of antigos, and
	 * empty antigos give an empty list.
	 */
	protected Collection<Pojo> determinaExcluidos(Collection<Pojo> atuais, Collection<Pojo> antigos) {
		Collection<Pojo> lista = new ArrayList<Pojo>();

		if ( ! NullUtil.isEmpty(antigos) ) {
			if ( ! NullUtil.isEmpty(atuais) ) {
				for (Pojo pojo : antigos) {
					if ( ! atuais.contains(pojo) ) {
						lista.add( pojo );
					}
				}

				return lista;
			} else {
				lista.addAll( antigos );
			}
		}

		return lista;
	}

	@SuppressWarnings("unchecked")
	protected void flush() {
		// se possível use o método de flush do BO
		BO<Serial> bo = this.getSerialBO();

		// Only a FlushingBO can flush; with any other serial BO this method does nothing, and the
		// step ordering in apagaSeries then rests on the BO alone.
		if ( bo instanceof FlushingBO ) {
			((FlushingBO)bo).flush();
		}
	}

	@Override
	public void preencheValoresDefault(Pojo pojo) {
		// por padrão, não há nada a fazer
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(Item item) {
		return this.getSerialBO().buscaSeriaisEmEstoque(item);
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(Item item, Filial filial) {
		return this.getSerialBO().buscaSeriaisEmEstoque(item, filial);	
	}

	@Override
	public Double calculaCusto(Pojo pojo) {
		// The cost comes from the movement behind the serial's first entry, reached via
		// first-entry Serial, its serial relation, that relation's stock relation and finally the
		// stock movement.
		Serial serieEntrada = this.getSerialBO().buscaPrimeiraEntrada( pojo.getSerial() );

		MovimentoEstoque movimentoEntrada = serieEntrada.getRelacaoSerial()
																										 .getRelacaoEstoque()
																										 .getMovimentoEstoque();

		return movimentoEntrada.getPrecoCusto();
	}

	@Override
	public void relaciona(RelacaoMovimentoEstoque estoque, Collection<? extends Pojo> series) {
		if ( ! NullUtil.isEmpty(series) ) {
			// relaciona as séries com a relação de estoque
			for ( Pojo serie : series ) {
				// Each serial gets its back-reference to the stock relation, so both sides of the
				// link agree.
				serie.setRelacaoEstoque(estoque);
			}
		}

		// The stock relation receives a new list copied from series, or an empty list when series
		// is null.
		estoque.setRelacoesSeriais( series == null ? new ArrayList<RelacaoSerial>() : new ArrayList<RelacaoSerial>(series) );		
	}
	
	@Override
	public void serialPendenteEmOutroPedido(Item item, String serial, ListaMensagens msg) {
		// A null order id becomes 0 in the helper, which makes it search for any pending order; a
		// code above 0 means the serial is held.
		Integer  codigoPedido = NullUtil.integerNotNull(codigoPedidoSerialPendente(item, serial, null));

		if(codigoPedido > 0) {
			msg.adicionarErro(MessageFormat.format("A série {0} lançada no item {1}-{2} se encontra associada ao pedido de código {3}, " +
					"sendo assim não é possível movimentá-la.", serial, item.getCodigo(), item.getDescricao(), codigoPedido));
		}
	}
	
	
	@Override
	public void mapeiaSeriaisPendentesEmPedidos(Item item,	ListaMensagens msg,	List<String> series) {

		// A null list becomes empty, and the method returns early for a null item, an item without
		// serial control or no serials.
		series = NullUtil.listNotNull(series);

		if (PersistentUtil.isNull(item) || !getItemBO().usaSeriais(item) || NullUtil.isEmpty(series)) { return; }

		Map<Integer, StringBuilder> mapaSeries = new HashMap<Integer, StringBuilder>(); 

		for (String serie : series) {
			// Passing 0 sends the helper to the same any-pending-order query as a null id would.
			Integer pedido = NullUtil.integerNotNull(this.serialPendenteEmOutroPedido(item, serie, new Long(0)));

			if (pedido > 0) {
				// Adiciona ou concatena a série ao StringBuilder
				if (mapaSeries.containsKey(pedido)) {
					StringBuilder ser = mapaSeries.get(pedido);
					ser.append(serie).append(", ");
					mapaSeries.put(pedido, ser);
				} else {
					StringBuilder ser = new StringBuilder();
					ser.append(serie).append(", ");
					mapaSeries.put(pedido, ser);	
				}
			}
		}

		// Plural forms depend on how many distinct orders were found, not on how many serials, so
		// two serials in one order still get the singular text "A série informada foi lançada em
		// um pedido...".
		boolean maiorQueUm = (mapaSeries.size() > 1);

		if (mapaSeries.size() > 0) {

			StringBuilder mensagem = new StringBuilder();

			mensagem.append(MessageFormat.format(
					"A{0} série{0} informada{0} {1} lançada{0} em {2} pedido{0} que encontra{3}-se pendente{0}, portanto não será possivel realizar a saída.",
					(maiorQueUm ? "s" : ""), 
					(maiorQueUm ? "foram" : "foi"), 
					(!maiorQueUm ? "um" : ""),
					(maiorQueUm ? "m" : ""))).append("\n\n");

			// HashMap iteration order decides the order of the per-order sections, so they are not
			// sorted by code.
			for (Integer codigo: mapaSeries.keySet()) {
				String ser = NullUtil.stringNotNull(mapaSeries.get(codigo).toString());
				// Drops the trailing separator by limiting to length minus 2, e.g. "S1, S2, " (8
				// chars) becomes "S1, S2".
				ser = StringUtil.limitaTamanho(ser, ser.length() -2);
				String msgItens = MessageFormat.format(
						"Série{0} contida{0} no pedido {1}: {2}",
						(maiorQueUm ? "s" : ""), 
						codigo, 
						ser);

				mensagem.append(msgItens).append("\n\n");
			}

			// All orders end up in one error entry with blank lines between the sections.
			msg.adicionarErro(mensagem.toString());
		}
	}


	@Override
	public Integer serialPendenteEmOutroPedido(Item item, String serial, Long idPedido) {
		return codigoPedidoSerialPendente(item, serial, idPedido);
	}

	private Integer codigoPedidoSerialPendente(Item item, String serial, Long idPedido) {

		Integer codigo = null;
		// A null id becomes 0, and 0 or less selects the query over any pending order rather than
		// the one that takes an order id.
		idPedido = NullUtil.longNotNull(idPedido);

		// A null item or empty serial skips both queries, so the result is 0.
		if (!PersistentUtil.isNull(item) && !NullUtil.isEmpty(serial)) {		

			if (idPedido > 0) {
			codigo = this.getSerialBO().serialPendenteEmOutroPedido(item, serial, idPedido);
			} else {
				codigo = this.getSerialBO().serialPendenteEmPedido(item, serial);
			}
		}

		// The result is never null; "nothing pending" is reported as 0.
		return NullUtil.integerNotNull(codigo);

	}

	@Override
	public Serial buscaPrimeiraEntrada(Long idProduto, String descricaoItem, String pedido, String numeroSerial) {

		return this.getSerialBO().buscaPrimeiraEntrada(idProduto, descricaoItem, pedido, numeroSerial);
	}

	@Override
	public boolean serialEstaDisponivel(Filial filial, Item item, String serial) {
		return getSerialBO().serialEstaDisponivel(filial, item, serial );
	}

	@Override
	public Integer serialPendenteEmPedido(Item item, String serial) {
		// Null from the BO is normalized, so callers can compare the code against 0 directly.
		return NullUtil.integerNotNull( this.getSerialBO().serialPendenteEmPedido(item, serial) );
	}
	
	@Override
	public Collection<Serial> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data) {
		// Null from the BO becomes a collection, so callers can iterate without checking.
		return NullUtil.collectionNotNull( this.getSerialBO().listaSeriaisEmEstoqueAnterioresAData(item, filial, data) );
	}
	
	@Override
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String serial) {
		// Null from the BO is normalized to a Boolean value so callers can test it directly.
		return NullUtil.booleanNotNull( this.getSerialBO().existeMovimentoSaidaSerialAposAData(item, filial, data, serial));
	}

	@Override
	public Integer serialEmPedido(Item item,String serial){
		// Same null normalization of the order code as serialPendenteEmPedido.
		return NullUtil.integerNotNull( this.getSerialBO().serialEmPedido(item, serial) );
	}
	
	/**
	 * @return the usuarioBO
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		// Fails fast when the user BO was never injected; preencheColecao's four-argument form
		// needs it.
		if ( this.usuarioBO == null ) {
			throw new ConfigurationException("BO de usuários não informado.");
		}

		return usuarioBO;
	}

	/**
	 * @param usuarioBO the usuarioBO to set
	 */
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * @return the filialBO
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) { throw new ConfigurationException("O serviço de filiais não foi configurado corretamente."); }
		return filialBO;
	}

	/**
	 * @param filialBO the filialBO to set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Needed for the current user, branch and access date used by the save and fill methods.
		if (acessoService == null) { throw new ConfigurationException("O acesso service não foi configurado corretamente"); }
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the serialBO
	 */
	public SerialBO<Serial> getSerialBO() {
		// Nearly every method goes through this getter, so an unset serial BO breaks almost the
		// whole service.
		if ( this.serialBO == null ) {
			throw new ConfigurationException("BO de seriais não configurado.");
		}

		return serialBO;
	}

	/**
	 * @param serialBO the serialBO to set
	 */
	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	/**
	 * @return the relacaoSerialBO
	 */
	public BO<RelacaoSerial> getRelacaoSerialBO() {

		// Needed only by apagaSeries to delete the relation rows.
		if ( this.relacaoSerialBO == null ) {
			throw new ConfigurationException("BO de relações de serial não configurado.");
		}

		return relacaoSerialBO;
	}

	/**
	 * @param relacaoSerialBO the relacaoSerialBO to set
	 */
	public void setRelacaoSerialBO(BO<RelacaoSerial> relacaoSerialBO) {
		this.relacaoSerialBO = relacaoSerialBO;
	}

	public ItemBO<Item> getItemBO() {
		// Needed by usaSeriais and mapeiaSeriaisPendentesEmPedidos.
		if ( this.itemBO == null ) {
			throw new ConfigurationException("BO de itens não informado.");
		}

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	@Override
	public Collection<Serial> listaSeriaisEmEstoque(String serial) {
		return this.getSerialBO().buscaSeriaisEmEstoque(serial);
	}
	
	@Override
	public Collection<Serial> listaSeriaisEmEstoqueForaDaLista(List<String> serial, Filial filial){
		return this.getSerialBO().listaSeriaisEmEstoqueForaDaLista(serial, filial);
	}
	
	@Override
	public Collection<Serial> listaSeriaisEmTransito(Filial filial){
		return this.getSerialBO().listaSeriaisEmTransito(filial);
	}
	
	@Override
	public void validaSerieComEntradaPosteriorASaida(Filial filial, Item item,
			String serial, Date dataMovimentoSaida, ListaMensagens msgs) {

		// Only the first in-stock record found for this serial and branch is checked; if none is
		// found, nothing is reported.
		Collection<Serial> colecao = this.getSerialBO().buscaSeriaisEmEstoque(item, serial, filial);
		
		if (NullUtil.isEmpty(colecao)) {
			return;
		}
		
		Serial serie = colecao.iterator().next();
		
		// Raises an error when that record's movement date is later than the outgoing date, e.g.
		// entry on the 10th and sale dated the 8th.
		if (serie.getDataMovimento().after(dataMovimentoSaida)) {
			msgs.adicionarErro( new StringBuilder("A data de entrada da série ").append(serial)
					.append(" no estoque desta filial é menor que a data do pedido.\n")
					.append("Não é possível vender um serial com a data de venda menor que a data de entrada.").toString());
		}
	}

	public ParametroSerialService getParametroSerialService() {
		// Needed only when valida builds its caption without a caller description.
		if (this.parametroSerialService == null) {
			throw new ConfigurationException("ParametroSerialService não foi configurado.");
		}
		return parametroSerialService;
	}

	public void setParametroSerialService(ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}

}
