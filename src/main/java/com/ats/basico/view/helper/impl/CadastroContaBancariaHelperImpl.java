/*
 * Backs a bank account form by keeping a chosen bank and branch code beside the account held by
 * the bean, and turning them back into the account's branch. getListaBancos and
 * getAgenciasBancariasSelecionadas build the bank and branch choices, and setIdAgenciaBancaria
 * resolves a branch code against the bank last given to setBanco, so the bank must be set first.
 * Whenever the account already has a branch, getBanco and getIdAgenciaBancaria take their values
 * from that branch. Users with access are copied from the access control record on display and
 * back into the account on save, just before the required fields are validated.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.AgenciaBancariaFacade;
import com.ats.basico.facade.BancoFacade;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.CadastroContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoContaBancariaFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Every read of the account goes through the bean, so setBean must be called before any method
 * that uses getPojo.
 */
public class CadastroContaBancariaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ContaBancaria>
		implements CadastroContaBancariaHelper<Bean, Pojo>, LimpavelHelper {
	
	private static final Logger logger   = Logger.getLogger(CadastroContaBancariaHelperImpl.class);
	private Bean bean;
	private BancoFacade<Banco> bancoFacade;
	private AgenciaBancariaFacade<AgenciaBancaria> agenciaBancariaFacade;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;
	private AcessoService<Permissao> acessoService;
	/**
	 * Working list of users for the form; it stays null until a display finds an access record or
	 * a setter fills it.
	 */
	private List<Usuario> usuariosComAcesso;
	/**
	 * Selected bank; getBanco overwrites it with the branch's bank whenever the account has a
	 * branch.
	 */
	private Banco banco;
	/**
	 * Selected branch code as text, kept even when no matching branch is found.
	 */
	private String idAgenciaBancaria;
	private ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> controleAcessoContaBancariaFacade;
		
	
	
	@Override
	public void processaParaExibicao() {
		// Fills usuariosComAcesso from the account's access control record. When there is no
		// record, the list is emptied.
		ControleAcessoContaBancaria controleAcesso = getControleAcessoContaBancariaFacade().buscaPorContaBancaria(getPojo());
		// The list is cleared and refilled in place rather than replaced, so anything holding the
		// same list reference sees the new users.
		if(controleAcesso != null) {
			if(getUsuariosComAcesso() == null) {
				setUsuariosComAcesso(new ArrayList<Usuario>());				
			}
			
			getUsuariosComAcesso().clear();
			getUsuariosComAcesso().addAll(controleAcesso.getUsuarios());
			
		} else if(getUsuariosComAcesso() != null) {
			getUsuariosComAcesso().clear();
		}
	}
	@Override
	public void processaParaGravacao() {
		logger.debug("Executando Processa Para Gravação");
		// The account's list is emptied first so it ends up holding exactly the helper's users, or
		// none when the helper list is null.
		getPojo().getUsuariosAcesso().clear();
		if(getUsuariosComAcesso() != null) {
			getPojo().getUsuariosAcesso().addAll(getUsuariosComAcesso());
		}
		
		// Bank is read through getBanco, so an account with a branch always passes the bank check
		// with that branch's bank.
		new ValidationDSL()
		  .validaCampoNaoNulo("Banco", getBanco())
		  .validaCampoNaoNulo("Agência", getPojo().getAgenciaBancaria())
		  .validaCampoNaoVazio("Conta", getPojo().getNumero())
		  .valida();
	  
	}
	
	/**
	 * The account's branch must be cleared too, otherwise getBanco and getIdAgenciaBancaria would
	 * restore the values from it.
	 */
	public void limpa() {
		setBanco(null);
		setIdAgenciaBancaria(null);
		getPojo().setAgenciaBancaria(null);
		
	}
	
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	@Override
	public Pojo getPojo() {
		return getBean().getPojo();
	}
	
	@Override
	public void setPojo(Pojo pojo) {
		getBean().setPojo(pojo);
	}
	
	public Bean getBean() {
		return bean;
	}
	
	@Override
	public Collection<SelectItem> getListaBancos() {

		// Loads all banks, skips code "999" and builds items valued by code with label "name
		// [code]". If the facade throws, the error is logged and whatever items were built are
		// still returned.
		Collection<SelectItem> itens = new ArrayList<>();
		SelectItem item = null;
		Collection<Banco> bancos = null;

		logger.debug("EXECUTANDO Collection<SelectItem> getListaClassificacaoCliente();");

		try {

			bancos = getBancoFacade().buscaTodos();

			if (bancos != null && !bancos.isEmpty()) {
 
				for (Banco banco : bancos) {
					if(!banco.getCodigo().equals("999")){
						item = new SelectItem();						 
						item.setValue(banco.getCodigo().toString());
						item.setLabel(banco.getNome() + " [" + banco.getCodigo() + "]");
						item.setDisabled(false);
						itens.add(item);
					}
				}

			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		
		// A blank item is added only when at least two banks are listed; for example banks 001 and
		// 237 give three items, a single bank gives one.
		if(!NullUtil.isEmpty(itens) && itens.size() > 1)
			itens.add(new SelectItem("", ""));
		
		return SelectItemUtil.normalizaOrdemDescricao((List)itens);
	}
	

	/**
	 * A bank set through setBanco only holds while the account has no branch.
	 */
	public Banco getBanco() {
		if(getAgenciaBancaria() != null)
			this.banco = getAgenciaBancaria().getBanco();
		
		return this.banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}
	
	public AgenciaBancaria getAgenciaBancaria() {
		return getPojo().getAgenciaBancaria();
	}

	public void setAgenciaBancaria(AgenciaBancaria agenciaBancaria) {
		logger.debug("EXECUTANDO setAgenciaBancaria(AgenciaBancaria "+agenciaBancaria+");");
		
		getPojo().setAgenciaBancaria(agenciaBancaria);
	}
	
	@Override
	public Collection<Map> getAgenciasBancariasSelecionadas(String idBanco) {
		logger.debug("Entrando em getAgenciasBancariasSelecionadas(" + idBanco + ")");
		
		Collection<Map> itensSelect = new ArrayList<>();

		Banco banco = null;

		if (!NullUtil.isEmpty(idBanco)) {
			banco = getBancoFacade().buscaPeloCodigo(idBanco);
		}

		if (banco != null) {

			Collection<AgenciaBancaria> listaAgenciasBancarias = banco.getAgenciasBancaria();

			if (listaAgenciasBancarias != null) {
				for (AgenciaBancaria novaAgenciaBancaria : listaAgenciasBancarias) {
					// LinkedHashMap keeps "id" before "nome" in each map.
					Map item = new LinkedHashMap<String, String>();
					item.put("id", novaAgenciaBancaria.getCodigo().toString());
					item.put("nome", novaAgenciaBancaria.getNome() + " [" + novaAgenciaBancaria.getCodigo() + "-" + novaAgenciaBancaria.getDv() + "]");
					itensSelect.add(item);					
				}
				
			}
		}
		
		return itensSelect;
	}
	
	@Override
	public String getIdAgenciaBancaria() {
		
		if(getAgenciaBancaria()!=null)
			this.idAgenciaBancaria = getAgenciaBancaria().getCodigo().toString();
		
		return this.idAgenciaBancaria;
	}
	
	@Override
	public void setIdAgenciaBancaria(String idAgenciaBancaria) {		
		
		this.idAgenciaBancaria = idAgenciaBancaria;
		
		if(NullUtil.isEmpty(idAgenciaBancaria)) {
			setAgenciaBancaria(null);
			return;
		}
		
		if(this.banco!=null){
			this.banco = getBancoFacade().busca(this.banco);
			
			for(AgenciaBancaria ag : this.banco.getAgenciasBancaria()){
				if(ag.getCodigo().toString().equals(idAgenciaBancaria)){
					setAgenciaBancaria(ag);
					return;
				}
			}
		}
		
		setAgenciaBancaria(null);
	}
	
	/**
	 * True only when the licensed systems map contains the key "JCB".
	 */
	public Boolean getPossuiContabilidade() {
		
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}
	
	public BancoFacade<Banco> getBancoFacade() {
		return bancoFacade;
	}
	public void setBancoFacade(BancoFacade<Banco> bancoFacade) {
		this.bancoFacade = bancoFacade;
	}
	public AgenciaBancariaFacade<AgenciaBancaria> getAgenciaBancariaFacade() {
		return agenciaBancariaFacade;
	}
	public void setAgenciaBancariaFacade(AgenciaBancariaFacade<AgenciaBancaria> agenciaBancariaFacade) {
		this.agenciaBancariaFacade = agenciaBancariaFacade;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
	
	/**
	 * Fails with ConfigurationException when the service was not injected instead of returning
	 * null.
	 */
	public AcessoService<Permissao> getAcessoService() {
		
		if(this.acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Same guard as getAcessoService, for the access control facade used on display.
	 */
	public ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> getControleAcessoContaBancariaFacade() {		
		
		if(this.controleAcessoContaBancariaFacade == null) {
			throw new ConfigurationException("A fachada de Controle de Acesso de conta bancária não foi configurada corretamnete.");
		}
		
		return controleAcessoContaBancariaFacade;
	}
	
	public void setControleAcessoContaBancariaFacade(
			ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> controleAcessoContaBancariaFacade) {
		this.controleAcessoContaBancariaFacade = controleAcessoContaBancariaFacade;
	}
	public List<Usuario> getUsuariosComAcesso() {
		return usuariosComAcesso;
	}
	public void setUsuariosComAcesso(List<Usuario> usuariosComAcesso) {
		this.usuariosComAcesso = usuariosComAcesso;
	}
	
}
