/*
 * Validates and prepares service-list entries, each tied to a city, a CNAE and an ISS rate. Saving
 * collects every missing-field, rate-limit and duplicate-code error into one batch before the
 * generic validation. Display preparation defaults the city to the current branch's address,
 * creates an ISS when absent, and defaults ativo to true. Deletion is refused while any service
 * refers to the entry. The validation service, access service and city BO are injected, and their
 * getters throw ConfigurationException when unset.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ListaServicoBO;
import com.ats.basico.model.dao.ListaServicoDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.List;

public class ListaServicoBOImpl<Pojo extends ListaServico> extends GenericBO<Pojo, Long> implements ListaServicoBO<Pojo> {

	private static final long serialVersionUID = -3896024081418013828L;
	private ValidationService<Pojo> validationService;
	private AcessoBasicoService<PermissaoAcessoCadastro> acessoService;
	private CidadeBO<Cidade> cidadeBO;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if(pojo.getCidade() == null){
			msg.adicionarErro("O preenchimento do campo \"Cidade\" é obrigatório.");
		}
		
		if(pojo.getCnae() == null){
			msg.adicionarErro("O preenchimento do campo \"CNAE\" é obrigatório.");
		}
		
		if(pojo.getItemListaServico() == null || pojo.getItemListaServico().equals("")){
			msg.adicionarErro("O preenchimento do campo \"Código da lista\" é obrigatório.");
		}
		
		if(pojo.getDescricao() == null || pojo.getDescricao().equals("")){
			msg.adicionarErro("O preenchimento do campo \"Descrição da lista\" é obrigatório.");
			
		}
		
		// This assumes the ISS is set, which inicializaParaExibicao guarantees by creating one
		// when it is missing.
		if(pojo.getIss().getAliquota() == null){
			msg.adicionarErro("O preenchimento do campo \"Alíquota ISSQN\" é obrigatório.");
		}
		
		// BigDecimal.compareTo returns 1 only when the rate is above BigDecimalUtil.CEM. So 100.00
		// passes, since compareTo gives 0, while 100.01 is rejected.
		if(pojo.getIss().getAliquota() != null && pojo.getIss().getAliquota().compareTo(BigDecimalUtil.CEM) == 1){
			msg.adicionarErro("A alíquota de ISS não pode ser maior que 100%.");
		}
		
		// The DAO checks whether another entry has the same list code for the same city.
		if (getListaServicoDAO().isListaServicoRepetida(pojo)){
			msg.adicionarErro("Não será possível cadastrar a lista de serviço com este código, pois já existe uma lista com o mesmo código para a mesma cidade.");
		}
			
		ValidationUtil.trataMensagens(msg);
		
		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// The city BO prepares the current city before any default is applied, so a new entry may
		// pass null here.
		getCidadeBO().inicializaParaExibicao(pojo.getCidade());

		if (pojo.getCidade() == null) {
			// A missing city is taken from the branch address, but only when both the branch and
			// its address exist.
			Filial filial = this.getAcessoService().getFilial();
			if (filial != null && filial.getEndereco() != null) {
				pojo.setCidade(filial.getEndereco().getCidade());
			}
		}
		
		if (pojo.getIss() == null) {
			pojo.setIss(new ISS());
		}
		
		PersistentUtil.inicializa(pojo.getCnae());
		PersistentUtil.inicializa(pojo.getIss());
		// A null ativo becomes true, while an existing false value is kept.
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
	}

	@Override
	public boolean exclui(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		
		// The DAO query runs twice, once to test the result's length and once to put the related
		// services into the message.
		if(NullUtil.length( ((ListaServicoDAO<Pojo>) getDao()).servicoUsandoListaServico(pojo)) > 0){
			msg.adicionarErro("Este registro está relacionado ao(s) serviço(s) " + ((ListaServicoDAO<Pojo>) getDao()).servicoUsandoListaServico(pojo) + ", e, portanto sua "
					+ "exclusão não é permitida.");
		}
		
		ValidationUtil.trataMensagens(msg);
		return super.exclui(pojo);
	}
	
	@Override
	public Collection<Pojo> usaCnae(Cnae cnae) {
		return ((ListaServicoDAO<Pojo>) getDao()).usaCnae(cnae);
	}
	
	@Override
	public List<Pojo> buscaListaServicoPorCidade(Cidade cidade) {
		return getListaServicoDAO().buscaListaServicoPorCidade(cidade);
	}
	
	private ListaServicoDAO<Pojo> getListaServicoDAO() {
		return (ListaServicoDAO<Pojo>) getDao();
	}

	public ValidationService<Pojo> getValidationService() {
		if (this.validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}

	public AcessoBasicoService<PermissaoAcessoCadastro> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoBasicoService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if (this.cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não informado.");
		}
		return cidadeBO;
	}

}
