/*
 * Manages bank transfers between two accounts. Validation checks the configured parameters, the
 * required fields, the posting period of the current branch and that the origin and destination
 * accounts differ. After a transfer is inserted, it creates a debit movement on the origin account
 * and a credit movement on the destination account, saves both and links them to the transfer.
 * Deletion reloads the transfer, refuses it if a movement is reconciled, unlinks and deletes both
 * movements, and then deletes the transfer. Collaborators are injected through setters, and each
 * getter throws a ConfigurationException while its collaborator is unset.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.TransferenciaBancariaBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.faces.model.SelectItem;

public class TransferenciaBancariaBOImpl<Pojo extends TransferenciaBancaria> extends
		GenericBO<Pojo, Long> implements TransferenciaBancariaBO<Pojo> {

	private static final long serialVersionUID = -660445600404189954L;
	private BancoBO<Banco> bancoBO;
	private AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO;
	private AcessoService<Permissao> acessoService;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	/**
	 * Supplies the posting period for each branch and the two transaction types used for the debit
	 * and credit movements of a transfer.
	 */
	private ParametroBanco parametroBanco;

	@Override
	public void inicializaParaExibicao(Pojo t) {
		// Do nothing.
	}

	/**
	 * A transferência nova leva o seu histórico bancário (gravado com ela), que a tela preenche.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setHistoricoBancario(new HistoricoBancario());
		return pojo;
	}
	
	@Override
	protected void preparaGravacao(final Pojo pojo) {
		super.preparaGravacao(pojo);
		
		// Falls back to the logged-in user when none is set, because criaHistorico later reads the
		// user's name for both movements.
		if(PersistentUtil.isNull(pojo.getUsuario())){
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		
		// Keeps the date the user entered but swaps in the current clock time. A date of the 5th
		// saved at 14:30 becomes the 5th at 14:30. A null date is left unchanged here.
		if(pojo.getDataHora() != null){
			Date data = pojo.getDataHora();
			Date horaAtual = DateUtil.somenteHora(new Date());
			pojo.setDataHora(DateUtil.combinaDataHora(data, horaAtual));
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		desanexa(pojo);
		// Works on the stored state rather than on the object sent from the screen, so the
		// movement references below are the persisted ones.
		pojo = getDao().buscaPeloPojo(pojo);
		pojo = (Pojo) deproxy(pojo, Persistent.class);
		
		validaExclusao(pojo);
		
		MovimentoBancario credito = pojo.getMovimentoBancarioCredito();
		MovimentoBancario debito = pojo.getMovimentoBancarioDebito();
		
		// The transfer still references both movements, so the links are cleared and flushed to
		// the database before the movements themselves are deleted.
		pojo.setMovimentoBancarioCredito(null);
		pojo.setMovimentoBancarioDebito(null);
		
		try{
			alteraDiretamente(pojo);
			flush();
			pojo = recarrega(pojo);
			
			getMovimentoBancarioBO().exclui(credito);
			getMovimentoBancarioBO().exclui(debito);
		}catch(RuntimeException e){
			pojo.setMovimentoBancarioCredito(credito);
			pojo.setMovimentoBancarioDebito(debito);
			alteraDiretamente(pojo);
			
			throw e;
		}
		
		// Runs only after both movements have been deleted, so the generic deletion removes a
		// transfer that no longer references them.
		return super.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Missing parameters are reported before the field checks, because the period check below
		// reads the same parameter dates.
		validaParametrosTransferencia();
		
		// The first round checks the mandatory fields and raises through valida(). The second
		// round therefore runs only when the date and both accounts are present.
		new ValidationDSL()
			.naoNulo("Data do movimento", pojo.getDataHora())
			.naoVazio("Número do documento", pojo.getDocumentoBanco())
			.naoNulo("Valor da transferência", pojo.getValorTransferencia())
			.maiorQueZero("Valor", pojo.getValorTransferencia())
			.naoNulo("Histórico bancário", pojo.getHistoricoBancario())
			.naoNulo("Conta bancária de origem", pojo.getBancoAgenciaContaOrigem())
			.naoNulo("Conta bancária de destino", pojo.getBancoAgenciaContaDestino())
			.valida();
		
		Filial filial = getAcessoService().getFilial();
		// The allowed posting window comes from the start and end dates that parametroBanco holds
		// for the branch of the current session.
		new ValidationDSL()
			.verdadeiro("A data de movimentação (" + DateUtil.dataParaString(pojo.getDataHora()) 
					+ ") está fora do " 
					+ "período permitido. Verifique a data informada e tente novamente.", 
					DateUtil.dentroDoPeriodo(pojo.getDataHora(),
							getParametroBanco().getDataInicioLancamentoBancario(filial), 
							getParametroBanco().getDataFimLancamentoBancario(filial)))
			.verdadeiro("As contas bancárias de origem e destino não podem ser iguais.", 
					!PersistentUtil.isNull(pojo.getBancoAgenciaContaOrigem())
					&& !PersistentUtil.isNull(pojo.getBancoAgenciaContaOrigem())
						? !pojo.getBancoAgenciaContaOrigem().getId()
								.equals(pojo.getBancoAgenciaContaDestino().getId())
						: false)
			.valida();
		
		return super.valida(pojo);
	}

	@Override
	public void validaExclusao(Pojo pojo) {
		// Re-reads the transfer by id. When no stored transfer is found, the deletion check passes
		// without looking at any movements.
		pojo = buscaPeloId(pojo.getId());
		
		if(!PersistentUtil.isNull(pojo)){
			// Both movements are looked up again through their own BO by the ids stored on the
			// transfer, so their current reconciliation flags are read.
			MovimentoBancario movCred = PersistentUtil.deproxy(
					getMovimentoBancarioBO().buscaPeloId(pojo.getMovimentoBancarioCredito().getId()), 
					MovimentoBancario.class);
			
			MovimentoBancario movDeb = PersistentUtil.deproxy(
					getMovimentoBancarioBO().buscaPeloId(pojo.getMovimentoBancarioDebito().getId()), 
					MovimentoBancario.class);
			
			//Se algum dos movimentos estiver conciliado, a transferência não poderá ser excluída.
			if(NullUtil.booleanNotNull(movCred.getConciliado())
					|| (movDeb != null && NullUtil.booleanNotNull(movDeb.getConciliado()))){
				
				throw new ValidationException("Os movimentos bancários gerados em função" +
						" desta transferência estão conciliados e portanto ela não poderá ser excluída.");
			}
		}
	}
	
	@Override
	protected void aposInclusao(Pojo pojo) {
		// The base insertion has already saved the transfer. The movements are built from its
		// saved data, and the new links are then written with alteraDiretamente.
		super.aposInclusao(pojo);
		
		//Gera os movimentos bancários.
		geraMovimentosBancarios(pojo);
		
		//Atualiza diretamente a transferencia.
		alteraDiretamente(pojo);
	}
	
	/**
	 * Writes through the DAO rather than through this class's own insertion or change operations.
	 * It is used to persist the movement links during insertion and deletion.
	 */
	private void alteraDiretamente(Pojo pojo) {
		getDao().altera(pojo);
	}
	
	/**
	 * Método este que cria os movimentos de débito e crédito referentes à transferência.
	 * 
	 * @param pojo - Pojo com os dados necessários.
	 */
	private void geraMovimentosBancarios(Pojo pojo) {
		// Both movements share the transfer's date, document number and amount. They differ only
		// in account, transaction type, debit or credit flag and history text.
		MovimentoBancario movDebitoOrigem = criaMovimentoDebito(pojo);
		MovimentoBancario movCreditoDestino = criaMovimentoCredito(pojo);
		
		//Sava os dois movimentos.
		getMovimentoBancarioBO().inclui(movDebitoOrigem);
		getMovimentoBancarioBO().inclui(movCreditoDestino);
		
		// The links are set only after both movements have been included, so the transfer refers
		// to saved movements when aposInclusao writes it.
		pojo.setMovimentoBancarioCredito(movCreditoDestino);
		pojo.setMovimentoBancarioDebito(movDebitoOrigem);
	}

	private MovimentoBancario criaMovimentoCredito(Pojo pojo) {
		MovimentoBancario mov = criaNovoMovimentoBancario();
		
		preencheDadosDefaultMovimentoBancario(mov, pojo);
		
		mov.setContaBancaria(pojo.getBancoAgenciaContaDestino());
		// The credit transaction type comes from the parameters. validaParametrosTransferencia
		// requires it to be set before a transfer can pass validation.
		mov.setTipoLancamentoBanco(getParametroBanco().getTipoLancCredTransfer());
		mov.setDebitoCredito(TipoDebCred.CREDITO);
		mov.getHistoricoBancario().setHistorico(criaHistorico(pojo.getDocumentoBanco(), 
				pojo.getUsuario(), pojo.getDataHora(), TipoDebCred.CREDITO));
		
		return mov;
	}

	private MovimentoBancario criaMovimentoDebito(Pojo pojo) {
		MovimentoBancario mov = criaNovoMovimentoBancario();
		
		preencheDadosDefaultMovimentoBancario(mov, pojo);
		
		mov.setContaBancaria(pojo.getBancoAgenciaContaOrigem());
		// Uses the debit transaction type from the parameters, which is the counterpart of the
		// credit type used in criaMovimentoCredito.
		mov.setTipoLancamentoBanco(getParametroBanco().getTipoLancDebTransfer());
		mov.setDebitoCredito(TipoDebCred.DEBITO);
		mov.getHistoricoBancario().setHistorico(criaHistorico(pojo.getDocumentoBanco(), pojo.getUsuario(), 
				pojo.getDataHora(), TipoDebCred.DEBITO));
		
		return mov;
	}

	private void preencheDadosDefaultMovimentoBancario(MovimentoBancario mov, Pojo pojo) {
		mov = mov == null ? criaNovoMovimentoBancario(): mov;
		
		//Setar os dados padrão do movimento bancário para débito e crédito.
		mov.setConciliado(Boolean.FALSE);
		mov.setDataMovimento(pojo.getDataHora());
		mov.setDocumentoBanco(NullUtil.stringNotNull(pojo.getDocumentoBanco()));
		// The transfer amount is converted to a double, because the movement stores its value in
		// that form.
		mov.setValorMovimento(NullUtil.bigDecimalNotNull(pojo.getValorTransferencia()).doubleValue());
	}

	private MovimentoBancario criaNovoMovimentoBancario() {
		MovimentoBancario mov = new MovimentoBancario();
		// Each movement gets its own new history object, so the credit and debit history texts are
		// kept apart.
		HistoricoBancario historico = new HistoricoBancario();
		
		//Seta o histórico bancário para o movimento bancário.
		mov.setHistoricoBancario(historico);
		
		return mov;
	}

	private String criaHistorico(String doc, Usuario usuario, Date dataHora, TipoDebCred tipo) {
		// For example, a credit for document "123" entered by user "ADMIN" gives "Crédito ref.
		// transf. bancária Nº 123, usuário ADMIN", which is 51 characters. limitaTamanho caps the
		// text at 60 characters.
		return StringUtil.limitaTamanho( 
				(tipo.equals(TipoDebCred.CREDITO) ? "Crédito " : "Débito ") + "ref. transf. bancária Nº "
						 + StringUtil.aplicarTrim(doc) + ", usuário "
						 + StringUtil.aplicarTrim(usuario.getNome()), 60);
	}

	@Override
	public void validaParametrosTransferencia() {
		// Both missing-parameter errors are collected in one list and handed to trataMensagens
		// together, so the user can see every missing setting at once.
		ListaMensagens msg = new ListaMensagens();
		Filial filial = getAcessoService().getFilial();
		
		if(getParametroBanco().getDataInicioLancamentoBancario(filial) == null 
				|| getParametroBanco().getDataFimLancamentoBancario(filial) == null){
			
			msg.adicionarErro("O período de lançamento bancário não foi informado. Acesse os parâmetros de tesouraria," +
					" informe o período de lançamento bancário e tente novamente.");
		}
		
		if(getParametroBanco().getTipoLancCredTransfer() == null 
				|| getParametroBanco().getTipoLancDebTransfer() == null){
			msg.adicionarErro("Os tipos de lançamento bancário para débito e crédito de transferência " +
					"não foram informados. Acesse os parâmetros de tesouraria, informe os respectivos " +
					"tipos de lançamento bancário e tente novamente.");
		}
		
		ValidationUtil.trataMensagens(msg);
	}
	
	@Override
	public Collection<SelectItem> getAgencias(Banco banco) {
		Collection<AgenciaBancaria> agencias = getAgenciaBancariaBO().getAgenciasPorBanco(banco);
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		for(AgenciaBancaria ag : agencias){
			// The item value is the branch id, and the label joins the code and the check digit.
			// For example, code 1234 with digit 5 gives "1234-5".
			retorno.add(new SelectItem(ag.getId(), ag.getCodigo() + "-" + ag.getDv()));
		}
		
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
	
	public AgenciaBancariaBO<AgenciaBancaria> getAgenciaBancariaBO() {
		// Each getter refuses to return an unset collaborator. The setters must be called during
		// configuration before any operation that needs the collaborator.
		if (agenciaBancariaBO == null) {
			throw new ConfigurationException("BO de agencia bancaria não configurada corretamente.");
		}
		
		return agenciaBancariaBO;
	}

	public void setAgenciaBancariaBO(AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO) {
		this.agenciaBancariaBO = agenciaBancariaBO;
	}

	public BancoBO<Banco> getBancoBO() {
		if(bancoBO == null){
			throw new ConfigurationException("BO de banco não configurado corretamente.");
		}
		
		return bancoBO;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
		}
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if(movimentoBancarioBO == null){
			throw new ConfigurationException("BO de movimento bancário não configurado corretamente.");
		}
		
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ParametroBanco getParametroBanco() {
		if(parametroBanco == null){
			throw new ConfigurationException("O serviço de parâmetro de bancos não foi configurado corretamente");
		}
		
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}
}
