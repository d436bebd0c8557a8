/*
 * Extends the person form helper for branches with opening hours, e-mail settings, logo, owning
 * company and manager choices. On display it runs the person step, the e-mail helper and copies
 * the three opening periods into its fields, and loads the logo for saved branches. On save it
 * runs the e-mail helper, checks country and state, runs the person step, and writes back only
 * periods that have a time. Collaborators are injected by setters, and most getters throw
 * ConfigurationException when one is missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.CadastroFilialHelper;
import com.ats.basico.view.helper.ConfigEnvioEmailHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroFilialHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Filial> extends CadastroPessoaHelperImpl<Bean, Pojo>
		implements CadastroFilialHelper<Bean, Pojo>{
	
	private SimpleLookupFacade<Empresa> lookupEmpresa;
	private BO<Usuario> usuarioBO;
	private ConfigEnvioEmailHelper<Bean, Pojo> configEnvioEmailHelper;
	/**
	 * The three period fields are what the form edits; their getters create an empty PeriodoHora
	 * when null so there is always an object to bind.
	 */
	private PeriodoHora funcionamentoSegundaSexta;
	private PeriodoHora funcionamentoSabado;
	private PeriodoHora funcionamentoDomingo;
	private FilialBO<Filial> filialBO;
	
	@Override
	public void processaParaExibicao() {
		// The person fields are processed before the branch-specific ones.
		super.processaParaExibicao();
		
		getConfigEnvioEmailHelper().processaParaExibicao();
		
		Pojo pojo = getPojo();
		
		// Non-null periods are copied. A null period clears the helper's own, which is then
		// created empty on first read.
		if(pojo.getFuncionamentoSegundaSexta() != null)
			setFuncionamentoSegundaSexta(pojo.getFuncionamentoSegundaSexta());
		else
			setFuncionamentoSegundaSexta(null);
		
		if(pojo.getFuncionamentoSabado() != null)
			setFuncionamentoSabado(pojo.getFuncionamentoSabado());
		else
			setFuncionamentoSabado(null);
		
		if(pojo.getFuncionamentoDomingo() != null)
			setFuncionamentoDomingo(pojo.getFuncionamentoDomingo());
		else
			setFuncionamentoDomingo(null);
		
		// longNotNull turns a null id into 0, so a new branch does not load a logo and keeps
		// whatever the account already has.
		if(NullUtil.longNotNull(pojo.getId()) > 0)
			pojo.setLogomarca(getFilialBO().getLogomarca(pojo));
	}
	
	@Override
	public void processaParaGravacao() {
		
		// The e-mail settings are processed first and the address is checked before the person
		// step; if valida throws, super.processaParaGravacao is not reached.
		getConfigEnvioEmailHelper().processaParaGravacao();
		
		validaEstadoPaisFilial();
		
		super.processaParaGravacao();
		
		Pojo pojo = getPojo();
		
		// A period with neither start nor end is not copied, so the pojo keeps its earlier value
		// for that day instead of being cleared; a Saturday with only a start time is copied.
		if(this.periodoHoraValido(getFuncionamentoSegundaSexta())) {			
			pojo.setFuncionamentoSegundaSexta(getFuncionamentoSegundaSexta());			
		}
		
		if(this.periodoHoraValido(getFuncionamentoSabado())) {			
			pojo.setFuncionamentoSabado(getFuncionamentoSabado());			
		}
		
		if(this.periodoHoraValido(getFuncionamentoDomingo())) {			
			pojo.setFuncionamentoDomingo(getFuncionamentoDomingo());			
		}
	}
	
	public SimpleLookupFacade<Empresa> getLookupEmpresa() {
		
		if(this.lookupEmpresa == null) {
			throw new ConfigurationException("Lookup de empresa não configurado.");
		}
		
		return lookupEmpresa;
	}
	public void setLookupEmpresa(SimpleLookupFacade<Empresa> lookupEmpresa) {
		this.lookupEmpresa = lookupEmpresa;
	}
	
	@Override
	public String getCodigoEmpresa() {
		
		// Null when the branch has no company.
		if(getPojo().getEmpresa() == null) {
			return null;
		}		
		return getPojo().getEmpresa().getCodigo();
	}
	@Override
	public void setCodigoEmpresa(String codigo) {
		
		// Whatever the lookup returns replaces the branch's company.
		Empresa empresa = getLookupEmpresa().lookupPorChave(codigo);
		getPojo().setEmpresa(empresa);
		
	}
	
	@Override
	public Collection<SelectItem> getListaUsuariosGerentesLojas(){
		// Keeps only users whose store-manager flag is true, a null flag counting as false; each
		// item is valued by the user id text and labelled with the login.
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		Collection<Usuario> usuarios = new ArrayList<Usuario>();
		
		usuarios = getUsuarioBO().buscaTodos();
		
		for(Usuario usuario : usuarios) {
			if(NullUtil.booleanNotNull(usuario.getGerenteLoja())) {
				SelectItem item = new SelectItem();
				item.setValue(usuario.getId().toString());
				item.setLabel(usuario.getLogin());
				lista.add(item);
			}
		}
			
		return lista;
	}
	
	@Override
	public Collection<SelectItem> getTipoContato(){
		// Branches are offered only the OUTROS contact type.
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));
		
		return retorno;
	}
	
	private Boolean periodoHoraValido(PeriodoHora periodoHora) {
		// A period counts as set when at least one of its two times is not null.
		if(periodoHora != null && (periodoHora.getHoraInicio() != null || periodoHora.getHoraFinal() != null)) {
			return true;
		}
		
		return false;
	}
	
	private void validaEstadoPaisFilial(){
		ValidationDSL validation = new ValidationDSL();					
		// Country and state come from the address selection; only when one is empty does the
		// branch BO add its own address checks to the same validation before valida reports them
		// together.
		validation
		.naoVazio("País", getSelecaoEnderecoHelper().getSelecaoCidade().getPais())
		.naoVazio("UF", getSelecaoEnderecoHelper().getSelecaoCidade().getEstado());
		
		if(!validation.isValid()){
			getFilialBO().validaEnderecoFilial(validation, getPojo().getEndereco());
		}
			
		validation.valida();
	}
	
	public PeriodoHora getFuncionamentoSegundaSexta() {
		
		if(this.funcionamentoSegundaSexta == null) {
			this.funcionamentoSegundaSexta = new PeriodoHora();
		}
		
		return funcionamentoSegundaSexta;
	}
	public void setFuncionamentoSegundaSexta(PeriodoHora funcionamentoSegundaSexta) {
		this.funcionamentoSegundaSexta = funcionamentoSegundaSexta;
	}
	public PeriodoHora getFuncionamentoSabado() {
		
		if(this.funcionamentoSabado == null) {
			this.funcionamentoSabado = new PeriodoHora();
		}
		
		return funcionamentoSabado;
	}
	public void setFuncionamentoSabado(PeriodoHora funcionamentoSabado) {
		this.funcionamentoSabado = funcionamentoSabado;
	}
	public PeriodoHora getFuncionamentoDomingo() {
		
		if(this.funcionamentoDomingo == null) {
			this.funcionamentoDomingo = new PeriodoHora();
		}
		
		return funcionamentoDomingo;
	}
	public void setFuncionamentoDomingo(PeriodoHora funcionamentoDomingo) {
		this.funcionamentoDomingo = funcionamentoDomingo;
	}
	
	public BO<Usuario> getUsuarioBO() {
		
		if(this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		
		return usuarioBO;
	}
	public void setUsuarioBO(BO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	public ConfigEnvioEmailHelper<Bean, Pojo> getConfigEnvioEmailHelper() {
		
		if(this.configEnvioEmailHelper == null) {
			throw new ConfigurationException("Helper de configuração de e-mail não foi informado.");
		}
		
		// The bean is passed on every call so the e-mail helper always works on the current bean.
		this.configEnvioEmailHelper.setBean(getBean());
		
		return configEnvioEmailHelper;
	}
	public void setConfigEnvioEmailHelper(ConfigEnvioEmailHelper<Bean, Pojo> configEnvioEmailHelper) {
		this.configEnvioEmailHelper = configEnvioEmailHelper;
	}
	
	@Override
	public Boolean getMostrarAsterisco() {
		return true;
	}
	
	public FilialBO<Filial> getFilialBO() {
		
		if(this.filialBO == null) {
			throw new ConfigurationException("BO de Filial não informado.");
		}
		
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
}
