/*
 * Implements the business operations for fiscal receipts, in three groups: a staged inclusion, an
 * import from remote points of sale, and lookups. Inclusion holds the closing (encerramento) aside
 * and persists the receipt first. It then reattaches the closing, prepares payments and may run
 * invoicing, and on failure deletes whatever was stored. Import remaps client ids, resolves
 * branch, printer, items and users through collaborating BOs, and then reuses that same inclusion.
 * Lookups go to the CupomFiscalDAO obtained by casting getDao(). Every collaborator is injected
 * through a setter, and its getter throws ConfigurationException when unset, so configuration must
 * happen before any path that needs it runs.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.dao.CupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CupomFiscalBOImpl<Pojo extends CupomFiscal> 
extends BaseCupomFiscalBOImpl<Pojo> 
implements CupomFiscalBO<Pojo>, DoctoPedidoDevolucaoNotaService<Pojo> {
	
	private static final long serialVersionUID = 8196989295240899034L;
	
	private static final Logger logger = Logger.getLogger(CupomFiscalBOImpl.class);

	/**
	 * These collaborators start null and are filled only by setters; a missing one surfaces only
	 * when a method that calls its getter runs.
	 */
	private CupomFiscalEncerramentoService<Pojo> encerramentoService;
	private UsuarioBO<Usuario> usuarioBO;
	private FilialBO<Filial> filialBO;
	private PedidoBO<Pedido> pedidoBO;
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
	private BO<MovimentoCaixa> movimentoCaixaBO;
	private ExceptionTranslationService exceptionTranslationService;

	/**
	 * Reuses the order code the receipt already carries instead of generating one; being
	 * protected, subclasses can replace this behaviour.
	 */
	protected int geraCodigoPedido(Pojo pojo) {
		return pojo.getCodigoPedido();
	}

	/**
	 * Returns a fixed order type for this class; subclasses can override it.
	 */
	protected int getTipoPedido() {
		return 56;
	}

	/**
	 * The receipt type (ECF, CF-e or NFC-e) is checked first, then the inherited validation
	 * supplies the result.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL()
		.naoNulo("tipo do cupom (ECF/CF-e/NFC-e)", pojo.getTipoCupom())
		.valida();
		
		return super.valida(pojo);
	}

	@Override
	public void inclui(Pojo pojo, Boolean executaFaturamento) {

		// A null flag is normalized through NullUtil.booleanNotNull before it is tested in the
		// invoicing condition below.
		executaFaturamento = NullUtil.booleanNotNull(executaFaturamento);

		// Clearing the id makes the receipt insert as a new row even if it arrived with one, and
		// the receipt is marked as invoiced before anything is written.
		pojo.setId(null);
		pojo.setFaturado(true);

		logaAcaoPedido(pojo, AcaoPedido.INCLUSAO);

		// The closing is kept in a local and detached so the first insert stores the receipt
		// without it; it is put back after the insert and again in the error path.
		Encerramento encerramento = pojo.getEncerramento();

		try {
			pojo.setEncerramento(null);

			// Each additional salesperson gets a cleared id and a back-reference to this receipt,
			// so each one is inserted as a new row owned by it.
			if (pojo.getVendedoresAdicionais() != null) {
				for (VendedorAdicionalPedido va : pojo.getVendedoresAdicionais()) {
					va.setId(null);
					va.setPedido(pojo);
				}
			}
			
			getDao().flush();

			inclusaoNormal(pojo);

			getDao().flush();

			// The receipt is detached after being written, and the closing is set on that detached
			// instance, so the later altera call saves the closing along with it.
			desanexa(pojo);

			pojo.setEncerramento(encerramento);

			flush();

			validaEncerramento(pojo);

			flush();

			preparaFormasPagamento(pojo);

			// Invoicing runs only when the receipt is not cancelled, the flag is set, and the
			// operation exists, is active, and generates either financial entries or stock. For
			// example, an active operation with geraEstoque true and geraFinanceiro false still
			// invoices.
			if (		!NullUtil.booleanNotNull(pojo.getCancelado())
					&&	executaFaturamento				) {
				if (		pojo.getOperacao() != null
						&&	NullUtil.booleanNotNull(pojo.getOperacao().getAtivo())
						&& 	(	NullUtil.booleanNotNull(pojo.getOperacao().getGeraFinanceiro())
						 || 	NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque())	)) {

					executaFaturamento(pojo);
					
					flush();

				}
			}

			// Saves the receipt with its closing and payments, then reloads it through the
			// inherited busca before the order log is prepared from it.
			getDao().altera(pojo);
			
			super.busca(pojo);
			
			preparaLogPedido(pojo);
			
			flush();
			
		} catch (Exception e) {
			// Every failure is translated into messages, and a receipt that was already stored is
			// deleted. The closing is restored and the order ids cleared, then a
			// ValidationException carrying the original cause is thrown. A failure during this
			// cleanup is appended to the messages rather than replacing them.
			logger.error("Erro ao incluir o cupom", e);
			
			ListaMensagens msgPrincipal = getExceptionTranslationService().toListaMensagens(e);
			if (e instanceof ValidationException) {
				logger.info("Exceção adicional", (ValidationException) e);
			}

			if (pojo != null) {
				logger.info("Preparando para excluir " + pojo);
				try {
					// PersistentUtil.isNovo decides whether anything reached the database; only a
					// persisted receipt is deleted.
					if (PersistentUtil.isNovo(pojo)) {
						logger.warn("O cupom não chegou a ser gravado, logo a exclusão não será necessária.");
					}else {
						getCupomFiscalDAO().exclui(pojo);
					}
					pojo.setEncerramento(encerramento);
					limpaIdsPedido(pojo);
					logger.error(e.getMessage(), e);
				} catch (Exception e2) {
					logger.error("Erro ao limpar os dados do cupom", e2);
					ListaMensagens msgAdicional = getExceptionTranslationService().toListaMensagens(e2);
					msgPrincipal.adicionarLista("Problema ao limpar os dados", msgAdicional);
				}
			}
			throw new ValidationException(msgPrincipal, e);
		}

	}

	// O cupom não faz rateio dos itens.
	@Override
	protected void rateiaItens(Pojo p){}

	/**
	 * The single-argument inclusion always requests invoicing, though the conditions inside the
	 * two-argument version still apply; registraCupomImportado goes through this path.
	 */
	@Override
	public void inclui(Pojo pojo) {
		inclui(pojo, true);
	}

	/**
	 * Does nothing without a closing. Otherwise the closing must be an EncerramentoCupomFiscal; it
	 * gets a cleared id and this receipt as its document, is closed by the encerramento service,
	 * and the receipt is saved again.
	 */
	private void executaFaturamento(Pojo pojo) {

		if (pojo.getEncerramento() == null) return;

		EncerramentoCupomFiscal ence = (EncerramentoCupomFiscal) pojo.getEncerramento();
		ence.setId(null);
		ence.setDocumento(pojo);

		getEncerramentoService().encerra(pojo);
	
		getDao().altera(pojo);
	}

	/**
	 * Concatenates order type, PDV number and COO, formatted by NumberUtil.strZero to widths 2, 3
	 * and 6. For example, type 56, PDV 1 and COO 1234 give 56001001234.
	 */
	protected String montaNumDocOrig(Pojo pojo) {

		StringBuilder sb = new StringBuilder();

		sb.append(NumberUtil.strZero(pojo.getTipoPedido(), 2));
		sb.append(NumberUtil.strZero(pojo.getNumPdv(), 3));
		sb.append(NumberUtil.strZero(pojo.getCoo(), 6));

		return sb.toString();
	}

	private void validaEncerramento(Pojo pojo) {


	}

	/**
	 * After the inherited post-update step, a cancelled receipt that carries a pre-sale number
	 * also cancels that pre-sale through the order BO.
	 */
	@Override
	protected void aposAlteracao(Pojo pojo) {

		super.aposAlteracao(pojo);

		if (NullUtil.booleanNotNull(pojo.getCancelado())) {
			if (!NullUtil.isEmpty(pojo.getNumeroDAV())) {
			}
		}

		if (		NullUtil.booleanNotNull(pojo.getCancelado())
				&&	!NullUtil.isEmpty(pojo.getNumeroPreVenda())) {
			getPedidoBO().cancelaPreVenda(pojo.getNumeroPreVenda());
		}

	}

	/*
	 * Implementacao da interface CupomFiscalBO.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public long registraCupomImportado(Pojo pojo) {
		// Import is repeatable: the DAO looks for an earlier import by PDV number and the
		// client-side id, and when one exists its server id is returned with nothing changed.
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em registraCupomImportado(" + pojo + ")");
		}
		
		try {
			Long idImportado = getCupomFiscalDAO().buscaIdImportado(pojo.getNumPdv(), pojo.getId());
			
			if (idImportado != null) {
				logger.info(	"O cupom fiscal de numPDV=" + pojo.getNumPdv()
							+			" e idCliente=" + pojo.getId()
							+	" já foi importado. Seu id no servidor é " + idImportado  );
				return idImportado;
			}

			logger.info(	"O cupom fiscal de numPDV=" + pojo.getNumPdv()
					+		" e idCliente=" + pojo.getId()
					+	" ainda não foi importado.");

			// The client's id is kept as idCupomRemoto and then cleared so the receipt inserts as
			// new. Branch and printer are replaced by the server's instances, with the printer
			// resolved by its serial.
			pojo.setIdCupomRemoto(pojo.getId());
			pojo.setId(null);
			pojo.setFilial(getFilialBO().busca(pojo.getFilial()));
			pojo.setImpressora(getInformacaoImpressoraECFBO().buscaPeloSerial(pojo.getImpressora()));

			if (!NullUtil.isEmpty(pojo.getItens())) {
				// Each item is re-parented, gets a cleared id, and has its stock item resolved on
				// the server; an item that cannot be found aborts the whole import with
				// ValidationException.
				for (PedidoItem item : pojo.getItens()) {
					item.setPedido(pojo);
					item.setId(null);
						
					Item itemEstoque = item.getItem();
					itemEstoque = getItemBO().busca(itemEstoque);
					if (itemEstoque == null) {
						throw new ValidationException("Não foi encontrado nenhum Item com id=" + item.getItem().getId());
					}
					
					item.setItem(itemEstoque);
					
					// For products, the grade is matched with equals against the product's grade
					// relationships, keeping the last match; no match aborts the import.
					if (itemEstoque instanceof Produto) {
						Produto produto = (Produto) itemEstoque;
						RelacionamentoGrade grade = null;
						for (RelacionamentoGrade gd : produto.getRelacionamentosGrade()) {
							if (gd.equals(item.getGrade())) {
								grade = gd;
							}
						}
						if (grade == null) {
							throw new ValidationException("Não foi encontrada nenhum relacionamento de grade com id=" + item.getGrade().getId());
						}
						
						item.setGrade(grade);
						// Serials of a serial-controlled product get cleared ids and a
						// back-reference to their item, so they insert as new rows.
						if (produto.getUsaSerial()) {
							for (SerialPedido ser : item.getSeriaisPedido()) {
								ser.setPedidoItem(item);
								ser.setId(null);
							}
							item.setSeriaisPedido(item.getSeriaisPedido());
						}
					}

					if (item.getComplemento() != null) {
						item.getComplemento().setId(null);
					}
				}
			}else {
				logger.warn(	"O cupom fiscal de numPDV=" + pojo.getNumPdv()
				+		" e idCliente=" + pojo.getId()
				+	" não possui itens.");
			}

			// Each user action gets a cleared id and this receipt as its order, and its user is
			// resolved through UsuarioBO; a null user stays null.
			if (!NullUtil.isEmpty(pojo.getAcoesUsuarios())) {
				for (UsuarioPedidoDevolucao u : pojo.getAcoesUsuarios()) {
					u.setId(null);
					u.setPedido(pojo);
					u.setUsuario(
							u.getUsuario() == null
								?	null
								:	getUsuarioBO().busca(u.getUsuario())
					);
				}
			}

			// Inclusion runs with invoicing requested, and the id it assigns is the server id
			// returned to the caller.
			this.inclui(pojo);

			return pojo.getId();
		}
		catch (RuntimeException e) {
			try {
				logger.error(MessageFormat.format("Erro ao importar o cupom de COO={0}, CCF={1}, Codigo={2}", pojo.getCoo(), pojo.getCcf(), pojo.getCodigoPedido()));
			}
			catch (Exception e2) {
				logger.warn("Problema ao logar o erro de importação do cupom.", e2);
			}

			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaEquivalenteAoImportado(Pojo importado) {

		// Loads the local receipt whose key is the imported receipt's remote id. It then requires
		// both ids to be present and the imported receipt's id to equal the local receipt's
		// idCupomRemoto, so the two records point at each other.
		Pojo equivalente = getDao().buscaPelaChave(importado.getIdCupomRemoto());

		new ValidationDSL()
		.naoNulo("ID do cupom importado", importado.getId())
		.naoNulo("ID do importado no cupom local", equivalente.getIdCupomRemoto())
		.verdadeiro("ID do cupom importado difere do esperado.", importado.getId().longValue() == equivalente.getIdCupomRemoto().longValue())
		.valida();

		return equivalente;
	}

	@Override
	public Pojo buscaCupomDAV(String numeroDAV) {
		// An empty DAV number returns null without querying. Two or more matches fail validation,
		// so the result is either the single match or null.
		if (NullUtil.isEmpty(numeroDAV)) return null;

		List<Pojo> lista = getCupomFiscalDAO().listaCupomDAV(numeroDAV);

		// pasadas de validacao...
		new ValidationDSL()
		.verdadeiro("Foi encontrado mais de um cupom com o mesmo DAV.", lista.size() < 2)
		.valida();

		return lista.isEmpty() ? null : lista.iterator().next();
	}
	
	@Override
	public Pojo buscaCupomNaoCanceladoDAV(String numeroDAV) {
		if (NullUtil.isEmpty(numeroDAV)) return null;

		List<Pojo> lista = getCupomFiscalDAO().listaCupomDAV(numeroDAV);

		// The DAO result is passed through NullUtil.listNotNull, cancelled receipts are filtered
		// out, and the first remaining match is returned, without the uniqueness check used by
		// buscaCupomDAV.
		lista = CollectionUtil.filtra(NullUtil.listNotNull(lista), new Predicate<Pojo>() {
			@Override
			public boolean apply(Pojo pojo) {
				return !NullUtil.booleanNotNull(pojo.getCancelado());
			}
		});
		
		return lista.isEmpty() ? null : lista.iterator().next();
	}
	
	@Override
	public double valorCupomNaoCanceladoDAV(String numeroDAV){
		// Unlike the two DAV lookups above, the number goes to the DAO without an emptiness check.
		return getCupomFiscalDAO().valorCupomNaoCanceladoDAV(numeroDAV);
	}

	/**
	 * A cancelled receipt may have no items: the inherited missing-items check runs only for
	 * receipts that are not cancelled.
	 */
	@Override
	protected void validaAusenciaItens(Pojo pojo, ListaMensagens msg) {

		if (!NullUtil.booleanNotNull(pojo.getCancelado()))
			super.validaAusenciaItens(pojo, msg);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCupom(CupomFiscalFilter filtro) {
		//verifica alguns dados minimos.
		new ValidationDSL()
		.naoNulo("ID da filial", filtro.getFilialId())
		.maiorQueZero("COO", filtro.getCoo())
		.naoNulo("ID da impressora", filtro.getImpressoraId())
		.valida();

		// The filter must carry a branch id, a positive COO and a printer id. More than one match
		// is reported as an internal failure, so the result is the first of at most one, or
		// whatever CollectionUtil.primeiro yields for an empty list.
		List<Pojo> cupoms = getCupomFiscalDAO().listaCupons(filtro);

		new ValidationDSL()
		.falso("Falha interna: foi encontrado mais de um cupom com os mesmos dados.", cupoms.size() > 1)
		.valida();

		return CollectionUtil.primeiro(cupoms);
	}

	@Override
	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filter) {
		return getCupomFiscalDAO().buscaCupomFiscalLivros(filter);
	}

	@Override
	public Boolean cupomJaExiste(CupomFiscalFilter filter) {
		return getCupomFiscalDAO().cupomJaExiste(filter);
	}

	@Override
	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro) {
		return getCupomFiscalDAO().buscaCupomImportacao(filtro);
	}

	@Override
	public List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroMaquina) {
		return getCupomFiscalDAO().buscaCupom(filial, coo, numeroMaquina);
	}

	@Override
	public Boolean isCupomCancelado(String codFilial, int coo) {
		return getCupomFiscalDAO().isCupomCancelado(codFilial, coo);
	}

	@Override
	public Boolean isNFCeCancelada(String codFilial, int codigoPedidoNFCe) {
		return getCupomFiscalDAO().isNFCeCancelada(codFilial, codigoPedidoNFCe);
	}

	/**
	 * When the DAO finds nothing, a new empty CupomFiscal is returned instead of null, so callers
	 * must inspect its contents to detect absence.
	 */
	@Override
	public CupomFiscal buscaCupomFiscal(Filial filial, Integer coo, String numeroDAV) {
		Pojo pojo = getCupomFiscalDAO().buscaCupomFiscal(filial, coo, numeroDAV);
		return pojo != null ? pojo : new CupomFiscal();
	}

	/**
	 * Same contract as the overload above, keyed by branch id instead of the branch object.
	 */
	@Override
	public CupomFiscal buscaCupomFiscal(Long filialId, Integer coo, String numeroDAV) {
		Pojo pojo = getCupomFiscalDAO().buscaCupomFiscal(filialId, coo, numeroDAV);
		return pojo != null ? pojo : new CupomFiscal();
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		return getCupomFiscalDAO().totalFaturadoPeriodo(periodo, filial);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPedido(Pojo pojo) {
		// Satisfies the return-note service by delegating to the inherited busca.
		return this.busca(pojo);
	}

	@Override
	public void refazFaturamento(Pojo pojo) {
	}

	@Override
	public BigDecimal valorFrete(Pojo pojo) {
		//Implementacao soh para atender as interfaces.
		return BigDecimalUtil.ZERO;
	}
	
	@Override
	public CupomFiscal buscaCupomFiscalVinculado(Pojo pojo){
		//cupom fiscal nao tem cupom fiscal vinculado.
		return null;
	}

	@Override
	public Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas) {
		List<ClienteInativoAuxiliar> lista = getCupomFiscalDAO().listaDadosClienteInativo(idsVendas);
		
		Map<Long, ClienteInativoAuxiliar> mapa = new HashMap<Long, ClienteInativoAuxiliar>();
		for (ClienteInativoAuxiliar dado : lista) {
			mapa.put(dado.getIdPedido(), dado);
		}
		
		return mapa;
	}

	@SuppressWarnings("unchecked")
	private CupomFiscalDAO<Pojo> getCupomFiscalDAO() {
		// The DAO is cast unchecked, so the configured DAO must implement CupomFiscalDAO for any
		// method in this class that calls this accessor.
		return (CupomFiscalDAO<Pojo>) getDao();
	}
	
	/*
	 * Getter e setter de servico. 
	 */
	public CupomFiscalEncerramentoService<Pojo> getEncerramentoService() {
		if (encerramentoService == null)
			throw new ConfigurationException("Serviço de encerramento não informado.");
		return encerramentoService;
	}
	public void setEncerramentoService(CupomFiscalEncerramentoService<Pojo> encerramentoService) {
		this.encerramentoService = encerramentoService;
	}
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null)
			throw new ConfigurationException("BO de usuário não informado.");
		return usuarioBO;
	}
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não informado.");
		return filialBO;
	}
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("BO de pedidos não informado.");
		
		return pedidoBO;
	}
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (informacaoImpressoraECFBO == null)
			throw new ConfigurationException("BO de informações de impressora não informado.");
		return informacaoImpressoraECFBO;
	}
	public void setInformacaoImpressoraECFBO(
			InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}
	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null)
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		return movimentoCaixaBO;
	}
	
	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
	public ExceptionTranslationService getExceptionTranslationService() {
		if (exceptionTranslationService == null)
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		return exceptionTranslationService;
	}
	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

}
