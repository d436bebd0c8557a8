/*
 * Backs a user-maintenance form, translating the edited user between its stored shape and the
 * editable lists and strings that the screen binds to. Call processaParaExibicao after the bean's
 * pojo is loaded or its profile changes, and processaParaGravacao before saving.
 * processaParaExibicao splits the user's operations, ECF operations, liquidation branches and
 * permissions into helper-owned lists, and processaParaGravacao rebuilds the user's sets from
 * those lists. The pojo is always read from the bean at the moment of each call, so every method
 * that touches it throws ConfigurationException if the bean holds none. Collaborators are injected
 * through setters, and most of their getters fail fast when unset.
 */
package com.ats.framework.view.helper.acesso.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.ItemFilial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.MenuFacade;
import com.ats.framework.facade.acesso.UsuarioCadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.cadastro.util.AcessoUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.acesso.UsuarioHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.richfaces.component.SortOrder;

public class UsuarioHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Usuario> extends AbstractFormHelper<Bean, Pojo> implements UsuarioHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(UsuarioHelperImpl.class);
	private PerfilAcesso perfil;
	private UsuarioCadastroFacade<Pojo> facade;
	private FilialFacade<Filial> filialFacade;
	private MenuFacade menuFacade;
	private Collection<ItemFilial> listaItensFiliais;
	private CidadeBO<Cidade> cidadeBO;
	private EnderecoBO<Endereco> enderecoBO;

	private MessageService msgService;

	private List<Permissao> permissoes;
	private String rotinaFilter;

	/**
	 * Starts unsorted, so the first sortByRotina call turns it ascending.
	 */
	private SortOrder rotinaOrder = SortOrder.unsorted;

	private List<Operacao> operacoesEntrada;
	private List<Operacao> operacoesSaida;
	private List<Operacao> operacoesEntradaPagar;
	private List<Operacao> operacoesEntradaReceber;

	private List<String> viewsAdicionais;

	private BO<ViewSistema> viewBO;

	private String mensagemConfirmacaoSalvar;

	private AcessoService<Permissao> acessoService;

	private List<OperacaoECF> operacoesECF;
	/**
	 * Tri-state encoding of the user's nullable history-access Boolean: 0 means null, 1 false, 2
	 * true.
	 */
	private int flagPossuiAcessoHistoricoECF;
	/**
	 * Kept as text for the form and converted to and from the user's Double in the two processing
	 * methods.
	 */
	private String percMaxDesconto;
	
	private List<Filial> filiaisLiquidacao;

	@Override
	public void atualizaDadosPerfil() {
		// The facade swaps the profile first, and the operations and permissions below are then
		// read from the pojo's profile.
		this.getFacade().trocaPerfil(this.getPojo(), this.getPerfil());

		if (this.getPerfil() != null) {
			this.getPojo().setOperacoes(this.getPerfil().getOperacoes());
			this.getPojo().setPermissoes(new HashSet<Permissao>());
			this.getPojo().setPermissoes(this.getPojo().getPerfil().getPermissoes());
			// Empty permissions are dropped before completing against every view from viewBO, so
			// the completed set starts from real entries only.
			this.getPojo().setPermissoes(AcessoUtil.eliminaPermissoesVazias(this.getPojo().getPermissoes()));
			this.getPojo().setPermissoes(AcessoUtil.completaPermissoes(this.getPojo().getPermissoes(), this.getViewBO().buscaTodos()));
		}
		// Re-splitting here also resets this.perfil from the pojo and refreshes every list the
		// screen shows.
		this.processaParaExibicao();
	}

	/**
	 * Processa o objeto super para exibição na tela.
	 */
	public void processaParaExibicao() {
		// Every list is recreated rather than cleared, so list objects handed out earlier no
		// longer reflect the helper's state.
		this.setPerfil(this.getPojo().getPerfil());
		operacoesSaida = new ArrayList<Operacao>();
		operacoesEntrada = new ArrayList<Operacao>();
		operacoesEntradaPagar = new ArrayList<Operacao>();
		operacoesEntradaReceber = new ArrayList<Operacao>();
		operacoesECF = new ArrayList<OperacaoECF>();
		filiaisLiquidacao = new ArrayList<Filial>();
		
		if(getPojo().getOperacoes() != null) {
			List<Operacao> operacoes = new ArrayList<Operacao>(this.getPojo().getOperacoes());
			// The first matching instanceof wins, so each operation lands in at most one list, and
			// an operation of any other type goes into none.
			for (Operacao operacao : operacoes) {
				if (operacao instanceof OperacaoSaida){
					operacoesSaida.add(operacao);
				}else if (operacao instanceof OperacaoEntrada){
					operacoesEntrada.add(operacao);
				}
				else if (operacao instanceof OperacaoDocumentoPagar){
					operacoesEntradaPagar.add(operacao);
				}
				else if (operacao instanceof OperacaoDocumentoReceber){
					operacoesEntradaReceber.add(operacao);
				}
	
			}
		}
		// ECF operations and the history flag are loaded only for cash operators, and otherwise
		// the ECF list stays empty and the flag keeps its previous value.
		if (this.getPojo().getOperadorCaixa() != null && this.getPojo().getOperadorCaixa()){
			
			if(getPojo().getOperacoesECF() != null) {
				List<OperacaoECF> opsECF = new ArrayList<OperacaoECF>(this.getPojo().getOperacoesECF());
				for (OperacaoECF opECF : opsECF){
					operacoesECF.add(opECF);
				}
			}
			if (this.getPojo().getPossuiAcessoHistoricoECF() != null ) {
				if (this.getPojo().getPossuiAcessoHistoricoECF()){
					flagPossuiAcessoHistoricoECF = 2;
				}else{
					flagPossuiAcessoHistoricoECF = 1;
				}
			}else{
				flagPossuiAcessoHistoricoECF = 0;
			}

		}//End se Operador Caixa
 
		//FILIAIS DE LIQUIDAÇÃO
		if (this.getPojo().getFiliaisAcessoLiquidacao() != null){
			List<Filial> filiaisLiq = new ArrayList<Filial>(this.getPojo().getFiliaisAcessoLiquidacao());
			for (Filial filial : filiaisLiq){
				filiaisLiquidacao.add(filial);
			}
		}
		
		permissoes = new ArrayList<Permissao>();
		if (this.getPojo().getPermissoes() != null) {
			permissoes = new ArrayList<Permissao>(this.getPojo().getPermissoes());
		}
		
		if (this.getPojo() != null && this.getPojo().getPercMaxDesconto() != null){
			// Converts the stored percentage to text with every '.' replaced by ','. For example,
			// a string of "12.5" would show as "12,5".
			setPercMaxDesconto( trocaVirgulaPorPonto(BigDecimalUtil.percent(this.getPojo().getPercMaxDesconto()).toString()) );
		} else {
			setPercMaxDesconto(null);
		}

	}

	/**
	 * Processa o objeto <b>pojo</b> para gravação no banco de dados.
	 */
	public void processaParaGravacao() {
		
		this.getPojo().setPerfil(this.getPerfil());
		// Only the four typed lists feed this set, so the saved operations are exactly what they
		// hold, with duplicates merged by the set.
		Set<Operacao> operacoes = new HashSet<Operacao>();
		operacoes.addAll(new HashSet<Operacao>(operacoesSaida));
		operacoes.addAll(new HashSet<Operacao>(operacoesEntrada));
		operacoes.addAll(new HashSet<Operacao>(operacoesEntradaPagar));
		operacoes.addAll(new HashSet<Operacao>(operacoesEntradaReceber));
		
		// The ECF set and history flag are written only for cash operators, and otherwise the
		// pojo's values stay untouched.
		if (this.getPojo().getOperadorCaixa() != null && this.getPojo().getOperadorCaixa()){
			Set<OperacaoECF> opECF = new HashSet<OperacaoECF>();
			opECF.addAll(new HashSet<OperacaoECF>(operacoesECF));  
			getPojo().setOperacoesECF(opECF);
			
			// Decodes the tri-state flag: 1 becomes false, 2 becomes true, and 0 (or anything not
			// above 0) becomes null.
			if (flagPossuiAcessoHistoricoECF > 0){
				if (flagPossuiAcessoHistoricoECF == 1){
					getPojo().setPossuiAcessoHistoricoECF(false);
				}else if (flagPossuiAcessoHistoricoECF == 2){
					getPojo().setPossuiAcessoHistoricoECF(true);
				}
			}else{
				getPojo().setPossuiAcessoHistoricoECF(null);
			}
		}//End se campo Operador da Caixa está marcado.
		
		//Gravar as Filiais de Liquidação.
		Set<Filial> filiaisLiq = new HashSet<Filial>();
		filiaisLiq.addAll(new HashSet<Filial>(filiaisLiquidacao));
		getPojo().setFiliaisAcessoLiquidacao(filiaisLiq);
		
		this.getPojo().setOperacoes(operacoes);
		this.getPojo().setPermissoes(new HashSet<Permissao>(permissoes));
		// Clears any pending save confirmation so the next save starts without one.
		this.setMensagemConfirmacaoSalvar("");
		
		Double percMaxDescontoDouble = null;
		if ( !NullUtil.isEmpty( getPercMaxDesconto() ) ){
			// Commas are turned back into dots because Double.parseDouble accepts only '.'; "12,5"
			// becomes "12.5" and then 12.5, while non-numeric text throws NumberFormatException.
			percMaxDescontoDouble = Double.parseDouble(trocaPontoPorVirgula(this.getPercMaxDesconto()));
		}
		getPojo().setPercMaxDesconto( percMaxDescontoDouble );
	}

	/**
	 * Inverte a ordenação da lista de rotinas do usuário.
	 */
	public void sortByRotina() {
		// Toggles between ascending and descending, and any other current value, including
		// unsorted, becomes ascending.
		if (rotinaOrder.equals(SortOrder.ascending)) {
			setRotinaOrder(SortOrder.descending);
		} else {
			setRotinaOrder(SortOrder.ascending);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Pojo getPojo() {
		Pojo pojo = ((PojoBean<Pojo>) this.getBean()).getPojo();
		if (pojo == null) {
			throw new ConfigurationException("Pojo não instanciado. " + "CadastroPlanoFinanceiraHelperImpl#getPojo():Pojo");
		}
		return pojo;
	}

	public Collection<ItemFilial> getListaItensFiliais() {
		return listaItensFiliais;
	}

	public void setListaItensFiliais(Collection<ItemFilial> itensFiliais) {
		this.listaItensFiliais = itensFiliais;
	}

	public Collection<Filial> getFiliais() {
		// Lazily attaches an empty list, so the form always binds to a non-null collection that it
		// can add to.
		if (getPojo().getFiliais() == null) getPojo().setFiliais(new ArrayList<Filial>());
		return getPojo().getFiliais();
	}

	public void setFiliais(Collection<Filial> filiais) {
		// An empty selection is stored as null, not as an empty collection.
		if (filiais != null && filiais.size() <= 0) filiais = null; 
		getPojo().setFiliais(filiais);
	}

	@Override
	public void setPermissoes(List<Permissao> permissoes) {
		this.permissoes = permissoes;
	}

	/**
	 * Retorna as permissões, removendo as que apontam para views inválidas.
	 */
	@Override
	public List<Permissao> getPermissoes() {

		//Valida somente se não possuir mensagem de erro.
		if (NullUtil.isEmpty(permissoes) || NullUtil.isEmpty(((DialogoManutencaoBean) this.getBean()).getErros())){
			
			List<Permissao> rotinasInvalidas = new ArrayList<Permissao>();
			for (Permissao permissao : permissoes) {
				// A view counts as valid when its trimmed name is among the additional views or
				// the menu facade resolves it; see isViewValida.
				if (!this.isViewValida(permissao.getView().getNomeView())) {
					rotinasInvalidas.add(permissao);
				}
			}
			// Removes the invalid permissions from the helper's own list, so the pruning persists
			// into the next save.
			permissoes.removeAll(rotinasInvalidas);
		}
		
		return permissoes;
	}

	public String getRotinaFilter() {
		return rotinaFilter;
	}

	public void setRotinaFilter(String rotinaFilter) {
		this.rotinaFilter = rotinaFilter;
	}

	public SortOrder getRotinaOrder() {
		return rotinaOrder;
	}

	public void setRotinaOrder(SortOrder rotinaOrder) {
		this.rotinaOrder = rotinaOrder;
	}

	public List<Operacao> getOperacoesEntrada() {
		return operacoesEntrada;
	}

	public void setOperacoesEntrada(List<Operacao> operacoesEntrada) {
		this.operacoesEntrada = operacoesEntrada;
	}

	public List<Operacao> getOperacoesSaida() {
		return operacoesSaida;
	}

	public void setOperacoesSaida(List<Operacao> operacoesSaida) {
		this.operacoesSaida = operacoesSaida;
	}

	public List<Operacao> getOperacoesEntradaPagar() {
		return operacoesEntradaPagar;
	}
	
	public void setOperacoesEntradaPagar(List<Operacao> operacoesEntradaPagar) {
		this.operacoesEntradaPagar = operacoesEntradaPagar;
	}
	
	public List<Operacao> getOperacoesEntradaReceber() {
		return operacoesEntradaReceber;
	}
	
	public void setOperacoesEntradaReceber(List<Operacao> operacoesEntradaReceber) {
		this.operacoesEntradaReceber = operacoesEntradaReceber;
	}

	private boolean isViewValida(String nomeView) {
		// The additional-views list is checked first, so names listed there never reach the menu
		// lookup.
		if (!getViewsAdicionais().contains(nomeView) && getMenuFacade().getItemView(nomeView) == null) return false;
		return true;
	}

	public List<String> getViewsAdicionais() {
		if (viewsAdicionais == null) {
			throw new ConfigurationException("Lista de views adicionais não informada.");
		}
		return viewsAdicionais;
	}

	public void setViewsAdicionais(List<String> viewsAdicionais) {
		// Lists.transform returns a live view that trims each element on access, so contains
		// compares against trimmed names; for example, " cadastro " matches "cadastro".
		this.viewsAdicionais = Lists.transform(viewsAdicionais, new Function<String, String>() {

			@Override
			public String apply(String s) {

				return StringUtil.aplicarTrim(s);
			}
		});
	}

	public void setSenha(String senha) {
		getPojo().setSenha(senha);
	}

	public String getSenha() {

		// Only a user not yet persisted (null id) shows the typed password, and existing users
		// always show an empty field.
		if (getPojo().getId() == null) {
			return getPojo().getSenha();
		}
		return "";
	}

	public void setSenhaOperador(String senhaOperador) {

		// For a new user, any value including empty is stored; for an existing user, only a
		// non-empty value replaces the operator password, so leaving the field blank keeps it.
		if(getPojo().getId() == null || !NullUtil.isEmpty(senhaOperador) && getPojo().getId() != null) {
			getPojo().setSenhaOperador(senhaOperador);
		}
	}

	public String getSenhaOperador() {
		// Always empty, so the stored operator password is never sent back to the form.
		return "";
	}

	@Override
	public PerfilAcesso getPerfil() {
		return perfil;
	}

	@Override
	public void setPerfil(PerfilAcesso perfil) {
		this.perfil = perfil;
	}

	public Telefone getAtributoCelular() {

		// Creating the phone here mutates the pojo on first read, so a user saved after viewing
		// the form carries a phone with DDI "55" even if nothing was typed.
		if (getPojo().getCelular() == null) {
			getPojo().setCelular(new Telefone());
			getPojo().getCelular().setDdi("55");
		}
		return getPojo().getCelular();
	}

	public void setAtributoCelular(Telefone telefone) {
		getPojo().setCelular(telefone);
	}

	private String trataMensagemTabelaPreco() {

		try {
			// Returns "" when no price table is chosen or when at least one of the user's branches
			// belongs to the table's branches.
			if (getPojo().getTabelaPreco() != null) {
				Filial filialAcesso = null;
				for (Filial filial : NullUtil.collectionNotNull(getPojo().getFiliais())) {
					if (NullUtil.collectionNotNull(getPojo().getTabelaPreco().getFiliais()).contains(filial)) {
						filialAcesso = filial;
						break;
					}
				}
				if (filialAcesso == null) {
					String descricaoFiliaisTabela = "";
					// Builds a "code - name" list joined by ", "; for example, branches 1 "Centro"
					// and 2 "Norte" give "1 - Centro, 2 - Norte".
					for (Filial filial : NullUtil.collectionNotNull(getPojo().getTabelaPreco().getFiliais())) {
						if (NullUtil.isEmpty(descricaoFiliaisTabela)) {
							descricaoFiliaisTabela = filial.getCodigoFilial() + " - " + filial.getNome();
						} else {
							descricaoFiliaisTabela += ", " + filial.getCodigoFilial() + " - " + filial.getNome();
						}
					}
					// A table linked to no branch gets a different message, since there is no
					// branch to name.
					if (!NullUtil.isEmpty(descricaoFiliaisTabela)) {
						return "A tabela de preço selecionada pertence à(s) filial(is) " + descricaoFiliaisTabela
								+ ", que não está(ão) selecionada(s) no acesso à filiais do usuário em questão. "
								+ "Esta tabela de preço somente poderá ser utilizada por este usuário caso ele esteja "
								+ "logado em sua respectiva filial.";
					} else {
						return "Nenhuma filial possui acesso à tabela de preço selecionada. Para que ela possa ser utilizada "
								+ "será necessário alterá-la dando acesso às filiais que ela pertence.";
					}
				}
				return "";
			}
			return "";
		} catch (Exception e) {
			// Any failure is logged and reported through the message service, and the empty return
			// lets callers treat it as no warning.
			logger.error(e.getMessage(), e);
			getMsgService().exception(e);
			return "";
		}
	}

	public void validaTabelaPreco() {

		// Shows the branch mismatch as a warning only, without blocking anything.
		String mensagem = trataMensagemTabelaPreco();

		if (!NullUtil.isEmpty(mensagem)) {
			getMsgService().warn(mensagem);
		}
	}

	public void confirmarcaoSalvarTabelaPrecoValida() {

		String mensagem = trataMensagemTabelaPreco();

		if (!NullUtil.isEmpty(mensagem)) {
			// The question is added only when there is a mismatch, so an empty confirmation
			// message means the save needs no confirmation.
			mensagem += " Deseja limpar a tabela de preço do cadastro do usuário?";
		}
		setMensagemConfirmacaoSalvar(mensagem);
	}

	public String getMensagemConfirmacaoSalvar() {
		return mensagemConfirmacaoSalvar;
	}

	public void setMensagemConfirmacaoSalvar(String mensagemConfirmacaoSalvar) {
		this.mensagemConfirmacaoSalvar = mensagemConfirmacaoSalvar;
	}

	public void getTrataCampoDesconto() {
		// Copies the salesperson's discount cap into the pojo, and the percMaxDesconto text field
		// keeps its old value until processaParaExibicao runs again.
		if (getPojo().getVendedor() != null) {
			getPojo().setPercMaxDesconto(getPojo().getVendedor().getPercentualMaxDesconto());
		}
	}

	public Boolean getLojaTelefonia() {
		// Reads the flag from the branch that AcessoService reports as current.
		return this.getAcessoService().getFilial().getTelefonia();
	}

	public void changePodeConcederDescontoLiquidacao() {
		// Unless the flag reads as true, the liquidation discount cap is reset to zero.
		if (!NullUtil.booleanNotNull(getPojo().getPodeConcederDescontoLiquidacao())){
			getPojo().setPercMaxDescontoLiquidacao(BigDecimalUtil.ZERO);
		}
	}

	public UsuarioCadastroFacade<Pojo> getFacade() {
		// Like the other collaborator getters, throws when the dependency was never injected, so
		// missing wiring shows up on first use.
		if (this.facade == null) {
			throw new ConfigurationException("Facade não configurado");
		}
		return facade;
	}

	public void setFacade(UsuarioCadastroFacade<Pojo> facade) {
		this.facade = facade;
	}

	public FilialFacade<Filial> getFilialFacade() {
		if (this.filialFacade == null) {
			throw new ValidationException("Filial Facade não está configurada.");
		}
		return filialFacade;
	}

	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null) {
			throw new ValidationException("BO de cidade não está configurado.");
		}
		return this.cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (enderecoBO == null) {
			throw new ValidationException("BO de endereco não está configurado.");
		}
		return this.enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public MenuFacade getMenuFacade() {
		return menuFacade;
	}

	public void setMenuFacade(MenuFacade menuFacade) {
		this.menuFacade = menuFacade;
	}

	public BO<ViewSistema> getViewBO() {
		if (this.viewBO == null) {
			throw new ConfigurationException("ViewBO não configurado.");
		}
		return viewBO;
	}

	public void setViewBO(BO<ViewSistema> viewBO) {
		this.viewBO = viewBO;
	}

	public MessageService getMsgService() {
		if (this.msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessiService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public List<OperacaoECF> getOperacoesECF() {
		return operacoesECF;
	}

	public void setOperacoesECF(List<OperacaoECF> operacoesECF) {
		this.operacoesECF = operacoesECF;
	}

	public int getFlagPossuiAcessoHistoricoECF() {
		return flagPossuiAcessoHistoricoECF;
	}

	public void setFlagPossuiAcessoHistoricoECF(int flagPossuiAcessoHistoricoECF) {
		this.flagPossuiAcessoHistoricoECF = flagPossuiAcessoHistoricoECF;
	}

	public String getPercMaxDesconto() {
		return percMaxDesconto;
	}

	public void setPercMaxDesconto(String percMaxDesconto) {
		this.percMaxDesconto = percMaxDesconto;
	}
	
	public String trocaVirgulaPorPonto(String percMaxDesconto){
		// Replaces every '.' with ',' after trimming, and returns null for empty input.
		return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(".", ",");
	}
	
	public String trocaPontoPorVirgula(String percMaxDesconto){
		// Replaces every ',' with '.' after trimming, and returns null for empty input.
		return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(",", ".");
	}

	public List<Filial> getFiliaisLiquidacao() {
		return filiaisLiquidacao;
	}

	public void setFiliaisLiquidacao(List<Filial> filiaisLiquidacao) {
		this.filiaisLiquidacao = filiaisLiquidacao;
	}

}
